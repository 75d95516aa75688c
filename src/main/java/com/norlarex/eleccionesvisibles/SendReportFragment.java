/*
 * Runs the two-step report submission inside a retained fragment. sendReport posts the report
 * fields from the host activity's intent through SendReportLoader; onReportSendSuccess saves the
 * returned device id in preferences and calls sendFile, which uploads the attached file with
 * HttpStreamer. Progress callbacks drive a percentage bar and a size and time label, success ends
 * in a confirmation dialog, and either failure shows a button row with resend and cancel. The
 * device id kept under KEY_DEVICE goes with each later report, and reportId decides whether resend
 * repeats the report or only the file.
 */
package com.norlarex.eleccionesvisibles;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlarex.eleccionesvisibles.net.HttpStreamer;
import com.norlarex.eleccionesvisibles.net.SendReportLoader;

import java.text.DecimalFormat;

public class SendReportFragment extends Fragment implements HttpStreamer.Listener, SendReportLoader.Listener {

    /**
     * Preference key of the device id the server returned; sendReport sends 0 until one is stored.
     */
    private static final String KEY_DEVICE = "KEY_DEVICE";
    /**
     * Two decimals for megabytes, e.g. 1.5 MB shows as 1.50.
     */
    private static final DecimalFormat formatMB = new DecimalFormat("0.00");
    private static final DecimalFormat formatMinutes = new DecimalFormat("#0");
    /**
     * Pads seconds to two digits, e.g. 5 becomes 05.
     */
    private static final DecimalFormat formatSeconds = new DecimalFormat("00");
    /**
     * Zero until the server assigns the report id; once it is above zero, resend skips the report
     * and retries only the file.
     */
    private int reportId = 0;
    private TextView txvWait;
    private TextView txvMsg;
    private TextView txvProgress;
    private ProgressBar progressBar;
    private Button btnResend;
    private LinearLayout lnlButtons;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance survives configuration changes. This runs again for each new
        // activity, so the views are looked up anew, but the upload starts only the first time.
        setRetainInstance(true);
        // txvWait is set only further down in this method, so null here marks the first run on
        // this instance.
        boolean firstStart = txvWait == null;
        // A new activity shows what the old one showed: the message, and the buttons only after
        // a failure.
        boolean showError = !firstStart && lnlButtons.getVisibility() == View.VISIBLE;
        // Read from the old activity's views before the fields are pointed at the new ones.
        CharSequence msg = firstStart ? null : txvMsg.getText();

        txvWait = (TextView) getActivity().findViewById(R.id.txvWait);

        txvMsg = (TextView) getActivity().findViewById(R.id.txvMsg);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pgSendReport);
        btnResend = (Button) getActivity().findViewById(R.id.btnResend);
        txvProgress = (TextView) getActivity().findViewById(R.id.txvProgress);
        txvProgress.setText("");
        lnlButtons = (LinearLayout) getActivity().findViewById(R.id.lnlButtons);

        // With no PIN the button row is pinned to the bottom of its parent; the cast needs the row
        // to sit in a RelativeLayout.
        if (Settings.i().getPin() == null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lnlButtons.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resend();
            }
        });
        Button btnCancel = (Button) getActivity().findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 42);
            }
        });
        // On a later run the saved message and error state are restored instead of sending the
        // report a second time.
        if (firstStart) sendReport();
        else { showHideElements(showError); txvMsg.setText(msg); }
    }
    public void sendReport()
    {
        progressBar.setIndeterminate(true);
        txvMsg.setText(getString(R.string.msg_sending_report));

        showHideElements(false);

        // getPreferences returns the private preference file of the host activity, so the device
        // id is read back only through that same activity.
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        int device = sharedPref.getInt(KEY_DEVICE, 0);

        // Missing extras fall back to category 0 and responsible -1; the string extras may be
        // null.
        new SendReportLoader(this, getString(R.string.urlWSGI), getActivity().getIntent().getIntExtra(FinishReportActivity.P_CATEGORY, 0), getActivity().getIntent().getStringExtra(FinishReportActivity.P_WHERE), getActivity().getIntent().getStringExtra(FinishReportActivity.P_WHAT), getActivity().getIntent().getStringExtra(FinishReportActivity.P_LOCATION), getActivity().getIntent().getIntExtra(FinishReportActivity.P_RESPONSIBLE,-1), device).execute();
    }
    @Override
    public void onReportSendSuccess(int did, int rid)
    {
        reportId = rid;

        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_DEVICE, did);
        // commit writes synchronously, so the id is stored before the upload starts.
        editor.commit();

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
        // A null path means the report has no attachment and the flow jumps straight to the
        // confirmation.
        String filePath = getActivity().getIntent().getStringExtra(FinishReportActivity.P_FILE_PATH);

        if (filePath != null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            // Placeholder until the first progress update arrives.
            txvProgress.setText("...");
            txvMsg.setText(getString(R.string.msg_sending_file));
            showHideElements(false);
            new HttpStreamer(
                this,
                getString(R.string.urlUploadFile),
                reportId,
                    filePath,
                    getActivity().getIntent().getStringExtra(FinishReportActivity.P_MIME_TYPE)
            ).execute();
        } else {
            showConfirmAlert();
        }
    }

    /**
     * Alerta de confirmación de envío
     */
    public void showConfirmAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.message));
        alertDialog.setMessage(getString(R.string.report_successfully_sent));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 42);
            }
        });
        alertDialog.show();
    }

    public void resend()
    {
        if (reportId <= 0) {
            Log.d("NET", "Reenviando reporte");
            sendReport();
        } else {
            Log.d("NET", "Reenviando archivo");
            sendFile();
        }
    }
    /**
     * true gives the error state (button row shown, progress hidden), false the working state.
     */
    private void showHideElements(boolean showError) {
        if (showError) {
            progressBar.setVisibility(View.GONE);
            txvWait.setVisibility(View.GONE);
            lnlButtons.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            txvWait.setVisibility(View.VISIBLE);
            lnlButtons.setVisibility(View.GONE);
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
        // Once every byte is sent the bar spins while the upload finishes; this branch also keeps
        // the division below from running when sent and total are both 0.
        if (progress.sent == progress.total)
        {
            progressBar.setIndeterminate(true);
            txvProgress.setText("Finalizando...");
        }
        else
        {
            // Example: 3,145,728 of 10,485,760 bytes gives 314,572,800 / 10,485,760 = 30 percent,
            // and the label reads 3.00 / 10.00 MB; the long literal keeps sent * 100 in long
            // arithmetic.
            progressBar.setProgress((int) (progress.sent * 100l / progress.total));

            double mbSent = progress.sent / 1024.0 / 1024.0;
            double mbTotal = progress.total / 1024.0 / 1024.0;

            String percentage = formatMB.format(mbSent) + " / " + formatMB.format(mbTotal) + " MB";

            // timeRemaining is split as seconds: 125 gives 2 and 5, shown as (2:05); zero or a
            // negative value adds no time.
            if (progress.timeRemaining > 0)
            {
                int minutes = progress.timeRemaining / 60;
                int seconds = progress.timeRemaining % 60;

                percentage += " (" + formatMinutes.format(minutes) + ":" + formatSeconds.format(seconds) + ")";
            }

            txvProgress.setText(percentage);
        }
    }
}
