/*
 * Collects a second-round presidential quick count for two parties plus void and blank votes. It
 * keeps a running total in a separate field and sends the counts through TanActivity. Each of the
 * four inputs has a TextWatcher that recomputes the total after every edit. doSend parses the same
 * four fields into an int array in edtVotes order and starts TanActivity; a RESULT_OK reply is
 * passed back and the screen closes. Without a TAN the activity finishes before any field or
 * listener is set up.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlarex.eleccionesvisibles.net.SendQuickCountLoader;

public class QuickCountSecondRoundActivity extends AppCompatActivity {

    /**
     * The order FCN, UNE, void, blank fixes the layout of the sent array, and all four fields
     * count toward the total.
     */
    private EditText[] edtVotes;

    /**
     * Shows the sum; it is not in edtVotes, so setting its text fires none of the watchers and
     * cannot cause a loop.
     */
    private EditText edtVotesEmitted;
    private EditText edtFcn;
    private EditText edtUne;
    private EditText edtVoid;
    private EditText edtBlank;

    private static final int REQ_TAN = 143;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count_second_round);

        if(!Settings.i().hasTan()) {
            finish();
            return;
        }

        edtFcn = (EditText) findViewById(R.id.edtVotesFCN);
        edtUne = (EditText) findViewById(R.id.edtVotesUNE);
        edtVoid = (EditText) findViewById(R.id.edtVotesVoid);
        edtBlank = (EditText) findViewById(R.id.edtVotesBlank);

        edtVotes = new EditText[] {
            edtFcn,
            edtUne,
            edtVoid,
            edtBlank
        };

        edtVotesEmitted = (EditText) findViewById(R.id.edtVotesEmitted);

        // Add a text listener to all vote edit texts
        for(EditText edt : edtVotes) {
            TextWatcher textWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void afterTextChanged(Editable s) {
                    // Runs after every change in any of the four fields, so the total always
                    // follows their current text.
                    calculateTotal();
                }
            };
            edt.addTextChangedListener(textWatcher);
        }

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
            // Reset so unparsable text is sent as 0.
            votes[i] = 0;
            try {
                votes[i] = Integer.parseInt(text, 10);
            } catch (NumberFormatException ignored) {
            }
        }

        intent.putExtra(TanActivity.TAG_VOTES, votes);
        // TYPE_PRESIDENT tells TanActivity the array holds the second-round count.
        intent.putExtra(TanActivity.TAG_TYPE, SendQuickCountLoader.TYPE_PRESIDENT);

        startActivityForResult(intent, REQ_TAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // A cancelled or failed send leaves this screen open with its entries.
        if (requestCode == REQ_TAN) {
            if (responseCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Updates the total votes EditText with the amount of votes in the other EditTexts
     * If one of the fields contains something that is not an integer it is not added
     */
    protected void calculateTotal() {
        // Example: fields "10", "5", "" and " 2 " give 10 + 5 + 2 = 17, because the empty text
        // fails to parse and the spaces are trimmed.
        int total = 0;

        for(int i = 0; i < edtVotes.length ; ++i){
            String s = edtVotes[i].getText().toString().trim();

            try {
                total += Integer.parseInt(s, 10);
            } catch (NumberFormatException ignored) {}
        }

        edtVotesEmitted.setText(Integer.toString(total));
    }
}
