/*
 * Shows the launcher screen from which the user opens either the R1/R2 calculator or the voltage
 * divider screen, and catches the back key to confirm exit. Both open methods draw from one Random
 * seeded in onCreate. On some draws they run the license check and show its message instead of the
 * requested screen. The edition suffix in the title comes from the shared Myapp object and is
 * refreshed on every onResume. onCreate sets RESULT_OK at once, and the caller that started this
 * screen for a result reads that code when this screen finishes.
 */
package com.norritec.ratiocalculator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.more_app.Activity_moreapp;
import com.norritec.ratiocalculator.divider.Activity_divider_tab;
import com.norritec.ratiocalculator.r1r2.Activity_r1r2_tab;

import java.util.Random;

import message.MessageDialog;
import launcher.ProLauncher;
import app.util.DialogHelper;
import app.util.EdgeToEdgeHelper;
import util.EmailHelper;
import util.LicenseChecker;
import util.LicenseInfo;
import app.util.PermissionDialog;
import util.ResourceKeys;
import app.util.CsvExporter;

public class Activity_selection extends AppCompatActivity {

    /**
     * Holds this activity for dialogs and intents, including inside anonymous listeners where this
     * would refer to the listener.
     */
    Context context = this;
    /**
     * Request code that onActivityResult must see before it opens a returned file name.
     */
    final int fileRequestCode = 1000;
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored.
     */
    final int permissionRequestCode = 2000;
    /**
     * Application object, cast in onCreate and read by updateTitle for the edition name, so it is
     * null until onCreate runs.
     */
    Myapp myApp;
    /**
     * Assigned in onCreate; both open methods draw from it, so it must be set before any open
     * method runs.
     */
    Random random;
    int tapCount = 0;

    /**
     * Takes the clicked View so it matches the click-handler signature, and delegates to openR1R2.
     */
    public void OnBtnR1R2_Click(View view) {
        openR1R2();
    }

