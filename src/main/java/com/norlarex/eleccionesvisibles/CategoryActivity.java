/*
 * Base screen that shows up to eight report subcategories as tappable text views and opens the
 * report form for the one tapped. A subclass must set layoutId and categoryIds before calling
 * super.onCreate, because onCreate inflates layoutId and tags views from categoryIds straight
 * away. A tap sends the subcategory id and its on-screen text to FinishReportActivity. The menu
 * opens LoginActivity, and any returning result refreshes the role label read from Settings.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class CategoryActivity extends AppCompatActivity implements View.OnClickListener{
	
	protected int layoutId;
	protected int[] categoryIds;
	
	/**
	 * Positional slots: categoryIds[i] goes on the view at index i, so a subclass may list at most
	 * eight ids or the loop in onCreate throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] categoryViewIds = new int[]{
			R.id.txtCat_1,
			R.id.txtCat_2,
			R.id.txtCat_3,
			R.id.txtCat_4,
			R.id.txtCat_5,
			R.id.txtCat_6,
			R.id.txtCat_7,
			R.id.txtCat_8,
			
	};
	
	public static final String TAG_CATEGORY = "TAG_CATEGORY";
	public static final String TAG_CATEGORY_NAME = "TAG_CATEGORY_NAME";
	public static final String TAG_CATEGORY_ICON = "TAG_CATEGORY_ICON";
	
	private static final int REQ_LOGIN = 42;
	private static final int REQ_REPORT = 43;

	private TextView txtRole;
	private TooltipWindow tooltipWindow;

	public CategoryActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		
		txtRole = (TextView)findViewById(R.id.txtRole);
		updateRole();
		
		findViewById(R.id.txtMap).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CategoryActivity.this, MapActivity.class));
			}
		});
		
		for (int i = 0; i < categoryIds.length; i++) {
			View view = findViewById(categoryViewIds[i]);
			view.setTag(categoryIds[i]);
			view.setOnClickListener(this);
		}

		// Replaces the listener set above on the same view, so a tap goes through showMap.
		findViewById(R.id.txtMap).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showMap();
			}
		});
	}
	
	public void showMap() {
		startActivity(new Intent(CategoryActivity.this, MapActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		if (item.getItemId() == R.id.action_login){
			startActivityForResult(new Intent(this, LoginActivity.class), REQ_LOGIN);
			handled = true;
		} else 
			handled = super.onOptionsItemSelected(item);
			return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		updateRole();
	}
	
	private void updateRole(){
		String roleName = Settings.i().getRoleName();
		// A null role clears and hides the label (GONE, taking no space); any non-null name, even
		// an empty one, shows it.
		txtRole.setText(roleName != null ? roleName : "");
		txtRole.setVisibility(roleName != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		TextView txtView = (TextView)view;
		// Only views tagged in onCreate carry an Integer subcategory id; a tap on an untagged view
		// does nothing.
		if (txtView.getTag() != null){
			Intent intent = new Intent(this, FinishReportActivity.class);
			int category = (Integer) txtView.getTag();
			intent.putExtra(TAG_CATEGORY, category);
			intent.putExtra(TAG_CATEGORY_NAME, txtView.getText());
			startActivityForResult(intent, REQ_REPORT);
		}
	}
	
	/**
	 * Creates one TooltipWindow on the first call and shares it across all buttons; an id that is
	 * missing or not an ImageButton throws inside the try and is skipped, leaving that button
	 * without a listener.
	 */
	public void loadTooltips(int[] tooltipsId){
		if (tooltipWindow == null)
			tooltipWindow = new TooltipWindow(this);
		for (int toolTipId : tooltipsId) {
			try{
				((ImageButton)findViewById(toolTipId)).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(!tooltipWindow.isTooltipShown())
								   tooltipWindow.showToolTip(v);
					   	}
					});
				}
			catch(Exception e){
			}
		}
	}
}
