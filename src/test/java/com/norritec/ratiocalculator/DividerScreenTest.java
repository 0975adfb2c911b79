/*
 * Drives the voltage divider screen through Robolectric, reaching it as a user does: the static
 * helpers imported from RatioScreenTest build the selection screen and tap its "Voltage divider"
 * button. page() then swipes the ViewPager to a tab and returns that fragment's view. Tab 0 is the
 * circuit page, tab 1 the calculator with value fields, unit spinners and E24 step buttons, and
 * tab 2 the component search that lists resistor pairs for a ratio. Tests read results back from
 * widget text, from the list adapter's RatioResult rows, and from the latest alert through
 * message().
 */
package com.norritec.ratiocalculator;

import static com.norritec.ratiocalculator.RatioScreenTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norritec.ratiocalculator.divider.Activity_divider_tab;
import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

import app.divider.ui.DividerPagerAdapter;
import app.divider.ui.VoltageDividerFragment;
import app.util.RatioData;
import ratio.RatioResult;

/** The voltage divider screen's three tabs, opened from the selection screen. */
@RunWith(RobolectricTestRunner.class)
public class DividerScreenTest {
    /**
     * Set by page(int), or directly by a test, so that later assertions read strings and assets
     * from the same activity instance.
     */
    Activity_divider_tab activity;

    /** Swipes to tab i and returns its page. */
    static View page(Activity_divider_tab a, int i) {
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(i);
        // Idling after the page change lets the pager's queued work finish before the fragment's
        // view is taken from the adapter's pages array.
        idle();
        return ((DividerPagerAdapter) pager.getAdapter()).pages[i].getView();
    }

    /**
     * Each call opens a new selection screen and a new tab activity, so a test calls it once and
     * uses the static page(a, i) for any further tab.
     */
    View page(int i) throws Exception {
        activity = open(selection(), "Voltage divider", Activity_divider_tab.class);
        return page(activity, i);
    }

    static String text(View p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * Only the view's text changes; nothing is clicked and the looper is not idled, so the
     * fragment reads the value on a later button press.
     */
    static void set(View p, int id, String s) {
        ((TextView) p.findViewById(id)).setText(s);
    }

    @Test
    public void circuitTabShowsTheDividerPage() throws Exception {
        // Only the last URL the WebView shadow recorded is checked; the asset is then read
        // directly to confirm that it holds the divider formula.
        WebView web = page(0).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/ratio_divider.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("ratio_divider.html")) {
            assertTrue(new String(in.readAllBytes(), UTF_8).contains("Vo = V &times; R1 / (R1 + R2)"));
        }
    }

    @Test
    public void calculateFromDefaultsAndUnitSpinnersScaleTheFields() throws Exception {
        View p = page(1);
        click(p, R.id.btn_calculate);
        // With untouched fields the result is 5 × 5 / (5 + 10) = 1.667 V, which matches the 5, 5
        // and 10 in the comment below.
        assertEquals("Voltage Vo = 1.667 V ", text(p, R.id.tv_result));
        ((Spinner) p.findViewById(R.id.spinner_voltage)).setSelection(1);
        ((Spinner) p.findViewById(R.id.spinner_R2)).setSelection(2);
        // Voltage position 1 turns the 5 into millivolts and R2 position 2 turns the 10 into
        // megohms. R1 stays in kilohms, as the expected value below shows.
        click(p, R.id.btn_calculate);
        // 5 mV * 5 kΩ / (5 kΩ + 10 MΩ)
        assertEquals("Voltage Vo = 2.499 uV ", text(p, R.id.tv_result));
    }

    @Test
    public void decAndIncStepToTheNeighbouringE24Value() throws Exception {
        View p = page(1);
        // The default 5 steps down to 4.7, the E24 value just below it.
        click(p, R.id.btn_R1_dec);
        assertEquals("4.7", text(p, R.id.et_R1));
        set(p, R.id.et_R1, "5");
        // 5 is not itself an E24 value, so the step goes to the next one above, 5.1, and R1's unit
        // spinner stays where it was.
        click(p, R.id.btn_R1_inc);
        assertEquals("5.1", text(p, R.id.et_R1));
        assertEquals(1, ((Spinner) p.findViewById(R.id.spinner_R1)).getSelectedItemPosition());
        click(p, R.id.btn_R2_dec);
        assertEquals("9.1", text(p, R.id.et_R2));
        set(p, R.id.et_R2, "8.2");
        ((Spinner) p.findViewById(R.id.spinner_R2)).setSelection(2);
        click(p, R.id.btn_R2_inc);
        // This time the field text carries the unit as well, unlike the bare "9.1" above. The only
        // difference between the two steps is that R2's spinner was moved to position 2 first.
        assertEquals("9.1 MΩ", text(p, R.id.et_R2));
    }

