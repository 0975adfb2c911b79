/*
 * Shows a portrait-locked screen that lists apps grouped into titled sections and opens the chosen
 * app's store page. onCreate reads the EN_APP flag and the title from the launching intent, then
 * calls the section builders in a fixed order. Each builder collects entries through addEntry,
 * which filters on en_app, and appends its section to the shared sections list only if the section
 * ended up non-empty. That same list feeds MoreAppAdapter and the click handler, so the order of
 * the builder calls is the on-screen order. Tapping a row resolves it to a section and entry and
 * starts a view intent on the entry's market URL, with a toast shown when no app can handle it.
 */
package com.norritec.more_app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.ratiocalculator.R;

import java.util.ArrayList;

import app.util.EdgeToEdgeHelper;
import moreapp.EntryIds;
import moreapp.MoreAppAdapter;
import moreapp.MoreAppEntry;
import moreapp.MoreAppSection;
import moreapp.SectionPosition;

public class Activity_moreapp extends AppCompatActivity {
    /**
     * The activity itself, kept so the anonymous click listener can start activities and show
     * toasts.
     */
    Context context = this;
    /**
     * Stays empty when the launching intent carries no extras.
     */
    String title = "";
    /**
     * Filled by the add*Section methods before the adapter is created, then read by both the
     * adapter and the click handler.
     */
    ArrayList<MoreAppSection> sections = new ArrayList<MoreAppSection>();
    MoreAppAdapter adapter = null;
    /**
     * The last tapped entry, set only in the item click handler.
     */
    MoreAppEntry selectedEntry;
    /**
     * When true, entries added with available=false are dropped. It must be set in onCreate before
     * any section is built.
     */
    boolean en_app;


    /**
     * Add entry to a section's entry list
     *
     * @param arr         entries of the section
     * @param available   If EN_APP is set, the entry is added only when available(true); otherwise every entry is added
     * @param id          Entry_id
     * @param title       entry title
     * @param description entry description
     * @param packageName package name of the app on the market
     */
    public void addEntry(ArrayList<MoreAppEntry> arr, boolean available, int id, String title, String description, String packageName) {
        if (en_app == true) {
            if (available) {
                arr.add(new MoreAppEntry(id, title, description, "market://details?id=" + packageName));
            }
        } else {
            arr.add(new MoreAppEntry(id, title, description, "market://details?id=" + packageName));
        }
    }