    public void OnBtnVoltageDivider_Click(View view) {
        openDivider();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is consumed, so the key-up still goes to super; returning true
        // stops the default back handling, which would close the activity without asking.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showExitDialog() {
        // OK finishes this activity, Cancel only closes the dialog, and the neutral button closes
        // it and opens Activity_moreapp; setCancelable(false) stops a tap outside or the back key
        // from dismissing it, so one of the three buttons must be chosen.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton(getString(R.string.CANCEL),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setNeutralButton(getString(R.string.MORE_APP),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                dialog.cancel();
                                Intent i2 = new Intent(context, Activity_moreapp.class);
                                Bundle bundle = new Bundle();
                                // Activity_moreapp receives these two extras, keyed EN_APP and
                                // TITLE.
                                bundle.putBoolean("EN_APP", true);
                                bundle.putString("TITLE", "More app from developer");
                                i2.putExtras(bundle);
                                startActivity(i2);
                            }
                        }
                )
                .setCancelable(false)
                .show();
    }

    public void updateTitle() {
        String edition;
        // Example: edition 1 in Myapp gives "Pro", so the title becomes the app name plus " Pro";
        // edition 0 gives an empty name, leaving the app name followed by a space.
        edition = myApp.getEditionName();
        setTitle(context.getString(R.string.app_name) + " " + edition);
    }

    public void ensureAppFolder() {
        // The folder is created only when external storage reports mounted; otherwise nothing
        // happens and nothing is reported.
        if (CsvExporter.isSdCardMounted()) {
            CsvExporter.createAppFolder("Ratio_Calculator");
        }
    }

    public void openR1R2() {
        final LicenseInfo info;
        int n1;
        // nextInt(3) returns 0, 1 or 2, and the draw is logged under the ratio_app tag so it can
        // be matched against whether the check ran.
        n1 = random.nextInt(3);
        Log.d("ratio_app", n1 + "");
        // on one of three opens, run the check and show its message instead of the screen
        if (n1 == 1) {
            LicenseChecker checker = new LicenseChecker();
            info = checker.check(context, false);
            // Only when the returned info is valid is the message shown and the method left early;
            // otherwise, and on draws 0 and 2, control falls through to start Activity_r1r2_tab.
            if (info.isValid()) {
                MessageDialog dlg = new MessageDialog();
                String s;
                s = getString(R.string.MESSAGE);
                // The message text is this looked-up key, a colon, then the checker's message.
                String code = ResourceKeys.lookupKey("RRE");
                // The two button labels passed are OK and then Email, in that order.
                dlg.configure(context, this, s, code + ":" + info.getMessage(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setResultListener((filename, which) -> {
                    // The listener is attached after show(); a POSITIVE result mails a report
                    // built from the checker's info, and any other result finishes this activity.
                    if (which == MessageDialog.POSITIVE) {
                        EmailHelper.sendReport(context, info);
                    } else {
                        finish();
                    }
                });
                // Returning here means the requested screen is not opened on this tap.
                return;
            }
        }

        // Reached on the other draws, or when the check is not valid.
        Intent intent = new Intent(context, Activity_r1r2_tab.class);
        startActivity(intent);
    }

    /**
     * Same flow as openR1R2 with its own draw from the shared Random, but it opens
     * Activity_divider_tab when no message is shown.
     */
    public void openDivider() {
        final LicenseInfo info;
        int n1;
        n1 = random.nextInt(3);
        Log.d("ratio_app", n1 + "");
        // on one of three opens, run the check and show its message instead of the screen
        if (n1 == 1) {
            LicenseChecker checker = new LicenseChecker();
            info = checker.check(context, false);
            if (info.isValid()) {
                MessageDialog dlg = new MessageDialog();
                String s;
                s = getString(R.string.MESSAGE);
                String code = ResourceKeys.lookupKey("RRE");
                dlg.configure(context, this, s, code + ":" + info.getMessage(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setResultListener((filename, which) -> {
                    if (which == MessageDialog.POSITIVE) {
                        EmailHelper.sendReport(context, info);
                    } else {
                        finish();
                    }
                });
                return;
            }
        }

        Intent intent = new Intent(context, Activity_divider_tab.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filename;
        // A missing FILENAME extra becomes an empty string, which later skips opening.
        filename = data.getStringExtra("FILENAME");
        if (filename == null) {
            filename = "";
        }

        // A file is opened only when three things hold: the request code is fileRequestCode, the
        // name is non-empty, and the result is RESULT_OK; a cancelled pick returning
        // RESULT_CANCELED does nothing.
        if (requestCode == fileRequestCode) {
            if (filename.length() != 0) {
                if (resultCode == Activity.RESULT_OK) {
                    ProLauncher.openFile(context, filename);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        EdgeToEdgeHelper.setupEdgeToEdge(this);

        // Seeding from the current time gives a different sequence of draws on each launch.
        random = new Random(System.currentTimeMillis());
        // The cast requires Myapp to be the application class; otherwise a ClassCastException is
        // thrown here.
        myApp = (Myapp) getApplication();
        // Set at creation, so whenever this activity finishes its caller sees RESULT_OK;
        // MainActivity finishes itself on that result, so leaving this screen also closes the
        // start screen.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;

        id = item.getItemId();
        // The about and settings items are handled by ProLauncher and consume the event; any other
        // id is passed to super, and its result is returned.
        if (id == R.id.menu_about) {
            ProLauncher.showAbout(context);
        } else if (id == R.id.menu_setting) {
            ProLauncher.showSettings(context);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // The grant is read from the first result only; an empty array, as from an interrupted
            // request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureAppFolder();
            } else {
                // shouldShowRequestPermissionRationale exists only from API 23 (M); below that a
                // denial ends here with no message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True after a plain denial, so a message explains the need; false when the
                    // user asked not to be asked again, so a dialog pointing to the app settings
                    // is shown instead.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogHelper.showMessageDialog(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else
                        PermissionDialog.showPermissionDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not only at creation, picks up an edition change made while this screen
        // was in the background.
        updateTitle();
    }
}
