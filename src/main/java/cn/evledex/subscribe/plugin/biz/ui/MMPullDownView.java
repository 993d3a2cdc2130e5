package cn.evledex.subscribe.plugin.biz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;

/**
 * 下拉刷新、上拉加载更多的列表容器。列表（布局里的子视图）上方放一个刷新头，下方放一个加载尾，
 * 平时都在可见区域之外；列表在顶部时下拉露出刷新头，在底部时上拉露出加载尾，松手后回调监听器。
 */
public class MMPullDownView extends FrameLayout {
    // overState: 0 顶部，1 底部，-1 无
    static final int OVER_NONE = -1;
    static final int OVER_TOP = 0;
    static final int OVER_BOTTOM = 1;
    // 松手后刷新头、加载尾停留的时间
    private static final long OVER_DELAY = 600;

    View topView;
    View bottomView;
    // 收起刷新头、加载尾时的滚动位置
    int topScrollY = 0;
    int bottomScrollY = 0;
    int overState = OVER_NONE;
    isDisplayableAlt topListener;
    isDisplayable bottomListener;

    private ListRefreshCallback refreshListener;
    private ListEmptyCallback loadMoreListener;
    private final PullDownHandler handler = new PullDownHandler(this);
    private final int touchSlop;
    private boolean topViewInitialize;
    private boolean closeTopAllowRefresh;
    private boolean hasBottomViewWithoutScroll;
    private boolean hasHeadView = true;
    private boolean listViewTop;
    private boolean listViewBottom;
    private float lastY;
    private float downY;

    public MMPullDownView(Context context) {
        this(context, null);
    }

    public MMPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        topView = createStateView(context);
        bottomView = createStateView(context);
        addView(topView);
        addView(bottomView);
    }

    private static View createStateView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(0, padding, 0, padding);
        ProgressBar progress = new ProgressBar(context);
        layout.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // 刷新头在内容之上，加载尾在内容之下
        topView.layout(0, -topView.getMeasuredHeight(), width, 0);
        bottomView.layout(0, height, width, height + bottomView.getMeasuredHeight());
        if (topViewInitialize && overState == OVER_NONE) {
            scrollTo(0, topScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            lastY = downY;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (overState != OVER_NONE) {
                return false;
            }
            float dy = ev.getY() - downY;
            if (dy > touchSlop && hasHeadView && isListTop()) {
                lastY = ev.getY();
                return true;
            }
            if (dy < -touchSlop && loadMoreListener != null && isListBottom()) {
                lastY = ev.getY();
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            // 拉动距离减半，显得有阻力
            int y = getScrollY() - (int) ((ev.getY() - lastY) / 2);
            lastY = ev.getY();
            int min = topScrollY - (hasHeadView ? getTopViewHeight() : 0);
            int max = bottomScrollY + (loadMoreListener != null ? getBottomHeight() : 0);
            scrollTo(0, Math.max(min, Math.min(max, y)));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            release();
            return true;
        default:
            return true;
        }
    }

    // 列表位置由监听器判断，或由列表的滚动回调通过 setIsListViewTop/Bottom 告知
    private boolean isListTop() {
        return listViewTop || (topListener != null && topListener.isAtTop());
    }

    private boolean isListBottom() {
        return listViewBottom || (bottomListener != null && bottomListener.isAtBottom());
    }

    private void release() {
        int y = getScrollY();
        if (y < topScrollY && topScrollY - y >= getTopViewHeight()) {
            overState = OVER_TOP;
            scrollTo(0, topScrollY - getTopViewHeight());
            if (refreshListener != null) {
                refreshListener.refreshData();
            }
            handler.sendEmptyMessageDelayed(0, OVER_DELAY);
        } else if (y > bottomScrollY && y - bottomScrollY >= getBottomHeight()) {
            overState = OVER_BOTTOM;
            scrollTo(0, bottomScrollY + getBottomHeight());
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            handler.sendEmptyMessageDelayed(0, OVER_DELAY);
        } else {
            resetScrollState();
        }
    }

    /**
     * 刷新头、加载尾收起之后由 PullDownHandler 调用
     */
    void onOverHandled() {
        overState = OVER_NONE;
    }

    /**
     * 露出刷新头，稍后自动收起
     */
    public void startRefresh() {
        handler.removeMessages(0);
        overState = OVER_TOP;
        scrollTo(0, topScrollY - getTopViewHeight());
        handler.sendEmptyMessageDelayed(0, OVER_DELAY);
    }

    /**
     * 列表停在顶部：允许关闭时刷新的话就刷新
     */
    public void onReachTop() {
        if (closeTopAllowRefresh && overState == OVER_NONE) {
            startRefresh();
            if (refreshListener != null) {
                refreshListener.refreshData();
            }
        }
    }

    public void onListAtTop() {
        onReachTop();
    }

    public void hideHeader() {
        if (getScrollY() < topScrollY) {
            handler.removeMessages(0);
            scrollTo(0, topScrollY);
            overState = OVER_NONE;
        }
    }

    public void hideFooter() {
        if (getScrollY() > bottomScrollY) {
            handler.removeMessages(0);
            scrollTo(0, bottomScrollY);
            overState = OVER_NONE;
        }
    }

    /**
     * 收起刷新头和加载尾
     */
    public void resetScrollState() {
        if (overState == OVER_NONE && getScrollY() != topScrollY) {
            scrollTo(0, topScrollY);
        }
    }

    public int getTopViewHeight() {
        return topView.getHeight();
    }

    public int getHeaderHeight() {
        return getTopViewHeight();
    }

    public int getBottomHeight() {
        return bottomView.getHeight();
    }

    public int getFooterHeight() {
        return getBottomHeight();
    }

    public View getFooterView() {
        return bottomView;
    }

    /**
     * 当前偏离收起位置的距离，负数表示露出刷新头
     */
    public int getOffset() {
        return getScrollY() - topScrollY;
    }

    public void setTopViewInitialize(boolean topViewInitialize) {
        this.topViewInitialize = topViewInitialize;
    }

    public void setIsCloseTopAllowRefersh(boolean allow) {
        closeTopAllowRefresh = allow;
    }

    public void setHasbottomViewWithoutscroll(boolean hasBottomView) {
        hasBottomViewWithoutScroll = hasBottomView;
        // 列表不满一屏时没有可加载的内容，加载尾不出现
        bottomView.setVisibility(hasBottomView || loadMoreListener != null ? View.VISIBLE : View.GONE);
    }

    public void setHasHeadView(boolean hasHeadView) {
        this.hasHeadView = hasHeadView;
    }

    public void setIsListViewTop(boolean top) {
        listViewTop = top;
    }

    public void setIsListViewBottom(boolean bottom) {
        listViewBottom = bottom;
    }

    public void setOnRefreshAdapterDataListener(ListRefreshCallback listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreAdapterDataListener(ListEmptyCallback listener) {
        loadMoreListener = listener;
        bottomView.setVisibility(hasBottomViewWithoutScroll || listener != null ? View.VISIBLE : View.GONE);
    }

    public void setOnListViewTopListener(isDisplayableAlt listener) {
        topListener = listener;
    }

    public void setOnListViewBottomListener(isDisplayable listener) {
        bottomListener = listener;
    }
}
