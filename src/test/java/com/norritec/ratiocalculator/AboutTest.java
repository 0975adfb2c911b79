/*
 * Robolectric tests for the About screen, the main screen's title and the calculator's result
 * count, run against the billing client's test hooks. Helpers build activities, drain the main
 * looper so posted work finishes, tap list rows, and cut the network. A purchase is detected
 * through the shown app name, the Lite-to-Pro panel, Myapp.isPro, an acknowledgement query and the
 * number of ratio results.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.about.Activity_about_main;
import com.norritec.common.Activity_webview;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.util.RatioData;

/** About screen, the Lite-to-Pro purchase on the billing stand-in, and the main screen's edition. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Product id of the Lite-to-Pro purchase, recorded with the billing client's test hook.
     */
    static final String SKU = "sku_ratio_lite_to_pro";

    /**
     * Both annotations run this, so every test starts and ends with no recorded billing state.
     */
    @Before
    @After
    public void reset() {
        BillingClient.resetForTest();
    }

    static Activity_about_main about() {
        Activity_about_main a = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        // 600 ms of looper time lets work the screen posted run before assertions; the Lite-to-Pro
        // button, for one, is enabled only after this.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return a;
    }

    static String text(Activity_about_main a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    static Intent tapRow(Activity_about_main a, int pos) {
        ListView lv = a.findViewById(R.id.lv);
        // The row view comes fresh from the adapter and performItemClick fires the list's click
        // listener; the activity it started is then read from the shadow.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, so
        // ConnectivityHelper.isNetworkAvailable returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void assertNoInternetShown() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dlg.isShowing());
        assertEquals("No internet connection.", shadowOf(dlg).getMessage().toString());
    }

    static int ratioRows() {
        // Fixing the series makes the result count depend only on the edition:
        // recordedPurchaseIsAcknowledgedAndMakesAppPro expects 10 rows unpaid and more once Pro.
        RatioData.getInstance().setToleranceSeries(3);
        Activity_r1r2_tab calc = Robolectric.buildActivity(Activity_r1r2_tab.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        calc.findViewById(R.id.btn_calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is read from the shared RatioData singleton, not from the screen.
        return RatioData.getInstance().getResultCount();
    }

    @Test
    public void showsNameEditionVersionAndSupportMail() {
        Activity_about_main a = about();
        // The trailing space is where the edition word goes; after a purchase the name reads
        // "Ratio Calculator Pro".
        assertEquals("Ratio Calculator ", text(a, R.id.tv_appname));
        assertEquals("v 1.0", text(a, R.id.tv_appver));
        a.findViewById(R.id.ibtn_email).performClick();
        // The started activity is a chooser; the mail intent itself is in its EXTRA_INTENT extra.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void liteToProEnabledWhenUnpaidAndTapChangesNothing() {
        // Built without about()'s idle so the button can be seen disabled before the looper runs.
        Activity_about_main a = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        Button pro = a.findViewById(R.id.btn_lite_to_pro);
        assertFalse(pro.isEnabled());
        idle();
        assertTrue(pro.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lite_to_pro).getVisibility());
        // With no purchase recorded, the tap must change nothing: same name, button still enabled,
        // not Pro, no dialog and no started activity.
        pro.performClick();
        idle();
        assertEquals("Ratio Calculator ", text(a, R.id.tv_appname));
        assertTrue(pro.isEnabled());
        assertFalse(((Myapp) a.getApplication()).isPro());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsMessageForPurchaseAndRestore() {
        Activity_about_main a = about();
        networkOff();
        a.findViewById(R.id.btn_lite_to_pro).performClick();
        idle();
        assertNoInternetShown();
        // Dismiss and reset so the second check sees the dialog raised by restore, not the one
        // left from the purchase.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        shadowOf(a).clickMenuItem(R.id.menu_restore);
        idle();
        assertNoInternetShown();
    }

    @Test
    public void listOpensFeaturesShareRateAndMoreApps() {
        Activity_about_main a = about();
        Intent web = tapRow(a, 0);
        assertEquals(Activity_webview.class.getName(), web.getComponent().getClassName());
        assertEquals("features_en.htm", web.getStringExtra(Activity_webview.htmlInAssetDark));
        Activity_webview page = Robolectric.buildActivity(Activity_webview.class, web).setup().get();
        assertEquals("file:///android_asset/features_en.htm", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The webview still loads features_en.htm from the assets when the htmlInAssetDark extra
        // is absent.
        web.removeExtra(Activity_webview.htmlInAssetDark);
        page = Robolectric.buildActivity(Activity_webview.class, web).setup().get();
        assertEquals("file:///android_asset/features_en.htm", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        Intent share = tapRow(a, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end is checked: the shared link must carry this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.norritec.ratiocalculator"));
        Intent rate = tapRow(a, 2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.norritec.ratiocalculator", rate.getDataString());
        assertEquals(Activity_moreapp.class.getName(), tapRow(a, 3).getComponent().getClassName());
    }

    @Test
    public void restoreAsksBillingAgain() {
        Activity_about_main a = about();
        // Recorded after about() has settled, so the Pro name can appear only because the restore
        // asked billing again.
        BillingClient.recordPurchaseForTest(SKU);
        shadowOf(a).clickMenuItem(R.id.menu_restore);
        idle();
        assertEquals("Ratio Calculator Pro", text(a, R.id.tv_appname));
    }

    @Test
    public void recordedPurchaseIsAcknowledgedAndMakesAppPro() {
        // Counted before any purchase so it can be compared with the count after it.
        assertEquals(10, ratioRows());
        Activity_about_main a = about();
        BillingClient.recordPurchaseForTest(SKU);
        a.findViewById(R.id.btn_lite_to_pro).performClick();
        idle();
        assertEquals("Ratio Calculator Pro", text(a, R.id.tv_appname));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_lite_to_pro).getVisibility());
        assertTrue(((Myapp) a.getApplication()).isPro());
        boolean[] acked = {false};
        // A second client queries in-app purchases to confirm the app acknowledged the purchase.
        // The result goes into an array because a lambda cannot assign a local variable.
        BillingClient.newBuilder(a).build().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (r, list) -> acked[0] = list.get(0).isAcknowledged());
        idle();
        assertTrue(acked[0]);
        // The same calculation now yields more rows, so the Pro edition reaches the calculator.
        assertTrue(ratioRows() > 10);
    }

    @Test
    public void mainTitleShowsBilledEdition() {
        MainActivity unpaid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Ratio Calculator ", ((Toolbar) unpaid.findViewById(R.id.toolbar)).getTitle().toString());
        BillingClient.recordPurchaseForTest(SKU);
        // A new activity is built after recording, so its own billing check finds the purchase.
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Ratio Calculator Pro", ((Toolbar) paid.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void editionUpdateQueuedForACollectedMainScreenIsDropped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as if the screen were collected while its delayed edition update waits in the queue
        ReflectionHelpers.<WeakReference<?>>getField(main.handler, "activityRef").clear();
        // idle() runs the waiting update against an empty reference; the test passes if that
        // returns without throwing.
        idle();
    }
}
