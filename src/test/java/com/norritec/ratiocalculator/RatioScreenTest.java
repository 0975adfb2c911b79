/*
 * Holds shared Robolectric helpers and the tests of the R1/R2 ratio screen. selection() launches
 * the main screen and taps Start, open() taps a selection button until the tab activity starts,
 * and save() drives the file-name dialog and reads back the written file. DividerScreenTest
 * imports these statics, so changing them affects both classes. setUp opens a fresh R1/R2 screen
 * before each test.
 */
package com.norritec.ratiocalculator;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import app.ratio.ui.RatioPagerAdapter;
import ratio.RatioResult;

/** The R1/R2 screen as the app opens it: launcher, Start, selection screen, tab screen. */
@RunWith(RobolectricTestRunner.class)
public class RatioScreenTest {

    /**
     * Runs everything queued on the main looper, so that clicks, fragment changes and dialogs
     * settle before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String message() {
        // A dialog must have been shown in this test; the text comes from the most recent one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static RatioResult row(ListView list, int i) {
        return (RatioResult) list.getAdapter().getItem(i);
    }

    /** MainActivity (which sets RatioData's series from the preferences), Start, the selection screen. */
    static Activity selection() throws Exception {
        Activity main = StartTest.launch();
        main.findViewById(R.id.btn_start).performClick();
        // The selection screen is built from the intent that Start launched.
        return Robolectric.buildActivity(Activity_selection.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps a selection button until the screen opens: the licence check shows its message on one open in three. */
    static <T extends Activity> T open(Activity sel, String button, Class<T> cls) {
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its visible label, and only the first match is tapped.
        sel.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        Intent next = null;
        for (int i = 0; next == null && i < 40; i++) {
            found.get(0).performClick();
            idle();
            next = shadowOf(sel).getNextStartedActivity();
            // When no activity started, the licence message is on screen; dismissing it clears the
            // way for the next tap, up to 40 tries.
            if (next == null) ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // Checks that the started intent targets the expected class before the activity is built
        // from it.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return a;
    }

    static View ratioPage(Activity_r1r2_tab a) {
        return ((RatioPagerAdapter) ((ViewPager) a.findViewById(R.id.pager)).getAdapter()).fragments[0].getView();
    }

    /** Saves through the file-name dialog and returns the file's lines after the byte order mark. */
    static String[] save(Activity a, View page, String name, String file) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // each test has its own files folder; FileProvider keeps the first one it saw in a static cache
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        click(page, R.id.ibtn_save);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The expected file name is passed separately, because the saved name can differ from the
        // typed one ("out" becomes "out.csv").
        byte[] b = Files.readAllBytes(new File(a.getFilesDir(), file).toPath());
        // FF FE is the UTF-16 little-endian byte order mark; it is skipped when decoding below.
        assertEquals((byte) 0xFF, b[0]);
        assertEquals((byte) 0xFE, b[1]);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share chooser wraps an ACTION_SEND whose stream URI ends in the saved file's name.
        assertEquals(file, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Records are split on CRLF.
        return new String(b, 2, b.length - 2, UTF_16LE).split("\r\n");
    }

    Activity_r1r2_tab activity;
    View page;
    ListView list;
    EditText ratio;

    @Before
    public void setUp() throws Exception {
        activity = open(selection(), "Ratio R1/R2", Activity_r1r2_tab.class);
        page = ratioPage(activity);
        list = page.findViewById(R.id.listView1);
        ratio = page.findViewById(R.id.et_Ratio);
    }

    void calculate(String text) {
        ratio.setText(text);
        click(page, R.id.btn_calculate);
    }

    @Test
    public void calculateListsE24PairsWithinOnePercentAndStopsAtTenWithProDialog() {
        calculate("0.3");
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            RatioResult r = row(list, i);
            assertEquals(0.3, r.r1 / r.r2, 0.003);
        }
        // R1 walks E24 from 1 Ω (1.0 / 3.3 is +1.0 %, left out); R2 is the E24 value nearest R1 / 0.3
        assertEquals("1.3 Ω", row(list, 0).r1Text);
        assertEquals("4.3 Ω", row(list, 0).r2Text);
        assertEquals("+0.8 %", row(list, 0).deltaText);
        assertEquals("0.3023", row(list, 0).ratioText);
        assertEquals("39 Ω", row(list, 9).r1Text);
        // 39 / 130 is exactly 0.3.
        assertEquals("130 Ω", row(list, 9).r2Text);
        // Reaching ten rows stops the search and shows the cap message.
        assertTrue(message().contains("reaches max 10"));
    }

    @Test
    public void ratioOneGivesOneRowAndOutOfRangeShowsMessageWithEmptyList() {
        calculate("1");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.0 kΩ", row(list, 0).r1Text);
        assertEquals("1.0 kΩ", row(list, 0).r2Text);
        // Zero, an empty field and anything above 1 are each out of range, and each one empties
        // the list.
        for (String s : new String[]{"0", "", "1.5"}) {
            calculate(s);
            assertEquals(activity.getString(R.string.INPUT_0_1_RANGE_ERR), message());
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void reciprocalInvertsAndKeepsZeroAndClearEmptiesFieldAndList() {
        ratio.setText("4");
        click(page, R.id.btn_Reciprocal);
        assertEquals("0.250000", ratio.getText().toString());
        ratio.setText("0");
        click(page, R.id.btn_Reciprocal);
        // A zero ratio stays zero instead of being inverted.
        assertEquals("0.000000", ratio.getText().toString());
        calculate("0.5");
        click(page, R.id.btn_clear);
        assertEquals("", ratio.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void saveWithoutRowsShowsNoDataAndWithRowsWritesCsvAndSharesIt() throws Exception {
        // Saving before any calculation only shows the no-data message.
        click(page, R.id.ibtn_save);
        assertEquals(activity.getString(R.string.NO_DATA_TO_SAVE), message());
        calculate("0.5");
        String[] lines = save(activity, page, "out", "out.csv");
        assertEquals("Ratio = R1 / R2 = 0.500000", lines[0]);
        assertEquals("Item\tR1 / kΩ\tR2 / kΩ\tDelta %\tRatio", lines[1]);
        // 1 Ω and 2 Ω written in kilohms, with ratio exactly 0.5 and delta 0.0.
        assertEquals("1\t0.001000\t0.002000\t0.0\t0.500000", lines[2]);
        // Two header lines and ten rows.
        assertEquals(12, lines.length);
    }
}
