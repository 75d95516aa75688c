/*
 * Builds the map filter form. It has a department spinner, a municipality spinner that is refilled
 * whenever the department changes, and one checkbox per subcategory grouped under category titles.
 * The starting intent preselects a department and municipality. The update button returns the
 * chosen department id, the municipality id or -1, and the checked subcategory ids with RESULT_OK.
 * The category with id CHECKLIST_OBSERVADORES_ID is shown only when Settings holds a PIN.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for map activity
 */
public class MapFilterActivity extends AppCompatActivity {
    /**
     * These keys are shared with MapActivity for both the request extras and the result extras.
     */
    public static String P_DEPARTMENT_ID   = "P_DEPARTMENT_ID";
    public static String P_MUNICIPALITY_ID = "P_MUNICIPALITY_ID";
    public static String P_CATEGORY_IDS    = "P_CATEGORY_IDS";

    private LinearLayout     lnlContent;
    private Spinner          spnDepto;
    private Spinner          spnMuni;
    private TextView         txtMuni;
    /**
     * Each checkbox's tag holds its subcategory id as an Integer, which the update button reads
     * back.
     */
    private List<CheckBox>   ckbCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_filter);
        this.lnlContent       = (LinearLayout) findViewById(R.id.lnlContent);
        this.spnDepto         = (Spinner   )   findViewById(R.id.spnDepto);
        this.spnMuni          = (Spinner   )   findViewById(R.id.spnMuni);
        this.txtMuni          = (TextView  )   findViewById(R.id.txtMuni);

        ArrayAdapter<Department> deptoAdapter = new ArrayAdapter<>(this, R.layout.white_spinner_item, Department.getAll());
        deptoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDepto.setAdapter(deptoAdapter);
        spnDepto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also runs for the spinner's initial selection, so the municipality list is
                // filled before the user touches anything.
                Department department = (Department)spnDepto.getSelectedItem();
                ArrayAdapter<Department.Municipality> muniAdapter = new ArrayAdapter<>(MapFilterActivity.this, R.layout.white_spinner_item, department.municipalities());
                muniAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnMuni.setAdapter(muniAdapter);
                // Setting the adapter resets the selection: select the municipality passed in, if this department holds it.
                int muniIdx = department.findIndexMunicipality(getIntent().getIntExtra(P_MUNICIPALITY_ID, -1));
                // A negative index leaves the new adapter's default first item selected.
                if (muniIdx >= 0) {
                    spnMuni.setSelection(muniIdx);
                }
                // For a department with no municipalities, the label and spinner are hidden, and
                // getSelectedItem then returns null.
                if (muniAdapter.isEmpty()) {
                    txtMuni.setVisibility(View.GONE);
                    spnMuni.setVisibility(View.GONE);
                } else {
                    txtMuni.setVisibility(View.VISIBLE);
                    spnMuni.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        findViewById(R.id.txvUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(P_DEPARTMENT_ID, ((Department)spnDepto.getSelectedItem()).id());
                Object selection = spnMuni.getSelectedItem();
                // Null when the current department has no municipalities, so -1 is returned for
                // that case.
                if (selection == null) {
                    intent.putExtra(P_MUNICIPALITY_ID, -1);
                } else {
                    intent.putExtra(P_MUNICIPALITY_ID, ((Department.Municipality) selection).id());
                }
                Log.d("XXX", " her");
                ArrayList<Integer> categories = new ArrayList<>();
                for (CheckBox ckb: ckbCategories) {
                    if (ckb.isChecked()) {
                        // The tag was set from subCategory.id() when the checkbox was built below.
                        categories.add((Integer)ckb.getTag());
                    }
                }
                intent.putExtra(P_CATEGORY_IDS, categories);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Only positive ids are looked up, so -1 keeps the first department. Changing the
        // selection here fires the listener that fills the municipality spinner.
        int deptoId = getIntent().getIntExtra(P_DEPARTMENT_ID, -1);
        if (deptoId > 0) {
            int deptoIdx = Department.findIndex(deptoId);
            if (deptoIdx >= 0) {
                spnDepto.setSelection(deptoIdx);
            }
        }

        this.ckbCategories    = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(this);
        // Read once. A null PIN hides the category with CHECKLIST_OBSERVADORES_ID and all of its
        // checkboxes.
        String pin = Settings.i().getPin();

        for (Category category : Category.getAll()) {
            // Every other category is always listed, each with a title followed by one checkbox
            // per subcategory.
            if (category.id() != Category.CHECKLIST_OBSERVADORES_ID || pin != null) {
                TextView txtTitle = (TextView) li.inflate(R.layout.category_item, null);
                txtTitle.setText(category.name());
                lnlContent.addView(txtTitle);
                for (Category.SubCategory subCategory : category.subcategories()) {
                    CheckBox checkBox = (CheckBox) li.inflate(R.layout.subcategory_item, null);
                    checkBox.setText(subCategory.name());
                    checkBox.setTag(subCategory.id());
                    ckbCategories.add(checkBox);
                    lnlContent.addView(checkBox);
                }
            }
        }
    }
}
