/*
 * Lets the user pick resistor and capacitor tolerances with radio buttons and stores the matching
 * E-series in the shared SeriesSettings singleton. onCreate binds the views, disables two options,
 * then calls loadSettings to check the buttons that match the current series. Pressing back runs
 * saveSettings, which writes the checked choices back to the singleton and closes the screen.
 */
package com.norritec.ratiocalculator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.core.settings.SeriesSettings;

public class Activity_tolerance extends AppCompatActivity {
    RadioGroup resGroup;
    RadioGroup capGroup;
    RadioButton res5Radio, res1Radio;
    RadioButton cap5Radio, cap10Radio, cap20Radio;

    /**
     * Maps each group's checked button ID to a series. If a group has nothing checked, no case
     * matches, so that series stays as it was and its log text stays empty.
     */
    public void saveSettings() {
        int res_id, cap_id;
        String s_res = "", s_cap = "";
        res_id = resGroup.getCheckedRadioButtonId();
        cap_id = capGroup.getCheckedRadioButtonId();

        // 1% maps to E96 and 5% maps to E24.
        switch (res_id) {
            case R.id.rad_res_1pc:
                SeriesSettings.getInstance().setResSeries(SeriesSettings.ESeries.e96);
                s_res = "Res E96";
                break;
            case R.id.rad_res_5pc:
                SeriesSettings.getInstance().setResSeries(SeriesSettings.ESeries.e24);
                s_res = "Res E24";
                break;
        }
        // 20% maps to E6, 10% to E12 and 5% to E24.
        switch (cap_id) {
            case R.id.rad_cap_20pc:
                SeriesSettings.getInstance().setCapSeries(SeriesSettings.ESeries.e6);
                s_cap = "Cap E6";
                break;
            case R.id.rad_cap_10pc:
                SeriesSettings.getInstance().setCapSeries(SeriesSettings.ESeries.e12);
                s_cap = "Cap E12";
                break;
            case R.id.rad_cap_5pc:
                SeriesSettings.getInstance().setCapSeries(SeriesSettings.ESeries.e24);
                s_cap = "Cap E24";
                break;
        }
        Log.i("Setting:", s_res + " " + s_cap);
        // Closes the screen only after both series are written, so the next screen already sees
        // the new values.
        finish();
    }

    public void bindViews(){
        resGroup=findViewById(R.id.rg_Res);
        capGroup=findViewById(R.id.rg_Cap);
        res5Radio=findViewById(R.id.rad_res_5pc);
        res1Radio=findViewById(R.id.rad_res_1pc);
        cap20Radio=findViewById(R.id.rad_cap_20pc);
        cap10Radio=findViewById(R.id.rad_cap_10pc);
        cap5Radio=findViewById(R.id.rad_cap_5pc);
    }

    /**
     * Reverses the mapping in saveSettings. A series with no matching button leaves that group
     * with nothing checked.
     */
    public void loadSettings() {
        SeriesSettings.ESeries res_series = SeriesSettings.getInstance().getResSeries();
        SeriesSettings.ESeries cap_series = SeriesSettings.getInstance().getCapSeries();

        if (res_series == SeriesSettings.ESeries.e96) {
            res1Radio.setChecked(true);
        }
        if (res_series == SeriesSettings.ESeries.e24) {
            res5Radio.setChecked(true);
        }
        if (cap_series == SeriesSettings.ESeries.e6) {
            cap20Radio.setChecked(true);
        }
        if (cap_series == SeriesSettings.ESeries.e12) {
            cap10Radio.setChecked(true);
        }
        if (cap_series == SeriesSettings.ESeries.e24) {
            cap5Radio.setChecked(true);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Catches only the key-down of back and returns true to consume it, so leaving the screen
        // always goes through saveSettings.
        if (e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tolerance);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before the radio fields are used below, or they are still null.
        bindViews();

        //disable 1%
        res1Radio.setEnabled(false);
        res1Radio.setText("1% (Pro version)");

        //disable 5%
        cap5Radio.setEnabled(false);
        cap5Radio.setText("5% (Pro version)");

        loadSettings();
    }
}
