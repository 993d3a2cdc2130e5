/*
 * Builds the create-label screen: a row of colour swatches, name and description fields, and an
 * optional share section where attendees are added from contacts or typed into an editor.
 * setContentView in onCreate triggers onContentChanged, which binds and wires the views. onCreate
 * then creates the request object and the main-thread Handler and asks the server for free SMS
 * info, which InitCalendarReceiverListener routes back through sendMessage. submit validates the
 * form, copies it into the shared AddLabelRequest and sends it, and CreateLabelListener closes the
 * progress dialog and finishes the screen on success.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.net.entity.AddLabelEntity;
import cn.evledex.calendar.net.entity.InitCalendarEntity;
import cn.evledex.calendar.net.model.request.AddLabelRequest;
import cn.evledex.calendar.net.model.request.AddLabelRequest.LabelShareInfo;
import cn.evledex.calendar.parsers.InitCalendarParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.ui.contact.ContactActivity;
import cn.evledex.calendar.ui.widget.LabelEdittextOnFocusChangeListener;
import cn.evledex.calendar.ui.widget.LabelEdittextOnTextChangedListener;
import cn.evledex.calendar.ui.widget.LabelEdittextOnkeyListener;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.widget.AttendeesEditor;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.calendar.widget.SmsChargeListener;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：创建日历类型Activity
 * </p>
 */
