/*
 * Hosts the voltage divider screen: onCreate builds a paged view backed by DividerPagerAdapter
 * under a portrait-locked toolbar, and the options menu opens the about or settings screens.
 * Results from started activities come back through onActivityResult. It uses the FILENAME extra
 * either to share a saved file or to pass a chosen file to the component-values page for CSV
 * export. adapter is only assigned in onCreate, so onFileSelected depends on that having run.
 */
package com.norritec.ratiocalculator.divider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.norritec.ratiocalculator.R;

import app.divider.ui.ComponentValuesFragment;
import app.divider.ui.DividerPagerAdapter;
import launcher.ProLauncher;
import app.util.EdgeToEdgeHelper;

public class Activity_divider_tab extends AppCompatActivity {
    PagerTabStrip pagerTabStrip;
    Context context = this;
    DividerPagerAdapter adapter;
    /**
     * Request codes 1000 and 1001 are constant variables, which lets onActivityResult use them as
     * case labels.
     */
    final int requestSave = 1000;
    final int requestOpen = 1001;

    public void onFileSelected(String filename) {
        // Index 2 is the adapter's third page, and it must hold a ComponentValuesFragment for this
        // cast to succeed.
        ComponentValuesFragment f = (ComponentValuesFragment) adapter.pages[2];
        f.exportCsv(filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent carries no file name, so it is ignored for both request
        // codes.
        if (data == null) return;
        String cur_filename = data.getStringExtra("FILENAME");
        if (cur_filename == null) cur_filename = "";
        switch (requestCode) {
            case requestSave: {
                if (cur_filename.length() == 0) return;
                if (resultCode == RESULT_OK) {
                    ProLauncher.shareFile(context, cur_filename);
                }
                break;
            }
            case requestOpen: {
                if (resultCode != RESULT_OK) return;
                String s = data.getStringExtra("FILENAME");
                if (s == null) s = "";
                if (s.length() == 0) return;
                onFileSelected(s);
                break;

            }
        }
    }

    public Activity_divider_tab() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratio_divider_tab);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Voltage divider");

        EdgeToEdgeHelper.setupEdgeToEdge(this);

        ViewPager viewPager = findViewById(R.id.pager);
        adapter = new DividerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        pagerTabStrip = findViewById(R.id.pagerTabStrip);
        pagerTabStrip.setTabIndicatorColor(0x3f51b5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_about) {
            ProLauncher.showAbout(context);
        } else if (id == R.id.menu_setting) {
            ProLauncher.showSettings(context);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Only the about branch reaches here; settings returns true itself and other items go to
        // super.
        return true;
    }
}
