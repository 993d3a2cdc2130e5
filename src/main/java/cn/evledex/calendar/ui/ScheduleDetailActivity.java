/*
 * Shows one calendar event in detail and lets the user edit, delete or share it. The event arrives
 * as a serialized extra or is loaded from the event DAO by id. init then binds a sync service, a
 * UI Handler and a message observer, and initView fills the views. On resume the attendee list is
 * fetched from the server once, and later resumes read the local database. The response listener
 * rewrites local attendee rows and posts to the Handler, which hides the progress bar and rebuilds
 * the attendee rows.
 */
package cn.evledex.calendar.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CalendarDetailEntity;
import cn.evledex.calendar.net.model.request.CalendarDetailRequest;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse.CalendarDetailVar;
import cn.evledex.calendar.parsers.CalendarDetailParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.ui.entity.ShareAppInfo;
import cn.evledex.calendar.util.AttendeeFactory;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.base.MessageObserver;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;
import cn.evledex.subscribe.view.DialogHelper;

/**
 * mMenus, mMenulayout, mPopupWindow and mMenuClickLinstener are not declared here, so they come
 * from BaseActivtiy, which also declares the onMenuItemClick hook overridden below.
 */
public class ScheduleDetailActivity extends BaseActivtiy implements View.OnClickListener {
	
	private static final String TAG = "ScheduleDetailActivity";
	
    /**
     * Passed to startActivityForResult in directToEditEvent and matched again in onActivityResult
     * to pick up the edited event.
     */
    private static final int REQUESTCODE_EDIT = 0;
	
	/**传递事件数据时的key值**/
	public static final String SCHEDULE_KEY = "schedule";
	
	private ImageView mBack;//返回
	private ImageView mEdit;//编辑
	private ImageView mColorView;//颜色标识
	private ImageView mMore;
	
	private TextView mTitle;//标题
	
	private TextView mTitleTextView;//标题文字
	private TextView mContentView;//内容文字
	private TextView mAddressView;//地址文字
	private TextView mStartTimeView;//开始时间文字
	private TextView mEndTimeView;//结束时间文字
	private TextView mRepeatView;//重复文字
	private TextView mRemindView;//提醒文字
	private TextView mAttendeesEmptyView;
	
	private LinearLayout mAttendeesContainerView;
	
	ProgressBar mAttendeesProgressBar;
	
	private RelativeLayout mAttendeesLayout;
	private View mAttendeesDivider;
	/**
	 * Registered in init and unregistered in onDestroy, so it only receives messages while the
	 * activity is alive.
	 */
	private LoginReceiver mLoginReceiver;
	
	private ServiceManager mServiceManager;
	/**
	 * Stays null until the ServiceManager callback fires; the delete path checks it before asking
	 * for a sync.
	 */
	ServiceRequest mServiceRequest;
	
	/**
	 * Set in onCreate from the intent extra or a database copy, and replaced by the edited event
	 * in onActivityResult.
	 */
	VEvent mEvent;//事件
	/**
	 * Kept in a field so DialogClickListener can dismiss it after handling the confirm click.
	 */
	Dialog dialog;
	
	/**
	 * Read from preferences in init, with an empty default; it scopes every local attendee query,
	 * delete and insert.
	 */
	String mAccount;
	
	/**
	 * Written by the server listener or by getAttendeesFromDb, and read only by
	 * setAttendeesContainerView when the Handler runs.
	 */
	List<Attendees> mAttendees;
	
	Handler mHandler;
	/**
	 * False until the first onResume, which uses it to fetch attendees from the server exactly
	 * once per activity instance.
	 */
	private boolean mInit;
	
