/*
 * Main reporting menu; it opens a category screen for each tagged entry, the quick-count flow, the
 * map and login. Entries 1 to 6 carry their target Activity class as a view tag and share the
 * onClick below; entry 7 has its own listener that starts SelectQuickCountActivity. updateRole
 * refreshes the role label and shows entry 6 only with a PIN and entry 7 only with a TAN. It runs
 * at creation and when login or quick-count results come back. A successful quick count shows a
 * confirmation toast.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQ_LOGIN = 42;
    private static final int REQ_CATEGORY = 43;
    /**
     * Public so SelectQuickCountActivity can start each count screen under the same code and
     * forward its result here.
     */
    public static final int REQ_QUICK_COUNT = 44;

    private TextView txtRole;

    private View txtCat1;
    private View txtCat2;
    private View txtCat3;
    private View txtCat4;
    private View txtCat5;
    private View txtCat6;
    private View txtCat7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        txtRole = ((TextView)findViewById(R.id.txtRole));

        // Entry 7 gets no tag and is not passed to the shared listener, so its own listener below
        // is its only click handler.
        txtCat7 = findViewById(R.id.txtCat_7);
        txtCat7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.this.startActivityForResult(new Intent(ReportActivity.this,
                        SelectQuickCountActivity.class),REQ_QUICK_COUNT);
            }
        });

        txtCat1 = findViewById(R.id.txtCat_1);
        // The tag holds the Activity class that onClick starts for this entry.
        txtCat1.setTag(CategoryOneActivity.class);

        txtCat2 = findViewById(R.id.txtCat_2);
        txtCat2.setTag(CategoryTwoActivity.class);

        txtCat3 = findViewById(R.id.txtCat_3);
        txtCat3.setTag(CategoryThreeActivity.class);

        txtCat4 = findViewById(R.id.txtCat_4);
        txtCat4.setTag(CategoryFourActivity.class);

        txtCat5 = findViewById(R.id.txtCat_5);
        txtCat5.setTag(CategoryFiveActivity.class);

        txtCat6 = findViewById(R.id.txtCat_6);
        txtCat6.setTag(CategorySixActivity.class);
        
        // Must run after txtCat6 and txtCat7 are bound, since it sets their visibility.
        updateRole();

        // Only entries 1 to 6 share this activity's onClick.
        for (View view : new View[] { txtCat1, txtCat2, txtCat3, txtCat4, txtCat5, txtCat6 }) {
            view.setOnClickListener(this);
        }

        findViewById(R.id.txtMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportActivity.this, MapActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_login:
                startActivityForResult(new Intent(this, LoginActivity.class), REQ_LOGIN);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == REQ_LOGIN) {
            // Login can change the role, PIN and TAN, so the label and entries 6 and 7 are
            // refreshed.
            updateRole();
        }
        if(requestCode == REQ_QUICK_COUNT) {
            // Refreshed on every quick-count return, whatever its result, before the success check
            // below.
            updateRole();
            if(responseCode == RESULT_OK) {
                Toast.makeText(this,"El conteo se ha registrado con éxito.", 
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void updateRole() {
        String roleName = Settings.i().getRoleName();
        txtRole.setText(roleName == null ? "" : roleName);
        txtRole.setVisibility(roleName == null ? View.GONE : View.VISIBLE);

        // Visibility follows the current Settings each time, so entries can appear or disappear
        // after login.
        txtCat6.setVisibility(Settings.i().hasPin() ? View.VISIBLE : View.GONE);
        txtCat7.setVisibility(Settings.i().hasTan() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // The tag is cast to Class, so each tagged view must hold an Activity class.
            startActivityForResult(new Intent(this, (Class<?>)tag), REQ_CATEGORY);
        }
    }
}
