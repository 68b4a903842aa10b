package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Stand-in for the Play Store's in-app billing service, for Robolectric runs only. Nothing is owned
 * until a test's own call adds it to owned; the buy screen answers as a user who backs out unpaid.
 */
public class PlayStoreBilling extends IInAppBillingService.Stub {
    public final Set<String> owned = new LinkedHashSet<>();
    /** Products whose buy screen opened. */
    public final List<String> buys = new ArrayList<>();

    /** Bound for the library's intent; AsyncTasks run in line, so its start-up ends within an idle. */
    public static PlayStoreBilling bind() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PlayStoreBilling store = new PlayStoreBilling();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "PlayStoreBilling"), store);
        return store;
    }

    /** The activity's last buy screen closes unpaid. */
    public static void backOut(Activity activity) {
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // This stub reports every version and type as supported, while the Play Store answers
        // according to what it supports.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        if (owned.contains(sku)) {
            return response(7);
        }
        buys.add(sku);
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.BUY"), PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** The purchase token is the product id. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        for (String sku : "inapp".equals(type) ? owned : new LinkedHashSet<String>()) {
            purchases.add("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + sku + "\"}");
        }
        // Only the data list is filled here, while the Play Store also returns the item and
        // signature lists.
        Bundle answer = response(0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) ? 0 : 8;
    }

    // Never reached by the app: plain answers.
    @Override public Bundle getSkuDetails(int a, String p, String t, Bundle skus) { return null; }
    @Override public int stub(int a, String p, String t) { return 0; }
    @Override public Bundle getBuyIntentToReplaceSkus(int a, String p, List<String> old, String sku, String t, String d) { return null; }
    @Override public Bundle getBuyIntentExtraParams(int a, String p, String sku, String t, String d, Bundle extras) { return null; }
    @Override public Bundle getPurchaseHistory(int a, String p, String t, String token, Bundle extras) { return null; }
    @Override public int isBillingSupportedExtraParams(int a, String p, String t, Bundle extras) { return 0; }
}
