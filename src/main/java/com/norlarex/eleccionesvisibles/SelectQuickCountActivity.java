/*
 * Lets a TAN holder pick one of four quick-count screens and passes on its result. offer wires
 * each button to start its screen under REQ_QUICK_COUNT. onActivityResult copies the result code
 * and finishes, so ReportActivity sees the outcome of the chosen screen.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class SelectQuickCountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_quick_count);

        if(!Settings.i().hasTan()) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.txtRole)).setText(Settings.i().getRoleName());

        offer(R.id.btnPresident, QuickCountSecondRoundActivity.class);
        offer(R.id.btnPresidentFirstRound, QuickCountActivity.class);
        offer(R.id.btnNational, QuickCountNationalActivity.class);
        offer(R.id.btnDepartamental, QuickCountDepartamentalActivity.class);
    }

    /**
     * quickCount is final so the anonymous listener can capture it.
     */
    private void offer(int buttonId, final Class<?> quickCount) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectQuickCountActivity.this.startActivityForResult(new Intent(
                        SelectQuickCountActivity.this, quickCount), 
                        ReportActivity.REQ_QUICK_COUNT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        if(requestCode == ReportActivity.REQ_QUICK_COUNT) {
            // Forwards every code, including a cancel, so ReportActivity shows its toast only on
            // RESULT_OK.
            setResult(responseCode);
            finish();
        }
    }
}
