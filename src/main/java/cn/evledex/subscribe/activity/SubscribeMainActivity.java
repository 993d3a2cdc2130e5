/*
 * Shows the subscription home screen: a search box with a clear button, and a list of category
 * entries built from a string array. The list's scroll position is restored from static fields.
 * openCategory starts ColumnSubscribeActivity or ColumnCategoryActivity according to an entry's
 * title marker, passing the entry's name and type as extras. update handles five dispatcher codes.
 * Each branch acts only when the list's adapter is a ColumnSubscribeAdapter: it switches loading
 * rows, loads downloaded icons into views tagged with the message's position, and raises subscribe
 * or unsubscribe counters in preferences. The visible flag, set in onResume and cleared in
 * onPause, gates two of the codes.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.MagazineManager;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.TopBar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SubscribeMainActivity extends BaseActivity {
    /**
     * These static fields outlive any one instance, so initView can reopen the list at the same
     * row and pixel offset.
     */
    public static int firstVisiblePosition = 0;
    public static int firstVisibleTop = 0;
    List<ColumnInfo> categories;
    private TopBar topBar = null;
    /**
     * True between onResume and onPause. Codes 65540 and 131074 are ignored while it is false, but
     * the other three codes are not.
     */
    private boolean visible = false;
    ListView listView = null;
    EditText searchEditText = null;
    /**
     * Indexed by category position in buildCategories, so the title array may have at most two
     * entries or indexing throws ArrayIndexOutOfBoundsException.
     */
    int[] iconResIds = {2130837882, 2130837881};

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initParameter() {
        setContentView(2130903064);
        try {
            // Any exception from fetchLogs is printed and swallowed so screen setup continues.
            OperationBeforeLoginService.fetchLogs(ReadmaApplication.app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void addObserver() {
        MessageDispatcher.getInstance().register(Integer.valueOf(131074), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(2097155), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(2097157), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void deleteObserver() {
        // Unregisters exactly the five codes registered in addObserver.
        MessageDispatcher.getInstance().unregister(Integer.valueOf(131074), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(2097155), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(2097157), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65541), this);
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initView() {
        this.topBar = (TopBar) findViewById(2131230834);
        this.searchEditText = (EditText) findViewById(2131230837);
        ImageView clearImg = (ImageView) findViewById(2131230838);
        ImageView searchImg = (ImageView) findViewById(2131230836);
        RelativeLayout searchLayout = (RelativeLayout) findViewById(2131230835);
        clearImg.setOnClickListener(new ClearSearchClickListener(this));
        this.topBar.setRightImgOnClickListener(new MainManageClickListener(this));
        this.searchEditText.addTextChangedListener(new SearchTextWatcher2(this, clearImg, searchImg, searchLayout));
        this.listView = (ListView) findViewById(2131230839);
        this.listView.setOnScrollListener(new SubscribeListScrollListener(this));
        this.categories = buildCategories();
        this.listView.setAdapter(new SubscribeMainAdapter(this, this, this.categories));
        // Restores the position kept in the static fields, which start at row 0, offset 0.
        this.listView.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
        this.listView.setOnItemClickListener(new SubscribeItemClickListener(this));
        ImageView topImageView = this.topBar.getLeftImg();
        if (topImageView != null) {
            // INVISIBLE hides the left image while keeping its space in the top bar.
            topImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void onClick(View v) {
    }

    /**
     * Each title string becomes a ColumnInfo. author holds the display name, title a marker, count
     * a type, and status an icon resource. Index 0 gets "2000000000" and 2, index 1 gets
     * "3000000000" and 3, and any later index gets "-1" and 0.
     */
    private List<ColumnInfo> buildCategories() {
        String[] title = getResources().getStringArray(2131165189);
        List<ColumnInfo> items = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            ColumnInfo categoryItem = new ColumnInfo();
            categoryItem.author = title[i];
            switch (i) {
                case 0:
                    categoryItem.title = "2000000000";
                    categoryItem.count = 2;
                    break;
                case 1:
                    categoryItem.title = "3000000000";
                    categoryItem.count = 3;
                    break;
                default:
                    categoryItem.title = "-1";
                    categoryItem.count = 0;
                    break;
            }
            categoryItem.status = this.iconResIds[i];
            items.add(categoryItem);
        }
        return items;
    }

    final void openCategory(ColumnInfo item) {
        Intent intent = new Intent();
        // The extras carry the marker, name and type. The branch below is chosen by comparing
        // title with the marker strings.
        intent.putExtra("categoryid", item.title);
        intent.putExtra("categoryname", item.author);
        intent.putExtra("categorytype", item.count);
        if (item.title.equals("2000000000")) {
            intent.setClass(this, ColumnSubscribeActivity.class);
        } else if (item.title.equals("3000000000")) {
            intent.setClass(this, ColumnCategoryActivity.class);
        } else if (item.title.equals("4000000000")) {
            Toast.makeText(this, "VIP栏目暂时不存在", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }

    @Override // android.app.Activity
    protected void onPause() {
        this.visible = false;
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onResume() {
        this.visible = true;
        super.onResume();
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        Drawable drawable = null;
        Message message = (Message) data;
        switch (message.what) {
            case 65540:
                if (this.visible) {
                    String result = (String) message.obj;
                    ListAdapter adapter = this.listView.getAdapter();
                    if (adapter instanceof ColumnSubscribeAdapter) {
                        ColumnSubscribeAdapter mAdapter = (ColumnSubscribeAdapter) adapter;
                        mAdapter.hideLoading(message.arg1);
                        // Hides and then shows the loading state for the row index in arg1.
                        mAdapter.showLoading(message.arg1);
                        // Only "success" gets past this test. subscribedCount goes up by one (2
                        // becomes 3), isSubscribe is set to true, and the magazine is refreshed
                        // when its id is recorded as subscribed.
                        if (!"fail".equals(result) && "success".equals(result)) {
                            SharedPreferences preference = SharedPrefsUtil.getPrefs(String.valueOf(getPackageName()) + "_preferences", Context.MODE_PRIVATE);
                            int count = preference.getInt("subscribedCount", 0);
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putBoolean("isSubscribe", true);
                            editor.putInt("subscribedCount", count + 1);
                            editor.commit();
                            // getData creates an empty Bundle when none was set, so a message
                            // without data reads magazineid as 0.
                            Bundle datautil = message.getData();
                            if (datautil != null) {
                                int sub_id = datautil.getInt("magazineid");
                                SubscribeItemDao magazineDao = new SubscribeItemDao(this);
                                if (magazineDao.isSubscribed(sub_id)) {
                                    MagazineManager.refreshMagazine(this, sub_id);
                                }
                            }
                        }
                    }
                }
                return;
            case 131074:
                if (this.visible) {
                    ListAdapter adapter5 = this.listView.getAdapter();
                    if (adapter5 instanceof ColumnSubscribeAdapter) {
                        ((ColumnSubscribeAdapter) adapter5).hideLoading(message.arg1);
                    }
                }
                return;
            case 2097155:
                ListAdapter adapter2 = this.listView.getAdapter();
                if (adapter2 instanceof ColumnSubscribeAdapter) {
                    Bundle datautil2 = message.getData();
                    String position = datautil2.getString("position");
                    String localPath = datautil2.getString("localPath");
                    // The icon view is found by a tag equal to position. If no visible row carries
                    // that tag, iconImg is null and nothing is drawn.
                    ImageView iconImg = (ImageView) this.listView.findViewWithTag(position);
                    try {
                        drawable = ContentStorage.loadDrawable(localPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (drawable != null && iconImg != null) {
                        iconImg.setImageDrawable(drawable);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
            case 2097157:
                // Handled the same way as 2097155: the file at localPath is loaded into the view
                // tagged with position.
                ListAdapter adapter3 = this.listView.getAdapter();
                if (adapter3 instanceof ColumnSubscribeAdapter) {
                    Bundle datautil3 = message.getData();
                    String position2 = datautil3.getString("position");
                    String localPath2 = datautil3.getString("localPath");
                    ImageView iconImg2 = (ImageView) this.listView.findViewWithTag(position2);
                    try {
                        drawable = ContentStorage.loadDrawable(localPath2);
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    }
                    if (drawable != null && iconImg2 != null) {
                        iconImg2.setImageDrawable(drawable);
                        return;
                    }
                    return;
                }
                return;
            case 65541:
                // Unlike 65540 and 131074, this runs even while the screen is not visible. It
                // resets the loading state at arg1 and raises disSubscribedCount by one, for
                // example 0 to 1.
                ListAdapter adapter4 = this.listView.getAdapter();
                if (adapter4 instanceof ColumnSubscribeAdapter) {
                    ColumnSubscribeAdapter mAdapter2 = (ColumnSubscribeAdapter) adapter4;
                    mAdapter2.hideLoading(message.arg1);
                    mAdapter2.showLoading(message.arg1);
                    SharedPreferences preference2 = getSharedPreferences(String.valueOf(getPackageName()) + "_preferences", Context.MODE_PRIVATE);
                    int count2 = preference2.getInt("disSubscribedCount", 0);
                    SharedPreferences.Editor editor2 = preference2.edit();
                    editor2.putBoolean("disSubscribe", true);
                    editor2.putInt("disSubscribedCount", count2 + 1);
                    editor2.commit();
                    return;
                }
                return;
        }
    }
}
