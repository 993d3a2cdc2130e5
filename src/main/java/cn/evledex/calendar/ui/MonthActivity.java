/*
 * Shows a month calendar in a ViewPager with the selected day's schedule list below it, plus
 * badges for the new-message count and the message box. onCreate builds one month descriptor per
 * month of a year range stored in preferences, binds the pager adapter and, on a fresh instance,
 * starts a background task that broadcasts a sync alarm and connects to the sync service.
 * Schedules are loaded on worker threads into mAllSchedules and grouped by day for the shown month
 * into mMonthSchedules under mScheduleLock. The results are posted to mHandler, which refreshes
 * the adapter on the UI thread. Swipes, the event-changed broadcast and user interaction go
 * through delayed handler messages, so rapid changes collapse into one reload, while mIsInit stays
 * true until the first user interaction.
 */
package cn.evledex.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.app.MessageCountCallback;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.MessageCountEntity;
import cn.evledex.calendar.net.model.request.MessageCountRequest;
import cn.evledex.calendar.net.model.response.MessageCountResponse;
import cn.evledex.calendar.parsers.MessageCountParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.SyncStatusHandler;
import cn.evledex.calendar.thread.NamedThreadFactory;
import cn.evledex.calendar.thread.PriorityTask;
import cn.evledex.calendar.ui.entity.MonthDescriptor;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.StubNotifier;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.calendar.widget.BadgeView;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.base.MessageObserver;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The activity is its own click listener for the title, toolbar buttons and schedule rows.
 */
@SuppressLint("NewApi")
public class MonthActivity extends BaseActivtiy implements OnClickListener,OnItemClickListener {
	
	
	/**
	 * Receives sync callbacks once startService has connected and registered it under TAG.
	 */
	class ExSyncStatusHandler extends SyncStatusHandler {

		@Override
		public void onSyncComplete(boolean success) {
			LogUtil.debug(TAG, "onSyncComplete");
			// Only the sync run at launch (mSyncInit) or one started by syncRightNow is reported;
			// both flags are then cleared, so later syncs show no toast. Results go through
			// mHandler so the progress bar and toast are handled on the handler's thread.
			if (mSyncInit || mSyncByUser) {
				if (success)
					mHandler.sendEmptyMessage(SYNC_SUCCESS);
				else
					mHandler.sendEmptyMessage(SYNC_FAILED);
				mSyncInit = false;
				mSyncByUser = false;
			}
		}
		
		@Override
		public void onSyncFailure(int errorCode,String errorMsg) {	
			// Code 3 shows the not-on-Wi-Fi message, code 4 the server message, and any other code
			// shows nothing.
			if (3 == errorCode){
				UiHelper.showToastSafe(context, R.string.sync_failed_not_wifi);
			} else if (4 == errorCode){
				UiHelper.showToastSafe(context, R.string.sync_failed_server);
			}
		}
	}
	
	private static final String TAG = "MonthActivity";
	
	// 初始年份
	private static int START_YEAR;
	// 截止年份
	private static int END_YEAR;
	// 当前日期
	Calendar mSelectedCalendar;
	// 显示日历控件
	private LinearLayout mCalContainer;
	// 选中日期控件
	private TextView mHandTextView;
	// 日历月份
	List<MonthDescriptor> mMonthData;
	// ViewPager
	private ViewPager mViewPager;
	// 当前选中月份索引
	int mCurrentIndex;
	// 缓存月份索引
	int mTempIndex;
	// 标志初始化中
	boolean mIsInit = true;
	// 标志正在加载日程数据
	boolean mIsLoading = true;
	// 初始页
	private static final int INIT_PAGE = 5;
	// 当前页
	private static final int CURRENT_PAGE = 0;
	// 其他页
	private static final int OTHER_PAGE = 1;
	//选中页
	private static final int SLIDE_PAGE = 6;
	// 标志正在跳转月份
	boolean mJumping;
	// 标志日程页停止刷新
	boolean mStopRefreshSchedule;
	// 标题（日期）
	private TextView mTitleTextView;
	// 所有月份内日程
	Map<Integer, List<VEvent>> mMonthSchedules;
	// 所有日程（包含周期性日程）
	List<VEvent> mAllSchedules;
	// 缓存所有日程
	List<VEvent> mAllTempSchedules;
	// 选中日期日程
	private List<VEvent> mScheduleData;
	// 标志activity是否结束
	boolean mIsFinished;
	// 日程列表
	private ListView mScheduleListView;
	// 日程适配器
	private ScheduleAdapter mScheduleAdapter;
	// 日程进度条
	View mProgressView;
	