	/**
	 * Must run after setContentView, because each findViewById looks in the inflated layout; the
	 * three buttons all route to onClick.
	 */
	private void ensureUi() {
		mBack = (ImageView) findViewById(R.id.btn_back);
		mEdit = (ImageView) findViewById(R.id.btn_out);
		mMore = (ImageView) findViewById(R.id.btn_more);
		mColorView = (ImageView) findViewById(R.id.color);
		
		mTitle = (TextView) findViewById(R.id.title);
		
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mContentView = (TextView) findViewById(R.id.content_text);
		mAddressView = (TextView) findViewById(R.id.address_text);
		mStartTimeView = (TextView) findViewById(R.id.start_time_text);
		mEndTimeView = (TextView) findViewById(R.id.end_time_text);
		mRepeatView = (TextView) findViewById(R.id.repeat_text);
		mRemindView = (TextView) findViewById(R.id.remind_text);
		mAttendeesEmptyView = (TextView) findViewById(R.id.attendees_empty);
		
		mAttendeesContainerView = (LinearLayout) findViewById(R.id.attendees_container);
		
		mAttendeesProgressBar = (ProgressBar) findViewById(R.id.attendees_progress_bar);
		
		mAttendeesLayout = (RelativeLayout) findViewById(R.id.attendees_layout);
		mAttendeesDivider = findViewById(R.id.divider_001);
		
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mMore.setOnClickListener(this);
	}
	
	private void onBack() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and non-null data are checked, not resultCode, so any returned
		// "event" extra replaces the shown event and the views are re-rendered.
		switch (requestCode) {
		case REQUESTCODE_EDIT:
			if (data != null) {
				mEvent = (VEvent) data.getSerializableExtra("event");
				initView();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBack();
			break;
		case R.id.btn_out:
			directToEditEvent();
			break;
		case R.id.btn_more:
			showMorePopwindow();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_detail);
		ensureUi();
		Intent intent = getIntent();
		if (intent != null) {
			mEvent = (VEvent) intent.getSerializableExtra(SCHEDULE_KEY);//获取传递过来的事件对象
			// Without a serialized event, the activity falls back to an "eventid" extra, where 0
			// means absent, and loads a copy from the database.
			if (mEvent == null) {
				long key = getIntent().getLongExtra("eventid", 0L);
				if (key != 0L) {
					VEventDao dao = DaoManagerFactory.getDaoManager()
							.getDataHelper(VEventDao.class, VEvent.class);
					VEvent currEvent = dao.queryEventByEventId(key);
					if (currEvent != null) {
						mEvent = currEvent.copyEntity();
						LogUtil.d(TAG, "编辑活动：" + mEvent);
					} else {
						// finish() does not stop this method; mEvent stays null, so the check
						// below returns before init touches it.
						finish();
					}
				} else {
					finish(); 
				}
			}
			if (mEvent == null) {
				return;
			}
			// Runs only with a non-null event, because init and initView read mEvent directly.
			init();
		}
	}
	
