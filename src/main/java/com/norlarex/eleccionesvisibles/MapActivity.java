/*
 * Shows reports as markers on a Google Map. onCreate builds a table of department centres, checks
 * Play Services and sets up the map, and then loadData starts MapDataLoader with the current
 * department, municipality and category filters. The loader calls back onDataObtainedSuccess,
 * which replaces every marker, or onDataObtainedFailed. Each marker id is linked to its report id,
 * so tapping a marker opens ReportDetailsActivity for that report. The filter button passes the
 * current department and municipality to MapFilterActivity, and an OK result from it updates the
 * filters and reloads.
 */
package com.norlarex.eleccionesvisibles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlarex.eleccionesvisibles.net.MapDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main report map
 */
public class MapActivity extends AppCompatActivity implements MapDataLoader.Listener {
    public static final String P_REPORT_ID = "P_REPORT_ID";
    private static final int REQ_FILTER    = 42;

    private boolean isGooglePlayServicesAvailable = false;
    /**
     * Maps a department id to its centre and is filled once in onCreate. addMarkers looks up
     * departmentId here and gets null for -1 or for an unknown id.
     */
    private Map<Integer, LatLng>  centres;
    /**
     * Used by loadData at zoom 7 only until a camera position has been recorded.
     */
    private LatLng                defaultLatLng  = new LatLng(15.824242, -90.112674);

    /**
     * Both ids stay -1 until a filter result arrives. They are passed unchanged to MapDataLoader
     * and to MapFilterActivity.
     */
    private int                   departmentId   = -1;
    private int                   municipalityId = -1;
    private List<Integer>         categoryIds    = new ArrayList<>();
    /**
     * Null until the camera first moves. loadData restores it, so reloading after a filter keeps
     * the current view instead of jumping back to the default.
     */
    private CameraPosition        lastCameraPosition = null;

    private GoogleMap             mMap;
    private JSONArray             jReports;
    private LinearLayout          lltProgress;
    /**
     * Key is Marker.getId() and value is the report's "rid". Entries are added in addMarkers and
     * read on a marker tap.
     */
    private HashMap<String, Integer> markerReportAssoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Department[] dptos = Department.getAll();
        this.centres = new HashMap<>();
        for (Department dpto : dptos) {
            this.centres.put(dpto.id(), dpto.getCentre());
        }

        // Only SUCCESS counts. Any other status leaves mMap null, so no map setup or data load
        // happens.
        isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        markerReportAssoc = new HashMap<>();

        lltProgress = (LinearLayout) findViewById(R.id.lltProgress);

        findViewById(R.id.txtReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, MapFilterActivity.class);
                intent.putExtra(MapFilterActivity.P_DEPARTMENT_ID, departmentId);
                intent.putExtra(MapFilterActivity.P_MUNICIPALITY_ID, municipalityId);
                startActivityForResult(intent, REQ_FILTER);
            }
        });

        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        if (isGooglePlayServicesAvailable) {
            // getMap returns the map synchronously, so listeners can be attached right away.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    lastCameraPosition = cameraPosition;
                }
            });


            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Intent intent = new Intent(MapActivity.this, ReportDetailsActivity.class);
                    // Null when the tapped marker has no entry in the table.
                    Integer reportId = markerReportAssoc.get(marker.getId());
                    intent.putExtra(P_REPORT_ID, reportId);
                    startActivity(intent);
                    // Returning false keeps the map's default marker handling while the details
                    // screen opens.
                    return false;
                }
            });

            // Loading happens only on this branch, because loadData dereferences mMap.
            loadData();
        } else {
            Toast.makeText(this.getBaseContext(), getResources().getString(R.string.update_google_play_services), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Launch data loader
     */
    public void loadData() {
        // On the first load the camera moves to the default point at zoom 7. Later loads reuse the
        // last target and zoom, so a user at zoom 14 stays at zoom 14.
        if (lastCameraPosition == null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.defaultLatLng, 7));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastCameraPosition.target, lastCameraPosition.zoom));
        }
        lltProgress.setVisibility(View.VISIBLE);
        // The loader reports back to this activity through the Listener methods below.
        MapDataLoader mapData = new MapDataLoader(this, getString(R.string.urlWSGI), this.departmentId, this.municipalityId, this.categoryIds);
        mapData.execute();
    }

    /**
     * Add markers to the map
     */
    private void addMarkers() {
        // Removes every existing marker, so each load replaces the previous result set instead of
        // adding to it.
        mMap.clear();
        Category.getAll();
        for (int idx = 0; idx < this.jReports.length(); idx++) {
            try {
                JSONObject jObj = this.jReports.getJSONObject(idx);
                Log.d("XXX", jObj.toString());
                BitmapDescriptor bitmap;
                try {
                    // A missing subcategoryId makes the launcher drawable id the lookup key. Any
                    // exception from the lookup falls back to the launcher icon.
                    bitmap = BitmapDescriptorFactory.fromResource(Category.SubCategory.getMarkerDrawable(jObj.optInt("subcategoryId", R.drawable.ic_launcher)));
                } catch (Exception e) {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
                }
                // A missing lat, lon or subcategory throws JSONException, which is logged. Only
                // that report is skipped and the loop continues with the rest.
                MarkerOptions markerOptions = new MarkerOptions().
                        position(new LatLng(jObj.getDouble("lat"), jObj.getDouble("lon"))).
                        snippet(jObj.getString("subcategory")).
                        icon(bitmap);
                Marker marker = mMap.addMarker(markerOptions);
                this.markerReportAssoc.put(marker.getId(), jObj.getInt("rid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This fallback target is used when departmentId has no centre, for example -1. The camera
        // then animates to zoom 12 on the chosen point.
        LatLng latlong = new LatLng(14.634608, -90.506637);
        LatLng centre = centres.get(departmentId);
        if (centre != null) {
            latlong = centre;
        }

        CameraPosition cp = CameraPosition.builder().target(latlong).zoom(12).build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    @Override
    public void onDataObtainedSuccess(JSONArray results) {
        // Stores the array before addMarkers, which reads it from the field.
        this.jReports = results;
        addMarkers();
        lltProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDataObtainedFailed(String message) {
        Log.d("NET", "Error obteniendo reportes: " + message);
        lltProgress.setVisibility(View.GONE);
        Toast.makeText(this.getBaseContext(), getResources().getString(R.string.error_retrieving_reports), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // A cancel leaves the filters and the map untouched. On OK, data is assumed to be
        // non-null.
        if (requestCode == REQ_FILTER && responseCode == Activity.RESULT_OK) {
            int newDepartmentId   = data.getIntExtra(MapFilterActivity.P_DEPARTMENT_ID, -1);
            int newMunicipalityId = data.getIntExtra(MapFilterActivity.P_MUNICIPALITY_ID, -1);
            ArrayList<Integer> categories = data.getIntegerArrayListExtra(MapFilterActivity.P_CATEGORY_IDS);
            // MapFilterActivity always puts this list, possibly empty, alongside RESULT_OK.
            for (int cat : categories) {
                Log.d("XXY", "category " + cat);
            }
            this.categoryIds = categories;
            this.departmentId = newDepartmentId;
            this.municipalityId = newMunicipalityId;
            // Reloads with the new filters. The camera is restored from lastCameraPosition.
            loadData();
        }

    }

}
