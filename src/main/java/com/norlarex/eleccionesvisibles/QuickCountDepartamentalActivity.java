/*
 * Collects a departmental quick count for the parties set in Settings and passes it to TanActivity
 * for sending. onCreate shows only the party rows whose 1-based numbers appear in
 * Settings.i().getParties() and hides the rest. It keeps the visible vote fields in ascending
 * party order. doSend reads those fields plus void and blank into an int array and starts
 * TanActivity for a result; a RESULT_OK reply is passed back to the caller and this screen closes.
 * Without a TAN the activity finishes at once, and no fields or listeners are set up.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlarex.eleccionesvisibles.net.SendQuickCountLoader;

import java.util.ArrayList;

public class QuickCountDepartamentalActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the reply from TanActivity.
     */
    private static final int REQ_TAN = 143;
    /**
     * Highest party number; the loop in onCreate walks 1 through this value, so it must match the
     * filled slots of lytIds and edtIds.
     */
    private static final int PARTY_TOTAL = 28;

    /**
     * Row layout ids indexed by party number; slot 0 is never filled, so the array has PARTY_TOTAL
     * + 1 entries.
     */
    private static final int[] lytIds;
    /**
     * Vote field ids, indexed by party number in the same way as lytIds.
     */
    private static final int[] edtIds;

    /**
     * Holds only the fields of configured parties, in ascending party number; this order sets the
     * position of each count in the array that doSend builds.
     */
    private EditText[] edtVotes;
    private EditText edtVoid;
    private EditText edtBlank;
    private TextView txtRole;

    static {
        // Index is 1 based
        lytIds = new int[29];
        lytIds[1]   = R.id.lytParty1;
        lytIds[2]   = R.id.lytParty2;
        lytIds[3]   = R.id.lytParty3;
        lytIds[4]   = R.id.lytParty4;
        lytIds[5]   = R.id.lytParty5;
        lytIds[6]   = R.id.lytParty6;
        lytIds[7]   = R.id.lytParty7;
        lytIds[8]   = R.id.lytParty8;
        lytIds[9]   = R.id.lytParty9;
        lytIds[10]  = R.id.lytParty10;
        lytIds[11]  = R.id.lytParty11;
        lytIds[12]  = R.id.lytParty12;
        lytIds[13]  = R.id.lytParty13;
        lytIds[14]  = R.id.lytParty14;
        lytIds[15]  = R.id.lytParty15;
        lytIds[16]  = R.id.lytParty16;
        lytIds[17]  = R.id.lytParty17;
        lytIds[18]  = R.id.lytParty18;
        lytIds[19]  = R.id.lytParty19;
        lytIds[20]  = R.id.lytParty20;
        lytIds[21]  = R.id.lytParty21;
        lytIds[22]  = R.id.lytParty22;
        lytIds[23]  = R.id.lytParty23;
        lytIds[24]  = R.id.lytParty24;
        lytIds[25]  = R.id.lytParty25;
        lytIds[26]  = R.id.lytParty26;
        lytIds[27]  = R.id.lytParty27;
        lytIds[28]  = R.id.lytParty28;

        // Index is 1 based
        edtIds = new int[29];
        edtIds[1]   = R.id.edtVotes1;
        edtIds[2]   = R.id.edtVotes2;
        edtIds[3]   = R.id.edtVotes3;
        edtIds[4]   = R.id.edtVotes4;
        edtIds[5]   = R.id.edtVotes5;
        edtIds[6]   = R.id.edtVotes6;
        edtIds[7]   = R.id.edtVotes7;
        edtIds[8]   = R.id.edtVotes8;
        edtIds[9]   = R.id.edtVotes9;
        edtIds[10]  = R.id.edtVotes10;
        edtIds[11]  = R.id.edtVotes11;
        edtIds[12]  = R.id.edtVotes12;
        edtIds[13]  = R.id.edtVotes13;
        edtIds[14]  = R.id.edtVotes14;
        edtIds[15]  = R.id.edtVotes15;
        edtIds[16]  = R.id.edtVotes16;
        edtIds[17]  = R.id.edtVotes17;
        edtIds[18]  = R.id.edtVotes18;
        edtIds[19]  = R.id.edtVotes19;
        edtIds[20]  = R.id.edtVotes20;
        edtIds[21]  = R.id.edtVotes21;
        edtIds[22]  = R.id.edtVotes22;
        edtIds[23]  = R.id.edtVotes23;
        edtIds[24]  = R.id.edtVotes24;
        edtIds[25]  = R.id.edtVotes25;
        edtIds[26]  = R.id.edtVotes26;
        edtIds[27]  = R.id.edtVotes27;
        edtIds[28]  = R.id.edtVotes28;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_count_departamental);

        if(Settings.i().hasTan()) {

            ArrayList<Integer> parties = Settings.i().getParties();

            ArrayList<EditText> edtTxts = new ArrayList<>();

            edtVoid = (EditText) findViewById(R.id.edtVotesVoid);
            edtBlank = (EditText) findViewById(R.id.edtVotesBlank);

            // Every row from 1 to PARTY_TOTAL gets an explicit visibility, so the layout's default
            // does not decide which parties show.
            for(int i = 1 ; i <= PARTY_TOTAL ; ++i) {
                // contains(i) autoboxes i to Integer, so it compares by value with the stored
                // party numbers.
                if(parties.contains(i)) {
                    edtTxts.add((EditText) findViewById(edtIds[i]));
                    findViewById(lytIds[i]).setVisibility(View.VISIBLE);
                } else {
                    findViewById(lytIds[i]).setVisibility(View.GONE);
                }
            }

            // toArray with a zero-length array returns a new EditText[] sized to the list, e.g.
            // two entries for parties {3, 7}.
            edtVotes = edtTxts.toArray(new EditText[0]);

            txtRole = (TextView) findViewById(R.id.txtRole);
            txtRole.setText(Settings.i().getRoleName());

            ((TextView) findViewById(R.id.txtTitle)).setText("Departamental: " +
                    Settings.i().getDistrict());

            findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doSend();
                }
            });
            
        } else {
            finish();
        }
    }

    protected void doSend() {
        Intent intent = new Intent(this, TanActivity.class);

        // Example: with parties {3, 7} the array is [party 3, party 7, void, blank], length 4.
        int[] votes = new int[edtVotes.length + 2]; // 2 Extra positions for void and blank

        for (int i = 0; i < edtVotes.length; ++i) {
            String text = edtVotes[i].getText().toString().trim();
            // Reset before parsing, so empty or non-numeric text such as "" or "12a" is sent as 0.
            votes[i] = 0;
            try {
                votes[i] = Integer.parseInt(text, 10);
            } catch (NumberFormatException ignored) {
            }
        }

        // No explicit reset is needed here: a new int array already holds 0, so an unparsable void
        // or blank field stays 0.
        try {
            votes[edtVotes.length] = Integer.parseInt(edtVoid.getText().toString().trim(), 10);
        } catch (NumberFormatException ignored) {}
        try {
            votes[edtVotes.length + 1] = Integer.parseInt(edtBlank.getText().toString().trim(), 10);
        } catch (NumberFormatException ignored) {}

        intent.putExtra(TanActivity.TAG_VOTES, votes);
        // TYPE_DISTRICT tells TanActivity which kind of count the array holds.
        intent.putExtra(TanActivity.TAG_TYPE, SendQuickCountLoader.TYPE_DISTRICT);

        startActivityForResult(intent, REQ_TAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Any other result, such as a cancelled TanActivity, leaves this screen open so the counts
        // can be edited and sent again.
        if (requestCode == REQ_TAN) {
            if (responseCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
