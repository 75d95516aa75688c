/*
 * Shows the progress of sending a report and its attached file, and lets the user retry after a
 * failure. Callbacks drive the flow: onReportSendSuccess stores the report id and calls sendFile,
 * which streams the file named in the launching intent through HttpStreamer, or goes straight to
 * the confirmation dialog when the intent has no file path. Each failure callback switches the
 * screen to its error state. The resend button then repeats whichever step reportId shows is still
 * pending, so reportId is the state that links the steps.
 */
package com.norlarex.eleccionesvisibles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norlarex.eleccionesvisibles.net.HttpStreamer;
import com.norlarex.eleccionesvisibles.net.SendReportLoader;

public class SendReportActivityOld extends AppCompatActivity implements HttpStreamer.Listener,
        SendReportLoader.Listener {

    /**
     * Zero until onReportSendSuccess stores the server's report id; resend treats any value of
     * zero or below as meaning the report itself has not gone through yet.
     */
    private int reportId = 0;

    private TextView txtRole;
    private TextView txvWait;
    private TextView txvMsg;
    private ProgressBar progressBar;
    private Button btnResend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_report);

        txtRole = (TextView) findViewById(R.id.txtRole);
        // Needs txtRole assigned on the line above, since updateRole writes to it.
        updateRole();

        txvWait = (TextView) findViewById(R.id.txvWait);

        txvMsg = (TextView) findViewById(R.id.txvMsg);
        progressBar = (ProgressBar) findViewById(R.id.pgSendReport);
        btnResend = (Button) findViewById(R.id.btnResend);

        // Runs only after the views are looked up, because sendReport and showHideElements use
        // progressBar, txvMsg, txvWait and btnResend.
        sendReport();

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resend();
            }
        });

    }

    public void sendReport()
    {
        // The bar spins without a value while the report is pending; sendFile later switches it to
        // a determinate 0 to 100 bar.
        progressBar.setIndeterminate(true);
        txvMsg.setText(getString(R.string.msg_sending_report));

        showHideElements(false);
    }


    @Override
    public void onReportSendSuccess(int did, int rid)
    {
        // did is the device id and rid the report id. rid must be stored before sendFile(), which
        // passes it to HttpStreamer as the report the file belongs to.
        reportId = rid;

        Toast.makeText(this, getString(R.string.report_sent), Toast.LENGTH_LONG).show();

        sendFile();
    }

    @Override
    public void onReportSendFailed(String msg)
    {
        Log.d("NET", "Error enviando reporte: " + msg);

        showHideElements(true);
        txvMsg.setText(getString(R.string.error_sending_report));
    }


    /**
     * Send file
     */
    public void sendFile()
    {
        // The file path and its MIME type come as extras of the intent that started this activity;
        // a null path means there is nothing to upload.
        String filePath = getIntent().getStringExtra(FinishReportActivity.P_FILE_PATH);

        if (filePath != null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            txvMsg.setText(getString(R.string.msg_sending_file));

            showHideElements(false);

            // HttpStreamer reports back through onStreamingSuccess, onStreamingFailed and
            // onStreamingUpdate on this activity.
            new HttpStreamer(
                    this,
                    getString(R.string.urlUploadFile),
                    reportId,
                    filePath,
                    getIntent().getStringExtra(FinishReportActivity.P_MIME_TYPE)
            ).execute();
        }
        else
        {
            showConfirmAlert();
        }
    }


    /**
     * Alerta de confirmación de envío
     */
    public void showConfirmAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.message));
        alertDialog.setMessage(getString(R.string.report_successfully_sent));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(SendReportActivityOld.this, ReportActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to a ReportActivity already in the task and
                // removes the activities above it, this one included, instead of stacking a new
                // copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 42);
            }
        });
        alertDialog.show();
    }





    public void resend()
    {
        // Example: after onReportSendFailed reportId is still 0, so the report is repeated; after
        // onStreamingFailed it holds the id, say 17, so only the file is sent again under that id.
        if (reportId <= 0) {
            Log.d("NET", "Reenviando reporte");
            sendReport();
        } else {
            Log.d("NET", "Reenviando archivo");
            sendFile();
        }
    }


    /**
     * true gives the error state (resend button shown, progress hidden), false the working state;
     * the two sets of views are never visible together.
     */
    private void showHideElements(boolean showError) {
        if (showError) {
            progressBar.setVisibility(View.GONE);
            txvWait.setVisibility(View.GONE);
            btnResend.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            txvWait.setVisibility(View.VISIBLE);
            btnResend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStreamingSuccess() {
        showConfirmAlert();
    }

    @Override
    public void onStreamingFailed(String msg) {
        Log.d("NET", "Error enviando archivo: " + msg);

        showHideElements(true);
        txvMsg.setText(getString(R.string.error_sending_file));
    }

    @Override
    public void onStreamingUpdate(HttpStreamer.Progress progress) {
    }

    private void updateRole(){
        String role = Settings.i().getRoleName();

        // With no role set, the label is emptied and hidden.
        txtRole.setText(role == null ? "" : role);
        txtRole.setVisibility(role == null ? View.GONE : View.VISIBLE);
    }
}