    @Test
    public void otherSeriesShowAValueBelowOneOhmWithThreeDecimals() throws Exception {
        View p = page(1);
        // RatioData is a singleton, so switching its series here changes how the already open
        // fragment formats values.
        RatioData.getInstance().setToleranceSeries(1);
        ((VoltageDividerFragment) ((DividerPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).pages[1]).setValueDisplay(1, 0.5);
        assertEquals("0.500", text(p, R.id.et_R1));
        assertEquals(0, ((Spinner) p.findViewById(R.id.spinner_R1)).getSelectedItemPosition());
    }

    @Test
    public void zeroOrEmptyFieldLeavesTheResult() throws Exception {
        View p = page(1);
        click(p, R.id.btn_calculate);
        set(p, R.id.et_R2, "");
        // The result from the first click must still be shown, so an empty R2 produces no new text
        // rather than clearing the old one.
        click(p, R.id.btn_calculate);
        assertEquals("Voltage Vo = 1.667 V ", text(p, R.id.tv_result));
        set(p, R.id.et_R2, "10");
        set(p, R.id.et_voltage, "0");
        click(p, R.id.btn_calculate);
        assertEquals("Voltage Vo = 1.667 V ", text(p, R.id.tv_result));
    }

    @Test
    public void clearEmptiesTheFields() throws Exception {
        View p = page(1);
        click(p, R.id.btn_calculate);
        click(p, R.id.btn_clear);
        // Concatenating the four texts proves that each one is empty.
        assertEquals("", text(p, R.id.et_voltage) + text(p, R.id.et_R1) + text(p, R.id.et_R2) + text(p, R.id.tv_result));
    }

    @Test
    public void componentSearchListsDividerPairsWithinOnePercentAndStopsAtTen() throws Exception {
        View p = page(2);
        ListView list = p.findViewById(R.id.listView1);
        set(p, R.id.et_Ratio, "0.25");
        click(p, R.id.btn_calculate);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            RatioResult r = row(list, i);
            // 0.0025 is 1 % of 0.25, the window every listed pair must fall in.
            assertEquals(0.25, r.r1 / (r.r1 + r.r2), 0.0025);
        }
        assertEquals("1.0 Ω", row(list, 0).r1Text);
        assertEquals("3.0 Ω", row(list, 0).r2Text);
        assertEquals("-0.9 %", row(list, 4).deltaText);
        // R2 = 8.2 Ω at −0.9 % fits R1 = 2.7 Ω: 2.7 / (2.7 + 8.2) = 0.2477, which is 0.9 % under
        // 0.25.
        assertEquals("8.2 Ω", row(list, 4).r2Text);
        assertTrue(message().contains("reaches max 10"));
    }

    @Test
    public void componentReciprocalAndClear() throws Exception {
        View p = page(2);
        set(p, R.id.et_Ratio, "4");
        click(p, R.id.btn_Reciprocal);
        // 1 / 4 is written back with six decimals.
        assertEquals("0.250000", text(p, R.id.et_Ratio));
        set(p, R.id.et_Ratio, "0");
        click(p, R.id.btn_Reciprocal);
        // A zero ratio stays zero instead of being inverted.
        assertEquals("0.000000", text(p, R.id.et_Ratio));
        set(p, R.id.et_Ratio, "0.5");
        click(p, R.id.btn_calculate);
        click(p, R.id.btn_clear);
        assertEquals("", text(p, R.id.et_Ratio));
        assertEquals(0, ((ListView) p.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void componentSaveAfterAnR1R2SearchHasNoRowsThenWritesItsOwnCsv() throws Exception {
        Activity sel = selection();
        // An R1/R2 search runs first on a separate screen opened from the same selection screen,
        // to show that its rows do not reach the divider tab.
        Activity_r1r2_tab r1r2 = open(sel, "Ratio R1/R2", Activity_r1r2_tab.class);
        click(ratioPage(r1r2), R.id.btn_calculate);
        activity = open(sel, "Voltage divider", Activity_divider_tab.class);
        View p = page(activity, 2);
        assertEquals(0, ((ListView) p.findViewById(R.id.listView1)).getAdapter().getCount());
        click(p, R.id.ibtn_save);
        assertEquals(activity.getString(R.string.NO_DATA_TO_SAVE), message());
        click(p, R.id.btn_calculate);
        // The typed name already ends in ".csv", and the file keeps exactly that name.
        String[] lines = save(activity, p, "c.csv", "c.csv");
        assertEquals("Ratio = R1 / (R1 + R2) = 0.500000", lines[0]);
        assertEquals("Item\tR1 / kΩ\tR2 / kΩ\tDelta %\tRatio", lines[1]);
        // Values are written in kilohms, so 0.001 is 1 Ω on each side: 1 / (1 + 1) = 0.5.
        assertEquals("1\t0.001000\t0.001000\t0.0\t0.500000", lines[2]);
        // Two header lines plus ten rows, the same cap of ten the list stops at.
        assertEquals(12, lines.length);
    }

    // rules

    @Test
    public void componentRangeChecks() throws Exception {
        View p = page(2);
        ListView list = p.findViewById(R.id.listView1);
        set(p, R.id.et_Ratio, "1");
        click(p, R.id.btn_calculate);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.0 kΩ", row(list, 0).r1Text);
        // Ratio 1 needs R2 = 0, since 1.0 kΩ / (1.0 kΩ + 0) = 1.
        assertEquals("0.0 Ω", row(list, 0).r2Text);
        for (String s : new String[]{"0", "", "1.5"}) {
            set(p, R.id.et_Ratio, s);
            click(p, R.id.btn_calculate);
            // 0, an empty field and 1.5 each show the range error and leave the list empty.
            assertEquals(activity.getString(R.string.INPUT_0_1_RANGE_ERR), message());
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void searchUnderTheFreeCapRunsToTheTopOfTheSeriesWithoutProDialog() throws Exception {
        View p = page(2);
        ListView list = p.findViewById(R.id.listView1);
        // The latest dialog is kept from before the search, so the last assertion can prove that
        // no new dialog appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        set(p, R.id.et_Ratio, "0.123");
        click(p, R.id.btn_calculate);
        // 5.1 / 36 in each decade, the last at 510 kΩ / 3.6 MΩ
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("3.6 MΩ", row(list, 5).r2Text);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
