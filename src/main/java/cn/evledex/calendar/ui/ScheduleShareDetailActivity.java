/*
 * Shows one shared-schedule message from the message list. From it the user can accept or reject
 * the share, add the entry to the black or white list, or delete the message. onCreate reads the
 * MessageVar extra and requests the detail. Each request goes out through
 * Calendar.getCalendarProxy with a parser and a receiver listener, and the listener posts a result
 * code to mHandler. MessageHandler then calls back into this activity to update the screen. These
 * callbacks share mMessage, mCurrentState and the tag on mBtnException.
 */
package cn.evledex.calendar.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.net.entity.AddBlackWhiteItemEntity;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.entity.GetBlackWhiteItemEntity;
import cn.evledex.calendar.net.entity.MessageDetailEntity;
import cn.evledex.calendar.net.entity.ProcessShareLabelEntity;
import cn.evledex.calendar.net.entity.UpdateInviteStatusEntity;
import cn.evledex.calendar.net.model.request.AddBlackWhiteItemRequest;
import cn.evledex.calendar.net.model.request.DelMessageRequest;
import cn.evledex.calendar.net.model.request.GetBlackWhiteItemRequest;
import cn.evledex.calendar.net.model.request.MessageDetailRequest;
import cn.evledex.calendar.net.model.request.UpdateInviteStatusRequest;
import cn.evledex.calendar.net.model.response.MessageDetailResponse;
import cn.evledex.calendar.net.model.response.MessageDetailResponse.CalendarVar;
import cn.evledex.calendar.net.model.response.MessageDetailResponse.LabelVar;
import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.MessageListResponse.MessageVar;
import cn.evledex.calendar.parsers.GetBlackWhiteItemParser;
import cn.evledex.calendar.parsers.MessageDetailParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.library.util.LogUtil;
import cn.evledex.subscribe.view.DialogHelper;

