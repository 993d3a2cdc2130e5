/*
 * Builds and shows the share sheet for the modify activity: a white vertical layout holding a
 * four-column grid of share channels above a full-width button, wrapped in a focusable popup
 * stored on the activity. The button, grid and dismiss listeners reach the activity through this
 * object, and closing the popup by any route clears the toolbar overlay that opening it showed.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.evledex.calendar.util.UiHelper;
import cn.evledex.subscribe.plugin.postcard.adapter.ShareChannelAdapter;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class SharePopupClickListener implements View.OnClickListener {
	final ModifyPostcardActivity activity;

	SharePopupClickListener(ModifyPostcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		LinearLayout layout = new LinearLayout(this.activity);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(this.activity);
		button.setBackgroundResource(2130838305);
		// Button is 40dp tall with margins of 14dp top, 17dp bottom and 23dp each side, all
		// converted to pixels for this screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiHelper.dpToPx(this.activity, 40.0F));
		params.topMargin = UiHelper.dpToPx(this.activity, 14.0F);
		params.bottomMargin = UiHelper.dpToPx(this.activity, 17.0F);
		params.rightMargin = UiHelper.dpToPx(this.activity, 23.0F);
		params.leftMargin = UiHelper.dpToPx(this.activity, 23.0F);
		button.setGravity(Gravity.CENTER);
		button.setText(2131296270);
		button.setTextColor(Color.WHITE);
		button.setLayoutParams(params);
		button.setOnClickListener(new DismissPopupClickListener2(this));
		GridView gridView = new GridView(this.activity);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// Four stretched columns; the adapter's last cell is the save cell handled by the grid
		// listener.
		gridView.setNumColumns(4);
		gridView.setBackgroundColor(Color.WHITE);
		gridView.setAdapter(new ShareChannelAdapter(this.activity, true));
		gridView.setOnItemClickListener(new PopupGridItemClickListener(this));
		// Grid is added first, so the button sits below it.
		layout.addView(gridView);
		layout.addView(button);
		// Replaces any earlier popup reference on the activity each time this is clicked.
		this.activity.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the focusable popup close on outside touches and the back
		// key.
		this.activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
		this.activity.popupWindow.setAnimationStyle(2131361852);
		this.activity.popupWindow.setFocusable(true);
		// The sheet is anchored to the bottom of the window that holds the view.
		this.activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		this.activity.popupWindow
				.setOnDismissListener(new PopupDismissListener2(this));
		ImageUtils.showOverlay(this.activity.toolbarView);
	}
}
