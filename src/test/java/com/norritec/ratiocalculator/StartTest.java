/*
 * Starts whichever activity the package manager names as the launcher and builds it with that
 * launch intent. print() walks the view tree depth-first and writes each visible non-empty text on
 * its own line, with buttons in brackets, and the test prints that listing before checking that
 * MainActivity opened, that its toolbar shows the app name and that Start opens the selection
 * screen.
 */
package com.norritec.ratiocalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device does: the manifest's MAIN/LAUNCHER activity through its intent.
 * Prints what the first screen shows (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity; a package
        // without a launcher entry gives a null intent here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void print(View v, StringBuilder out) {
        // A hidden or gone view is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Button extends TextView, so the bracket choice is made inside the TextView branch.
            out.append(v instanceof Button ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void launcherShowsTitleAndStartOpensSelection() throws Exception {
        Activity activity = launch();
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + screen);

        assertEquals(MainActivity.class, activity.getClass());
        // trim() makes the comparison ignore whitespace around the toolbar title.
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString().trim());
        Button start = activity.findViewById(R.id.btn_start);
        assertEquals("Start", start.getText().toString());
        start.performClick();
        assertEquals(Activity_selection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
