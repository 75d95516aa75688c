/*
 * Sends a tap on the background view either to the help screen on first use or straight to the
 * report screen, keeping a first-use flag in this activity's private preferences. After help
 * returns, the flag is saved as false and the report screen is opened. When the report screen
 * returns, Settings.reset() runs and this activity finishes.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main activity
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Starts as true, but onCreate replaces it with the stored preference, which also defaults to
     * true when nothing has been saved yet.
     */
    private boolean               firstTime    = true;
    private static final String   KEY_FIRSTTIME = "KEY_FIRSTTIME";
    /**
     * These request codes tell onActivityResult which screen returned. The result code itself is
     * never checked.
     */
    private static final int      REQ_HELP     = 242;
    private static final int      REQ_REPORT   = 243;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        firstTime = sharedPref.getBoolean(KEY_FIRSTTIME, true);
        findViewById(R.id.viwBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstTime) {
                    startActivityForResult(new Intent(MainActivity.this, HelpOneActivity.class), REQ_HELP);
                } else {
                    startActivityForResult(new Intent(MainActivity.this, ReportActivity.class), REQ_REPORT);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Runs on any result from the report screen, including a cancel.
        if (requestCode == REQ_REPORT) {
            Settings.reset();
            finish();
        }
        // Any return from help marks first use as done, even a back press. The screen then chains
        // straight into the report flow.
        if (requestCode == REQ_HELP) {
            SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(KEY_FIRSTTIME, false);
            editor.commit();
            firstTime = false;
            startActivityForResult(new Intent(this, ReportActivity.class), REQ_REPORT);
        }

    }

}