	private void init() {
		LogUtil.d(TAG, "事件：" + mEvent);
		// The callback stores the connected request so a later delete can trigger syncNow.
		mServiceManager = new ServiceManager(this, new ServiceManagerCallBack() {
				@Override
				public void serviceConnected(ServiceRequest serviceRequest) {
					mServiceRequest = serviceRequest;
				}
		});
		PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(this);
		mAccount = mPreferenceHelper.getString("account", "");
		// Built with the creating thread's looper, so view updates run there; callers send 1 but
		// handleMessage ignores the what value.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 停止进度条
				if (mAttendeesProgressBar.getVisibility() == View.VISIBLE) {
					mAttendeesProgressBar.setVisibility(View.GONE);
				}
				// 更新参与者
				setAttendeesContainerView();
			}
		};
        // Registers for the two MessageManager codes; onDestroy removes the registration.
        mLoginReceiver = new LoginReceiver(this);
        mLoginReceiver.addObserver();
		initView();
	}

	private void initView() {
		setColorView(mColorView, mEvent.getColor());
		setTextView(mTitle, mEvent.getTitle());
		setTextView(mTitleTextView, getString(R.string.schedule_theme));
		setTextView(mContentView, mEvent.getContent());
		setTextView(mAddressView, mEvent.getSite());
		setTextView(mStartTimeView, 
				CalendarUtil.formatLunarDateTime(this, mEvent.getDtstart() , mEvent.getCalendarType()));
		setTextView(mEndTimeView, 
				CalendarUtil.formatLunarDateTime(this, mEvent.getDtend(), mEvent.getCalendarType()));
		// Precedence: disabled reminders win, then email, then SMS; if enabled with neither flag
		// set, the layout's default text stays.
		if (mEvent.getEnable() == 0) {
			setTextView(mRemindView, getString(R.string.schedule_noremind));
		} else if (mEvent.getRecMyEmail() == 1) {
			setTextView(mRemindView, String.format(getResources().getString(R.string.schedule_email_remind),
							VEventUtil.describeRemindTime(mEvent.getBeforeType(), mEvent.getBeforeTime())));
		} else if (mEvent.getRecMySms() == 1) {
			setTextView(mRemindView, String.format(getResources().getString(R.string.schedule_sms_remind),
					VEventUtil.describeRemindTime(mEvent.getBeforeType(), mEvent.getBeforeTime())));
		}
		setTextView(mRepeatView, VEventUtil.describeRepeat(this, mEvent.getSendInterval() , mEvent.getDateFlag()));
		// Delete is offered only when the event is neither shared nor subscribed, while share is
		// always offered; a shared event's menu thus holds only share.
		if(mEvent.getIsSharedCalendar() == 1 || mEvent.getIsSubCalendar() == 1){
		}else{
			mMenus.put(0, "删除");
		}
		mMenus.put(1, "分享");
		// Subscribed events hide the attendee section, and onResume also skips fetching attendees
		// for them.
		if(mEvent.getIsSubCalendar() == 1){
			mAttendeesLayout.setVisibility(View.GONE);
			mAttendeesDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the popup on every tap from the current contents of mMenus.
	 */
	private void showMorePopwindow() {
		mMenulayout = new LinearLayout(this);
		mMenulayout.setOrientation(LinearLayout.VERTICAL);
		mMenulayout.setBackgroundResource(R.drawable.moreactionpop_bg);
		Iterator<Integer> iterator = mMenus.keySet().iterator();
		LayoutInflater ll = getLayoutInflater();
		boolean flag = false;
		boolean mid = false;
		// Dividers are only needed when more than one item will be shown.
		if (mMenus.keySet().size() > 1) {
			flag = true;
		}
		while (iterator.hasNext()) {
			int key = iterator.next();
			String value = mMenus.get(key);
			View v = ll.inflate(R.layout.popupwindow_item, null);
			v.setOnClickListener(mMenuClickLinstener);
			// The tag carries the menu key; onMenuItemClick switches on the same keys, 0 for
			// delete and 1 for share.
			v.setTag(key);
			TextView tv = (TextView) v.findViewById(R.id.content);
			tv.setText(value);
			ImageView iv = (ImageView) v.findViewById(R.id.iv);
			if (key == 0) {
				iv.setImageResource(R.drawable.remove);
			} else if (key == 1) {
				iv.setImageResource(R.drawable.share);
			}

			// 菜单项之间添加分割线
			if (flag) {
				// mid is false for the first item, so a divider goes before every item except the
				// first; two items give delete, divider, share.
				if (mid) {
					ImageView div = new ImageView(this);
					ViewGroup.LayoutParams divP = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					div.setLayoutParams(divP);
					div.setBackgroundResource(R.drawable.horizontal_divider_line);
					mMenulayout.addView(div);
				}
				mid = true;
			}
			mMenulayout.addView(v);
		}
		// Fixed 180dp width, shown just below the more button with a 4 pixel vertical offset.
		mPopupWindow = new PopupWindow(mMenulayout,
				UiHelper.dpToPx(this, 180.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAsDropDown(mMore, 0, 4);
	}

	@Override
	protected void onMenuItemClick(int id) {
		switch (id) {
		case 0:
			onDelete();
			break;
		case 1:
			showOptionDailog();
			break;
		default:
			break;
		}
	}

	private void onDelete() {
		Resources res = getResources();
		// The confirm button is handled by DialogClickListener; only the listener's click performs
		// the delete.
		dialog = DialogHelper.createStringDialog(this, "是否删除活动？" + res.getString(R.string.schedule_delete_content),
				res.getString(R.string.schedule_confirm), res.getString(R.string.cancel), new DialogClickListener(this));
		dialog.show();
	}
	
	/**
	 * Static class holding an explicit activity reference, so it reaches the activity's fields
	 * without an implicit outer instance.
	 */
	private static class DialogClickListener implements View.OnClickListener {

		final ScheduleDetailActivity activity;
		
		DialogClickListener(ScheduleDetailActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			int rows = activity.updateDeletedEventRecord(activity.mEvent.getId(),true);
			// -1 from updateDeletedEventRecord is the failure value; any other row count counts as
			// success.
			if (rows != -1) {
				// 请求服务器更新数据
				if (activity.mServiceRequest != null) {
					activity.mServiceRequest.syncNow();
				}
				UiHelper.showToastSafe(activity,R.string.schedule_delete_ok);
				activity.finish();
			} else {
				UiHelper.showToastSafe(activity,R.string.schedule_delete_error);
			}
			// Runs on both branches, including after finish() on success.
			activity.dialog.dismiss();
		}
		
	}
	
	/**
	 * Hides the event through CalendarController rather than deleting rows here; its return value
	 * is what DialogClickListener compares with -1.
	 */
	final int updateDeletedEventRecord(long eventId,boolean dirty) {
		return CalendarController.invisibleEventById(this, eventId);
	}
	
	
	private void directToEditEvent() {
		Intent intent = new Intent(this, AddScheduleActivity.class);
		intent.putExtra("event", mEvent);
		// calendarDetailVar is null until a successful server response, so the editor may receive
		// no detail extra.
		intent.putExtra("calendarDetail", calendarDetailVar);
		startActivityForResult(intent, REQUESTCODE_EDIT);
	}
	
	/**
	 * Null text leaves the view's previous text, which matters when initView re-runs after an
	 * edit.
	 */
	private void setTextView(TextView textView, String text) {
		if (text != null) {
			textView.setText(text);
		}
	}
	
	/**
	 * Color.parseColor throws on a missing or malformed string; the exception is caught, so the
	 * view just keeps its current background.
	 */
	private void setColorView(ImageView imageView, String color) {
		try {
			imageView.setBackgroundColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**** 分享选择提示框 ******/
	private void initSharePopupWindow(View parent) {
		PopupWindow sharePopWin = null;
		if (sharePopWin == null) {
			LayoutInflater inflater = getLayoutInflater();
			LinearLayout root = (LinearLayout) inflater.inflate(R.layout.share_popup_window, null);
			ListView listView = (ListView) root.findViewById(R.id.list_view);
			
			List<ShareAppInfo> values = getShareAppList();
			final ShareAdapter adapter = new ShareAdapter(this, inflater, values);
			listView.setAdapter(adapter);
			
			AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent emailIntent = new Intent(Intent.ACTION_SEND);

					ShareAppInfo info = (ShareAppInfo) adapter.getItem(position);
					// Setting an explicit component sends the intent straight to the chosen app
					// instead of opening the system chooser.
					emailIntent.setComponent(
							new ComponentName(info.getPkgName(), info.getAppLauncherClassName()));

					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(emailIntent);
				}
			};
			listView.setOnItemClickListener(itemClickListener);
			sharePopWin = new PopupWindow(root,UiHelper.dpToPx(this, 180.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		sharePopWin.setFocusable(true);
		sharePopWin.setOutsideTouchable(true);
		sharePopWin.setBackgroundDrawable(new ColorDrawable());
		
		sharePopWin.showAsDropDown(parent, -5, 5);
	}
	
	/**
	 * Converts each resolved activity into a ShareAppInfo with package, class, label and icon;
	 * returns null when the query result is null.
	 */
	private List<ShareAppInfo> getShareAppList() {
		List<ShareAppInfo> result = new ArrayList<ShareAppInfo>();
		PackageManager pm = this.getPackageManager();
		
		List<ResolveInfo> list = getShareApps(this);
		if (list == null) return null;
		int len = list.size();
		for (int index = 0; index < len; ++index) {
			ResolveInfo info = list.get(index);
			ShareAppInfo item = new ShareAppInfo();

			item.setPkgName(info.activityInfo.packageName);
			item.setAppLauncherClassName(info.activityInfo.name);
			item.setAppName(info.loadLabel(pm).toString());
			item.setAppIcon(info.loadIcon(pm));
			result.add(item);
		}

		return result;
	}
	
	/**
	 * Lists activities that accept ACTION_SEND with text/plain in the default category, the same
	 * type the share intents use.
	 */
	public List<ResolveInfo> getShareApps(Context mContext) {  
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();  
        Intent intent = new Intent(Intent.ACTION_SEND, null);  
        intent.addCategory(Intent.CATEGORY_DEFAULT);  
        intent.setType("text/plain");
        PackageManager pManager = mContext.getPackageManager();  
        mApps = pManager.queryIntentActivities(intent, 0);  
        return mApps;  
    }
	
	/**
	 * 弹出分享对话框
	 */
	private void showOptionDailog() {
		// The list is handed to ListDialog as is, including the null case from getShareAppList.
		List<ShareAppInfo> list = getShareAppList(); 
		ListDialog dialog = new ListDialog(this, list);
		dialog.setTitle("分享至");
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// Items come from the dialog's adapter, so position maps directly to the
				// ShareAppInfo list above.
				ShareAppInfo info = (ShareAppInfo) parent.getItemAtPosition(position);
				emailIntent.setComponent(
						new ComponentName(info.getPkgName(), info.getAppLauncherClassName()));
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(emailIntent);
			}
		});	
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Layout: the share_text_pre string filled with title and duration, then content and site each
	 * prefixed by "，" when non-empty, then share_text_post. With title "Meeting", empty content
	 * and site "Room 3", the text is pre(Meeting, duration) + "，Room 3" + post.
	 */
	final String getShareText() {
		StringBuilder text = new StringBuilder();
		text.append(getString(R.string.share_text_pre,
				new Object[] {mEvent.getTitle(), getShareDurationText()}));
		if (!StringUtil.isEmpty(mEvent.getContent())) {
			text.append("，").append(mEvent.getContent());
		}
		if (!StringUtil.isEmpty(mEvent.getSite())) {
			text.append("，").append(mEvent.getSite());
		}
		text.append(getString(R.string.share_text_post));
		return text.toString();
	}
	
	/**
	 * Same-day events repeat only the end time: start 09:00 and end 10:30 on one day give
	 * "<formatted start> -- 10:30"; otherwise both ends are fully formatted.
	 */
	private String getShareDurationText() {
		java.util.Calendar dateStart = java.util.Calendar.getInstance();
		dateStart.setTimeInMillis(mEvent.getDtstart());
		java.util.Calendar dateEnd = java.util.Calendar.getInstance();
		dateEnd.setTimeInMillis(mEvent.getDtend());
		String shareDurationText;
		if (CalendarUtil.isSameDay(dateStart, dateEnd)) {
			shareDurationText = CalendarUtil.formatDateTime(this,
					mEvent.getDtstart())
					+ " -- "
					+ DateUtil.formatDateWithPattern(new Date(mEvent.getDtend()), "HH:mm");
		} else {
			shareDurationText = CalendarUtil.formatDateTime(this,
					mEvent.getDtstart())
					+ " -- "
					+ CalendarUtil.formatDateTime(this, mEvent.getDtend());
		}
		return shareDurationText;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribed events never load attendees. The first resume asks the server; later resumes,
		// such as after returning from the editor, redraw from the database.
		if (mEvent.getIsSubCalendar() != 1) {
			if (!mInit) {//初始化
				mInit = true;
				getAttendeesFromServer();
			} else {
				mAttendees = getAttendeesFromDb();
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * 从服务器获取参与者列表
	 */
	final void getAttendeesFromServer() {
		// Request flag: 1 invited, 2 shared, 3 subscribed, 0 otherwise; invited takes priority
		// when several markers are 1.
		String flag = "0";
		if (mEvent.getIsInvitedCalendar() == 1) {
			flag = "1";// 被邀请活动
		} else if (mEvent.getIsSharedCalendar() == 1) {
			flag = "2";// 分享活动
		} else if (mEvent.getIsSubCalendar() ==1) {
			flag = "3";//订阅活动
		} 
		// 显示进度条
		if (mAttendeesProgressBar.getVisibility() == View.GONE) {
			mAttendeesProgressBar.setVisibility(View.VISIBLE);
		}
		
		// 无网络时先显示本地数据
		if (! TelephoneUtil.isNetworkConnected()) {
			mAttendees = getAttendeesFromDb();
			mHandler.sendEmptyMessage(1);
		}
		CalendarDetailParser parser = new CalendarDetailParser();
		BaseEntity entity = new CalendarDetailEntity(this, parser,
				new CalendarDetailReceiverListener(this));
		entity.setRequestObj(new CalendarDetailRequest(mEvent.getSeq_no(), flag));
		Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * 从本地数据库获取参与者列表
	 * @return List<Attendees> 参与者列表
	 */
	final List<Attendees> getAttendeesFromDb() {
		// 显示进度条
		if (mAttendeesProgressBar.getVisibility() == View.GONE) {
			mAttendeesProgressBar.setVisibility(View.VISIBLE);
		}
		AttendeesDao dao = DaoManagerFactory.getDaoManager()
				.getDataHelper(AttendeesDao.class, Attendees.class);
		// Rows are keyed by the current account and the local event id, matching what the server
		// listener writes.
		return dao.queryAttendeesList(mAccount, mEvent.getId());
	}
	
	/**
	 * Set by the server listener; its uin is compared with each attendee's inviter uin to leave
	 * that attendee out of the list.
	 */
	CalendarDetailVar calendarDetailVar;
	
	/**
	 * 删除本地参与者
	 * @param account 账号
	 * @param eventId 事件ID
	 */
	final int removeLocalAttendees(String account, long eventId) {
		AttendeesDao dao = DaoManagerFactory.getDaoManager()
				.getDataHelper(AttendeesDao.class, Attendees.class);
		return dao.deleteAttendeesRecord(account, eventId);
	}
	
	/**
	 * Returns the DAO's batch-insert result; called only right after removeLocalAttendees so rows
	 * are replaced rather than duplicated.
	 */
	final boolean addAttendeesOnLocal(List<Attendees> attendees) {
		AttendeesDao dao = DaoManagerFactory.getDaoManager()
				.getDataHelper(AttendeesDao.class, Attendees.class);
		return dao.batchInsert(attendees);
	}
	
	@Override
	protected void onDestroy() {
		// Closing the service and removing the observer stop callbacks from reaching the destroyed
		// activity.
		super.onDestroy();
		if (mServiceManager != null) {
			mServiceManager.close();
		}
		if (mLoginReceiver != null) {
			mLoginReceiver.deleteObserver();
		}
	}
	
	/**
	 * 设置参与者列表容器视图
	 */
	final void setAttendeesContainerView() {
		if (mAttendees == null || mAttendees.size() == 0 
				|| (mAttendees != null && mAttendees.size() == 1 && calendarDetailVar != null 
				&& (mAttendees.get(0).getInviterUin().equals(calendarDetailVar.uin)))) {
			mAttendeesEmptyView.setVisibility(View.VISIBLE);
			mAttendeesContainerView.removeAllViews();
			return;
		} else {
			mAttendeesEmptyView.setVisibility(View.GONE);
		}
		
		Resources res = getResources();
		// Status indexes both statusDesc and the three-entry color array, so each status must be a
		// valid index into both: 0 yes, 1 no, 2 possible.
		String statusDesc[] = res.getStringArray(R.array.status_desc);
		int[] textColors = new int[] { res.getColor(R.color.default_yes),
				res.getColor(R.color.default_no), 
				res.getColor(R.color.default_possible) };
		
		// Cleared before adding, so repeated Handler messages rebuild the list instead of
		// appending duplicates.
		mAttendeesContainerView.removeAllViews();
		for (final Attendees attendees : mAttendees) {
			if (calendarDetailVar != null && attendees.getInviterUin().equals(calendarDetailVar.uin)) {
				continue;
			}
			
			View layout = LayoutInflater.from(this).inflate(
					R.layout.schedule_detail_attende_list_item, null);
			
			TextView nameView = (TextView) layout.findViewById(R.id.name_text);
			TextView statusView = (TextView) layout.findViewById(R.id.status_text);
			setTextView(nameView, attendees.getRecEmail());
			setTextView(statusView, statusDesc[attendees.getStatus()]);
			statusView.setTextColor(textColors[attendees.getStatus()]);

			mAttendeesContainerView.addView(layout);
		}
	}
	
	/**
	 * Receives the detail response, updates the activity's attendee state and posts to its Handler
	 * on both outcomes.
	 */
	static class CalendarDetailReceiverListener
			implements EntityListener {
		
		final ScheduleDetailActivity activity;
		
		CalendarDetailReceiverListener(ScheduleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(RequestEntity obj) {
			CalendarDetailEntity entity = ((CalendarDetailEntity) obj);
			// Success needs the entity's success flag, code "S_OK" and a parsed body; anything
			// else falls back to local data.
			if (entity.success && "S_OK".equals(entity.code) && entity.mType  != null) {
				LogUtil.d(TAG, entity.mType.toString());
				CalendarDetailResponse res = (CalendarDetailResponse) entity.mType;
				activity.calendarDetailVar = res.calendarDetailVar;
				activity.mAttendees = AttendeeFactory.buildAttendees(res.vars, 
						activity.mAccount, activity.mEvent.getId());
				try {
					// Local rows are rewritten only for events that have a server sequence number
					// and are not marked dirty, so unsynced local edits keep their stored
					// attendees.
					if (!StringUtil.isEmpty(activity.mEvent.getSeq_no()) && activity.mEvent.getDirty() != 1) {
						activity.removeLocalAttendees(activity.mAccount, activity.mEvent.getId());
						activity.addAttendeesOnLocal(activity.mAttendees);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.mHandler.sendEmptyMessage(1);
			} else {
				activity.mAttendees = activity.getAttendeesFromDb();
				activity.mHandler.sendEmptyMessage(1);
			}
		}
		
	}
	
	/**
	 * Observes MessageManager codes 65536 and 65537; the same instance must be passed to
	 * deleteObserver to unregister.
	 */
	static class LoginReceiver implements MessageObserver {
	    
	    final ScheduleDetailActivity activity;
	    
	    LoginReceiver(ScheduleDetailActivity activity) {
	        this.activity = activity;
	    }
	    
	    public void addObserver() {
	        MessageManager.getInstance().addOberver(65536, this);
	        MessageManager.getInstance().addOberver(65537, this);
	    }
	    
	    public void deleteObserver() {
	        MessageManager.getInstance().deleteOberver(Integer.valueOf(65536), this);
	        MessageManager.getInstance().deleteOberver(Integer.valueOf(65537), this);
	    }
	    
	    @Override
	    public void update(Observable observerable, Object data) {
	        // data must be a Message. On 65536 the attendees are fetched again unless the event is
	        // subscribed; 65537 is received but does nothing.
	        Message message = (Message) data;
	        int what = message.what;
	        switch (what) {
	        case 65536:
	        	if (activity.mEvent.getIsSubCalendar() != 1) {
	        		activity.getAttendeesFromServer();
	        	}
	            break;
	        case 65537:
	        	   break;
	        }
	    }
	}
}
