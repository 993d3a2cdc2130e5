/*
 * Screen for creating a calendar event or editing an existing one. onCreate reads the intent
 * extras and, when editing, copies the event into mEvent; init then wires the views and starts
 * initTask. initTask loads labels, reminder intervals, reminder types and stored attendees off the
 * UI thread, then fills the spinners and, in edit mode, the form. Pickers and spinner callbacks
 * keep mStartCal, mEndCal and mEvent up to date, and submit copies the form into mEvent, saves it,
 * rewrites its attendees on a worker thread and asks the sync service to run. A separate network
 * request for the free SMS count returns through a static listener and mHandler to update the
 * charge tip.
 */
package cn.evledex.calendar.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.lunar.LunarCalendar;
import cn.evledex.calendar.lunar.LunarDatePickerDialog;
import cn.evledex.calendar.lunar.LunarDateSetListener;
import cn.evledex.calendar.net.entity.InitCalendarEntity;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.InitCalendarResponse;
import cn.evledex.calendar.parsers.InitCalendarParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.ui.contact.ContactActivity;
import cn.evledex.calendar.ui.entity.IntervalDescriptor;
import cn.evledex.calendar.ui.widget.EdittextOnFocusChangeListener;
import cn.evledex.calendar.ui.widget.EdittextOnTextChangedListener;
import cn.evledex.calendar.ui.widget.EdittextOnkeyListener;
import cn.evledex.calendar.util.AttendeeFactory;
import cn.evledex.calendar.util.CalendarValidationUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.util.VEventUtil;
import cn.evledex.calendar.widget.AttendeesEditor;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.calendar.widget.SmsChargeListener;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;
import cn.evledex.subscribe.view.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新建/编辑日程/活动。
 * 
 */