    /**
     * Group Maths related apps together
     */
    public void addMathsSection() {
        MoreAppSection m;
        m = new MoreAppSection("Maths");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        // Both entries are available, so the Maths section always appears, and it comes last
        // because onCreate builds it last.
        addEntry(arr, true, EntryIds.linear_equation, "Linear Equations", "Solver linear equations", "com.example.linearequation");
        addEntry(arr, true, EntryIds.quadratic, "Quadratic Equations", "Solve quadratic equations showing real roots and complex roots", "com.example.quadratic");

        m.setEntries(arr);
        // A section left with no entries after filtering is not added, so the list never holds an
        // empty section.
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Group all electronics related apps together
     */
    public void addElectronicsSection() {
        MoreAppSection m;
        m = new MoreAppSection("Electronics");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.rpi_workshop, "Raspberry Pi Workshop", "\u2022 Displays, sensors, automation, IoT projects and more...\r\n", "com.example.rpi_workshop");
        addEntry(arr, true, EntryIds.arduino_workshop, "Arduino workshop", "\u2022 Displays, sensors, automation, IoT projects and more...\r\n", "com.example.arduinoworkshop");

        addEntry(arr, true, EntryIds.maker_projects, "Maker projects 360", "\u2022 Support 8051, Atmega16, Arduino Uno, NodeMCU, STM32, Raspberry Pi\r\n\u2022 Displays, sensors, automation, IoT projects\r\n", "com.example.mymakerproject");
        addEntry(arr, true, EntryIds.c8051_tutorial, "8051 tutorial", "21 projects with C source code\r\n" +
                "\u2022 8051 C language\r\n" +
                "\u2022 Baud calculator\r\n" +
                "\u2022 Auto generate C source code of timer mode 0,1,2\r\n" +
                "\u2022 Generate data pattern of 8x8 LED matrix\r\n" +
                "\u2022 21 projects including LED, buzzer, key switch, external interrupt, 7-segment display, 8x8 led matrix, timer (mode 0,1,2), 4x4 keypad, piano, serial debug monitor, 16x2 LCM, eeprom,etc\r\n", "com.example.C8051_tutoriallite");

        addEntry(arr, true, EntryIds.c8051_studio, "8051 Studio", "Generate C source code by a few clicks\r\n" +
                "\u2022 Support led, key switch, keypad, LCM, etc\r\n" +
                "\u2022 Fast timer 0,1 setting\r\n" +
                "\u2022 Pin conflict detection\r\n", "com.example.C8051_studio");

        addEntry(arr, true, EntryIds.avr_tutorial, "AVR Tutorial", "Generate C source code by a few clicks\r\n" +
                "\u2022 Support led, key switch, keypad, LCM, etc\r\n" +
                "\u2022 Fast timer, uart setting\r\n" +
                "\u2022 Pin conflict detection\r\n", "com.example.atmega_tutoriallite");

        addEntry(arr, true, EntryIds.timer555, "Timer 555 Calculator", "Calculate 555 astable and monostable circuit", "com.example.timer555calculator");
        addEntry(arr, true, EntryIds.ee_calculator, "EE calculator", "Collection of basic electronic calculators\r\n" +
                "\u2022 Resistor in series / parallel\r\n" +
                "\u2022 Ratio R1/R2, voltage divider\r\n" +
                "\u2022 Ohm's Law calculation\r\n" +
                "\u2022 Star-delta conversion\r\n" +
                "\u2022 RC charging circuit\r\n" +
                "\u2022 RC, RL, LC Filter\r\n" +
                "\u2022 Timer 555 circuit\r\n", "com.example.eecalculator");
        addEntry(arr, true, EntryIds.regulator, "Voltage Regulator", "\u2022 To find out resistors making a desired output voltage\r\n" +
                "\u2022 Calculate resistor values / output voltage\r\n" +
                "\u2022 Export result to CSV file\r\n", "com.example.regulator");

        addEntry(arr, true, EntryIds.rc_circuit, "RC Circuit", "1.Calculate time constant by R and\n" +
                "2. Calculate cutoff frequency by resistor and capacitor values", "com.example.rccircuit");

        addEntry(arr, true, EntryIds.lc_circuit, "LC Circuit", "Calculate resonant frequency by capacitor and inductor values", "com.example.lccircuit");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Group finance related apps together
     */
    public void addFinanceSection() {
        MoreAppSection m;
        m = new MoreAppSection("Finance");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.easy_expense, "Easy Expese", "\u2022 Keep tracks of income and expense\r\n" +
                "\u2022 Customize income and expense categories\r\n" +
                "\u2022 Report generation\r\n" +
                "\u2022 Export to CSV file\r\n", "com.example.easyexpense");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Group all data logging related apps together
     */
    public void addDataLoggerSection() {
        MoreAppSection m;
        m = new MoreAppSection("Data Logger");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.gps_logger, "GPS Logger Lite", "Log gps data into SD card", "com.example.gpsloggerlite");
        addEntry(arr, true, EntryIds.nmea_tools, "NMEA Tools", "Log raw NMEA sentences into SD card", "com.example.nmeapaserpro");
        addEntry(arr, true, EntryIds.gsensor_logger, "G-Sensor Logger", "Log accelerometer data CSV file", "com.example.gsensor_debug");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Group all sports related apps together
     */
    public void addSportsSection() {
        MoreAppSection m;
        m = new MoreAppSection("Sports");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();


        addEntry(arr, true, EntryIds.sports_tracker, "My Sports Tracker", "Record tracks of your sports such as running, hiking, biking etc", "com.example.mysportstracker");
        addEntry(arr, true, EntryIds.mybowling, "My Bowling", "Record bowling score or pin location in database", "com.example.mybowling");
        addEntry(arr, true, EntryIds.duckpin_bowling, "Scoreboard for duckpin", "Record score or pin location in database", "com.example.duckpinbowling");
        addEntry(arr, true, EntryIds.archery, "Archery Score Keeper", "Keep track score of each session", "com.example.archery");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * The single entry is marked available, so this section appears whatever en_app holds.
     */
    public void addUtilitiesSection() {
        MoreAppSection m;
        m = new MoreAppSection("Utilities");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.secure_delete, "Secure delete", "Delete files\r\n*** Deleted files CANNOT be recovered ***", "com.example.securedelete");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * The single entry is marked available, so this section always appears.
     */
    public void addGameSection() {
        MoreAppSection m;
        m = new MoreAppSection("Game");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.number65536, "65536", "Puzzle game", "com.example.number65536");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Both entries pass available=false. With en_app true, which is the default, this section ends
     * up empty and is not added. It appears only when the intent sets EN_APP to false.
     */
    public void addHongKongSection() {
        MoreAppSection m;
        m = new MoreAppSection("香港");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, false, EntryIds.octo_expense, "八達通記帳", "利用NFC技術讀取八達通儲值卡的餘額", "com.example.octo_expense");
        addEntry(arr, false, EntryIds.hkid_verifier, "香港身份證驗證器", "檢查香港身份證號碼是否正確", "com.example.hkidverifier");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }

    /**
     * Group all miscellaneous apps together
     */
    public void addMiscSection() {
        MoreAppSection m;
        m = new MoreAppSection("Misc.");
        ArrayList<MoreAppEntry> arr = new ArrayList<MoreAppEntry>();

        addEntry(arr, true, EntryIds.cube_timer, "Cube Timer", "Records the time for completion of Rubik 3x3x3, 4x4x4 etc.", "com.example.cubetimer");
        addEntry(arr, true, EntryIds.sd_refresh, "SD Refresh", "Refresh files in SDCard", "com.example.sdrefresh");

        m.setEntries(arr);
        if (arr.size() != 0) {
            sections.add(m);
        }
    }


    /**
     * The lint suppression covers the hard-coded portrait orientation set below.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Without extras, en_app stays true and title stays empty. With extras, a missing EN_APP
        // key reads as false through Bundle.getBoolean, and a missing TITLE falls back to the
        // default_title string.
        Bundle b = getIntent().getExtras();

        en_app = true;
        if (b != null) {
            en_app = b.getBoolean("EN_APP");

            title = b.getString("TITLE");
            if (title == null) {
                title = getString(R.string.default_title);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);

        EdgeToEdgeHelper.setupEdgeToEdge(this);

        // The call order sets the section order on screen. The Hong Kong section sits between
        // Electronics and Data Logger only when it survives filtering.
        addSportsSection();
        addFinanceSection();
        addElectronicsSection();
        addHongKongSection();
        addDataLoggerSection();
        addUtilitiesSection();
        addGameSection();
        addMiscSection();
        addMathsSection();

        final ListView listView = findViewById(R.id.listview);
        // The adapter is created only after every section is built, so it receives the complete
        // list.
        adapter = new MoreAppAdapter(this, sections);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.getItemAtPosition(position);
                Log.v("Listview", "select " + position);

                SectionPosition s;
                // Converts the list position into a section index and an entry index within that
                // section. The entry lookup below relies on both being in range.
                s = MoreAppSection.findPosition(sections, position);

                //get selected entry
                selectedEntry = sections.get(s.sectionIndex).getEntries().get(s.entryIndex);

                // open the entry's market link
                Uri uri = Uri.parse(selectedEntry.url);
                Intent goTomarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goTomarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, getString(R.string.no_market_app), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Also sets the activity title, which the support action bar shows because the toolbar was
        // installed as the action bar above.
        setTitle(title);
    }
}
