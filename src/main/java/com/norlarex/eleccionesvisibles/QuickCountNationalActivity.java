/*
 * Collects a national quick count for a fixed list of thirteen parties plus void and blank votes
 * and hands it to TanActivity for sending. onCreate binds every vote field into edtVotes in a
 * fixed order. doSend parses each field into the same position of an int array, so the receiver
 * reads each count by its index. A RESULT_OK reply from TanActivity is passed back and the screen
 * closes. Without a TAN the activity finishes before any field is bound.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlarex.eleccionesvisibles.net.SendQuickCountLoader;

public class QuickCountNationalActivity extends AppCompatActivity {

    private EditText[] edtVotes;

    private EditText edtCnn;
    private EditText edtCreoUnionista;
    private EditText edtEncuentro;
    private EditText edtFcn;
    private EditText edtFuerza;
    private EditText edtLider;
    private EditText edtMnr;
    private EditText edtMr;
    private EditText edtPan;
    private EditText edtPp;
    private EditText edtTodos;
    private EditText edtUcn;
    private EditText edtUne;
    private EditText edtVoid;
    private EditText edtBlank;

    /**
     * Matched in onActivityResult to recognise the reply from TanActivity.
     */
    private static final int REQ_TAN = 143;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count_national);

        // The return skips all binding, so the fields and the send listener are never set up.
        if(!Settings.i().hasTan()) {
            finish();
            return;
        }

        edtCnn = (EditText) findViewById(R.id.edtVotesCNN);
        edtCreoUnionista = (EditText) findViewById(R.id.edtVotesCREOUNIONISTA);
        edtEncuentro = (EditText) findViewById(R.id.edtVotesEncuentro);
        edtFcn = (EditText) findViewById(R.id.edtVotesFCN);
        edtFuerza = (EditText) findViewById(R.id.edtVotesFuerza);
        edtLider = (EditText) findViewById(R.id.edtVotesLider);
        edtMnr = (EditText) findViewById(R.id.edtVotesMNR);
        edtMr = (EditText) findViewById(R.id.edtVotesMR);
        edtPan = (EditText) findViewById(R.id.edtVotesPAN);
        edtPp = (EditText) findViewById(R.id.edtVotesPP);
        edtTodos = (EditText) findViewById(R.id.edtVotesTodos);
        edtUcn = (EditText) findViewById(R.id.edtVotesUCN);
        edtUne = (EditText) findViewById(R.id.edtVotesUNE);
        edtVoid = (EditText) findViewById(R.id.edtVotesVoid);
        edtBlank = (EditText) findViewById(R.id.edtVotesBlank);

        // This order defines the sent array: indexes 0 to 12 are the parties as listed, 13 is void
        // and 14 is blank, 15 entries in all.
        edtVotes = new EditText[] {
            edtCnn,
            edtCreoUnionista,
            edtEncuentro,
            edtFcn,
            edtFuerza,
            edtLider,
            edtMnr,
            edtMr,
            edtPan,
            edtPp,
            edtTodos,
            edtUcn,
            edtUne,
            edtVoid,
            edtBlank
        };

        ((TextView) findViewById(R.id.txtRole)).setText(Settings.i().getRoleName());

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSend();
            }
        });
    }

    protected void doSend() {
        Intent intent = new Intent(this, TanActivity.class);

        int[] votes = new int[edtVotes.length];

        for (int i = 0; i < edtVotes.length; ++i) {
            String text = edtVotes[i].getText().toString().trim();
            // Reset so an empty or non-numeric field, e.g. "" or "12a", is sent as 0.
            votes[i] = 0;
            try {
                votes[i] = Integer.parseInt(text, 10);
            } catch (NumberFormatException ignored) {}
        }

        intent.putExtra(TanActivity.TAG_VOTES, votes);
        // TYPE_NATIONAL tells TanActivity the array is a national count.
        intent.putExtra(TanActivity.TAG_TYPE, SendQuickCountLoader.TYPE_NATIONAL);

        startActivityForResult(intent, REQ_TAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Any other result leaves this screen open with its entries, so the count can be sent
        // again.
        if (requestCode == REQ_TAN) {
            if (responseCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
