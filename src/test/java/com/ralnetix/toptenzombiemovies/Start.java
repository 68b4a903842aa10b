/*
 * Runs MainActivity as a program by reusing MainActivityTest's setup and helpers. It prints every
 * title, then taps each row listed in the tap property. Each buy screen is backed out, and the
 * toasts it caused are printed.
 */
package com.ralnetix.toptenzombiemovies;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.android.vending.PlayStoreBilling;

import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, not a test (see README): MainActivity on Robolectric with the store stand-in;
 * prints the titles, taps rows -Dtap (1 to 10), each buy screen answers unpaid; prints logs, toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Sends Robolectric's logs, billing messages included, to standard output.
        ShadowLog.stream = System.out;
        MainActivityTest phone = new MainActivityTest();
        phone.open();
        for (int number = 1; number <= phone.activity.recyclerView.getAdapter().getItemCount(); number++) {
            System.out.println(number + ". " + phone.title(number));
        }
        List<Toast> toasts = shadowOf(phone.activity.getApplication()).getShownToasts();
        // Any run of non-digits separates numbers, so "3,5 x7" taps 3, 5 and 7. With the property
        // unset the text is empty, and no rows are tapped.
        Scanner taps = new Scanner(System.getProperty("tap", "")).useDelimiter("\\D+");
        while (taps.hasNextInt()) {
            int number = taps.nextInt();
            System.out.println("tap row " + number);
            // Counts the toasts shown so far so that only this tap's new toasts are printed.
            int shown = toasts.size();
            phone.row(number).performClick();
            PlayStoreBilling.backOut(phone.activity);
            for (Toast toast : toasts.subList(shown, toasts.size())) {
                // Reads the toast's text from its shadow by reflection.
                System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
        }
        // Closing the activity unbinds it from the billing service.
        phone.controller.pause().stop().destroy();
    }
}
