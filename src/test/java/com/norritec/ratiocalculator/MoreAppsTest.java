/*
 * Opens the more apps list in three ways and checks which section headers appear and what tapping
 * an entry starts. fromExitDialog reaches the list through the selection screen's exit dialog, and
 * open() builds it from a given intent. headers() collects the disabled rows as section titles,
 * and tap() clicks a position and returns the started intent's action and data, or null.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.more_app.Activity_moreapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import launcher.ProLauncher;

/** More apps screen: sections by the extras it is opened with, and taps on entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * All section titles in list order, as shown when no section is left out.
     */
    static final List<String> ALL = Arrays.asList("Sports", "Finance", "Electronics", "香港", "Data Logger", "Utilities", "Game", "Misc.", "Maths");

    /** Opened as the selection screen's exit dialog opens it. */
    static Activity_moreapp fromExitDialog() {
        Activity_selection sel = Robolectric.buildActivity(Activity_selection.class).setup().get();
        sel.showExitDialog();
        // The exit dialog's neutral button is the route to the more apps screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is built from the exact intent that was started, so its extras reach it.
        return Robolectric.buildActivity(Activity_moreapp.class, shadowOf(sel).getNextStartedActivity()).setup().get();
    }

    static Activity_moreapp open(Intent intent) {
        return Robolectric.buildActivity(Activity_moreapp.class, intent).setup().get();
    }

    static List<String> headers(Activity_moreapp a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            // Header rows are the ones the adapter reports as disabled; their title sits in text1.
            if (!ad.isEnabled(i)) out.add(((TextView) ad.getView(i, null, null).findViewById(android.R.id.text1)).getText().toString());
        }
        return out;
    }

    static String tap(Activity_moreapp a, int pos) {
        ListView lv = a.findViewById(R.id.listview);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, which happens when startActivity fails.
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void sectionsInCodeOrderDroppingUnavailableOnlyWithEnApp() {
        Activity_moreapp exit = fromExitDialog();
        List<String> noHk = new ArrayList<>(ALL);
        noHk.remove("香港");
        // Opened from the exit dialog, the list lacks the "香港" section.
        assertEquals(noHk, headers(exit));
        assertEquals("More app from developer", ((Toolbar) exit.findViewById(R.id.toolbar)).getTitle().toString());

        // The launcher helper's intent yields the same reduced sections.
        ProLauncher.openMoreApps(exit);
        assertEquals(noHk, headers(open(shadowOf(exit).getNextStartedActivity())));

        // An intent carrying only a TITLE extra lists all nine sections, "香港" included.
        Intent noEnApp = new Intent(exit, Activity_moreapp.class).putExtra("TITLE", "Apps");
        assertEquals(ALL, headers(open(noEnApp)));
    }

    @Test
    public void positionsMapToEntriesAcrossSections() {
        Activity_moreapp exit = fromExitDialog();
        // Positions count header rows as well as entries.
        assertEquals("android.intent.action.VIEW market://details?id=com.example.easyexpense", tap(exit, 6));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.lccircuit", tap(exit, 18));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.gpsloggerlite", tap(exit, 20));
        int last = ((ListView) exit.findViewById(R.id.listview)).getAdapter().getCount() - 1;
        assertEquals("android.intent.action.VIEW market://details?id=com.example.quadratic", tap(exit, last));

        Activity_moreapp all = open(new Intent(RuntimeEnvironment.getApplication(), Activity_moreapp.class).putExtra("TITLE", "Apps"));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.octo_expense", tap(all, 20));
        assertEquals("android.intent.action.VIEW market://details?id=com.example.hkidverifier", tap(all, 21));
        // The same entry sits three positions later here than in the reduced list, because of the
        // added section.
        assertEquals("android.intent.action.VIEW market://details?id=com.example.gpsloggerlite", tap(all, 23));
    }

    @Test
    public void tapStartsMarketIntentOrToastsWithoutMarket() {
        Activity_moreapp a = fromExitDialog();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.mysportstracker", tap(a, 1));
        // With checkActivities on, Robolectric throws when no activity resolves the intent, so the
        // tap starts nothing and a toast is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(a, 1));
        assertEquals("No market app found.", ShadowToast.getTextOfLatestToast());
    }
}
