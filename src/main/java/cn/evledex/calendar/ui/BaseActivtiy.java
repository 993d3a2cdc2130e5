/*
 * A base activity that gives its subclasses left-edge swipe-back, analytics reporting on resume
 * and pause, and a popup menu that is built on first use. In onCreate, subclasses fill the
 * id-to-title map through onCreatePopupMenu, and they handle taps in onMenuItemClick.
 * showPopupMenu builds the menu views the first time it runs. On later calls it only refreshes
 * their titles through onPreparePopupMenu.
 */
package cn.evledex.calendar.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evledex.calendar.R;

import com.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivtiy extends SwipeBackActivity {

    protected SwipeBackLayout mSwipeBackLayout;
    protected LinearLayout mMenulayout;
    protected PopupWindow mPopupWindow;
    protected Map<Integer, String> mMenus;
    /**
     * Each row's tag is its menu id, set in initPopupMenu. The popup is dismissed after the
     * subclass has handled the tap.
     */
    protected View.OnClickListener mMenuClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMenuItemClick((Integer) v.getTag());
            mPopupWindow.dismiss();
        }
    };

    private void onMobclickAgentPause() {
        AnalyticsAgent.onPause(this);
    }

    private void onMobclickAgentResume() {
        AnalyticsAgent.onResume(this);
    }

    protected void onCreatePopupMenu(Map<Integer, String> menus) {

    }

    /**
     * Only existing rows are updated, so an id added to mMenus after the first show gets no row.
     * Each row must be a ViewGroup whose first child is the title TextView. Titles come from the
     * mMenus field, not from the parameter.
     */
    protected void onPreparePopupMenu(Map<Integer, String> menus) {
        for (int i = 0; i < mMenulayout.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) mMenulayout.getChildAt(i);
            TextView item = (TextView) group.getChildAt(0);
            item.setText(mMenus.get(group.getTag()));
        }
    }

    protected void onMenuItemClick(int id) {
    }

    /**
     * Adds one inflated row per map entry, following HashMap iteration order, so the rows may not
     * appear in the order the entries were put in.
     */
    protected void initPopupMenu() {
        mMenulayout = new LinearLayout(this);
        mMenulayout.setOrientation(LinearLayout.VERTICAL);
        Iterator<Integer> it = mMenus.keySet().iterator();
        LayoutInflater inflater = getLayoutInflater();
        while (it.hasNext()) {
            Integer id = it.next();
            String name = mMenus.get(id);
            View group = inflater.inflate(R.layout.menu_popup, null);
            group.setOnClickListener(mMenuClickLinstener);
            group.setTag(id);
            TextView nameView = (TextView) group.findViewById(R.id.menu_name);
            nameView.setText(name);
            mMenulayout.addView(group);
        }
        mPopupWindow = new PopupWindow(mMenulayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background, together with making the popup focusable, lets it be closed by a
        // touch outside it or by the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
    }

    protected void showPopupMenu(View anchor) {
        // mMenulayout being null marks the first show.
        if (mMenulayout == null) {
            initPopupMenu();
        } else {
            onPreparePopupMenu(mMenus);
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMenus = new HashMap<Integer, String>();
        // Called right after the map is created, so the subclass's entries are in place before any
        // menu is shown.
        onCreatePopupMenu(mMenus);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onMobclickAgentResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onMobclickAgentPause();
    }
}