	/* 事件处理消息 */
	// 刷新日程界面
	private static final int MSG_QUERY_MONTH_EVENTS = 8;
	// 滑动结束空闲状态
	private static final int SCROLLING_IDLE = 7;
	// 消息盒消息提示
	private static final int MSGBOX_NOTICE = 9;
	// 新消息数
	BadgeView mBadgeView;
	// 标志是否第一次打开应用
	private boolean isStart = true;
	// 帐号
	String mAccount = "";
	// 服务管理类
	private ServiceManager mServiceManager;
	// 请求类
	ServiceRequest mServiceRequest;
	// 日历背景
	private View mView;
	// 标志为用户手动同步
	boolean mSyncByUser;
	// 标志为默认同步
	boolean mSyncInit = true;
	//标志为今天显示
	int mTodayMonthIndex;
	
	private LinearLayout mSelectedCell;
	
	// 连续点击“今天”按钮的计数
	private int mBtnTodayClickCount = 0;
	private long mBtnTodayClickInterval = 500;
	/**
	 * Despite the name, this is rewritten on every tap, so each gap is measured from the tap just
	 * before it.
	 */
	private long mBtnTodayFirstClickTimeMillis;
	private AlertDialog mPickerDialog;
	/**
	 * Scratch copy edited by the date picker; it reaches mSelectedCalendar only when the dialog is
	 * confirmed, so cancelling leaves the selection unchanged.
	 */
	private Calendar mPickedCalendar;
	/**
	 * Worker threads that replace mAllSchedules or mAllTempSchedules, or regroup mMonthSchedules,
	 * synchronize on this object.
	 */
	private final Object mScheduleLock = new Object();
	private LoginReceiver mLoginReceiver;
	private CalPagerAdapter mPagerAdapter;
	/**
	 * Set to this activity in onCreate before addWindowFlags runs, because that method casts it to
	 * Activity.
	 */
	Context context;
	/**
	 * mHandler dispatches only on msg.what, so this and the other handler codes (0 to 9 in this
	 * class) must stay distinct.
	 */
	private static final int MSG_MESSAGE_COUNT_REFRESH = 2;
	
	/**
	 * Message-box notice, made visible by MSGBOX_NOTICE only when the queried count is positive.
	 */
	TextView remind_message_notice1;
	
