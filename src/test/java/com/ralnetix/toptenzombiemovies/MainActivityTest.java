/*
 * Robolectric tests of MainActivity's ten-title list and its purchase flow against
 * PlayStoreBilling, which is bound as the billing service before each activity starts. Helpers
 * scroll a row into view, read its title and search the "Billing Processor" log. The tests click
 * rows and feed activity results, then check toasts, the store's buys and owned sets, and the
 * logs.
 */
package com.ralnetix.toptenzombiemovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.PlayStoreBilling;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    PlayStoreBilling store;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void open() {
        // Binding has to come before setup, because setup runs the activity's start-up, and that
        // start-up binds to billing. bind also makes AsyncTasks run in line, so start-up has
        // finished by the time setup returns.
        store = PlayStoreBilling.bind();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Row number 1 to 10, scrolled into view. */
    View row(int number) {
        // Row numbers run from 1 to 10, and row n is adapter position n - 1. Idling the main
        // looper lays the scrolled list out; without it the view-holder lookup below can return
        // null.
        activity.recyclerView.scrollToPosition(number - 1);
        ShadowLooper.idleMainLooper();
        return activity.recyclerView.findViewHolderForAdapterPosition(number - 1).itemView;
    }

    String title(int number) {
        return ((TextView) row(number).findViewById(R.id.name)).getText().toString();
    }

    private static boolean logged(String message) {
        // Matches only an exact message under that tag, not a substring.
        return ShadowLog.getLogsForTag("Billing Processor").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void listShowsTheTenTitlesInOrder() {
        String[] titles = {"Shaun of the Dead", "Zombie 1980", "The Return of the Living Dead 1985",
                "Night of the Living Dead 1968", "Re-Animator 1985", "Day Of The Dead 1985", "Dead Alive 1992",
                "28 Days Later 2003", "Zombieland 2009", "The Serpent and the Rainbow 1988"};
        for (int number = 1; number <= 10; number++) {
            assertEquals(titles[number - 1], title(number));
        }
    }

    @Test
    public void tappingARowBuysItsProduct() {
        row(3).performClick();
        // A row that isn't owned is recorded once in buys when getBuyIntent hands back a buy
        // screen. The activity then launches that screen through an intent sender.
        assertEquals(Arrays.asList("h3"), store.buys);
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void buyResults() {
        // Request code 1 is not the code the billing flow started, so the result must show no
        // toast.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("a result that isn't billing's shows no toast", 0, ShadowToast.shownToastCount());

        row(3).performClick();
        // backOut answers the last buy screen with RESULT_CANCELED and RESPONSE_CODE 1.
        PlayStoreBilling.backOut(activity);
        assertTrue(ShadowToast.showedToast("Error ! "));
        assertTrue(ShadowToast.showedToast("1"));
        assertTrue(logged("BILLING_RESPONSE_RESULT_USER_CANCELED"));

        // This result uses the real request code and an OK response, yet the activity is expected
        // to show "102" and not the purchase toast.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl")
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"h3\",\"purchaseToken\":\"h3\"}");
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
        assertTrue(ShadowToast.showedToast("102"));
        assertFalse(ShadowToast.showedToast("item purchased ! "));
    }

    @Test
    public void anOwnedProductIsConsumedAndBoughtAgain() {
        // h5 starts owned, so the first getBuyIntent answers 7 and records nothing. The activity
        // then consumes h5, which removes it from owned, and asks again. That second call is the
        // single buy recorded.
        store.owned.add("h5");
        row(5).performClick();
        assertTrue(ShadowToast.showedToast("item purchased ! "));
        assertFalse(store.owned.contains("h5"));
        assertEquals(Arrays.asList("h5"), store.buys);
    }

    @Test
    public void billingBindsOnOpenAndUnbindsOnClose() {
        assertTrue(logged("billing process init  "));
        // Running the activity through destroy should unbind exactly one service connection.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
