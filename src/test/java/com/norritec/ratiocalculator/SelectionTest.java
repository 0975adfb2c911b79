/*
 * Drives the selection screen inside Robolectric and checks which screen, dialog or intent each
 * user action leads to. open() builds the activity and then pins its random field, so the test
 * picks which way the check on a button click goes: draws 0 and 2 reach the calculators, and draw
 * 1 raises the licence message. started() and back() run the main looper before reading what
 * happened, because dialogs and activity starts are posted. The exit test launches the selection
 * screen from MainActivity's own intent, so the selection screen's result can be handed back to
 * MainActivity.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.norritec.about.Activity_about_main;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.ratiocalculator.divider.Activity_divider_tab;
import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The selection screen as a user drives it: buttons, licence message, menu and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * setup() has already created and resumed the activity when random is replaced, so only draws
     * made afterwards, such as on a button click, see the fixed value; every nextInt call returns
     * draw whatever its bound.
     */
    static Activity_selection open(int draw) {
        Activity_selection a = Robolectric.buildActivity(Activity_selection.class).setup().get();
        a.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        };
        return a;
    }

    /**
     * Matches views by the string resource's text, case-insensitively and as a substring, and
     * takes the first in tree order; no match throws IndexOutOfBoundsException, and a first match
     * that is not a Button throws ClassCastException.
     */
    static Button button(Activity a, int textId) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start; if
     * nothing started, getComponent() fails with a NullPointerException.
     */
    static String started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensOffTheCheck() {
        Activity_selection a = open(0);
        button(a, R.string.r1r2).performClick();
        assertEquals(Activity_r1r2_tab.class.getName(), started(a));
        // Borrows the fixed generator of a second activity opened with draw 2, so the same
        // activity a now draws 2 on its next click.
        a.random = open(2).random;
        button(a, R.string.voltage_divider).performClick();
        assertEquals(Activity_divider_tab.class.getName(), started(a));
    }

    @Test
    public void licenceMessageEmailsReportOrCloses() {
        // Draw 1 makes the click show the licence message instead of starting a calculator.
        Activity_selection a = open(1);
        button(a, R.string.r1r2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals("RRE:installer: null", shadowOf(dlg).getMessage().toString());
        // The dialog shows instead of a start, so nothing is queued yet.
        assertNull(shadowOf(a).getNextStartedActivity());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a chooser, and the mail intent itself rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is also the failure message, so a mismatch prints the whole report.
        assertTrue(body, body.startsWith("installer: null\r\n{\"Info \":{\"App name\":\"Ratio Calculator\""));
        assertTrue(body, body.contains("\"Checksum \":\""));
        assertFalse(a.isFinishing());

        // A fresh activity, so getLatestAlertDialog below returns this activity's dialog and not
        // a's.
        Activity_selection b = open(1);
        button(b, R.string.voltage_divider).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void menuOpensAboutAndSettings() {
        Activity_selection a = open(0);
        shadowOf(a).clickMenuItem(R.id.menu_about);
        assertEquals(Activity_about_main.class.getName(), started(a));
        shadowOf(a).clickMenuItem(R.id.menu_setting);
        assertEquals(Activity_tolerance.class.getName(), started(a));
    }

    /**
     * Sends only the ACTION_DOWN half of the back key; returns the exit dialog after checking it
     * is up, so each caller picks one button.
     */
    static AlertDialog back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals("Exit the program?", shadowOf(dlg).getMessage().toString());
        return dlg;
    }

    @Test
    public void backExitDialogOkClosesAppCancelStaysMoreAppsOpens() {
        // The selection screen is built from the intent MainActivity actually sent, so that
        // request can carry the result back at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity_selection a = Robolectric.buildActivity(Activity_selection.class, request).setup().get();

        // Negative keeps the screen open and starts nothing.
        back(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Neutral opens the other-apps screen with EN_APP set true and leaves this screen open.
        back(a).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_moreapp.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("EN_APP", false));
        assertFalse(a.isFinishing());

        back(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Robolectric does not pass the result back by itself, so the test delivers RESULT_OK to
        // MainActivity, which must then finish too.
        shadowOf(main).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
