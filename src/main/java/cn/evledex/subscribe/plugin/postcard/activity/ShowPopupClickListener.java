/*
 * Opens the share sheet for the postcard. It hides the main view's add button and the focus
 * background, builds a vertical panel with a four-column grid of share channels above a close
 * button, and shows it as a full-width popup at the bottom of the clicked view's window. The popup
 * is kept in activity.popupWindow so ClosePopupClickListener and PopupItemClickListener can close
 * it, and PopupDismissListener restores the add button and overlay when it closes.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.evledex.calendar.util.UiHelper;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.postcard.adapter.ShareChannelAdapter;
import cn.evledex.subscribe.plugin.postcard.ui.DrawImageView;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;

class ShowPopupClickListener implements View.OnClickListener {
    final ProductPostcardActivity activity;

    ShowPopupClickListener(ProductPostcardActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        DrawImageView mainView = activity.imageViews.get(100);
        if (mainView != null) {
            mainView.setAddButtonDisplay(false);
        }
        ProductPostcardActivity.clearFocusBackground();


        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(0xffececec);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button button = new Button(activity);
        button.setBackgroundResource(R.drawable.btn_share);


        // Sizes are given in dp and converted to pixels for the screen density, so the button is
        // 40 dp tall with 14 dp above, 17 dp below and 28 dp on each side on any device.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(activity, 40.0F));
        layoutParams.topMargin = UiHelper.dpToPx(activity, 14.0F);
        layoutParams.bottomMargin = UiHelper.dpToPx(activity, 17.0F);
        layoutParams.rightMargin = UiHelper.dpToPx(activity, 28.0F);
        layoutParams.leftMargin = UiHelper.dpToPx(activity, 28.0F);
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.txt_btn_close);
        button.setTextColor(Color.WHITE);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(new ClosePopupClickListener(this));

        GridView gridView = new GridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(0xffececec);

        ShareChannelAdapter adapter = new ShareChannelAdapter(activity, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PopupItemClickListener(this));

        // Adding the grid first puts the channels above the close button in the vertical layout.
        layout.addView(gridView);
        layout.addView(button);
        activity.popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, even an empty one, is what lets a focusable PopupWindow close on
        // outside touches and the back key on older Android versions.
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
        activity.popupWindow.setAnimationStyle(R.style.AnimBottom);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        activity.popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // The overlay on pageView stays until PopupDismissListener hides it when the popup closes.
        ImageUtils.showOverlay(activity.pageView);
    }
}
