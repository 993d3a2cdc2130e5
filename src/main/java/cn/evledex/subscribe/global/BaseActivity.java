/*
 * Gives activities left-edge swipe-back and a fixed setup order: on create it registers observers,
 * reads parameters, builds views, then initializes ShareSDK, and it calls deleteObserver on
 * destroy. It also copies magazine and periodical entries into FavoriteUploadInfo records stamped
 * with the session user name. The favorite-saving hooks have empty bodies here, so a subclass must
 * override them for them to do anything.
 */
package cn.evledex.subscribe.global;

import android.os.Bundle;

import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.FavoriteUploadInfo;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.sharesdk.framework.ShareSDK;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 所有ACTIVITY的基类
 */
public abstract class BaseActivity extends SwipeBackActivity implements ActivityInitializer {

    protected SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a swipe that starts at the left edge of the screen closes the activity.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Observers are added before initParameter and initView, so any notification sent during
        // setup can already reach the activity.
        addObserver();
        initParameter();
        initView();
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.b_2.b(this);
        com.e.a.g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.b_2.a(this);
        com.e.a.g.b(this);
    }

    public void saveToFavorite(FavoriteUploadInfo favoriteUploadInfo, int type, int position) {

    }

    public void uploadFavorite() {

    }

    /**
     * Copies the shared magazine fields one by one into a new FavoriteUploadInfo. The entry's kind
     * goes to kind, and userName comes from the session user prefs for this context, not from the
     * entry.
     */
    public FavoriteUploadInfo convertMagazineToFavoriteUploadQueueInfo(
            ArticleEntry magazineInfo) {
        FavoriteUploadInfo info = new FavoriteUploadInfo();
        info.periodicalId = magazineInfo.periodicalId;
        info.title = magazineInfo.title;
        info.icon = magazineInfo.icon;
        info.cover = magazineInfo.cover;
        info.author2 = magazineInfo.author2;
        info.category = magazineInfo.category;
        info.order = magazineInfo.order;
        info.count = magazineInfo.count;
        info.flags = magazineInfo.flags;
        info.updateTime = magazineInfo.updateTime;
        info.time = magazineInfo.time;
        info.url = magazineInfo.url;
        info.kind = magazineInfo.kind;
        info.userName = SessionUserPrefs.getSessionUserName(this);
        return info;
    }

    /**
     * Copies the same fields as the magazine conversion, plus author, status, level and rank. Here
     * the periodical's kind goes to rssKind, not to kind.
     */
    public FavoriteUploadInfo convertRSSToFavoriteUploadQueueInfo(
            PeriodicalInfo persist) {
        FavoriteUploadInfo info = new FavoriteUploadInfo();
        info.author = persist.author;
        info.status = persist.status;
        info.level = persist.level;
        info.rank = persist.rank;
        info.periodicalId = persist.periodicalId;
        info.title = persist.title;
        info.icon = persist.icon;
        info.cover = persist.cover;
        info.author2 = persist.author2;
        info.category = persist.category;
        info.order = persist.order;
        info.count = persist.count;
        info.flags = persist.flags;
        info.updateTime = persist.updateTime;
        info.time = persist.time;
        info.url = persist.url;
        info.rssKind = persist.kind;
        info.userName = SessionUserPrefs.getSessionUserName(this);
        return info;
    }

    public void saveRSSToFavorite(FavoriteUploadInfo info, int type) {

    }

    public void saveMagazineToFavorite(FavoriteUploadInfo favoriteUploadInfo, int position) {

    }

}
