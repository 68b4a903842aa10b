/*
 * Callback through which a tapped list row requests a purchase by product id.
 */
package com.ralnetix.toptenzombiemovies;

public interface OnClickPurchase {
    void onPurchase(String id);
}