public class AddScheduleActivity extends BaseActivtiy implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Intent extra holding a CalendarDetailVar; initValues leaves out any attendee whose inviter
	 * uin ends with its uin.
	 */
	public static final String CALENDARDETAIL_KEY = "calendarDetail";
	/**
	 * Used both ways: it carries the event to edit into onCreate, and submit uses it to return the
	 * edited event in the result Intent.
	 */
	public static final String EVENT_KEY = "event";
	/**
	 * Intent extra holding a Calendar; onCreate copies only its year, month and day into
	 * mStartCal.
	 */
	public static final String DATE_KEY = "date";
	/**
	 * Carries the current attendee list to ContactActivity, and onAttendeesSelected reads the
	 * chosen list back under the same key.
	 */
	public static final String ATTENDEES_KEY = "attendees";

	private static final String TAG = "AddScheduleActivity";

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two returns apart by
	 * these values.
	 */
	private static final int REPEAT_CODE = 1;
	private static final int ATTENDEES_CODE = 2;

	/**
	 * Selects which calendar a dialog or setDateAndTime works on; setDateAndTime treats any value
	 * other than START_FLAG as the end.
	 */
	private static final int START_FLAG = 1;
	private static final int END_FLAG = 2;

	/**
	 * Message.what for the free SMS result; msg.obj is an Object[] whose first element is the
	 * count string.
	 */
	private static final int MSG_SMS_COUNT_SUCCESS = 1;
	/**
	 * Hours added to the start time to get the default end time in initTask.
	 */
	private static final int DELAY_HOURS = 1;

	private EditText mThemeView;
	private EditText mContentView;
	private EditText mAddressView;
	private CheckBox mAllDayView;
	private CheckBox mLunarView;

	private TextView mStartDateView;
	private TextView mStartTimeView;
	private TextView mEndDateView;
	private TextView mEndTimeView;
	private TextView mRepeatView;
	private RadioGroup mRadioGroup;
	TextView mSmsChargeInfor;
	private ComposeRelativeLayout mAttendeesComposeLayout;
	AttendeesEditor mInviteView;

	Spinner mSpnLabel;
	Spinner mSpnInterval;
	Spinner mSpnRemindType;

	String mAccount;
	/**
	 * Starts as the current moment; onCreate may swap in a passed date and move the hour forward
	 * by one.
	 */
	Calendar mStartCal = Calendar.getInstance();
	/**
	 * Null until initTask.doInBackground clones mStartCal into it.
	 */
	Calendar mEndCal;
	boolean mIsAllDay;
	boolean mIsEditMode;
	/**
	 * Chosen in init before initTask starts; when true, getLabelData loads every label for the
	 * account instead of only the editable ones.
	 */
	private boolean mGetAllLables = false;
	boolean mIsLunar = false;
	/**
	 * Re-armed to true each time the invite editor is touched; clearAttendeesEditorFocus acts only
	 * while it is true and resets it, so it ends editing once per touch.
	 */
	boolean mIsIllegalityContact = true;

	/** 重复设置 */
	private int mSendInterval = 0;
	/**
	 * Defaults to today's month and day in MMdd form, so the 7th of March gives "0307". It goes to
	 * RepeatSettingActivity and is saved on the event together with mSendInterval.
	 */
	private String mDateFlag = new SimpleDateFormat("MMdd", Locale
			.getDefault()).format(new Date());

	// 以下为Spainner数据
	/** 标签对象列表 */
	List<Label> mLabels;
	/** 提前提醒时间间隔 */
	List<IntervalDescriptor> mIntervals;
	/** 备忘方式:短信或者邮件 */
	String[] mRemindTypes;

	/** 编辑的活动 */
	VEvent mEvent = new VEvent();
	/** 原活动值 */
	private VEvent mTempEvent;
	/** 原始邀请者列表 */
	private List<Attendees> mTempAttendees = null;

	/**
	 * Set by setValuesForEvent from the compose layout. submit compares it with mTempAttendees,
	 * and the addAttendeesOnLocal thread writes it to the database.
	 */
	List<Attendees> mAttendees = null;

	/**
	 * mServiceRequest stays null until serviceConnected runs, and submit skips syncNow while it is
	 * null.
	 */
	private ServiceManager mServiceManager;
	ServiceRequest mServiceRequest;
	/**
	 * Created in init on the UI thread; sendMessage calls handleMessage directly while this is
	 * still null.
	 */
	private Handler mHandler;

	/**
	 * Read from the intent in onCreate; may be null, and initValues then adds every stored
	 * attendee.
	 */
	private CalendarDetailResponse.CalendarDetailVar calendarDetailVar;

	/**
	 * Date strings for the start and end in yyyy-MM-dd form, or the lunar form returned by
	 * LunarCalendar when lunar display is on. showDateDialog parses them at fixed offsets 0-4, 5-7
	 * and 8-10, so a lunar value must keep that layout.
	 */
	private String current_Date_Str_star;
	private String current_Date_Str_end;

	/**
	 * Confirm button of the discard dialog. It calls exit, not finish, so the empty-form check in
	 * the overridden finish does not run again and reopen the dialog.
	 */
	View.OnClickListener dropLinstener = new View.OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
			exit();
		}
	};
	Dialog dialog;

	/**
	 * Runs once from init. Both the lookups and the clone of the end calendar happen off the UI
	 * thread, and onPostExecute then builds the spinners on the UI thread.
	 */
	AsyncTask<String, Integer, Integer> initTask = new AsyncTask<String, Integer, Integer>() {
		@Override
		protected Integer doInBackground(String... params) {
			getLabelData();
			getIntervalData();
			getRemindTypes();
			getAttendeesFromDb();

			// Setting HOUR_OF_DAY past 23 rolls into the next day on a lenient Calendar, so a
			// start of 23:30 gives an end of 00:30 on the following day.
			mEndCal = (Calendar) mStartCal.clone();
			mEndCal.set(Calendar.HOUR_OF_DAY, mEndCal.get(Calendar.HOUR_OF_DAY)
					+ DELAY_HOURS);

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// mLabels stays null when no account is stored, and the label spinner then keeps no
			// adapter.
			if (mLabels != null) {
				mSpnLabel.setAdapter(new LabelAdapter());
			}

			ArrayAdapter<IntervalDescriptor> adapter = new ArrayAdapter<IntervalDescriptor>(
					AddScheduleActivity.this,
					R.layout.simple_spinner_item,
					R.id.spinner_item_text, mIntervals);
			mSpnInterval.setAdapter(adapter);
			// Index 4 is the fifth entry built by getIntervalData: type 0 with value "15". Like
			// every selection, it reaches onItemSelected, which copies the descriptor into mEvent.
			mSpnInterval.setSelection(4);

			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					AddScheduleActivity.this,
					R.layout.simple_spinner_item,
					R.id.spinner_item_text, mRemindTypes);
			mSpnRemindType.setAdapter(adapter2);
			// Index 0 is the entry that setRemindTypeValue maps to email reminders.
			mSpnRemindType.setSelection(0);

			setDateAndTime(START_FLAG);
			setDateAndTime(END_FLAG);

			if (mIsEditMode) {
				initValues();
				setActivityTitle(R.string.schedule_edit);
			}
		}

	};

	/**
	 * Shared by the invite editor and the three spinners. Touching the editor re-arms
	 * mIsIllegalityContact, and touching any other of them ends attendee editing. It returns false
	 * so the view still handles the touch as usual.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == mInviteView) {
				mIsIllegalityContact = true;
			} else {
				clearAttendeesEditorFocus(null);
			}

			return false;
		}
	};

	/**
	 * The Runnable's field initializers run when it is constructed, so the event lookup by rowId
	 * happens on the calling thread; only the delete and insert run on the new thread. Nothing is
	 * written when rowId is -1, mAttendees is null or no event is found. Otherwise the stored
	 * attendees for mAccount and mEvent's id are deleted before the current list is inserted.
	 */
	private void addAttendeesOnLocal(final long rowId, final VEventDao dao) {
		new Thread(null, new Runnable() {
			List<Attendees> atendees = new ArrayList<Attendees>();
			VEvent event = dao.queryEventByRowId(rowId);

			@Override
			public void run() {
				if (rowId != -1 && mAttendees != null && event != null) {
					AttendeesDao attDao = DaoManagerFactory.getDaoManager()
							.getDataHelper(AttendeesDao.class, Attendees.class);
					// Deletes first so that the insert replaces the stored list and does not add
					// duplicate rows for the same event.
					attDao.deleteAttendeesRecord(mAccount, mEvent.getId());
					for (Attendees attendee : mAttendees) {
						// 本地插入
						if (StringUtil.isEmpty(attendee.getUser_id()))
							attendee.setUser_id(mAccount);
						// Attendees marked with event id -1 get the id of the row just looked up;
						// those that already have an id keep it.
						if (attendee.getEvent_id() == -1)
							attendee.setEvent_id(event.getId());
						// A phone-number inviter uin fills an empty mobile field. An empty email
						// field gets the uin with a domain appended when it is a phone number, or
						// the uin itself when it is an email address.
						if (StringUtil.isEmpty(attendee.getRecMobile())
								&& StringUtil.isPhoneNumber(attendee
										.getInviterUin())) {
							attendee.setRecMobile(attendee.getInviterUin());
						}
						if (StringUtil.isEmpty(attendee.getRecEmail())) {
							if (StringUtil.isPhoneNumber(attendee
									.getInviterUin()))
								attendee
										.setRecEmail(AttendeeFactory
												.appendDomain(attendee
														.getInviterUin()));
							else if (StringUtil
									.isEmail(attendee.getInviterUin()))
								attendee.setRecEmail(attendee.getInviterUin());
						}
						atendees.add(attendee);
					}
					// A failed batch insert is only logged. The earlier delete has already
					// happened, so the event can be left with no stored attendees.
					try {
						attDao.batchInsert(atendees);
					} catch (Exception e) {
						LogUtil.error(TAG, e);
					}
				}
			}
		}, "addAttendeesOnLocalThread").start();
	}

	/**
	 * 转换成农历显示
	 */
	final void changeDateStyle() {
		// Both calendars are formatted as yyyy-MM-dd. These strings become the picker dates unless
		// a lunar conversion below replaces them.
		String textDate_star = DateUtil.formatDateWithPattern(
				mStartCal.getTime(), "yyyy-MM-dd");
		String textDate_end = DateUtil.formatDateWithPattern(mEndCal.getTime(),
				"yyyy-MM-dd");
		this.current_Date_Str_star = textDate_star;
		this.current_Date_Str_end = textDate_end;
		System.out.println("###### 转换成农历显示textDate_star=" + textDate_star);
		System.out.println("###### 转换成农历显示textDate_end=" + textDate_end);
		// Weekday label, shown after a tab next to each date.
		String star = StringUtil.weekLabel(this.mStartCal);
		String end = StringUtil.weekLabel(this.mEndCal);
		// 状态设置为农历显示
		if (mIsLunar) {
			// Each map gives two strings: LUNAR_DATE_KEY is kept for the lunar picker, and
			// LUNAR_DISPLAY_KEY is the text shown. A null map leaves that side in solar form.
			Map<String, String> lunar_star = LunarCalendar
					.toLunarMap(textDate_star);
			Map<String, String> lunar_end = LunarCalendar
					.toLunarMap(textDate_end);
			if (lunar_star != null) {
				this.current_Date_Str_star = lunar_star
						.get(LunarCalendar.LUNAR_DATE_KEY);
				textDate_star = lunar_star
						.get(LunarCalendar.LUNAR_DISPLAY_KEY);
			}
			if (lunar_end != null) {
				this.current_Date_Str_end = lunar_end
						.get(LunarCalendar.LUNAR_DATE_KEY);
				textDate_end = lunar_end.get(LunarCalendar.LUNAR_DISPLAY_KEY);
			}
			// When both conversions fail, lunar mode is turned off. If the box was checked,
			// unchecking it fires its listener, which runs this method again with mIsLunar false.
			if (null == lunar_star && null == lunar_end) {
				mIsLunar = false;
				mLunarView.setChecked(false);
			}
		}

		mStartDateView.setText(textDate_star + "\t" + star);
		mEndDateView.setText(textDate_end + "\t" + end);
	}

	/**
	 * Returns true only when the theme is not empty, the start is not after the end, and the
	 * invite editor holds no leftover text. Only the first failing check is reported, in that
	 * order. Equal start and end times pass.
	 */
	private boolean check() {
		boolean result = false;
		if (checkEmpty(mThemeView)) {
			mThemeView.setError(getString(R.string.theme_empty));
		} else if (mStartCal.after(mEndCal)) {
			UiHelper.showToastSafe(this, R.string.time_invalid);
		} else if (!StringUtil.isEmpty(mInviteView.getText().toString())) {
			UiHelper.showToastSafe(this, R.string.has_illegality_attendees);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Compares the raw text with "", so whitespace counts as content. As a side effect it focuses
	 * an empty view, so in finish's chained check the last empty field tested takes focus.
	 */
	private boolean checkEmpty(TextView view) {
		boolean result = false;
		if (view.getText().toString().equals("")) {
			view.requestFocus();
			result = true;
		}
		return result;
	}

	/**
	 * 农历在选择"按年"重复时不显示
	 */
	private void checkRepeatType() {
		// A repeat type of 3 forces solar display and hides the lunar box. setChecked(false) fires
		// the lunar listener if the box was checked, and the date text is then redrawn in solar
		// form.
		if (mSendInterval == 3) {
			mIsLunar = false;
			mLunarView.setVisibility(View.GONE);
			mLunarView.setChecked(mIsLunar);
			changeDateStyle();
		} else {
			mLunarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 如果当前焦点在地址框中，且不是所点击的条目，那么就把地址框输入的地址变成灰色
	 * 
	 * @param clickedItem
	 *            被点击的条目，可能为null
	 */
	final void clearAttendeesEditorFocus(View clickedItem) {
		// Acts only when the clicked view is one of the listed controls or null; callers pass null
		// from the touch listener and from onItemSelected. Focus is cleared and the keyboard
		// hidden only when the editor still holds text and the flag is armed.
		if ((clickedItem == mAllDayView || clickedItem == mStartDateView
				|| clickedItem == mStartTimeView || clickedItem == mEndDateView
				|| clickedItem == mEndTimeView
				|| clickedItem == findViewById(R.id.show_more_info)
				|| clickedItem == findViewById(R.id.right_btn) || clickedItem == null)) {
			if (mIsIllegalityContact
					&& !StringUtil.isEmpty(mInviteView.getText().toString())) {
				mInviteView.clearFocus();
				mIsIllegalityContact = false;
				if (ImeUtil.isKeyboardActive(this)) {
					ImeUtil.hideKeyboard(this);
				}

			}
		}
	}

	/**
	 * Calls super.finish directly and so skips the overridden finish, which may show the discard
	 * dialog instead of closing.
	 */
	final void exit() {
		super.finish();
	}

	/**
	 * Runs in initTask's background step and uses whatever user id and id mEvent holds. It
	 * replaces the empty list that onCreate assigned.
	 */
	final void getAttendeesFromDb() {
		mTempAttendees = DaoManagerFactory.getDaoManager().getDataHelper(
				AttendeesDao.class, Attendees.class).queryAttendeesList(
				mEvent.getUser_id(), mEvent.getId());
	}

	/**
	 * 获取用户的免费短信量
	 * 
	 */
	private void getFreeSmsCount() {
		// Asynchronous. The listener keeps a reference to this activity and passes the result back
		// through sendMessage.
		InitCalendarParser parser = new InitCalendarParser();
		InitCalendarEntity entity = new InitCalendarEntity(this, parser,
				new InitCalendarReceiverListener(this));
		cn.evledex.calendar.app.Calendar.getCalendarProxy().sendRequest(entity);
	}

	/**
	 * Builds 18 descriptors in spinner order: one of type -1, which onItemSelected treats as no
	 * reminder, then type 0 with 0, 5, 10, 15 and 30, type 1 with 1, 2, 3, 6 and 12, and type 2
	 * with 1 to 7. initValues matches on both the value string and the type, so "1" of type 1 and
	 * "1" of type 2 are different entries.
	 */
	final void getIntervalData() {
		mIntervals = new ArrayList<IntervalDescriptor>();
		int aheadTime = 0;
		mIntervals.add(new IntervalDescriptor(-1, String.valueOf(aheadTime)));
		aheadTime = 0;
		mIntervals.add(new IntervalDescriptor(0, String.valueOf(aheadTime)));
		aheadTime = 5;
		mIntervals.add(new IntervalDescriptor(0, String.valueOf(aheadTime)));

		aheadTime = 10;
		mIntervals.add(new IntervalDescriptor(0, String.valueOf(aheadTime)));

		aheadTime = 15;
		mIntervals.add(new IntervalDescriptor(0, String.valueOf(aheadTime)));

		aheadTime = 30;
		mIntervals.add(new IntervalDescriptor(0, String.valueOf(aheadTime)));

		aheadTime = 1;
		mIntervals.add(new IntervalDescriptor(1, String.valueOf(aheadTime)));

		aheadTime = 2;
		mIntervals.add(new IntervalDescriptor(1, String.valueOf(aheadTime)));

		aheadTime = 3;
		mIntervals.add(new IntervalDescriptor(1, String.valueOf(aheadTime)));

		aheadTime = 6;
		mIntervals.add(new IntervalDescriptor(1, String.valueOf(aheadTime)));

		aheadTime = 12;
		mIntervals.add(new IntervalDescriptor(1, String.valueOf(aheadTime)));

		aheadTime = 1;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 2;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 3;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 4;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 5;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 6;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

		aheadTime = 7;
		mIntervals.add(new IntervalDescriptor(2, String.valueOf(aheadTime)));

	}

	/**
	 * Runs on initTask's worker thread. With no stored account it shows a toast and leaves mLabels
	 * null.
	 */
	final void getLabelData() {
		LabelDao dao = DaoManagerFactory.getDaoManager().getDataHelper(
				LabelDao.class, Label.class);
		String account = PreferenceHelper.getInstance(this).getString(
				"account", "");
		if (account.equals("")) {
			UiHelper.showToastSafe(this, R.string.user_error);
		} else {
			if (mGetAllLables) {
				mLabels = dao.queryAllLabelList(account);
			} else {
				mLabels = dao.queryEditableLabelList(account);
			}
		}
	}

	final void getRemindTypes() {
		mRemindTypes = getResources().getStringArray(R.array.remind_types);
	}

	/**
	 * Only MSG_SMS_COUNT_SUCCESS is handled: the count from the first slot of the Object[] is
	 * appended to the tip text.
	 */
	final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SMS_COUNT_SUCCESS:
			Object[] obj = (Object[]) msg.obj;
			String count = (String) obj[0];
			mSmsChargeInfor.setText(getString(R.string.sms_charge_tip) + count);
			break;
		}
	}

	/**
	 * 初始化视图布局
	 */
	private void init() {
		// 初始化标题
		setActivityTitle(R.string.schedule_add);

		((ImageView) findViewById(R.id.right_btn)).setVisibility(View.VISIBLE);

		// 初始化UI
		mThemeView = (EditText) findViewById(R.id.schedule_theme);
		// Finds the views before anything below uses them; setRepeatValue needs mRepeatView
		// already assigned.
		mContentView = (EditText) findViewById(R.id.schedule_content);
		mAddressView = (EditText) findViewById(R.id.schedule_address);
		mAllDayView = (CheckBox) findViewById(R.id.all_day);
		mLunarView = (CheckBox) findViewById(R.id.is_lunar);
		mStartDateView = (TextView) findViewById(R.id.start_date);
		mStartTimeView = (TextView) findViewById(R.id.start_time);
		mEndDateView = (TextView) findViewById(R.id.end_date);
		mEndTimeView = (TextView) findViewById(R.id.end_time);
		mRepeatView = (TextView) findViewById(R.id.repeat);
		// Shows the default repeat description built from interval 0 and today's MMdd flag.
		setRepeatValue();
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_show);
		mSmsChargeInfor = (TextView) findViewById(R.id.sms_charge_infor);
		mSmsChargeInfor.setText(R.string.sms_charge_tip);

		mAttendeesComposeLayout = (ComposeRelativeLayout) findViewById(R.id.compose_attendees_input_layout);
		// The compose layout decides when the SMS charge tip is shown; this callback only toggles
		// its visibility.
		mAttendeesComposeLayout
				.setSmsChargeListener(new SmsChargeListener() {
					@Override
					public void showSmsChargeTip(boolean show) {
						mSmsChargeInfor.setVisibility(show ? View.VISIBLE
								: View.GONE);
					}
				});
		
		mAttendeesComposeLayout.relayoutChildren();

		mInviteView = (AttendeesEditor) findViewById(R.id.compose_attendees_input);
		// Shares mTouchListener, so touching the editor re-arms mIsIllegalityContact.
		mInviteView.setOnTouchListener(mTouchListener);
		mInviteView.setLayout(mAttendeesComposeLayout);
		mInviteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInviteView.setOnFocusChangeListener(new EdittextOnFocusChangeListener(
				mAttendeesComposeLayout, this));// 设置监听，该监听主要用于获取焦点时候把光标移到文本末尾
		mInviteView.setOnKeyListener(new EdittextOnkeyListener(
				mAttendeesComposeLayout, this));// 设置监听，该监听主要用于按退格时候比如要删除地址框的人
		mInviteView
				.addTextChangedListener(new EdittextOnTextChangedListener(
						mAttendeesComposeLayout));

		mSpnLabel = (Spinner) findViewById(R.id.color);

		mSpnLabel.setOnTouchListener(mTouchListener);

		mSpnLabel.setOnItemSelectedListener(this);

		// mLabels is null at this point on a fresh start, because only getLabelData assigns it and
		// initTask starts below; onPostExecute sets the adapter.
		if (this.mLabels != null) {
			this.mSpnLabel.setAdapter(new LabelAdapter());
		}

		mSpnInterval = (Spinner) findViewById(R.id.advance_remind);

		mSpnInterval.setOnTouchListener(mTouchListener);

		mSpnInterval.setOnItemSelectedListener(this);

		mSpnRemindType = (Spinner) findViewById(R.id.remind_type);

		mSpnRemindType.setOnTouchListener(mTouchListener);

		mSpnRemindType.setOnItemSelectedListener(this);

		// Checking the box forces 08:00 to 23:59 and disables the time fields. Unchecking keeps
		// the current times and enables the fields again.
		mAllDayView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsAllDay = true;
							setAllDayTime();
						} else {
							mIsAllDay = false;
						}
						setViewsEnable(!isChecked);
					}
				});

		// Every toggle redraws both dates in the chosen calendar system.
		mLunarView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mIsLunar = true;
						} else {
							mIsLunar = false;
						}
						changeDateStyle();
					}
				});

		// Binds to the sync service; the request handle is kept on connect and the manager is
		// closed in onDestroy.
		mServiceManager = new ServiceManager(this, new ServiceManagerCallBack() {
			@Override
			public void serviceConnected(ServiceRequest request) {
				mServiceRequest = request;
			}

		});
		mAccount = PreferenceHelper.getInstance(AddScheduleActivity.this)
				.getString("account", "");

		// In edit mode, when any of the invited, shared or sub-calendar flags equals 1, the full
		// label list is loaded and the form is made read-only. This must come before
		// initTask.execute because getLabelData reads mGetAllLables on the worker thread.
		if (mIsEditMode
				&& (mTempEvent.getIsInvitedCalendar() == 1
						|| mTempEvent.getIsSharedCalendar() == 1 || mTempEvent
						.getIsSubCalendar() == 1)) {
			mGetAllLables = true;
			setViewsDisable();
		} else {
			mGetAllLables = false;
		}

		initTask.execute("");

		// Created on the UI thread, so messages sent from the network callback are handled there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				AddScheduleActivity.this.handleMessage(msg);
			}
		};

		getFreeSmsCount();
	}

	/**
	 * 根据传过来的VEvent给视图赋值
	 */
	final void initValues() {
		// 标签
		String labelId = mEvent.getLabelId();
		// Selects the first label whose seq_no equals the event's label id; with no match the
		// spinner keeps its current item.
		for (int i = 0; i < mLabels.size(); i++) {
			if (labelId.equals(mLabels.get(i).getSeq_no())) {
				mSpnLabel.setSelection(i);
				break;
			}
		}

		// 标题
		mThemeView.setText(mEvent.getTitle());

		// 内容
		mContentView.setText(mEvent.getContent());
		// 地址
		mAddressView.setText(mEvent.getSite());

		// 起始时间
		mStartCal.setTimeInMillis(mEvent.getDtstart());
		// Each side is redrawn right after its millis are set, so both date fields show the stored
		// event.
		setDateAndTime(START_FLAG);
		// 结束时间
		mEndCal.setTimeInMillis(mEvent.getDtend());
		setDateAndTime(END_FLAG);

		// 是否全天
		mAllDayView.setChecked(isAllDayEvent());

		// 重复
		mSendInterval = mEvent.getSendInterval();
		// A yearly repeat (3) hides the lunar option, as checkRepeatType does.
		if (mSendInterval == 3) {
			mLunarView.setVisibility(View.GONE);
		}
		mDateFlag = mEvent.getDateFlag();
		setRepeatValue();

		// 提醒
		if (mEvent.getEnable() == 1) {
			// Matches on both the value string and the type; with no match the default index 4
			// stays selected.
			for (int i = 0; i < mIntervals.size(); i++) {
				IntervalDescriptor interval = mIntervals.get(i);
				if (interval.getBeforeTime().equals(mEvent.getBeforeTime())
						&& interval.getBeforeType() == mEvent.getBeforeType()) {
					mSpnInterval.setSelection(i);
					break;
				}
			}
		} else {
			// A disabled reminder maps to the "none" entry at index 0, and the reminder type is
			// then locked.
			mSpnInterval.setSelection(0);
			mSpnRemindType.setEnabled(false);
		}

		// 备忘方式
		if (mEvent.getRecMyEmail() == 1) {
			mSpnRemindType.setSelection(0);
		} else if (mEvent.getRecMySms() == 1) {
			mSpnRemindType.setSelection(1);
		}

		// 邀请参与人
		if (mTempAttendees != null && mTempAttendees.size() != 0) {
			// Leaves out attendees whose inviter uin ends with the detail's uin; every other
			// stored attendee becomes a chip.
			for (Attendees attendee : mTempAttendees) {
				if (calendarDetailVar == null
						|| !attendee.getInviterUin().endsWith(
								calendarDetailVar.uin)) {
					mAttendeesComposeLayout.addAttendee(attendee, false);
				}
			}
		}

		// 状态
		if (mEvent.getIsCover() == 1) {
			mRadioGroup.check(R.id.btn_busy);
		} else {
			mRadioGroup.check(R.id.btn_free);
		}
		// 农历显示
		if (mEvent.getCalendarType().equals("20")) {
			this.mLunarView.setChecked(true);
			changeDateStyle();
		} else {
			this.mLunarView.setChecked(false);
		}
	}

	/**
	 * 判断是否是全天活动
	 * 
	 * @return true表示全天活动，false表示非全天活动
	 */
	private boolean isAllDayEvent() {
		// True only for exactly 08:00 to 23:59, the times setAllDayTime writes. Any event with
		// those times reads as all-day.
		if (mStartCal.get(Calendar.HOUR_OF_DAY) == 8
				&& mStartCal.get(Calendar.MINUTE) == 0
				&& mEndCal.get(Calendar.HOUR_OF_DAY) == 23
				&& mEndCal.get(Calendar.MINUTE) == 59) {
			return true;
		}
		return false;
	}

	/**
	 * 判断参与人是否发生改变
	 * 
	 * @param oldAttendees
	 *            旧记录
	 * @param newAttendees
	 *            新记录
	 * @return 返回true表示有改变，反之没有改变
	 */
	private boolean isAttendeesChanged(List<Attendees> oldAttendees,
			List<Attendees> newAttendees) {
		// Both lists null means unchanged, and only one null means changed. Otherwise, different
		// sizes means changed. For equal sizes, each old attendee is searched for by inviter uin,
		// and reaching the last index without a match means changed. Example: old [A, B] and new
		// [B, C] fail on A.
		boolean result = false;
		if (oldAttendees == null || newAttendees == null) {
			if (oldAttendees == null && newAttendees == null) {
				return result;
			}
			return true;
		}
		if (oldAttendees.size() != newAttendees.size()) {
			result = true;
		} else {
			for (Attendees oldAtt : oldAttendees) {
				for (int i = 0; i < newAttendees.size(); i++) {
					Attendees newAtt = newAttendees.get(i);
					if (oldAtt.getInviterUin().equals(newAtt.getInviterUin())) {
						break;
					}
					if (i == newAttendees.size() - 1) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 选择邀请者返回处理
	 * 
	 * @param data
	 */
	private void onAttendeesSelected(Intent data) {
		// Only attendees whose inviter uin is a phone number or an email address become chips. The
		// rest are dropped, with one toast per batch.
		ArrayList<Attendees> arrayList = (ArrayList<Attendees>) data
				.getSerializableExtra(ATTENDEES_KEY);
		if (arrayList != null) {
			boolean hasIllegalityAttendees = false;
			for (Attendees attendees : arrayList) {
				if (StringUtil.isPhoneNumber(attendees.getInviterUin())
						|| StringUtil.isEmail(attendees.getInviterUin())) {
					mAttendeesComposeLayout.addAttendee(attendees, false);
				} else {
					if (!hasIllegalityAttendees) {
						hasIllegalityAttendees = true;
						UiHelper.showToastSafe(this,
								R.string.attendees_add_failed);
					}
				}
			}

		}
	}

	/**
	 * 滚动到ScrollView的底部
	 * 
	 * @param scrollView
	 *            ScrollView组件实例
	 */
	private void scrollToBottom(final ScrollView scrollView) {
		// The scroll is posted so that it runs after layout has measured the newly shown section.
		// The offset is the child's height minus the viewport height, floored at 0; content of
		// 1500 in a 900 viewport scrolls to 600.
		Handler handler = new Handler();
		final View child = scrollView.getChildAt(0);
		handler.post(new Runnable() {
			public void run() {
				if (scrollView != null && child != null) {
					int offset = child.getMeasuredHeight()
							- scrollView.getHeight();
					if (offset < 0) {
						offset = 0;
					}

					scrollView.scrollTo(0, offset);
				}
			}
		});
	}

	/**
	 * Before mHandler exists, the message is handled at once on the caller's thread.
	 */
	final void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	final void setActivityTitle(int resId) {
		((TextView) findViewById(R.id.title)).setText(resId);
	}

	/**
	 * 当选择全天为真是赋予相应默认值
	 */
	final void setAllDayTime() {
		// Only hours, minutes and seconds change; the chosen dates stay as they were.
		mStartCal.set(Calendar.HOUR_OF_DAY, 8);
		mStartCal.set(Calendar.MINUTE, 0);
		mStartCal.set(Calendar.SECOND, 0);

		mEndCal.set(Calendar.HOUR_OF_DAY, 23);
		mEndCal.set(Calendar.MINUTE, 59);
		mEndCal.set(Calendar.SECOND, 0);

		setDateAndTime(START_FLAG);
		setDateAndTime(END_FLAG);
	}

	/**
	 * Updates the time text for one side only, but changeDateStyle redraws both date fields each
	 * time.
	 */
	final void setDateAndTime(int flag) {
		if (flag == START_FLAG) {
			String strDate = DateUtil.formatDateWithPattern(mStartCal.getTime(),
					"HH:mm");
			mStartTimeView.setText(strDate);
		} else {
			String strDate = DateUtil.formatDateWithPattern(mEndCal.getTime(),
					"HH:mm");
			mEndTimeView.setText(strDate);
		}
		changeDateStyle();
	}

	/**
	 * 根据备忘方式选择，设置RemindType值
	 * 
	 * @param position
	 *            参数为选择的项目索引
	 */
	private void setRemindTypeValue(int position) {
		// The position indexes mRemindTypes. 0 turns on email to the stored "email" preference,
		// and 1 turns on SMS to "user_number"; each choice clears the other flag. Other positions
		// change nothing.
		switch (position) {
		case 0:
			mEvent.setRecMyEmail(1);
			mEvent.setRecMySms(0);
			String email = PreferenceHelper.getInstance(this).getString(
					"email", "");
			mEvent.setRecEmail(email);
			break;
		case 1:
			mEvent.setRecMyEmail(0);
			mEvent.setRecMySms(1);
			String phoneNumber = PreferenceHelper.getInstance(this).getString(
					"user_number", "");
			mEvent.setRecMobile(phoneNumber);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置重复的显示值
	 */
	private void setRepeatValue() {
		// The text comes from VEventUtil for the current interval and date flag.
		String repeatValue = VEventUtil.describeInterval(this, mSendInterval,
				mDateFlag);
		mRepeatView.setText(repeatValue);
	}

	/**
	 * 根据视图内容设置VEvent的值
	 */
	private void setValuesForEvent() {
		// A theme made only of spaces passes check, because checkEmpty does not trim, but it trims
		// to empty here and the title becomes the no_theme string.
		String account = PreferenceHelper.getInstance(this).getString(
				"account", "");
		mEvent.setUser_id(account);
		if ("".equals(mThemeView.getText().toString().trim())) {
			mEvent.setTitle(getString(R.string.no_theme));
		} else {
			mEvent.setTitle(mThemeView.getText().toString());
		}
		mEvent.setContent(mContentView.getText().toString());

		mEvent.setSite(mAddressView.getText().toString());

		// Start and end are stored as epoch milliseconds taken from the two calendars.
		mEvent.setDtstart(mStartCal.getTimeInMillis());
		mEvent.setDtend(mEndCal.getTimeInMillis());

		mEvent.setSendInterval(mSendInterval);
		mEvent.setDateFlag(mDateFlag);
		if (mRadioGroup.getCheckedRadioButtonId() == R.id.btn_busy) {
			mEvent.setIsCover(1);
		} else {
			mEvent.setIsCover(0);
		}

		// Only edited events are marked dirty; new events keep their default value.
		if (mIsEditMode) {
			mEvent.setDirty(1);
		}

		// 如果状态为农历显示，设置年历类型
		if (this.mIsLunar) {
			mEvent.setCalendarType("20");
		} else {
			mEvent.setCalendarType("10");
		}

		// Takes the attendee list that submit compares and that addAttendeesOnLocal writes.
		mAttendees = mAttendeesComposeLayout.getAttendees();
	}

	/**
	 * Locks the fields used for read-only events. The interval spinner, the reminder type spinner
	 * and the busy/free radio group stay enabled.
	 */
	private void setViewsDisable() {
		mSpnLabel.setEnabled(false);
		mThemeView.setEnabled(false);
		mContentView.setEnabled(false);
		mAddressView.setEnabled(false);
		mAllDayView.setEnabled(false);
		this.mLunarView.setEnabled(false);
		mStartDateView.setEnabled(false);
		mStartTimeView.setEnabled(false);
		mEndDateView.setEnabled(false);
		mEndTimeView.setEnabled(false);
		mRepeatView.setEnabled(false);

		mAttendeesComposeLayout.setEnabled(false);
		mInviteView.setEnabled(false);
		findViewById(R.id.add_contacts).setEnabled(false);
	}

	/**
	 * Only the time fields change; the dates stay editable during all-day mode.
	 */
	final void setViewsEnable(boolean enable) {
		mStartTimeView.setEnabled(enable);
		mEndTimeView.setEnabled(enable);
	}

	/**
	 * 显示日期选择对话框
	 * 
	 * @param flag
	 *            START_FLAG表示开始日期，END_FLAG表示结束日期
	 */
	private void showDateDialog(final int flag) {
		// In lunar mode the dialog is seeded from the stored lunar string, and its month is used
		// as written, without the zero-based adjustment Calendar needs.
		if (this.mIsLunar) {
			// 农历
			String date = this.current_Date_Str_star;
			if (flag != START_FLAG) {
				date = this.current_Date_Str_end;
			}
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(5, 7));
			int day = Integer.parseInt(date.substring(8, 10));
			new LunarDatePickerDialog(AddScheduleActivity.this,
					R.style.dialog_level3, new LunarDateSetListener() {
						public void onDateSet(int year, int monthOfYear,
								int dayOfMonth) {
							System.out.println("###### 农历 year=" + year);
							System.out.println("###### 农历 month="
									+ monthOfYear);
							System.out.println("###### 农历 day="
									+ dayOfMonth);
							// The picked lunar date is joined without zero padding. The solar
							// result must come back as yyyy-MM-dd, because it is cut at fixed
							// offsets and its month is reduced by one for Calendar.
							String lunarDate = year + "-" + monthOfYear + "-"
									+ dayOfMonth;
							System.out.println("###### 农历日期为 =" + lunarDate);
							String glDate = LunarCalendar.toSolarDate(lunarDate);
							int g_year = Integer.parseInt(glDate.substring(0,
									4));
							int g_month = Integer.parseInt(glDate.substring(5,
									7)) - 1;
							int g_day = Integer.parseInt(glDate.substring(8, 10));
							if (flag == START_FLAG) {
								// set(year, month, day) keeps the calendar's time of day.
								mStartCal.set(g_year, g_month, g_day);
							} else {
								mEndCal.set(g_year, g_month, g_day);
							}
							setDateAndTime(flag);
						}
					}, year, month, day).show();
		} else {
			// In solar mode Calendar's zero-based month goes to and from DatePickerDialog
			// unchanged.
			Calendar cal = (flag == START_FLAG) ? this.mStartCal : mEndCal;
			new DatePickerDialog(AddScheduleActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							if (flag == START_FLAG) {
								mStartCal.set(year, monthOfYear, dayOfMonth);
							} else {
								mEndCal.set(year, monthOfYear, dayOfMonth);
							}
							setDateAndTime(flag);
						}
					}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
							.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	/**
	 * Toggles the extra section and flips the arrow. Bounds must be set because
	 * setCompoundDrawables draws with the drawable's own bounds.
	 */
	private void showMoreLayout() {
		TextView moreInfo = (TextView) findViewById(R.id.show_more_info);
		View moreLayout = findViewById(R.id.more_Info_layout);
		Drawable upIcon = getResources().getDrawable(R.drawable.up);
		upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon
				.getMinimumHeight());

		Drawable downIcon = getResources().getDrawable(R.drawable.down);
		downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon
				.getMinimumHeight());

		int isVisble = moreLayout.getVisibility();
		if (isVisble == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			moreInfo.setCompoundDrawables(null, null, downIcon, null);
		} else {
			moreInfo.setCompoundDrawables(null, null, upIcon, null);
			moreLayout.setVisibility(View.VISIBLE);
			// 滚动到底部
			scrollToBottom((ScrollView) findViewById(R.id.wf_more_layout));
		}
	}

	/**
	 * 设置时间
	 * 
	 * @param flag
	 *            START_FLAG表示设置开始时间，END_FLAG表示设置结束时间
	 */
	private void showTimeDialog(final int flag) {
		// A 24-hour picker seeded from the chosen side. It changes only the hour and minute; an
		// end before the start is caught later by check.
		Calendar cal = (flag == START_FLAG) ? mStartCal : mEndCal;
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (flag == START_FLAG) {
					mStartCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
					mStartCal.set(Calendar.MINUTE, minute);
				} else {
					mEndCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
					mEndCal.set(Calendar.MINUTE, minute);
				}
				setDateAndTime(flag);
			}
		}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
	}

	/**
	 * setValuesForEvent must run first so that mEvent reflects the form before it is compared and
	 * saved.
	 */
	private void submit() {
		// 更新VEvent实体值
		setValuesForEvent();
		LogUtil.log(TAG, "提交日程：" + mEvent);
		VEventDao eventDao = DaoManagerFactory.getDaoManager().getDataHelper(
				VEventDao.class, VEvent.class);
		long id = -1;
		if (mIsEditMode) {
			boolean isChanged = false;
			// A change counts when VEvent.equals reports a difference, or, with equal events, when
			// isAttendeesChanged reports one.
			if (mEvent.equals(mTempEvent)) { // 比较当前事件与旧事件
				isChanged = isAttendeesChanged(mTempAttendees, mAttendees);
			} else {
				isChanged = true;
			}

			if (isChanged) {
				// Both branches make the same save call.
				if (mEvent.getRecMySms() == 2) {
					id = CalendarController.saveEventToDb(this, mEvent);
				} else {
					id = CalendarController.saveEventToDb(this, mEvent);
				}
				// Attendees are rewritten using mEvent's own id as the row id.
				addAttendeesOnLocal(mEvent.getId(), eventDao);
			} else {
				LogUtil.log(TAG, "数据未更改，不需要提交");
			}

			// id stays -1 when nothing changed, and -1 is not 0, so an unchanged edit still syncs
			// and returns RESULT_OK with the event. Only a save returning 0 keeps the screen open.
			if (id != 0) {
				// 提交服务器同步
				if (mServiceRequest != null) {
					mServiceRequest.syncNow();
				}
				Intent data = new Intent();
				data.putExtra(EVENT_KEY, mEvent);
				setResult(RESULT_OK, data);
				// In edit mode the overridden finish goes straight to exit.
				finish();
			}
		} else {
			// When the save throws, id stays -1, so the screen stays open with no toast and no
			// sync.
			id = -1;
			try {
				id = CalendarController.saveEventToDb(this, mEvent);
				addAttendeesOnLocal(id, eventDao);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (id != -1) {
				// 提交服务器同步
				if (mServiceRequest != null) {
					mServiceRequest.syncNow();
				}
				UiHelper.showToastSafe(this, R.string.schedule_add_success);
				// exit skips the unsaved-content check, which would otherwise see the filled form
				// and ask again.
				exit();
			}
		}
	}

	/**
	 * Back goes through the overridden finish, which may ask before discarding.
	 */
	private void tipIsSave() {
		finish();
	}

	/**
	 * Every click first ends attendee editing where clearAttendeesEditorFocus applies. Each branch
	 * then acts on the view id.
	 */
	public void doClick(View v) {
		// 单击列表的时候结束编辑邀请人
		clearAttendeesEditorFocus(v);
		int id = v.getId();
		if (id == R.id.repeat) {
			Intent intent = new Intent(this, RepeatSettingActivity.class);
			// RepeatSettingActivity gets the current interval, date flag and start millis, and
			// onActivityResult reads back the first two.
			intent.putExtra("SendInterval", mSendInterval);
			intent.putExtra("DateFlag", mDateFlag);
			intent.putExtra("dtstart", mStartCal.getTimeInMillis());
			startActivityForResult(intent, AddScheduleActivity.REPEAT_CODE);
		} else if (id == R.id.right_btn) {
			if (check()) {
				submit();
			}
		} else if (id == R.id.btn_return_back) {
			tipIsSave();
		} else if (id == R.id.start_date) {
			showDateDialog(START_FLAG);
		} else if (id == R.id.end_date) {
			showDateDialog(END_FLAG);
		} else if (id == R.id.start_time) {
			showTimeDialog(START_FLAG);
		} else if (id == R.id.end_time) {
			showTimeDialog(END_FLAG);
		} else if (id == R.id.add_contacts) {
			Intent intent = new Intent(this, ContactActivity.class);
			// The picker receives the current chips so that it can show them as already chosen.
			intent.putExtra(ATTENDEES_KEY,
					mAttendeesComposeLayout.getAttendees());
			startActivityForResult(intent, AddScheduleActivity.ATTENDEES_CODE);
			mInviteView.requestFocus();
		} else if (id == R.id.show_more_info) {
			showMoreLayout();
		}
	}

	/**
	 * Edit mode closes at once. A new event closes only when theme, content and address are all
	 * exactly empty and there are no attendees; otherwise the discard dialog asks first.
	 */
	@Override
	public void finish() {
		if (this.mIsEditMode) {
			exit();
		} else {
			if (mInviteView.hasFocus())
				mInviteView.clearFocus();
			int attendessSize = mAttendeesComposeLayout.getAttendees().size();
			// The && chain stops at the first field with text, and checkEmpty focuses each empty
			// field it tests.
			if (checkEmpty(mContentView) && checkEmpty(mThemeView)
					&& checkEmpty(mAddressView) && attendessSize <= 0) {
				exit();
			} else {
				dialog = DialogHelper.createStringDialog(this, getString(R.string.dir_dialog_info), getString(R.string.dir_dialog_confirm), getString(R.string.cancel), dropLinstener);
				dialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any non-null data Intent is applied, and a cancel without
		// data changes nothing.
		if (requestCode == REPEAT_CODE) { // 重复参数返回处理
			if (data != null) {
				this.mSendInterval = data.getIntExtra("SendInterval", 0);
				this.mDateFlag = data.getStringExtra("DateFlag");

				LogUtil.log(TAG, "重复类型：" + mSendInterval + "，重复周期："
						+ mDateFlag);
				setRepeatValue();
				// 如果新的重复属性为按年重复，就不显示农历设置
				checkRepeatType();
			}
		} else if (requestCode == ATTENDEES_CODE) { // 参与人返回处理
			if (data != null) {
				onAttendeesSelected(data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_or_edit_schedule);

		// Only the date is copied, so the time of day stays the current time, moved one hour
		// ahead; at 14:20 the start becomes 15:20 on the passed date, and initTask sets the end to
		// 16:20.
		Calendar cal = (Calendar) getIntent().getSerializableExtra(DATE_KEY);
		if (cal != null) {
			mStartCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
					.get(Calendar.DAY_OF_MONTH));
			mStartCal.set(Calendar.HOUR_OF_DAY, mStartCal
					.get(Calendar.HOUR_OF_DAY) + 1);
		}

		// A non-null event extra switches the screen into edit mode.
		mTempEvent = (VEvent) getIntent().getSerializableExtra(
				AddScheduleActivity.EVENT_KEY);

		calendarDetailVar = (CalendarDetailResponse.CalendarDetailVar) getIntent()
				.getSerializableExtra(CALENDARDETAIL_KEY);

		// Placeholder until getAttendeesFromDb replaces it in initTask.
		mTempAttendees = new ArrayList<Attendees>();
		if (mTempEvent != null) {
			// mEvent is a copy, so mTempEvent keeps the original values for submit's comparison.
			mEvent = mTempEvent.copyEntity();
			LogUtil.log(TAG, "编辑活动：" + mEvent);
			mIsEditMode = true;
		} else {
			// Falls back to an "eventid" extra, where 0 means none. When no event is found the
			// screen stays in create mode.
			long eventid = getIntent().getLongExtra("eventid", 0);
			if (0 != eventid) {
				VEventDao eventDao = DaoManagerFactory
						.getDaoManager().getDataHelper(VEventDao.class,
								VEvent.class);
				mTempEvent = eventDao.queryEventByEventId(eventid);
				if (mTempEvent != null) {
					mEvent = mTempEvent.copyEntity();
					LogUtil.log(TAG, "编辑活动：" + mEvent);
					mIsEditMode = true;
				}
			}
		}
		// 创建并初始化UI界面
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sync service connection opened in init.
		if (mServiceManager != null) {
			mServiceManager.close();
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * 当options组件值改变的时候，自动触发的方法
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Any spinner selection ends attendee editing before the choice is applied to mEvent.
		clearAttendeesEditorFocus(null);
		if (parent == mSpnLabel) { // 标签
			// Copies the label's seq_no, color and name into the event.
			Label label = mLabels.get(position);
			mEvent.setLabelId(label.getSeq_no());
			mEvent.setColor(label.getColor());
			mEvent.setLabelName(label.getLabel_name());
		} else if (parent == mSpnInterval) { // 提前提醒时间
			IntervalDescriptor descriptor = mIntervals.get(position);
			// The type -1 entry turns the reminder off and locks the reminder type; the earlier
			// before time and type stay on the event. Other entries copy their values and turn it
			// on.
			if (descriptor.getBeforeType() == -1) {
				mEvent.setEnable(0);
				mSpnRemindType.setEnabled(false);
			} else {
				mEvent.setEnable(1);
				mEvent.setBeforeTime(descriptor.getBeforeTime());
				mEvent.setBeforeType(descriptor.getBeforeType());
				mSpnRemindType.setEnabled(true);
			}

		} else if (parent == mSpnRemindType) { // 备忘方式
			// Maps the position to email or SMS fields, using the numbers from preferences.
			setRemindTypeValue(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		if (ImeUtil.isKeyboardActive(this)) {
			ImeUtil.hideKeyboard(this);
		}
	}

	/**
	 * Spinner adapter over mLabels. Each row shows the label's name and a color swatch, and an
	 * item's id is its position.
	 */
	class LabelAdapter extends BaseAdapter {
		public int getCount() {
			return mLabels.size();
		}

		public Object getItem(int position) {
			return mLabels.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// New rows are inflated with no parent, and a Holder is stored in the tag so that
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.spinner_item_layout, null);
				holder = new Holder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.label_name);
				holder.colorView = (ImageView) convertView
						.findViewById(R.id.label_color);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Label label = mLabels.get(position);
			holder.nameView.setText(label.getLabel_name());
			try {
				// Color.parseColor throws on a malformed value. The swatch is then cleared so a
				// recycled view does not keep its previous background.
				int color = Color.parseColor(label.getColor());
				holder.colorView.setBackgroundColor(color);
			} catch (Exception e) {
				e.printStackTrace();
				holder.colorView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	/**
	 * Keeps a row's two child views for reuse by LabelAdapter.
	 */
	class Holder {
		TextView nameView;
		ImageView colorView;
	}

	// 获取免费短信量请求的回调
	private static class InitCalendarReceiverListener implements EntityListener {
		/**
		 * Holds the activity so that the count can be passed back through sendMessage.
		 */
		private AddScheduleActivity mActivity;

		public InitCalendarReceiverListener(AddScheduleActivity activity) {
			mActivity = activity;
		}

		@Override
		public void onReceive(RequestEntity response) {
			// Failed responses or responses without a parsed body are ignored, so the tip keeps
			// its plain text.
			InitCalendarEntity initCalendarEntity = (InitCalendarEntity) response;
			if (initCalendarEntity.success) {
				if (initCalendarEntity.mType != null) {
					InitCalendarResponse initCalendarResponse = (InitCalendarResponse) initCalendarEntity.mType;
					LogUtil.log(TAG, initCalendarResponse.toString());
					String freeSms = initCalendarResponse.var.freeInfo;
					// The count goes in the first slot of an Object[], which is where
					// handleMessage reads it.
					mActivity.sendMessage(CalendarValidationUtil.createMessage(
							MSG_SMS_COUNT_SUCCESS, new Object[] { freeSms }));
				}
			}
		}

	}
}
