/*
 * Extends ListView with a pull-down refresh header and a footer that asks for more rows when the
 * list reaches its end. One state value, refreshState, drives both: onTouchEvent moves it through
 * FINISH, PULL, RELEASE and REFRESHING as the user drags, onScroll sets LAODING at the bottom, and
 * updateHeader and updateFooter redraw from it. Each request goes out through notifyRefresh, 0 for
 * a refresh and 1 for a load-more. The caller must answer with loadComplete, because until then
 * both kinds of request stay blocked. Touch handling starts only once setonRefreshListener has
 * run.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.utils.CacheUtils;

public class HeaderAndFooterListView extends ListView implements
		AbsListView.OnScrollListener {
	private final static int PULL = 1;

	private final static int RELEASE = 0;

	private final static int REFRESHING = 2;

	private final static int LOAD_MORE_PULL = 4;

	private final static int LOAD_MORE_RELEASE = 3;

	private final static int LAODING = 5;

	private final static int FINISH = 6;

	private final static int MOVE = 7;

	/**
	 * Receives 0 when a released pull asks for a refresh and 1 when reaching the bottom asks for
	 * more rows.
	 */
	private OnScrollStateListener refreshListener;// 外部调用接口

	/**
	 * Gets every onScrollStateChanged call, but onScroll is forwarded only while the footer is
	 * shown.
	 */
	private OnListScrollListener scrollListener;// 外部调用接口

	private LayoutInflater inflater; // LayoutInflater
	private LinearLayout headerView; // 头部headerview
	private ImageView headerArrow; // headerview的下拉图片
	private TextView headerText; // headerview的lable
	private ImageView headerLoading;
	private TextView headerTimeText;
	private ProgressBar footerProgress; // 底部进度条
	private TextView footerText; // 底部提示文字

	private LinearLayout footerView; // 底部footerview

	/**
	 * Tallest unpadded header height measured by hideHeader; it is also the pull threshold,
	 * reached when a third of the drag distance equals it.
	 */
	private int headerHeight; // headerview的高度
	private int headerWidth; // headerview的宽度
	private int footerHeight; // footerview的高度
	private int footerWidth; // footerview的宽度
	/**
	 * Shared by header and footer; starts at FINISH, the idle state, and only loadComplete brings
	 * it back to FINISH from REFRESHING or LAODING.
	 */
	private int refreshState; // 刷新状态
	/**
	 * 0 allows an automatic load-more at the bottom. 1 blocks it until a refresh completes. 2 also
	 * blocks it, but onScroll resets it to 0 once the list leaves the bottom.
	 */
	private int footerState = 0; // 1无更多数据, 2网络异常

	private RotateAnimation arrowFlipUp; // 向上翻转的动画

	private RotateAnimation arrowFlipDown; // 向下翻转的动画

	private RotateAnimation arrowFlipBack;// 反向翻转的动画

	private RotateAnimation arrowFlipReset;

	private boolean atTop = false; // 列表是否位于顶部

	private boolean atBottom = false; // 列表是否位于底部

	private boolean noFootView = false; // 是否隐藏footer
	private boolean refreshEnabled; // 是否可以刷新列表

	/**
	 * True from the first down or move seen at the top or bottom until the finger lifts;
	 * pullStartY is taken at that moment, so drag distances count from where the pull began, not
	 * where the touch began.
	 */
	private boolean pulling; // 是否正在下拉

	/**
	 * Set when a drag crosses into RELEASE, so the next PULL update knows the arrow is turned and
	 * flips it back; cleared on lift.
	 */
	private boolean flipPending; // 是否需要翻转

	private int pullStartY; // 滚动的起始位置坐标

	private BaseAdapter adapter = null; // 数据适配器

	int startPage = 1;// 当前请求数据的页数

	public HeaderAndFooterListView(Context context) {

		super(context);
		initViews(context);
	}

	public HeaderAndFooterListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void initViews(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.refresh_header,
				null);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.head_union_arrowImageView);
		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerText = (TextView) headerView.findViewById(R.id.head_union_tipsTextView);
		headerTimeText = (TextView) headerView
				.findViewById(R.id.head_union_lastUpdatedTextView);
		headerLoading = (ImageView) headerView
				.findViewById(R.id.head_union_progressBar);

		hideHeader();
		// Width comes from the measure done inside hideHeader, because the header has no layout
		// yet.
		headerWidth = headerView.getMeasuredWidth();
		headerView.invalidate();

		// Added as a non-selectable row, so it is list position 0 and counts in onScroll's item
		// totals.
		addHeaderView(headerView, null, false);
		footerState = 0;
		footerView = (LinearLayout) inflater.inflate(R.layout.refresh_footer,
				null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.foot_union_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.foot_union_tipsText);

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		footerWidth = footerView.getMeasuredWidth();
		footerView.invalidate();

		// The footer is likewise the last list position, which the bottom test in onScroll relies
		// on.
		addFooterView(footerView, null, false);
		// The list listens to itself; outside code uses setonMyScrollListener, since another
		// setOnScrollListener call would replace this one.
		setOnScrollListener(this);

		// fillAfter keeps the arrow turned after each rotation, so turning it back needs the
		// opposite animation; arrowFlipUp runs on entering RELEASE and arrowFlipBack on returning
		// to PULL.
		arrowFlipUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipUp.setInterpolator(new LinearInterpolator());
		arrowFlipUp.setDuration(250);
		arrowFlipUp.setFillAfter(true);

		arrowFlipBack = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipBack.setInterpolator(new LinearInterpolator());
		arrowFlipBack.setDuration(200);
		arrowFlipBack.setFillAfter(true);

		arrowFlipDown = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipDown.setInterpolator(new LinearInterpolator());
		arrowFlipDown.setDuration(250);
		arrowFlipDown.setFillAfter(true);

		arrowFlipReset = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowFlipReset.setInterpolator(new LinearInterpolator());
		arrowFlipReset.setDuration(200);
		arrowFlipReset.setFillAfter(true);

		// Starts idle with touch handling off, so the header cannot be pulled before a refresh
		// listener exists.
		refreshState = FINISH;
		refreshEnabled = false;

	}

	/**
	 * The header must be measured by hand because it may have no layout yet. A top padding of minus
	 * its height hides it above the first row; for example, 80 px tall gives padding -80. Its texts
	 * change its height (an empty line is lower than one with text), so it is measured again, unpadded,
	 * with the texts it shows whenever it is hidden. The tallest height seen is kept: after a refresh
	 * the arrow is gone until the next pull brings it back.
	 */
	private void hideHeader() {
		headerView.setPadding(0, 0, 0, 0);
		measureView(headerView);
		headerHeight = Math.max(headerHeight, headerView.getMeasuredHeight());
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
	}

	/**
	 * Width uses a zero, unspecified parent spec, so the view reports its own wanted width rather
	 * than the list width. Height is exact when the layout params give a positive pixel size;
	 * otherwise it is unconstrained, so the view reports its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
	}

	/**
	 *  更新headerview
	 */
	private void updateHeader() {
		switch (refreshState) {
		case RELEASE:
			headerArrow.setVisibility(View.VISIBLE);
			stopHeaderAnim();
			headerText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			// Entering RELEASE turns the arrow from 0 to -180 degrees over 250 ms.
			headerArrow.startAnimation(arrowFlipUp);
			headerText.setText("松开刷新数据");
			break;
		case PULL:
			stopHeaderAnim();
			headerText.setVisibility(View.VISIBLE);
			headerTimeText.setVisibility(View.VISIBLE);
			// Reads the stored time on every PULL update, so it shows when the previous refresh
			// started.
			headerTimeText.setText("上次更新时间："+CacheUtils.getUpdateTime(getContext()));
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			// Coming back from RELEASE the arrow is turned, so it is turned back here; on a first
			// pull from FINISH the prompt stays empty.
			if (flipPending) { // 是否需要翻转
				flipPending = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(arrowFlipBack);
				headerText.setText("下拉刷新");
			} else {
				headerText.setText("");
			}

			break;
		case REFRESHING:
			// Zero padding shows the full header while the request runs, whatever position the
			// drag left it in.
			headerView.setPadding(0, 0, 0, 0);
			startHeaderAnim();
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerText.setText("正在刷新 ...");
			headerTimeText.setVisibility(View.VISIBLE);
			// Saved when the refresh starts, so the next pull reports this moment.
			CacheUtils.saveUpdateTime(getContext());
			break;
		case FINISH:
			stopHeaderAnim();
			headerArrow.clearAnimation();
			// Restores the arrow image, then re-measures through hideHeader; after a refresh the
			// arrow is still GONE here, which is why hideHeader keeps the larger height.
			headerArrow.setImageResource(R.drawable.refresh_arrow_normal);
			headerText.setText("加载完毕 ");
			headerTimeText.setVisibility(View.VISIBLE);
			hideHeader();
			break;
		}
	}

	/**
	 * 通知外部接口刷新数据
	 * 
	 * @param stat
	 */
	private void notifyRefresh(int stat) {
		// Without a listener nothing is called, but onScroll has already set LAODING, and that
		// state lasts until loadComplete.
		if (refreshListener != null)
			refreshListener.onScrollState(stat);
	}

	/**
	 * 更新footerview的状态
	 */
	private void updateFooter() {
		switch (refreshState) {
		case LOAD_MORE_RELEASE:
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("请释放 刷新");
			break;

		case LOAD_MORE_PULL:
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			if (flipPending) { // 是否需要翻转
				flipPending = false;
				footerText.setText("上拉刷新");
			} else {
				footerText.setText("");
			}
			break;
		case LAODING:
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("正在加载中...");
			CacheUtils.saveUpdateTime(getContext());
			break;
		case FINISH:
			footerProgress.setVisibility(View.GONE);
			// Text is left alone when footerState is 1 or 2, so the end or error message written
			// by loadComplete stays visible.
			if (footerState == 0)
				footerText.setText("加载完毕 ");
			break;
		}
	}

	/**
	 * 开始头部动画
	 */
	private void startHeaderAnim() {
		headerLoading.setVisibility(View.VISIBLE);
		// The frame animation is assigned again before each start.
		headerLoading.setImageResource(R.anim.header_anim);
		AnimationDrawable anim = (AnimationDrawable) headerLoading
				.getDrawable();
		if (anim != null) {
			anim.start();
		}
	}

	/**
	 * 停止头部动画
	 */
	private void stopHeaderAnim() {
		headerLoading.setVisibility(View.GONE);

		AnimationDrawable anim = (AnimationDrawable) headerLoading
				.getDrawable();
		// The drawable is null until startHeaderAnim has set the image once.
		if (anim != null && anim.isRunning()) {
			anim.stop();
		}
	}

	/**
	 * 数据加载结束,根据加载后返回的数据大小决定是否可以再次执行加载操作
	 * 
	 * @param result
	 */
	public void loadComplete(int result) {
		// Call once per request. Result 0 after a load-more blocks further loads until a refresh.
		// A negative result shows the error text and blocks only until the list scrolls off the
		// bottom. A positive one keeps footerState at 0, so loading goes on. Any result after a
		// refresh turns loading back on.
		footerProgress.setVisibility(View.GONE);
		if (refreshState == LAODING && result == 0) {
			footerText.setText("没有更多内容...");
			footerState = 1;
		} else if (refreshState == LAODING && result < 0) {
			footerText.setText("当前网络异常,无法加载更多...");
			footerState = 2;
		} else if (refreshState == REFRESHING) {
			footerState = 0;
		}
		// FINISH is set even when no request was pending; updateHeader then hides the header
		// again.
		refreshState = FINISH;
		headerTimeText.setText("上次刷新时间: "+CacheUtils.getUpdateTime(getContext()));
		updateHeader();
		updateFooter();
	}

	public boolean isNoFootView() {
		return noFootView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header row, so atTop is true even while the header is hidden above the
		// list.
		if (firstVisibleItem == 0) {
			atTop = true;
		} else {
			atTop = false;
		}
		if (isNoFootView()) {
			footerView.setVisibility(View.GONE);
			atBottom = false;
		} else {
			footerView.setVisibility(View.VISIBLE);
			// Header and footer are in totalItemCount, so this holds when the footer row is on
			// screen; for example 20 rows plus 2 gives 22, and first 15 with 7 visible reaches it.
			// If every row fits on screen, it holds whenever onScroll runs.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				atBottom = true;
				// A load starts only when no load or refresh is running and footerState is 0, so a
				// list that stays at the bottom asks once per loadComplete.
				if (refreshState != LAODING && refreshState != REFRESHING
						&& footerState == 0) {
					refreshState = LAODING;
					notifyRefresh(1);
					footerProgress.setVisibility(View.VISIBLE);
					footerText.setText("正在加载更多...");
					CacheUtils.saveUpdateTime(getContext());
				}
			} else {
				atBottom = false;
				// A network error blocks loading only until the bottom is left, so scrolling back
				// retries; the end-of-data value 1 is kept.
				if (footerState == 2) {
					footerState = 0;
				}
			}
			// Forwarded only in this branch, so hiding the footer also stops these callbacks.
			if (scrollListener != null)
				scrollListener
						.onScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	/**
	 * 触摸处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until setonRefreshListener runs, every event goes straight to the list.
		if (refreshEnabled)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only at the top or bottom; the move case repeats this test
				// because the list may reach an end mid-gesture.
				if ((atTop || atBottom) && !pulling) {
					pulling = true;
					pullStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting during PULL closes the header and lifting in RELEASE starts the refresh;
				// touches in REFRESHING or LAODING change nothing.
				if (refreshState != REFRESHING && refreshState != LAODING
						&& refreshState != MOVE) {
					if (refreshState == FINISH) {
					}
					if (refreshState == PULL) {
						refreshState = FINISH;
						updateHeader();
					}
					if (refreshState == RELEASE) {
						refreshState = REFRESHING;
						updateHeader();
						notifyRefresh(0);
					}
				}
				pulling = false;
				flipPending = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				if ((atTop || atBottom) && !pulling) {
					pulling = true;
					pullStartY = currentY;
				}
				// The drag distance dy = currentY - pullStartY is divided by 3 with integer
				// division. With headerHeight 80, dy 240 gives 80 and moves PULL to RELEASE, dy
				// 120 gives 40 and stays in PULL, and dy at or below 0 returns to FINISH. The
				// checks run in order, so one event can move RELEASE to PULL and then be tested as
				// PULL.
				if (refreshState != REFRESHING && refreshState != LAODING
						&& pulling && refreshState != MOVE) {
					if (refreshState == RELEASE) {
						if (((currentY - pullStartY) / 3 < headerHeight)
								&& (currentY - pullStartY > 0)) {
							refreshState = PULL;
							updateHeader();
						} else if (currentY - pullStartY <= 0) {
							refreshState = FINISH;
							updateHeader();
						}
					}
					if (refreshState == PULL) {
						if ((currentY - pullStartY) / 3 >= headerHeight) {
							refreshState = RELEASE;
							flipPending = true;
							updateHeader();
						} else if (currentY - pullStartY <= 0) {
							refreshState = FINISH;
							updateHeader();
						}
					}
					// Only a downward drag at the top opens the header; at the bottom the drag
					// just scrolls the list.
					if (refreshState == FINISH && (currentY - pullStartY > 0)
							&& atTop) {
						refreshState = PULL;
						updateHeader();
					}
					// Padding follows the finger at a third of its speed: headerHeight 80 and dy
					// 120 give -80 + 40 = -40, half the header shown. In RELEASE the padding grows
					// above 0 as the drag goes on.
					if (refreshState == PULL) {
						headerView
								.setPadding(0, -1 * headerHeight
										+ (currentY - pullStartY) / 3, 0, 0);
					}
					if (refreshState == RELEASE) {
						headerView.setPadding(0,
								(currentY - pullStartY) / 3 - headerHeight, 0, 0);
					}
				}
				break;
			}
		// Always passed on, so the list still scrolls during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * Takes BaseAdapter, so it overloads ListView.setAdapter rather than overriding it; a call
	 * with a ListAdapter-typed argument skips these steps.
	 */
	public void setAdapter(BaseAdapter adapter) {
		headerTimeText.setText("上次刷新时间: "+CacheUtils.getUpdateTime(getContext()));
		// Re-hides the header while idle, re-measuring it now that the time text has changed.
		if (refreshState == FINISH) {
			hideHeader();
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * True hides the footer on the next onScroll and turns off load-more and forwarded scroll
	 * callbacks.
	 */
	public void setNoFootView(boolean footView) {
		this.noFootView = footView;
	}

	/**
	 * 设置外部滚动监听接口
	 * 
	 * @param scrollListener
	 */
	public void setonMyScrollListener(OnListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}


	/**
	 * 设置外部刷新数据的接口,设置后允许刷新
	 * @param refreshListener
	 */
	public void setonRefreshListener(OnScrollStateListener refreshListener) {
		// Also turns on pull handling in onTouchEvent; nothing in the shown code turns it off.
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}
}
