/*
 * Shows the detail page of one column, chosen by the "columnid" intent extra: its name, category
 * text, a cover or thumbnail image, and a subscribe button whose text and background follow the
 * subscription state. initView binds the views and listeners and then calls loadDetail. loadDetail
 * finds the column through two DAOs, derives coverMode and subscribed, and calls bindDetail. When
 * an image is missing, bindDetail shows a placeholder and starts an async fetch. update,
 * registered for three dispatcher codes, loads downloaded images and applies subscribe and
 * unsubscribe results to the button, preference counters and refresh flags of two other screens.
 * onActivityResult rebroadcasts a successful subscribe result and starts the increment sync
 * service.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.ColumnInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.request.SubscribeParser;
import cn.evledex.subscribe.service.SubScribeSync;
import cn.evledex.subscribe.utils.MagazineManager;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.view.TopBar;

import java.io.FileNotFoundException;
import java.util.Observable;

public class SubscribeDetailActivity extends BaseActivity {
    private ImageView coverView;
    private int columnId;
    private TextView descriptionView;
    ImageView iconView;
    private TextView statusText;
    private ImageView thumbView;
    private TextView titleView;
    private RelativeLayout shareLayout = null;
    private RelativeLayout freeLayout = null;
    private RelativeLayout subscribeLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView subscribeText = null;
    private TopBar topBar = null;
    private boolean resumed = false;
    /**
     * 1 once the column counts as subscribed, either from a row with sync 0 or from a "success"
     * message, and 0 otherwise. It drives the button text, the background and which layouts are
     * hidden.
     */
    int subscribed = 0;
    boolean initialized = true;
    SubscribeInfo columnItem = null;
    int pendingCount = 0;
    /**
     * "1" or "2" for the two marker url values and "0" otherwise. update uses it to choose
     * coverView or thumbView for a downloaded image.
     */
    String coverMode = "0";
    SubscribeDbAdapter magazineDao = null;
    SubscribeDbManager subscriptionDao = null;
    private Handler handler = new SubscribeDetailHandler(this);

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initParameter() {
        setContentView(2130903282);
        // Assumes the intent carries extras. A missing "columnid" key gives 0 from getInt.
        this.columnId = getIntent().getExtras().getInt("columnid");
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void addObserver() {
        MessageDispatcher.getInstance().register(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(2097155), this);
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void deleteObserver() {
        // Unregisters exactly the three codes registered in addObserver.
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65540), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(65541), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(2097155), this);
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initView() {
        this.topBar = (TopBar) findViewById(2131230834);
        this.emptyLayout = (RelativeLayout) findViewById(2131231635);
        this.subscribeLayout = (RelativeLayout) findViewById(2131231641);
        this.subscribeText = (TextView) findViewById(2131231642);
        this.statusText = (TextView) findViewById(2131231643);
        this.thumbView = (ImageView) findViewById(2131231636);
        this.coverView = (ImageView) findViewById(2131231637);
        this.iconView = (ImageView) findViewById(2131231486);
        this.titleView = (TextView) findViewById(2131231445);
        this.descriptionView = (TextView) findViewById(2131231638);
        this.shareLayout = (RelativeLayout) findViewById(2131231639);
        this.freeLayout = (RelativeLayout) findViewById(2131231640);
        this.topBar.getLeftImg().setOnClickListener(new SubscribeDetailCloseListener(this));
        this.subscribeLayout.setOnClickListener(new SubscribeClickListener3(this));
        this.shareLayout.setOnClickListener(new FavoriteToggleClickListener(this));
        this.freeLayout.setOnClickListener(new SubscribeActionClickListener(this));
        // Called last because loadDetail and bindDetail write into the views bound above.
        loadDetail();
    }

    private void loadDetail() {
        getIntent();
        // Both DAOs are created once and reused on later calls.
        if (this.subscriptionDao == null) {
            this.subscriptionDao = new SubscribeDbManager(this);
        }
        if (this.magazineDao == null) {
            this.magazineDao = new SubscribeDbAdapter(this);
        }
        // A cached columnItem skips both lookups. Otherwise the manager's result wins, and the
        // adapter is asked only when the manager returns null.
        if (this.columnItem == null) {
            this.columnItem = this.subscriptionDao.getMagazineById(this.columnId);
            if (this.columnItem == null) {
                this.columnItem = this.magazineDao.getSubscribeColumn(this.columnId);
            }
        }
        // No column from either source shows the empty layout and binds nothing else.
        if (this.columnItem == null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Maps the url marker to coverMode. For example, url "2000000000" gives "2", and any other
        // url gives "0".
        if ("1000000000".equals(this.columnItem.url)) {
            this.coverMode = "1";
        } else if ("2000000000".equals(this.columnItem.url)) {
            this.coverMode = "2";
        } else {
            this.coverMode = "0";
        }
        if (this.columnItem.type == 38486 || this.columnItem.type == 38284) {
            this.subscribeLayout.setVisibility(View.GONE);
        }
        // The subscription row is looked up by the column's type. A row with sync 0 sets
        // subscribed to 1, while a missing row or any other sync leaves it unchanged.
        ColumnInfo2 subCol = this.magazineDao.getSubscribeById(this.columnItem.type);
        if (subCol != null && subCol.sync == 0) {
            this.subscribed = 1;
        }
        // An unsubscribed column with rank above 0 (for example rank 3) hides freeLayout. A
        // subscribed column with feeType 91 hides the subscribe button.
        if (this.subscribed != 1 && this.columnItem.rank > 0) {
            this.freeLayout.setVisibility(View.GONE);
        }
        if (this.subscribed == 1 && this.columnItem.feeType == 91) {
            this.subscribeLayout.setVisibility(View.GONE);
        }
        bindDetail();
    }

    private void bindDetail() {
        Drawable drawable;
        boolean summaryCover = true;
        this.titleView.setText(this.columnItem.name);
        this.descriptionView.setText(this.columnItem.category);
        // For an unsubscribed column, a positive rank puts modifyDate on the button and otherwise
        // a fixed string; both show statusText. A subscribed column gets a different string and
        // background, and statusText is hidden but keeps its space.
        if (this.subscribed == 0) {
            if (this.columnItem.rank > 0) {
                this.subscribeText.setText(this.columnItem.modifyDate);
                this.statusText.setVisibility(View.VISIBLE);
            } else {
                this.subscribeText.setText(2131296403);
                this.statusText.setVisibility(View.VISIBLE);
            }
            this.subscribeLayout.setBackgroundResource(2130838371);
        } else {
            this.subscribeText.setText(2131296404);
            this.subscribeLayout.setBackgroundResource(2130838305);
            this.statusText.setVisibility(View.INVISIBLE);
        }
        try {
            String str = this.columnItem.link;
            if (0 == 0) {
                // Only url "1000000000" uses the large cover view. Every other url, including
                // "2000000000", uses the thumbnail, which matches how update chooses by coverMode.
                if ("1000000000".equals(this.columnItem.url)) {
                    this.coverView.setVisibility(View.VISIBLE);
                    this.thumbView.setVisibility(View.INVISIBLE);
                    // A summary of exactly "1" selects the summary cover file. A null or any other
                    // summary selects the regular cover.
                    if (this.columnItem.getSummary() == null || !this.columnItem.getSummary().equals("1")) {
                        summaryCover = false;
                    }
                    if (summaryCover) {
                        drawable = ContentStorage.loadSummaryCoverDrawable(this.columnItem.icon);
                    } else {
                        drawable = ContentStorage.loadCoverDrawable(this.columnItem.icon);
                    }
                    if (drawable != null) {
                        this.coverView.setBackgroundDrawable(drawable);
                    } else {
                        // When no local image exists, a placeholder is shown, updateTime is set to
                        // -100 and context to this activity, and the fetch for the link is
                        // started. The 2097155 branch of update acts only on position -100.
                        this.coverView.setBackgroundResource(2130837634);
                        this.columnItem.updateTime = -100L;
                        this.columnItem.context = this;
                        SubscribeParser.startAsyncFetch(this.columnItem.link, this.columnItem, true);
                    }
                } else {
                    this.coverView.setVisibility(View.GONE);
                    this.thumbView.setVisibility(View.VISIBLE);
                    Drawable drawable2 = ContentStorage.loadDrawable(this.columnItem.icon);
                    if (drawable2 != null) {
                        Log.i("ColumnSubscribeActivity", "drawble load from local");
                        this.thumbView.setBackgroundDrawable(drawable2);
                    } else {
                        Log.i("ColumnSubscribeActivity", "download img");
                        this.thumbView.setBackgroundResource(2130837634);
                        this.columnItem.updateTime = -100L;
                        this.columnItem.context = this;
                        SubscribeParser.startAsyncFetch(this.columnItem.link, this.columnItem, true);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // If a load throws FileNotFoundException, the view keeps whatever it had, with no
            // placeholder and no fetch.
            e.printStackTrace();
        }
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void onClick(View v) {
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 for ColumnSubscribeActivity's request is sent to the dispatcher as a 65540
        // "success" message, the code this activity's update handles, and then the activity
        // finishes.
        if (requestCode == ColumnSubscribeActivity.requestCode && resultCode == 1) {
            Message message = Message.obtain();
            message.obj = "success";
            message.what = 65540;
            MessageDispatcher.getInstance().send(message);
            finish();
        }
        // Runs after every result, whatever the request or result code, including right after
        // finish() above.
        Intent sync = new Intent(this, SubScribeSync.class);
        sync.setAction("cn.evledex.subscribe.synsubcheck.increment.update");
        startService(sync);
    }

    @Override // android.app.Activity
    protected void onPause() {
        this.resumed = false;
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onResume() {
        this.resumed = true;
        super.onResume();
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        Message message = (Message) data;
        switch (message.what) {
            case 65541:
                Log.d("peter", "dissubscribe2:" + ((String) message.obj) + " " + message.arg1);
                // The file name is the package name plus "_preferences". disSubscribedCount goes
                // up by one (4 becomes 5) and disSubscribe is set to true.
                SharedPreferences preference = getSharedPreferences(String.valueOf(getPackageName()) + "_preferences", Context.MODE_PRIVATE);
                int discount = preference.getInt("disSubscribedCount", 0);
                SharedPreferences.Editor editor = preference.edit();
                editor.putBoolean("disSubscribe", true);
                editor.putInt("disSubscribedCount", discount + 1);
                editor.commit();
                this.subscribed = 0;
                // Resets the button the way bindDetail does for an unsubscribed column. With a
                // null columnItem the fixed string is used.
                if (this.columnItem != null && this.columnItem.rank > 0) {
                    this.subscribeText.setText(this.columnItem.modifyDate);
                    this.statusText.setVisibility(View.VISIBLE);
                } else {
                    this.subscribeText.setText(2131296403);
                    this.statusText.setVisibility(View.VISIBLE);
                }
                this.subscribeLayout.setBackgroundResource(2130838371);
                // These static flags tell the two other screens to reload.
                ColumnSubscribeActivity.needRefresh = true;
                LocalNewsActivity.isRefresh = true;
                return;
            case 65540:
                String result = (String) message.obj;
                // "fail" returns here, and so does any result other than "success", since the next
                // test fails.
                if ("fail".equals(result)) {
                    return;
                }
                if ("success".equals(result)) {
                    SharedPreferences preference2 = getSharedPreferences(String.valueOf(getPackageName()) + "_preferences", Context.MODE_PRIVATE);
                    int count = preference2.getInt("subscribedCount", 0);
                    SharedPreferences.Editor editor2 = preference2.edit();
                    editor2.putBoolean("isSubscribe", true);
                    editor2.putInt("subscribedCount", count + 1);
                    editor2.commit();
                    // getData creates an empty Bundle when none was set, so a message without data
                    // reads magazineid as 0.
                    Bundle datautil = message.getData();
                    if (datautil != null) {
                        int sub_id = datautil.getInt("magazineid");
                        // This local DAO hides the magazineDao field of the same name.
                        // refreshMagazine runs only when the id is recorded as subscribed.
                        SubscribeItemDao magazineDao = new SubscribeItemDao(this);
                        if (magazineDao.isSubscribed(sub_id)) {
                            MagazineManager.refreshMagazine(this, sub_id);
                        }
                    }
                    this.subscribed = 1;
                    this.subscribeText.setText(2131296404);
                    this.subscribeLayout.setBackgroundResource(2130838305);
                    this.statusText.setVisibility(View.INVISIBLE);
                    ColumnSubscribeActivity.needRefresh = true;
                    LocalNewsActivity.isRefresh = true;
                    return;
                }
                return;
            case 2097155:
                Bundle datautil2 = message.getData();
                String position = datautil2.getString("position");
                String localPath = datautil2.getString("localPath");
                datautil2.getString("imageUrl");
                // position must be a numeric string, or Integer.valueOf throws
                // NumberFormatException. Only -100 is handled.
                int columnId = Integer.valueOf(position).intValue();
                if (columnId == -100) {
                    Drawable drawable = null;
                    try {
                        drawable = ContentStorage.loadDrawable(localPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // coverMode "1" sends the drawable to coverView and every other mode to
                    // thumbView, the same split bindDetail uses. A null drawable or view changes
                    // nothing.
                    if (this.coverMode.equals("1")) {
                        if (drawable != null && this.coverView != null) {
                            this.coverView.setBackgroundDrawable(drawable);
                            return;
                        }
                        return;
                    } else if (drawable != null && this.thumbView != null) {
                        this.thumbView.setBackgroundDrawable(drawable);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
