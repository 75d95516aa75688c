/*
 * Reads nineteen vote-count fields into an int array and hands it to TanActivity together with
 * SendQuickCountLoader.TYPE_PRESIDENT. The screen closes right away if Settings has no TAN. When
 * TanActivity returns OK, this activity also returns OK and finishes. A cancel from TanActivity
 * leaves the fields open for editing.
 */
package com.norlarex.eleccionesvisibles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlarex.eleccionesvisibles.net.SendQuickCountLoader;

/**
 * Quick count
 */
public class QuickCountActivity extends AppCompatActivity {
    private TextView txtRole;

    private EditText edtAnn;
    private EditText edtCnn;
    private EditText edtCreo;
    private EditText edtEncuentro;
    private EditText edtFcn;
    private EditText edtFuerza;
    private EditText edtLider;
    private EditText edtMnr;
    private EditText edtPan;
    private EditText edtPp;
    private EditText edtPri;
    private EditText edtTodos;
    private EditText edtUcn;
    private EditText edtUne;
    private EditText edtUrng;
    private EditText edtViva;
    private EditText edtWinaq;
    private EditText edtVoid;
    private EditText edtBlank;
    /**
     * The order of this array sets the index of each count in the array sent to TanActivity, so
     * reordering it changes which count the receiver sees at each position.
     */
    private EditText[] edtVotes;


    private static final int REQ_TAN = 143;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count);
        // Finishes right after setting the layout. No fields are bound and the send button gets no
        // listener, so doSend cannot run.
        if (!Settings.i().hasTan()) finish();
        else {
            edtAnn       = (EditText) findViewById(R.id.edtVotesANN);
            edtCnn       = (EditText) findViewById(R.id.edtVotesCNN);
            edtCreo      = (EditText) findViewById(R.id.edtVotesCREO);
            edtEncuentro = (EditText) findViewById(R.id.edtVotesEncuentro);
            edtFcn       = (EditText) findViewById(R.id.edtVotesFCN);
            edtFuerza    = (EditText) findViewById(R.id.edtVotesFuerza);
            edtLider     = (EditText) findViewById(R.id.edtVotesLider);
            edtMnr       = (EditText) findViewById(R.id.edtVotesMNR);
            edtPan       = (EditText) findViewById(R.id.edtVotesPAN);
            edtPp        = (EditText) findViewById(R.id.edtVotesPP);
            edtPri       = (EditText) findViewById(R.id.edtVotesPRI);
            edtTodos     = (EditText) findViewById(R.id.edtVotesTodos);
            edtUcn       = (EditText) findViewById(R.id.edtVotesUCN);
            edtUne       = (EditText) findViewById(R.id.edtVotesUNE);
            edtUrng      = (EditText) findViewById(R.id.edtVotesURNG);
            edtViva      = (EditText) findViewById(R.id.edtVotesVIVA);
            edtWinaq     = (EditText) findViewById(R.id.edtVotesWINAQ);
            edtVoid      = (EditText) findViewById(R.id.edtVotesVoid);
            edtBlank     = (EditText) findViewById(R.id.edtVotesBlank);
            this.edtVotes = new EditText[]{
                    edtAnn , edtCnn , edtCreo , edtEncuentro , edtFcn , edtFuerza ,
                    edtLider , edtMnr , edtPan , edtPp , edtPri , edtTodos , edtUcn ,
                    edtUne , edtUrng , edtViva , edtWinaq , edtVoid , edtBlank
            };

            ((TextView) findViewById(R.id.txtRole)).setText(Settings.i().getRoleName());
            findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSend();
                }
            });
        }
    }

    protected void doSend() {
        Intent intent = new Intent(QuickCountActivity.this, TanActivity.class);
        int[] votes = new int[edtVotes.length];
        for (int i = 0; i < edtVotes.length; i++) {
            String text = edtVotes[i].getText().toString().trim();
            // Defaults to 0 when parsing fails. For example, "" or "12a" give 0, and "99999999999"
            // overflows int and also gives 0. A signed value such as "-3" still parses to -3.
            votes[i] = 0;
            try {
                votes[i] = Integer.parseInt(text, 10);
            } catch (NumberFormatException e) {}
        }
        intent.putExtra(TanActivity.TAG_VOTES, votes);
        // Tells TanActivity which kind of count these votes belong to.
        intent.putExtra(TanActivity.TAG_TYPE, SendQuickCountLoader.TYPE_PRESIDENT);
        startActivityForResult(intent, REQ_TAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Only an OK from TanActivity closes this screen. Other results leave the entered counts
        // in place for another try.
        if (requestCode == REQ_TAN && responseCode == Activity.RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }
}