	// 广播接收者,用于更新事件
	private BroadcastReceiver mUpdateEventsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent is not inspected; every event-changed broadcast just schedules a
			// debounced reload of all events.
			startQueryEventMap();
		}
	};
	private static final int SYNC_SUCCESS = 3;
	private static final int SYNC_FAILED = 4;

	
	/**
	 * 初始化意图过滤器
	 * 更新日程完毕通知，重新加载日程数据
	 */
	private void registerReceiver() {
		// Registered in onCreate and unregistered in onDestroy; each matching broadcast leads to a
		// full event reload.
		IntentFilter filter = new IntentFilter("cn.evledex.calendar.EVENT_CHANGED");
		registerReceiver(mUpdateEventsReceiver, filter );
	}
    /**
     * Order matters: context must be set before addWindowFlags casts it, mView must be inflated
     * before init() looks up its widgets, and setContentView must run before findViewById can find
     * the title bar.
     */
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Kept for QueryMonthEvents; it is empty when no account is stored.
    	mAccount = PreferenceHelper.getInstance(MonthActivity.this).getString("account","");
    	context = this;
    	addWindowFlags();
    	mIsFinished = false;
    	// Installs the listener that onUserInteraction forwards every touch or key event to.
    	setUserInterAction(onuserActionChange);
    	mView = LayoutInflater.from(this).inflate(R.layout.calendar_month_activity, null);
		addWindowFlags();
		mIsFinished = false;
		registerReceiver();
		init();
		setContentView(mView);
		TopBar topBar = (TopBar)findViewById(R.id.title_bar);
		// The left icon closes the activity, and the right icon opens label management.
		topBar.setLeftImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MonthActivity.this.finish();
				
			}
		});
		topBar.setRightImgOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toLabelManageActivity();
			}
		});
	
    }
    /**
     * 跳转到管理标签页面
     */
    public void toLabelManageActivity(){
		Intent intent = new Intent(context,LabelManageActivity.class);		
		startActivity(intent);
    }
    /**
     * 添加窗口标志
     */
    private void addWindowFlags() {
		// add menu key
		try {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException nsfe) {
			
		} catch (IllegalAccessException ie) {
			// The flag is read by reflection from WindowManager.LayoutParams; on a platform
			// without the field, the NoSuchFieldException branch above leaves the window unchanged
			// without logging.
			LogUtil.warn(TAG, "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()");
		} catch (Exception e) {			
			LogUtil.error(TAG, e);
		}
	}
    
    /**
     * Each resume clears the refresh stop flag, refreshes the message badge, and reloads schedules
     * and the message-box count on two separate worker threads.
     */
    @Override
	public void onResume() {
		super.onResume();
		LogUtil.debug(TAG, "onResume...");
		mStopRefreshSchedule = false;
		getMessageCountFromServer();
		new Thread() {
			public void run() {
				// If no account is stored or the query returns null, mAllSchedules keeps its
				// previous list.
				initAllScheduleData();
				synchronized (mScheduleLock) {
					// Grouping is keyed by day of month for the month at mCurrentIndex;
					// notifySchedules later looks entries up by DAY_OF_MONTH.
					mMonthSchedules = VEventUtil.groupEventsByDay(mAllSchedules, getFirstDay(mCurrentIndex));
				}
				// INIT_PAGE redraws the pages and clears mIsLoading once the first load is done.
				mHandler.sendEmptyMessage(INIT_PAGE);
			}
		}.start();
		new Thread(){
			public void run(){
				getUpdateRemindMessageState();
			}
		}.start();
	}
	
	@Override
	public void onDestroy(){
		// Set first so that any handler message still queued is dropped by handleMessage.
		mIsFinished = true;
		if (null != mLoginReceiver) {
			mLoginReceiver.deleteObserver();
		}
		if (null != mServiceManager)
			mServiceManager.close();
		// cancel on an AsyncTask that has already finished has no effect.
		initTask.cancel(true);
		try {
			// unregisterReceiver throws if the receiver is not registered; the exception is
			// swallowed so the rest of teardown completes.
			unregisterReceiver(mUpdateEventsReceiver);
		} catch (Exception e){}
        super.onDestroy();

	}
    
    @Override
	public void onPause() {
		super.onPause();
		// Dropping the pending SCROLLING_IDLE keeps mStopRefreshSchedule true while paused;
		// onResume clears it again.
		mHandler.removeMessages(SCROLLING_IDLE);
		mStopRefreshSchedule = true;		
	}
    
    @Override
	public void onUserInteraction() {
		super.onUserInteraction();
		getUserInterAction().onUserInterAction();
	}
    
    /**
     * 初始化组件
     */
    private void init() {
    	
    	// The resource years are the defaults; checkConfigFile copies them into preferences only
    	// when the keys are absent.
    	START_YEAR = getResources().getInteger(R.integer.calendar_year_start);
		END_YEAR = getResources().getInteger(R.integer.calendar_year_end);
		mSelectedCalendar = CalendarUtil.getCalendarWithinYearRange();
		mCalContainer = (LinearLayout) mView.findViewById(R.id.calendar_container);
		mHandTextView = (TextView) mView.findViewById(R.id.calendar_hand);
		mViewPager = (ViewPager) mView.findViewById(R.id.calendar_viewpager);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// The badge is anchored to the share button and stays hidden until a count above zero
		// arrives.
		mBadgeView = new BadgeView(context, mView.findViewById(R.id.btn_share));
		remind_message_notice1 = (TextView)mView.findViewById(R.id.remind_message_notice);
		remind_message_notice1.setVisibility(View.INVISIBLE);
		mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		mBadgeView.setBadgeMargin(UiHelper.dpToPx(context, -0.5f));
		mBadgeView.hide();
		mTitleTextView = (TextView) mView.findViewById(R.id.calendar_title);
		mScheduleListView = (ListView) mView.findViewById(R.id.schedule_list);
		mProgressView = mView.findViewById(R.id.title_progress_bar);
		

		mAllSchedules = new ArrayList<VEvent>();
		mScheduleData = new ArrayList<VEvent>();
		mScheduleAdapter = new ScheduleAdapter(context, mScheduleData);
		mScheduleListView.setAdapter(mScheduleAdapter);
		mScheduleListView.setOnItemClickListener(this);
		mScheduleListView.setEmptyView(mView.findViewById(R.id.empty_schedulelist_s));
		mScheduleListView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		addListener();
		// Observer is removed again in onDestroy.
		mLoginReceiver = new LoginReceiver(this);
		mLoginReceiver.addObserver();
		SharedPreferences sp = context.getSharedPreferences("calendar_config", Context.MODE_PRIVATE);
		checkConfigFile(sp);
		// getMonthData also sets mCurrentIndex to the selected month, which the adapter setup and
		// selectCurrentMonth below rely on.
		mMonthData = getMonthData(sp);
		mPagerAdapter = new CalPagerAdapter(context, ((FragmentActivity) context).getSupportFragmentManager(), mMonthData, mSelectedCalendar);
		mViewPager.setAdapter(mPagerAdapter);
		// mIsInit is still true here, so this only sets the title and moves the pager;
		// onPageSelected then records that page as mTodayMonthIndex.
		selectCurrentMonth(mSelectedCalendar);
		// isStart is true on a new instance, so initTask is executed only once; an AsyncTask
		// throws if executed a second time.
		if (isStart) {
			initTask.execute("");
			isStart = false;
		} else {
			mProgressView.setVisibility(View.GONE);
		}
	}
    
    /**
	 * 开启服务
	 */
	final void startService() {
		// The sync alarm broadcast is limited to this package; the ServiceManager callback later
		// provides the request used for manual sync.
		Intent intent = new Intent(CalendarConstants.syncAlarmAction);
		intent.addCategory(getPackageName());
		intent.setPackage(getPackageName());
		context.sendBroadcast(intent);
		mServiceManager = new ServiceManager(context, new ServiceManagerCallBack() {
			
			@Override
			public void serviceConnected(ServiceRequest request) {
				// mServiceRequest stays null until the service connects, and syncRightNow skips
				// the sync request until then.
				mServiceRequest = request;
				mServiceRequest.addSyncStatusHandler(new ExSyncStatusHandler(),TAG);
			}
		});
		
	}

	/**
	 * 初始化任务
	 */
	AsyncTask<String, Integer, Integer> initTask = new AsyncTask<String, Integer, Integer>() {
		@Override
		protected Integer doInBackground(String... params) {
			// startService is called from doInBackground, off the UI thread; there is no result to
			// post.
			startService();
			return null;
		}
		@Override
		protected void onPostExecute(Integer result) {
			
		}
	};
	
	/**
	 * 添加组件监听事件
	 */
	public void addListener(){
		mView.findViewById(R.id.calendar_title).setOnClickListener(this);
		mView.findViewById(R.id.btn_today).setOnClickListener(this);
		mView.findViewById(R.id.btn_add).setOnClickListener(this);
		mView.findViewById(R.id.btn_share).setOnClickListener(this);
		mView.findViewById(R.id.calendar_hand_bar).setOnClickListener(this);
	}
	
	/**
	 * 获取最新消息数
	 */
	final void getMessageCountFromServer() {
		// The reply comes back through MessageCountReceiverListener, which posts
		// MSG_MESSAGE_COUNT_REFRESH to update the badge.
		MessageCountParser parser = new MessageCountParser();
		MessageCountEntity entity = new MessageCountEntity(context, parser, new MessageCountReceiverListener(this));
		MessageCountRequest entityRequest = new MessageCountRequest();
		entity.setRequestObj(entityRequest);
		cn.evledex.calendar.app.Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * Static class with an explicit activity reference, used to reach the activity's handler from
	 * the request callback.
	 */
	static class MessageCountReceiverListener implements EntityListener {
		
		final MonthActivity activity;
		
		MessageCountReceiverListener(MonthActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReceive(RequestEntity entity) {
			MessageCountEntity messageCntEntity = (MessageCountEntity) entity;
			// Failed replies or replies without a payload are ignored, so the badge keeps its last
			// value.
			if (messageCntEntity.success && null != messageCntEntity.mType) {
				final MessageCountResponse msgCntResponse = (MessageCountResponse) messageCntEntity.mType;
				LogUtil.debug(TAG, msgCntResponse.toString());
				Message msg = new Message();
				msg.what = MSG_MESSAGE_COUNT_REFRESH;
				// The count is boxed into an Object array; the handler reads data[0] back as an
				// Integer.
				msg.obj = new Object[] { msgCntResponse.count };
				activity.mHandler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * 设置同步状态为用户触发
	 */
	public void syncRightNow(){	
		if (mServiceRequest != null){
			// The progress bar is hidden again when ExSyncStatusHandler reports SYNC_SUCCESS or
			// SYNC_FAILED.
			mView.findViewById(R.id.title_progress_bar).setVisibility(View.VISIBLE);
			mSyncByUser = true;
			mServiceRequest.syncNow();			
		} 		
		getMessageCountFromServer();
		
	}
	
	private void checkConfigFile(SharedPreferences sp) {
		// Values already stored in preferences win over the resource years.
		CalendarUtil.putIntIfAbsent(sp, "start_year", START_YEAR);
		CalendarUtil.putIntIfAbsent(sp, "end_year", END_YEAR);
	}
	
	/**
	 * 获取月份数据
	 */
    private List<MonthDescriptor> getMonthData(SharedPreferences sp) {
		// Builds 12 descriptors per year for startYear through endYear inclusive, so index = (year
		// - startYear) * 12 + month. For example, month 2 of the second year gets index 12 + 2 =
		// 14. If startYear is after endYear, the list is empty.
		List<MonthDescriptor> list = new ArrayList<MonthDescriptor>();
		int startYear = sp.getInt("start_year", START_YEAR);
		int endYear = sp.getInt("end_year", END_YEAR);
		Calendar.getInstance().get(Calendar.YEAR);
		for (int year = startYear; year <= endYear; year++) {
			for (int month = 0; month < 12; month++) {
				MonthDescriptor monthDescriptor = new MonthDescriptor(month, year, "备注");
				if (year == mSelectedCalendar.get(Calendar.YEAR)
						&& month == mSelectedCalendar.get(Calendar.MONTH)) {
					// list.size() before the add equals the index this descriptor will get. If the
					// selected date is outside the range, mCurrentIndex keeps its old value.
					mCurrentIndex = list.size();
				}
				list.add(monthDescriptor);
			}
		}
		
		return list;
	}
    
	
	
	/**
	 * 查询所有日程数据
	 */
	final void initAllScheduleData() {
		VEventDao eventDao = DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class);
		String account = PreferenceHelper.getInstance(context).getString("account", "");
		// With no account, a toast is shown and mAllSchedules is left as it was.
		if (account.equals("")) UiHelper.showToastSafe(context, R.string.calendar_sync_need_account);
		else {
			List<VEvent> eventList = eventDao.queryVisibleEventList(account);
			if (null != eventList) {
				mAllSchedules = eventList;
				LogUtil.debug(TAG, "所有日程事件：" + eventList.size());
			} else {
				LogUtil.warn(TAG, "====== 所有日程事件为空 ======");
			}
		}
	}
	
	/**
	 * 选择当前月份
	 */
	final void selectCurrentMonth(Calendar calendar) {
		// If no descriptor matches the calendar, mCurrentIndex stays at lastIndex.
		int lastIndex = mCurrentIndex;
		for (int i = 0; i < mMonthData.size(); i++) {
			MonthDescriptor monthDescriptor = mMonthData.get(i);
			if (monthDescriptor.getYear() == calendar.get(Calendar.YEAR)
					&& monthDescriptor.getMonth() == calendar.get(Calendar.MONTH)) {
				mCurrentIndex = i;
				break;
			}
		}
		if (mIsInit) {
			setMonthTitle(mMonthData.get(mCurrentIndex));
			mViewPager.setCurrentItem(mCurrentIndex);
		} else {
			// setCurrentItem on the page already shown would not fire onPageSelected, so the
			// same-month case redraws directly with the new day.
			if (lastIndex == mCurrentIndex) {
				notifyAdapter(mSelectedCalendar);
			} else {
				// mJumping tells RefreshSchedules, which runs after onPageSelected, to keep
				// mSelectedCalendar instead of choosing a day in the new month.
				mJumping = true;
				mViewPager.setCurrentItem(mCurrentIndex);
			}
		}
	}
	
	
	
	/**
	 * 设置月份标题
	 */
	final void setMonthTitle(MonthDescriptor monthDescriptor) {
		String title = getString(R.string.calendar_title);
		// Months are zero-based, so 1 is added and the result is padded to two digits: getMonth()
		// 8 gives "09", and 10 gives "11".
		int m = monthDescriptor.getMonth() + 1;
		String month = (m > 9) ? String.valueOf(m) : "0" + m;
		title = String.format(title, monthDescriptor.getYear(), month);
		mTitleTextView.setText(title);
	}
	/**
	 * 日期设置监听器
	 */
	DialogInterface.OnClickListener mPickerSettingListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// The value is copied into the existing object, so mSelectedCalendar keeps its
			// identity while taking the picked date.
			mSelectedCalendar.setTimeInMillis(mPickedCalendar.getTimeInMillis());
			selectCurrentMonth(mSelectedCalendar);
		}
	};
	/**
	 * 设置日期
	 */
	@SuppressLint("NewApi")
	private void showDateSettingDialog() {
		int year = mSelectedCalendar.get(Calendar.YEAR);
		int month = mSelectedCalendar.get(Calendar.MONTH);
		int day = mSelectedCalendar.get(Calendar.DAY_OF_MONTH);
		// The clone lets the picker change dates without touching the current selection.
		mPickedCalendar = (Calendar) mSelectedCalendar.clone();
		
		View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.libs_date_picker, null);
		
		mPickerDialog = new AlertDialog.Builder(context)
		.setTitle(R.string.calendar_dialog_pick_date_title)
		.setPositiveButton(R.string.confirm, mPickerSettingListener)
		.setNegativeButton(R.string.cancel, null)
		.setView(dialogView).create();
		mPickerDialog.show();
		
		final DatePicker picker = (DatePicker) dialogView.findViewById(R.id.datePicker);
		// Hides the picker's calendar grid so only the spinners show; setCalendarViewShown is only
		// called when the SDK version is above 11.
		if (PackageUtil.getSdkVersion() > 11){
			new Object() {
				public void setCalendarViewShown() {
					picker.setCalendarViewShown(false);
				}
			}.setCalendarViewShown();
		}
		
		picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int month,
					int dayOfMonth) {
				// Each change is written into mPickedCalendar as it happens; the confirm button
				// then copies it into mSelectedCalendar and moves the pager to that month.
				mPickedCalendar.set(Calendar.YEAR, year);
				mPickedCalendar.set(Calendar.MONTH, month);
				mPickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
		});
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.calendar_title) {
			showDateSettingDialog();
		} else if (v.getId() == R.id.btn_today) {
			// Resets the selection and jumps to its month, and also reopens the calendar if it was
			// collapsed.
			mSelectedCalendar = CalendarUtil.getCalendarWithinYearRange();
			selectCurrentMonth(mSelectedCalendar);
			if(mCalContainer.getVisibility() == View.GONE){
				mCalContainer.setVisibility(View.VISIBLE);
			}
			StubNotifier.showMessageId(context, 0);
			long currentTimeMillis = System.currentTimeMillis();
			long interval = currentTimeMillis - mBtnTodayFirstClickTimeMillis; 
			// Counts quick taps: the first tap resets the count, and each tap within 500 ms of the
			// previous one adds 1. The fifth such tap reaches 4, which shows the tip and resets
			// the count.
			if (interval <= mBtnTodayClickInterval){
				mBtnTodayClickCount++;
				if (mBtnTodayClickCount >= 4){
					UiHelper.showToastSafe(context, R.string.calendar_change_skin_tip);
					mBtnTodayClickCount = 0;
				}
			}else{
				mBtnTodayClickCount = 0;
			}
			mBtnTodayFirstClickTimeMillis = currentTimeMillis;
		} else if (v.getId() == R.id.btn_add) {
			Intent intent = new Intent(context, AddScheduleActivity.class);
			// Calendar is Serializable, so the selected date can be passed as an intent extra.
			intent.putExtra("date", mSelectedCalendar);
			startActivity(intent);
			StubNotifier.showMessageId(context, 2);
		} else if (v.getId() == R.id.btn_share) {
			Intent intent = new Intent(context, ScheduleShareListActivity.class);
			startActivity(intent);
			StubNotifier.showMessageId(context, 1);
		}else if(v.getId() == R.id.calendar_hand_bar){
			//当点击选中日期的时候，日历变为可见或者不可见。
			if(mCalContainer.getVisibility() == View.VISIBLE){
				mCalContainer.setVisibility(View.GONE);
			}else{
				mCalContainer.setVisibility(View.VISIBLE);
			}			
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mIsFinished) return;
			if (msg.what == INIT_PAGE) {
				// 所有日程事件加载完毕后刷新日历
				notifyAdapter(mSelectedCalendar);
				mIsLoading = false;
			} else if (msg.what == CURRENT_PAGE) {
				notifyAdapter(mSelectedCalendar);
			}else if(msg.what == OTHER_PAGE){
				// Used after a swipe. When the shown page is the one recorded at start-up, c keeps
				// the value from getCalendarWithinYearRange; otherwise it is set to day 1 of the
				// shown month.
				Calendar c = CalendarUtil.getCalendarWithinYearRange();
				MonthDescriptor md = mMonthData.get(mCurrentIndex);
				if(mCurrentIndex == mTodayMonthIndex){
				}else{
					c.set(md.getYear(), md.getMonth(), 1);
				}
				notifyAdapter(c);
			} else if (msg.what == MSG_MESSAGE_COUNT_REFRESH) {
				Object[] data = (Object[]) msg.obj;
				if (null != data) {
					int count = (Integer) data[0];
					mBadgeView.setText(String.valueOf(count));
					if (count > 0) {
						mBadgeView.show();
					} else {
						mBadgeView.hide();
					}
				}
			} else if (msg.what == SYNC_SUCCESS){
				mProgressView.setVisibility(View.GONE);
				UiHelper.showToastSafe(context, R.string.sync_success);
			} else if (msg.what == SYNC_FAILED){
				mProgressView.setVisibility(View.GONE);
				UiHelper.showToastSafe(context, R.string.sync_failed);
			} else if (msg.what == SLIDE_PAGE){
				//选中页滑动
				new Thread(new RefreshSchedules(mTempIndex)).start();
			} else if (msg.what == SCROLLING_IDLE) {
				// Reached 500 ms after the last user interaction, unless another interaction or
				// onPause removes it first.
				mStopRefreshSchedule = false;
			}else if(msg.what == MSG_QUERY_MONTH_EVENTS){
				// Reloads all events from the database on a worker thread, then posts
				// CURRENT_PAGE.
				new NamedThreadFactory("query_month_events").newThread(new QueryMonthEvents()).start();
			}else if(msg.what == MSGBOX_NOTICE){
				int count = msg.getData().getInt("msgBoxCount");
				// The notice is shown for a positive count and hidden otherwise.
				if(count <= 0){
					remind_message_notice1.setVisibility(View.INVISIBLE);
				}else{
					remind_message_notice1.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * Observes two MessageManager ids, but only a message with what 65536 triggers a message-count
	 * refresh.
	 */
	static class LoginReceiver implements MessageObserver {
		
		final MonthActivity activity;

		LoginReceiver(MonthActivity activity) {
			this.activity = activity;
		}

		public void addObserver() {
			MessageManager.getInstance().addOberver(65536, this);
			MessageManager.getInstance().addOberver(65537, this);
		}

		public void deleteObserver() {
			MessageManager.getInstance().deleteOberver(65536, this);
			MessageManager.getInstance().deleteOberver(65537, this);
		}

		@Override
		public void update(Observable observable, Object data) {
			Message msg = (Message) data;
			if (msg.what == 65536) {
				activity.getMessageCountFromServer();
			}
		}
		
	}
	
	/**
	 * Regroups schedules for a newly shown month, then either keeps the current selection after a
	 * jump or selects a day in the swiped-to month.
	 */
	class RefreshSchedules implements Runnable {
		
		private int index;
		
		public RefreshSchedules(int index) {
			this.index = index;
		}
		
		@Override
		public void run() {
			synchronized (mScheduleLock) {
				// A pending list in mAllTempSchedules replaces mAllSchedules and is then cleared,
				// so it is adopted only once.
				if (mAllTempSchedules != null) {
					mAllSchedules = mAllTempSchedules;
					mAllTempSchedules = null;
				}
				mMonthSchedules = VEventUtil.groupEventsByDay(mAllSchedules, getFirstDay(index));
				if (!mJumping) mCurrentIndex = index;
			}
			if (mJumping) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						notifyAdapter(mSelectedCalendar);
					}
				});
				mJumping = false;
			} else {
				mCurrentIndex = index;
				// OTHER_PAGE chooses the day to select in the new month on the UI thread.
				mHandler.sendEmptyMessage(OTHER_PAGE);
			}
		}
	}
	
	/**
	 * Only year, month and day are set, so the time of day comes from now. For example, index 14
	 * gives month 2 of startYear + 1, day 1.
	 */
	final Calendar getFirstDay(int index) {
		MonthDescriptor monthDescriptor = mMonthData.get(index);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, monthDescriptor.getYear());
		calendar.set(Calendar.MONTH, monthDescriptor.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}
	
	/**
	 * Compares only year, month and day with the current time, ignoring the time of day.
	 */
	public static boolean compareSameDay(Calendar c) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		return (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) 
				&& c.get(Calendar.MONTH) == now.get(Calendar.MONTH) 
				&& c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * 通知适配器更新
	 */
	public void notifyAdapter(Calendar calendar){
		LogUtil.debug(TAG, "更新选中日期：" + calendar.getTime().toLocaleString());
		if (calendar != null) {
			// Stores the calendar as the selection and passes it to the adapter before the pages
			// are redrawn.
			mSelectedCalendar = calendar;
			mPagerAdapter.setSelectedCalendar(calendar);
		}
		mPagerAdapter.notifyDataSetChanged();
		mHandTextView.setText(CalendarUtil.formatCalendarDate(context, mSelectedCalendar));
	}
	/**
	 * 通知适配器更新日程
	 * @param calendar 日期
	 */
	public void notifySchedules(Calendar calendar) {
		// The today button is hidden while today itself is selected.
		if (compareSameDay(calendar)) {
			mView.findViewById(R.id.btn_today).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.btn_today).setVisibility(View.VISIBLE);
		}
		LogUtil.debug(TAG, "更新日程：" + calendar.getTime().toLocaleString());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// A day with no entry in mMonthSchedules leaves the list empty, which shows the list's
		// empty view.
		List<VEvent> calendarEvents = mMonthSchedules.get(day);
		mScheduleData.clear();
		if (null != mScheduleData && null != calendarEvents) {
			mScheduleData.addAll(calendarEvents);
		}
		mScheduleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * ViewPager页面改变监听器
	 */
	OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		
		public void onPageSelected(int selected) {
			LogUtil.debug(TAG, "选中页面："+selected);
			// During initialization the first selected page is remembered as today's month; after
			// that, a selection updates the title and schedules a debounced refresh.
			if (mIsInit) {
				mTodayMonthIndex = selected;
			} else {
				MonthDescriptor descriptor = mMonthData.get(selected);
				setMonthTitle(descriptor);
				mTempIndex = selected;
				// Removing the pending message before posting means rapid swipes run only one
				// RefreshSchedules, for the last page.
				mHandler.removeMessages(SLIDE_PAGE);
				mHandler.sendEmptyMessageDelayed(SLIDE_PAGE, 500);
				
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	// 监听日程列表点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ScheduleDetailActivity.class);
		// The position indexes mScheduleData, the same list that backs the adapter.
		intent.putExtra("schedule", mScheduleData.get(position));
		startActivity(intent);
		StubNotifier.showMessageId(context, 3);
	}
	
	/**
	 * 监听用户动作
	 */
	private OnUserActionChange onuserActionChange=new OnUserActionChange() {
		public void onUserInterAction() {
			// The first interaction ends the init phase, and each interaction restarts the 500 ms
			// timer for SCROLLING_IDLE.
			mIsInit = false;
			mStopRefreshSchedule = true;
			mHandler.removeMessages(SCROLLING_IDLE);
			mHandler.sendEmptyMessageDelayed(SCROLLING_IDLE, 500);
		}
	};

	public interface OnUserActionChange{
		 void onUserInterAction();
	}
	
	public OnUserActionChange getUserInterAction(){
		return onuserActionChange;
	}

	/**
	 * Stays true until the first INIT_PAGE message has been handled.
	 */
	public boolean isLoading() {
		return mIsLoading;
	}
	public MonthDescriptor getCurrentMonth(){
		return mMonthData.get(mCurrentIndex);
	}

	public void setSelectedCalendar(Calendar mSelectedCalendar) {
		this.mSelectedCalendar = mSelectedCalendar;
	}

	public void setUserInterAction(
			OnUserActionChange onuserActionChange) {
		this.onuserActionChange = onuserActionChange;
	}
	/**
	 * 日程变更广播
	 */
	final void startQueryEventMap() {
		// Broadcasts arriving within 500 ms of each other cause a single reload.
		mHandler.removeMessages(MSG_QUERY_MONTH_EVENTS);
		mHandler.sendEmptyMessageDelayed(MSG_QUERY_MONTH_EVENTS, 500);
	}
	
	/**
	 * Replaces all events with a fresh query for mAccount, discards any pending temp list, and
	 * regroups for the current month under the lock.
	 */
	class QueryMonthEvents extends PriorityTask {

		@Override
		public void runImpl() {
			List<VEvent> list = CalendarController.getEventDao().queryVisibleEventList(mAccount);
			LogUtil.debug(TAG, "onEventChanged...后台更新完毕，刷新数据");
			synchronized (mScheduleLock) {
				mAllTempSchedules = null;
				mAllSchedules = list;
				
				mMonthSchedules = VEventUtil.groupEventsByDay(mAllSchedules, getFirstDay(mCurrentIndex));
			}
			mHandler.sendEmptyMessage(CURRENT_PAGE);
		}
	}
	
	/**
	 * On success, the count is posted to mHandler as MSGBOX_NOTICE in a Bundle; on failure,
	 * nothing is posted and the notice keeps its state.
	 */
	final void getUpdateRemindMessageState(){
		CalendarSDK.getInstace().queryMessageCount(new MessageCountCallback() {
			public void onSuccess(int count) {
				Message msg = new Message();
				Bundle data = new Bundle();
				msg.what = MSGBOX_NOTICE;
				data.putInt("msgBoxCount", count);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
			public void onFail() {
			}
		});
	}
	
}