public class LabelCreateActivity extends BaseActivtiy implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Message code for the free SMS reply; InitCalendarReceiverListener posts the same literal 1.
	 */
	private static final int MSG_SMS_COUNT_SUCCESS = 1;
	private static final String TAG = "LabelCreateActivity";
	/**
	 * 选人结果intent中参加人的附加key
	 */
	public static final String ATTENDEES_KEY = "attendees";

	
	/**
	 * 分享选人动作的requestCode
	 */
	private static final int ATTENDEES_CODE = 1;
	
	private RadioGroup mColorContainer;
	private CheckBox mShareLabel;
	private EditText mLabelInstruction;
	private EditText mLabelName;

	private ComposeRelativeLayout mAttendeesComposeLayout;
	
	private List<Attendees> mAttendees = null;
	/**
	 * Filled over the screen's life: onCheckedChanged sets isShare, and submit sets colour, name,
	 * description and share infos just before sending.
	 */
	private AddLabelRequest mLabelInfo;

	/**
	 * Package-visible so CreateLabelListener can dismiss it; it stays null until the first submit.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Created in onCreate after setContentView, so it is still null while onContentChanged runs;
	 * sendMessage falls back to a direct call in that case.
	 */
	private Handler mHandler;
	TextView mSmsChargeInfor;
	
	AttendeesEditor mInviteView;
	/**
	 * Becomes true when the invite editor is touched; clearAttendeesEditorFocus acts only while it
	 * is true, and then resets it to false.
	 */
	boolean mIsIllegalityContact = true;

	
	/**
	 * Each swatch is a square whose side splits the screen width, less the left padding counted on
	 * both sides, evenly among the colours, minus room for the 1 dp right margin. For example, a
	 * 720 px width, 20 px padding, 8 colours and 1 dp = 2 px give (720 - 40) / 8 - 2 = 83 px.
	 */
	private void initLabelColors()
	{
		// 生成颜色编号对象
		String[] colors = getResources().getStringArray(R.array.label_color_values);
		// 按钮大小
		int size = (getWindowManager().getDefaultDisplay().getWidth() - getResources()
				.getDimensionPixelSize(R.dimen.reminder_list_padding_left) * 2)
				/ colors.length - UiHelper.dpToPx(this, 1.0F);

		// 将当前所有放入RadioButton
		for (int i = 0; i < colors.length; i++)
		{
			RadioButton mCheckBox = new RadioButton(this);
			mCheckBox.setOnTouchListener(mTouchListener);
			mCheckBox.setButtonDrawable(R.drawable.transprant);
			mCheckBox.setBackgroundColor(Color.parseColor(colors[i]));
			// The colour string stored as the tag is what submit later reads back from the checked
			// swatch.
			mCheckBox.setTag(colors[i]);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
			params.setMargins(0, 0, UiHelper.dpToPx(this, 1.0F), 0);
			mColorContainer.addView(mCheckBox, params);
		}

		// 默认第一个选中
		int firstId = mColorContainer.getChildAt(0).getId();
		// RadioGroup gives a generated id to children added without one, so the first swatch's id
		// can be checked here and looked up again in submit.
		mColorContainer.check(firstId);
	}

	private void initTitle()
	{
		ImageView imgView = (ImageView) findViewById(R.id.top_btn_right);
		imgView.setVisibility(View.VISIBLE);

		TextView titleTV = (TextView) findViewById(R.id.textview_title);
		titleTV.setText(R.string.create_title_version2);	
	}
	
	/**
	 * @param data
	 * 选人回调
	 * 
	 */
	private void onAttendeesSelected(Intent data)
	{
		// Attendees whose inviter uin is neither an email nor a phone number are skipped, and the
		// warning toast appears once per selection however many entries are rejected.
		ArrayList<Attendees> attendees = (ArrayList<Attendees>) data
				.getSerializableExtra(ATTENDEES_KEY);
		if (attendees != null)
		{
			boolean show_alert = false;
			for (Attendees a : attendees)
			{
				//校验邮箱格式
				String attendeeEmail = a.getInviterUin();
				boolean 
				isIllegalityContact = StringUtil.isEmail(attendeeEmail)
						|| StringUtil.isPhone(attendeeEmail);
				if(isIllegalityContact){
					mAttendeesComposeLayout.addAttendee(a, false);	
				}else{
					if(!show_alert){
						show_alert = true;
						UiHelper.showToastSafe(LabelCreateActivity.this, R.string.alert_author_to_invaite);
					}
				}
				
			}
		}
	}
	
	/**
	 * Dispatches the title-bar buttons and the invite-from-contacts button by view id.
	 */
	public void doClick(View view)
	{
		int id = view.getId();
		if (id == R.id.top_btn_left)
		{
			finish();
		}
		else if (id == R.id.top_btn_right)
		{
			submit();
		}
		else if (id == R.id.invite_from_contact)
		{
			Intent intent = new Intent(this,ContactActivity.class); 
			startActivityForResult(intent, ATTENDEES_CODE);
			mInviteView.requestFocus();
		}
	}

	/**
	 * Runs in this order: name check, network check, copy the form into mLabelInfo, show a
	 * cancelable progress dialog, then send. Each early return leaves the request untouched and
	 * shows no dialog.
	 */
	private void submit()
	{
		if (!check())
			return;
		if (!TelephoneUtil.isNetworkConnected())
		{
			UiHelper.showToastSafe(this, R.string.error_newwork_connect_failed);
			return;
		}
		
		
		int id = mColorContainer.getCheckedRadioButtonId();
		// The colour is the tag string stored on each swatch by initLabelColors.
		String colorStr = (String) (mColorContainer.findViewById(id).getTag());
		mLabelInfo.color = colorStr;
		mLabelInfo.labelName = mLabelName.getText().toString();
		mLabelInfo.description = mLabelInstruction.getText().toString();
		
		//获取参加人
		mAttendees = mAttendeesComposeLayout.getAttendees();
		List<LabelShareInfo> labelShareInfos = converToShareInfoCollection(mAttendees);
		mLabelInfo.labelShareInfos = labelShareInfos;

		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.progress_message_saving_event));
		mProgressDialog.setCancelable(true);

		OperateCalendarParser parser = new OperateCalendarParser();
		AddLabelEntity entity = new AddLabelEntity(this, parser, new CreateLabelListener(this));
		entity.setRequestObj(mLabelInfo);
		Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * Maps each attendee, in order, to a share entry holding its uin and its SMS and email notify
	 * flags; a null list gives an empty list, not null.
	 */
	private List<LabelShareInfo> converToShareInfoCollection(List<Attendees> attendees)
	{
		List<LabelShareInfo> collection = new ArrayList<LabelShareInfo>();
		if(attendees!=null)
			for(int i=0;i<attendees.size();i++){
				LabelShareInfo info = new LabelShareInfo();
				Attendees a = attendees.get(i);
				info.shareUin = a.getInviterUin();
				info.smsNotify = a.getRecMySms();
				info.emailNotify = a.getRecMyEmail();
				collection.add(info);
			}
		return collection;
	}
	
	/**
	 * 检查信息是否符合规范
	 * @return 符合返回true,不符合返回false
	 */
	private boolean check(){
		
	   // Only a non-empty name is required, and the description may be empty. On failure the error
	   // is shown on the name field and focus moves there.
	   if (StringUtil.isEmpty(mLabelName.getText().toString()))
	   {
			mLabelName.setError(getString(R.string.error_title_notempty));
			mLabelName.requestFocus();
			return false;
	   }
	   
	   return true;
   }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the contact picker's result is handled, and only when it carries data.
		if(requestCode == ATTENDEES_CODE && data != null){
			onAttendeesSelected(data);
		}
	}

	/**
	 * Built as a field initializer, so it already exists when onContentChanged attaches it to the
	 * swatches and text fields. Returning false leaves each touch to the view's own handling.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//判断内部分享朋友输入框是个特殊处理的对象       
			if(v == mInviteView){
				mIsIllegalityContact = true;
			}else{
				// Touching any other attached view passes null, which always passes
				// clearAttendeesEditorFocus's view check.
				clearAttendeesEditorFocus(null);
			}
			return false;
		}
	};

	/**
	 * Takes focus and the keyboard away from the invite editor, but only if the editor was touched
	 * since the last clear and still holds text; an empty editor keeps focus.
	 */
	final void clearAttendeesEditorFocus(View v) {
		//点击颜色按钮、输入框等时，清除分享朋友输入框的焦点
		if(v instanceof RadioButton
				|| v == mColorContainer
				|| v == mLabelName
				|| v == mLabelInstruction
				|| v ==null){
			if (mIsIllegalityContact
					&& !StringUtil.isEmpty(mInviteView.getText().toString())) {
				mInviteView.clearFocus();
				mIsIllegalityContact = false;
				if (ImeUtil.isKeyboardActive(LabelCreateActivity.this)) {
					ImeUtil.hideKeyboard(LabelCreateActivity.this);
				}
			}
		}
	}

	/**
	 * Checking shows the share section and marks the request as shared. Unchecking marks it
	 * unshared, empties the invite editor and hides the keyboard before hiding the section.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		View v = findViewById(R.id.label_share_layout);
		if (isChecked)
		{
			v.setVisibility(View.VISIBLE);
			mLabelInfo.isShare = 1;
		}
		else
		{
			mLabelInfo.isShare = 0;
			mInviteView.setText("");
			if(ImeUtil.isKeyboardActive(LabelCreateActivity.this)){
				ImeUtil.hideKeyboard(LabelCreateActivity.this);
			}
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from setContentView in onCreate, before mLabelInfo and mHandler exist, so it only binds
	 * and wires views.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();		
		initTitle();
		
		mColorContainer = (RadioGroup) findViewById(R.id.label_color_container);
		initLabelColors();
		
		mShareLabel = (CheckBox) findViewById(R.id.label_createlabelandshare);
		mShareLabel.setOnCheckedChangeListener(this);
		mLabelName = (EditText)findViewById(R.id.label_namevalue);
		mLabelName.setOnTouchListener(mTouchListener);
		
		mLabelInstruction = (EditText)findViewById(R.id.label_instruction);
		mLabelInstruction.setOnTouchListener(mTouchListener);
		
		initAttendeesComposeLayout();
	}
	

	private void initAttendeesComposeLayout(){
		
		mSmsChargeInfor = (TextView) findViewById(R.id.attendees_sms_charge_tip);
		mSmsChargeInfor.setText(R.string.create_sms_charge);
		
		mAttendeesComposeLayout = (ComposeRelativeLayout) findViewById(R.id.attendees_compose_layout);
		// The compose layout decides, through this callback, when the SMS charge tip is visible.
		mAttendeesComposeLayout.setSmsChargeListener(new SmsChargeListener() {
			@Override
			public void showSmsChargeTip(boolean show) {
				mSmsChargeInfor.setVisibility(show?View.VISIBLE:View.GONE);
			}
		});
		mAttendeesComposeLayout.relayoutChildren();
		
		mInviteView = (AttendeesEditor) findViewById(R.id.cv_invite);
		mInviteView.setOnTouchListener(mTouchListener);
		// Ties the invite editor to the compose layout, which its focus, key and text listeners
		// are also given.
		mInviteView.setLayout(mAttendeesComposeLayout);
		mInviteView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInviteView.setOnFocusChangeListener(new LabelEdittextOnFocusChangeListener(mAttendeesComposeLayout, this));
		mInviteView.setOnKeyListener(new LabelEdittextOnkeyListener(mAttendeesComposeLayout, this));
		mInviteView.addTextChangedListener(new LabelEdittextOnTextChangedListener(mAttendeesComposeLayout));
	}
	
	/**
	 * 获取免费短信条数
	 */
	private void getFreeSmsCount(){
		
		InitCalendarParser parser = new InitCalendarParser();
		InitCalendarEntity entity = new InitCalendarEntity(this, parser, new InitCalendarReceiverListener(this));
		Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	
	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	final void sendMessage(Message msg)
	{
		// mHandler was created on the main thread in onCreate, so posting through it moves the
		// work there. Without a handler, the message is handled at once on the caller's thread.
		if (mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
		else
		{
			handleMessage(msg);
		}
	}
	
	/**
	 * 处理消息
	 * 
	 * @param msg
	 */
	final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_SMS_COUNT_SUCCESS:{
				Object[] args = (Object[]) msg.obj;
				// args[0] is the free info forwarded by InitCalendarReceiverListener. It is
				// appended to the default tip text that initAttendeesComposeLayout set.
				mSmsChargeInfor.setText(getString(R.string.create_sms_charge)+(String)args[0]);
				break;
				
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_labels);
		// Created after setContentView; onCheckedChanged and submit rely on it being non-null.
		mLabelInfo = new AddLabelRequest();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				LabelCreateActivity.this.handleMessage(msg);
			}
		};
		// Sent last, once mHandler exists, so the reply always goes through the handler.
		getFreeSmsCount();
	}
}
