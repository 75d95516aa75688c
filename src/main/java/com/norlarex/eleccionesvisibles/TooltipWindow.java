package com.norlarex.eleccionesvisibles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup below a tooltip button that shows the button's explanation, its content
 * description. A tap on it, or outside it, closes it.
 */
public class TooltipWindow {

	private PopupWindow popupWindow;
	private TextView txtTooltip;

	public TooltipWindow(Context context) {
		txtTooltip = new TextView(context);
		txtTooltip.setPadding(24, 16, 24, 16);
		txtTooltip.setTextColor(Color.WHITE);
		popupWindow = new PopupWindow(txtTooltip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xEE263238));
		popupWindow.setOutsideTouchable(true);
		txtTooltip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public boolean isTooltipShown() {
		return popupWindow.isShowing();
	}

	public void showToolTip(View anchor) {
		txtTooltip.setText(anchor.getContentDescription());
		popupWindow.showAsDropDown(anchor);
	}
}