public class ScheduleShareDetailActivity extends BaseActivtiy implements
		View.OnClickListener {
	private static final String TAG = "ScheduleShareDetailActivity";
	/**
	 * TYPE_CALENDAR and TYPE_LABEL are compared with the server's mMessage.type; type 11 marks a
	 * message that gets no accept or reject buttons.
	 */
	private final static int TYPE_CALENDAR = 1;
	private final static int TYPE_NOT_HANDLER_CALENDAR = 11; // 不需要处理的日历或活动
	private final static int TYPE_LABEL = 2;
	/**
	 * ACCEPT and REJECT go to the server as the request type and come back as handler codes, so
	 * all handler codes here (0 to 7, 20, 21) must stay distinct.
	 */
	final static int ACCEPT = 0; // 接受
	final static int REJECT = 1; // 拒绝
	final static int MESSAGE_DETAIL = 2;
	final static int BLACK_LIST = 3;
	final static int WHITE_LIST = 4;
	final static int LOADING_FAILED = 5;
	final static int MSG_DETAIL_NOT_EXIST = 6; // 消息详情不存在
	final static int OPERATE_FAILED = 7;
	public final static String MESSAGE_KEY = "MessageVar";

	private int mCurrentType = -1;
	// 当前状态：0(待处理)，1(已接受)，2(已拒绝)
	int mCurrentState = -1;

	private LinearLayout mMsgContainer, mBtnContainer, mTipLayout;
	private LayoutInflater mInflater;
	private LinearLayout mContainer;
	/**
	 * Its tag holds WHITE_LIST or BLACK_LIST, set by setTipValues and read when the exception
	 * dialog opens, when its request is built and when its reply arrives.
	 */
	Button mBtnException;
	private ImageView mBtnDelete;
	private ServiceManager mServiceManager;
	/**
	 * Stays null until ServiceConnectionCallback stores the connected sync service.
	 */
	ServiceRequest mServiceRequest;

	private String mShareNo;
	MessageListResponse.MessageVar mMessageVar;
	private MessageDetailResponse mMessage;
	Dialog dialog;
	ProgressDialog mProgressDialog;
	/**
	 * Created in a field initializer, so it exists before onCreate sends any request whose reply
	 * posts to it.
	 */
	Handler mHandler = new MessageHandler(this);
	// 登录通知对象
	private LoginReceiver mLoginReceiver;
	/** 删除消息成功 */
	public static final int MSG_DEL_SUCCESS = 20;
	/** 删除消息失败 */
	public static final int MSG_DEL_FAILURE = 21;

	/**
	 * Dispatches by view id: accept and reject go to requestDealMessage, and the exception and
	 * delete buttons each open a confirmation dialog.
	 */
	public void doClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_accept:
			requestDealMessage(ACCEPT);
			break;
		case R.id.btn_reject:
			requestDealMessage(REJECT);
			break;
		case R.id.btn_exception:
			showAddExceptionDialog();
			break;
		case R.id.btnDelete:
			deleteMessage();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The activity is the confirm listener for the dialog built in showAddExceptionDialog, so
		// this click means the user agreed to add the list entry.
		requestAddException();
		dialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_detail);
		mMessageVar = (MessageVar) getIntent().getSerializableExtra(
				MESSAGE_KEY);
		if (mMessageVar != null) {
			mShareNo = mMessageVar.seqno;
			// The request goes out before init builds the views, but its reply reaches
			// MessageHandler through the main looper only after onCreate returns, so the views are
			// ready by then.
			requestDetailData(); // 消息详情列表
		}
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.message_header_title)).setText(R.string.schedule_message);

		mBtnDelete = (ImageView) findViewById(R.id.btnDelete);
		mBtnDelete.setImageResource(R.drawable.msg_list_find);
		// The delete icon and the message body stay hidden until a good detail reply reaches
		// addDetailLayout.
		mBtnDelete.setVisibility(View.INVISIBLE);
		mInflater = getLayoutInflater();
		mMsgContainer = (LinearLayout) findViewById(R.id.msg_container);
		mMsgContainer.setVisibility(View.INVISIBLE);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mContainer = (LinearLayout) findViewById(R.id.container);
		mBtnException = (Button) findViewById(R.id.btn_exception);
		mBtnContainer = (LinearLayout) findViewById(R.id.btn_container);
		((TextView) findViewById(R.id.msg_title)).setText(mMessageVar.message);
		((TextView) findViewById(R.id.date)).setText(CalendarUtil
				.formatDateForDisplay(mMessageVar.createTime));
		// 将登录广播注册
		mLoginReceiver = new LoginReceiver(this);
		// Paired with deleteObserver in onDestroy; a login while this screen is open resends the
		// detail request.
		mLoginReceiver.addObserver();

		mServiceManager = new ServiceManager(this,
				new ServiceConnectionCallback(this));
	}

	/**
	 * A null reply is only logged. A code other than S_OK posts MSG_DETAIL_NOT_EXIST, so the
	 * handler shows the not-exists toast.
	 */
	final void addDetailLayout(MessageDetailResponse message) {
		if (message == null) {
			LogUtil.print(TAG, "服务器返回空");
		} else if (!"S_OK".equals(message.code)) {
			LogUtil.print(TAG, "此日历或活动不存在");
			mHandler.sendEmptyMessage(MSG_DETAIL_NOT_EXIST);
		} else {
			mBtnDelete.setVisibility(View.VISIBLE);
			mMessage = message;
			// The runtime class of var, not mMessage.type, picks the layout and mCurrentType.
			if (mMessage.var instanceof CalendarVar) {
				CalendarVar vars = (CalendarVar) mMessage.var;
				addEventLayout(vars);
				mCurrentType = TYPE_CALENDAR;
			} else if (mMessage.var instanceof LabelVar) {
				LabelVar vars = (LabelVar) mMessage.var;
				addLabelLayout(vars);
				mCurrentType = TYPE_LABEL;
			}

			// For type 11 mCurrentState stays -1, so deleteMessage adds no pending warning.
			if (mMessage.type == TYPE_NOT_HANDLER_CALENDAR) {
				mBtnContainer.setVisibility(View.GONE);
				mBtnException.setVisibility(View.GONE);
			} else {
				// Status 0 shows the accept and reject buttons and leaves the exception button
				// untagged. Statuses 1 and 2 go straight to the tip; for example, status 2 calls
				// setTipValues(REJECT), which tags the button BLACK_LIST.
				if (mMessage.var.status == 0) {
					mBtnContainer.setVisibility(View.VISIBLE);
				} else if (mMessage.var.status == 1) {
					setTipValues(ACCEPT);
				} else if (mMessage.var.status == 2) {
					setTipValues(REJECT);
				}

				mCurrentState = mMessage.var.status; // 保持当前状态
			}

			// The list reply arrives after the tip is set, so setBtnExceptionValue then replaces
			// the button text.
			requestBlackWhiteItem(); // 查询黑白名单
			mMsgContainer.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * The header reports the size of vars.conflictVars; a list of 3 puts 3 into the sameloop_warm
	 * text.
	 */
	private void addEventLayout(CalendarVar vars) {
		TextView title = (TextView) findViewById(R.id.conflict_tip);
		title.setText(String.format(getString(R.string.sameloop_warm),
				vars.conflictVars.size()));
		title.setVisibility(View.VISIBLE);

		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.msg_day_activity_container, null);
		TextView conTitle, content, site, datetimeStart, datetimeEnd;
		conTitle = (TextView) layout.findViewById(R.id.title);
		content = (TextView) layout.findViewById(R.id.content);
		site = (TextView) layout.findViewById(R.id.site);
		datetimeStart = (TextView) layout.findViewById(R.id.datetimeStart);
		datetimeEnd = (TextView) layout.findViewById(R.id.datetimeEnd);

		conTitle.setText(vars.title);
		content.setText(vars.content);
		site.setText(vars.site);
		datetimeStart.setText(CalendarUtil.formatLunarDateTime(this,
				vars.dtstart, vars.calendarType));
		datetimeEnd.setText(CalendarUtil.formatLunarDateTime(this, vars.dtend,
				vars.calendarType));
		// Each call appends another card to mContainer instead of replacing one.
		mContainer.addView(layout, getLayoutParams());
	}

	private void addLabelLayout(LabelVar vars) {
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.msg_label_container, null);
		TextView name = (TextView) layout.findViewById(R.id.title);
		TextView events = (TextView) layout.findViewById(R.id.content);
		ImageView color = (ImageView) layout.findViewById(R.id.color_view);

		name.setText(vars.labelName);
		events.setText(String.format(getString(R.string.schedules),
				vars.calendarCount));
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse; the catch
		// keeps the card and leaves the swatch's background as it was.
		try {
			color.setBackgroundColor(Color.parseColor(vars.color));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mContainer.addView(layout, getLayoutParams());
	}

	/**
	 * Called from onCreate and again by LoginReceiver; the progress dialog it opens is closed by
	 * MessageHandler when any reply code arrives.
	 */
	final void requestDetailData() {
		showProgressDialog(getString(R.string.loadingdetail));
		MessageDetailParser parser = new MessageDetailParser();
		MessageDetailEntity entity = new MessageDetailEntity(this, parser,
				new MessageDetailReceiverListener(this));
		entity.setRequestObj(new MessageDetailRequest(mShareNo));
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	private void requestDealMessage(final int requestType) {
		// Does nothing until a detail reply is stored, and never acts for type 11 messages.
		if (mMessage == null) {
			return;
		}
		if (mMessage.type == TYPE_NOT_HANDLER_CALENDAR) {
			return;
		}
		showProgressDialog(requestType);
		OperateCalendarParser parser = new OperateCalendarParser();
		BaseEntity entity = null;
		// Both entity kinds share UpdateInviteStatusReceiverListener and an
		// UpdateInviteStatusRequest built from var.seqno; only the entity class differs.
		if (mMessage.type == TYPE_CALENDAR) {
			entity = new UpdateInviteStatusEntity(this, parser,
					new UpdateInviteStatusReceiverListener(this));
		} else if (mMessage.type == TYPE_LABEL) {
			entity = new ProcessShareLabelEntity(this, parser,
					new UpdateInviteStatusReceiverListener(this));
		}
		// mRequestTag carries the request type so the reply listener knows whether it is answering
		// an accept or a reject.
		entity.mRequestTag = requestType;
		entity.setRequestObj(new UpdateInviteStatusRequest(
				mMessage.var.seqno, requestType));
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	private void requestBlackWhiteItem() {
		GetBlackWhiteItemParser parser = new GetBlackWhiteItemParser();
		GetBlackWhiteItemEntity entity = new GetBlackWhiteItemEntity(this,
				parser, new GetBlackWhiteItemReceiverListener(this));
		entity.setRequestObj(new GetBlackWhiteItemRequest(mMessage.var.uin));
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	private void requestAddException() {
		// The tag picks the list: WHITE_LIST sends list type 1 and any other tag sends 2.
		int exceptionType = (Integer) mBtnException.getTag();
		OperateCalendarParser parser = new OperateCalendarParser();
		AddBlackWhiteItemEntity entity = new AddBlackWhiteItemEntity(this, parser,
				new AddBlackWhiteItemReceiverListener(this));
		AddBlackWhiteItemRequest request = null;
		if (exceptionType == WHITE_LIST) {
			LogUtil.print(TAG, "添加白名单");
			showProgressDialog(4);
			if (mMessage != null) {
				request = new AddBlackWhiteItemRequest(mMessage.var.uin, 1);
			}
		} else {
			LogUtil.print(TAG, "添加黑名单");
			showProgressDialog(3);
			if (mMessage != null) {
				request = new AddBlackWhiteItemRequest(mMessage.var.uin, 2);
			}
		}
		entity.setRequestObj(request);
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	private void deleteMessage() {
		String title = getString(R.string.msg_delete_confirm_message_title);
		// Only a pending message gets the extra warning line.
		if (mCurrentState == 0) {
			title += "\n" + getString(R.string.msg_delete_confirm_message_desc);
		}
		// Stored in the shared dialog field so DeleteConfirmListener can dismiss it.
		dialog = DialogHelper.createMessageDialog(this, 0, title,
				R.string.quit_yes, R.string.quit_no,
				new DeleteConfirmListener(this));
	}

	final void deleteMsgSuccess() {
		Intent intent = new Intent();
		intent.putExtra("delete_event", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Deletes by mShareNo, taken from the intent, not by the var.seqno used for accept and reject.
	 */
	final void requestDeleteMessage() {
		OperateCalendarParser parser = new OperateCalendarParser();
		DelMessageEntity entity = new DelMessageEntity(this, parser,
				new DelMessageReceiverListener(this));
		entity.setRequestObj(new DelMessageRequest(mShareNo));
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	@SuppressWarnings("deprecation")
	private LinearLayout.LayoutParams getLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}

	/**
	 * type is not used, so every call shows the generic loading text. The dialog is cancelable, so
	 * the user can close it before the reply arrives.
	 */
	void showProgressDialog(int type) {
		mProgressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading));
		mProgressDialog.setCancelable(true);
	}

	private void showProgressDialog(String message) {
		mProgressDialog = ProgressDialog.show(this, null, message);
		mProgressDialog.setCancelable(true);
	}

	final void syncNow() {
		if (mServiceRequest != null) {
			mServiceRequest.syncNow();
		}
	}

	/**
	 * Any type other than BLACK_LIST shows the white-list text; either way the button is disabled.
	 */
	final void setBtnExceptionValue(int type) {
		mBtnException.setEnabled(false);
		if (type == BLACK_LIST) {
			mBtnException.setText(R.string.exception_already_black_list);
		} else {
			mBtnException.setText(R.string.exception_already_white_list);
		}
	}

	/**
	 * Hides the accept and reject buttons and shows the exception button, tagged WHITE_LIST after
	 * acceptance and BLACK_LIST after rejection. Any type other than ACCEPT is treated as a
	 * rejection.
	 */
	final void setTipValues(int type) {
		mTipLayout.setVisibility(View.VISIBLE);
		ImageView tipIcon = (ImageView) mTipLayout.findViewById(R.id.tip_icon);
		TextView tipText = (TextView) mTipLayout.findViewById(R.id.tip_text);
		mBtnContainer.setVisibility(View.GONE);
		mBtnException.setVisibility(View.VISIBLE);
		if (type == ACCEPT) {
			tipIcon.setImageResource(R.drawable.accept_icon);
			tipText.setText(R.string.isaccept);
			mBtnException.setText(R.string.muststandardwhitename);
			mBtnException.setTag(WHITE_LIST);
		} else {
			tipIcon.setImageResource(R.drawable.warn);
			tipText.setText(R.string.isrefuse);
			mBtnException.setText(R.string.muststandardblackname);
			mBtnException.setTag(BLACK_LIST);
		}
	}

	private void showAddExceptionDialog() {
		// Confirming either dialog reaches onClick, which calls requestAddException.
		int exceptionType = (Integer) mBtnException.getTag();
		if (exceptionType == BLACK_LIST) { // 需添加为黑名单
			dialog = DialogHelper.createMessageDialog(this,
					0,
					getString(R.string.eception_add_black_list_or_not),
					R.string.exception_add_confirm, R.string.quit_no, this);
		} else {
			dialog = DialogHelper.createMessageDialog(this,
					0,
					getString(R.string.eception_add_white_list_or_not),
					R.string.exception_add_confirm, R.string.quit_no, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mServiceManager != null) {
			mServiceManager.close();
		}
		// Removes the observers added in init so MessageManager stops calling into this destroyed
		// activity.
		mLoginReceiver.deleteObserver();
	}

}
