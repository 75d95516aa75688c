/*
 * Asks for a TAN and sends it with the quick count votes through SendQuickCountLoader. The votes
 * and the count type arrive as extras from the caller, which gets RESULT_OK after a successful
 * send or RESULT_CANCELED when the user cancels. While sending, the input and buttons are hidden
 * behind a progress indicator; a failure shows the message and restores the form so the user can
 * try again.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlarex.eleccionesvisibles.net.SendQuickCountLoader;

public class TanActivity extends AppCompatActivity implements SendQuickCountLoader.Listener {

    public static final String TAG_VOTES = "TAG_VOTES";
    public static final String TAG_TYPE = "TAG_TYPE";

    private EditText edtTAN;
    private TextView txtLabel;
    private View pgbLogin;
    private View lytButtons;

    private int[] votes;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tan);
        votes = getIntent().getIntArrayExtra(TAG_VOTES);
        // The type defaults to 0 when the extra is missing; votes is null in that case.
        type = getIntent().getIntExtra(TAG_TYPE,0);
        pgbLogin = findViewById(R.id.pgbLogin);
        edtTAN = (EditText) findViewById(R.id.edtTAN);
        txtLabel = (TextView) findViewById(R.id.txtLabel);
        lytButtons = findViewById(R.id.lytButtons);
        pgbLogin.setVisibility(View.GONE);
        txtLabel.setText("Ingreses su TAN:");
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSend();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public void doSend(){
        String TAN = edtTAN.getText().toString().trim();
        // The length is checked after trimming, so surrounding spaces don't count; ten characters
        // with a space at each end pass.
        if(TAN.length() != 8){
            Toast.makeText(this, "El TAN es de 8 caracteres", Toast.LENGTH_LONG).show();
        }else {
            // Hiding the buttons during the request stops a second send from starting before this
            // one answers.
            edtTAN.setVisibility(View.GONE);
            pgbLogin.setVisibility(View.VISIBLE);
            lytButtons.setVisibility(View.GONE);
            txtLabel.setText("Enviando...");
            new SendQuickCountLoader(this, getString(R.string.urlWSGI), TAN, votes, type).execute();
        }
    }

    @Override
    public void onQuickCountSendSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onQuickCountSendFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        edtTAN.setVisibility(View.VISIBLE);
        pgbLogin.setVisibility(View.GONE);
        lytButtons.setVisibility(View.VISIBLE);
        txtLabel.setText("Ingreses su TAN:");
    }
}
