/*
 * Checks the tolerance settings screen and the rules behind both calculators, using
 * RatioScreenTest's static helpers to open screens and read result rows. The first test saves a
 * series index before launch, switches to 5 % in settings and leaves with back, then expects E24
 * results from both the ratio and divider screens. The stepper test walks each series table from
 * end to end. The CSV test exports twelve results and expects only ten of them in the file.
 */
package com.norritec.ratiocalculator;

import static com.norritec.ratiocalculator.RatioScreenTest.*;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norritec.ratiocalculator.divider.Activity_divider_tab;
import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.util.CsvExporter;
import app.util.RatioData.ResistorSeries;
import ratio.RatioResult;
import series.SeriesStepper;

/** The settings screen, then the rules the calculators rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndRulesTest {

    @Test
    public void settingsOpenOnTheSeriesInForceAndTheChoiceLeftWithBackDrivesBothCalculators() throws Exception {
        // a saved 1 % (E96, index 1) series, which MainActivity puts in force
        Context c = RuntimeEnvironment.getApplication();
        // Written before any activity starts, into the default preferences file name, so the value
        // is present when MainActivity reads it; commit() writes synchronously.
        c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putInt("tolerance_series", 1).commit();
        Activity sel = selection();
        Activity_r1r2_tab r1r2 = open(sel, "Ratio R1/R2", Activity_r1r2_tab.class);
        shadowOf(r1r2).clickMenuItem(R.id.menu_setting);
        Activity_tolerance settings = Robolectric.buildActivity(Activity_tolerance.class, shadowOf(r1r2).getNextStartedActivity()).setup().get();
        assertEquals(R.id.rad_res_1pc, ((RadioGroup) settings.findViewById(R.id.rg_Res)).getCheckedRadioButtonId());
        settings.findViewById(R.id.rad_res_5pc).performClick();
        // Back is the only way the choice is left; idle() lets the finish run.
        settings.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(settings.isFinishing());

        // This screen was opened before the change, so the row shows whether it picks up the new
        // series.
        View page = ratioPage(r1r2);
        click(page, R.id.btn_calculate);
        ListView list = page.findViewById(R.id.listView1);
        // E24 at 0.5: 1.0 / 2.0 then 1.1 / 2.2 (E96 would give 1.00 / 2.00 then 1.02 / 2.05)
        assertEquals("1.1 Ω", row(list, 1).r1Text);

        // The divider screen opens after the change; its page 2 must follow the same series.
        View comp = DividerScreenTest.page(open(sel, "Voltage divider", Activity_divider_tab.class), 2);
        click(comp, R.id.btn_calculate);
        assertEquals("1.1 Ω", row((ListView) comp.findViewById(R.id.listView1), 1).r1Text);
    }

    // rules

    @Test
    public void stepperStopsAtBothEndsOfEveryTable() {
        // For each table: input below 1.0 clamps up to 1.0 both ways, and stepDown from 1.0 stays
        // there; counting next() from 1.0 until 10.0 yields the values per decade (192 for E192);
        // at the top value (9.88e6 for E192) next() stays, previous() from 5e7 returns that top
        // value, and stepDown returns the value below it.
        SeriesStepper st = new SeriesStepper();
        ResistorSeries[] series = {ResistorSeries.e192, ResistorSeries.e96, ResistorSeries.e48, ResistorSeries.e24, ResistorSeries.e12, ResistorSeries.e6};
        int[] perDecade = {192, 96, 48, 24, 12, 6};
        double[] top = {9.88e6, 9.76e6, 9.53e6, 9.1e6, 8.2e6, 6.8e6};
        double[] belowTop = {9.76e6, 9.53e6, 9.09e6, 8.2e6, 6.8e6, 4.7e6};
        for (int i = 0; i < series.length; i++) {
            ResistorSeries s = series[i];
            assertEquals(1.0, st.previous(s, 0.5), 0);
            assertEquals(1.0, st.stepDown(s, 1.0), 0);
            assertEquals(1.0, st.next(s, 0.5), 0);
            int steps = 0;
            for (double v = 1.0; v < 10.0; v = st.next(s, v)) steps++;
            assertEquals(s.name(), perDecade[i], steps);
            assertEquals(top[i], st.next(s, top[i]), 0);
            assertEquals(top[i], st.previous(s, 5e7), 0);
            assertEquals(belowTop[i], st.stepDown(s, top[i]), 0);
        }
        // 9.09 and 9.20 are neighbouring E192 values, so next() from 9.09 gives 9.2.
        assertEquals(9.2, st.next(ResistorSeries.e192, 9.09), 0);
    }

    @Test
    public void csvOfTheFreeEditionStopsAtTenRows() throws Exception {
        // Reports external storage as mounted for the export.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        ArrayList<RatioResult> rows = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            RatioResult r = new RatioResult();
            r.setR1(i * 1000, "");
            r.setR2(2000, "");
            r.setRatio(i / 2.0, "");
            r.setDelta(0, "");
            rows.add(r);
        }
        File f = new File(app.getFilesDir(), "all.csv");
        assertEquals(0, CsvExporter.exportCsv(app, app, rows, f.getPath(), "t"));
        // The file is UTF-16LE with CRLF line ends; split drops trailing empty strings, so a final
        // CRLF adds no line. With twelve results, lines[11] holds the tenth, R1 10000 and ratio 10
        // / 2.0 = 5, so results 11 and 12 are dropped.
        String[] lines = new String(Files.readAllBytes(f.toPath()), UTF_16LE).split("\r\n");
        assertEquals(12, lines.length);
        assertEquals("10\t10.000000\t2.000000\t0.0\t5.000000", lines[11]);
    }
}
