/*
 * Shows the details of one label passed in the LABEL_ID extra. onCreate sets the layout, which
 * binds the views through onContentChanged, and then requests the label by its seq_no.
 * mLabelDetailListener stores the response and posts LOADING_SUCCESS or LOADING_FAILED to
 * mHandler, which dismisses the progress dialog and calls setValuesForUI. The edit button opens an
 * OperateLabelUtil dialog, and mOnOperateListener turns its outcome into a handler message that
 * either finishes with RESULT_OK or shows a toast.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.GetLabelByIdEntity;
import cn.evledex.calendar.net.model.request.GetLabelByIdRequest;
import cn.evledex.calendar.net.model.response.GetLabelByIdResponse;
import cn.evledex.calendar.net.model.response.GetLabelByIdResponse.ShareInfo;
import cn.evledex.calendar.parsers.GetLabelByIdParser;
import cn.evledex.calendar.ui.OperateLabelUtil.OnOperateListener;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.StringUtil;

import java.util.List;

public class LabelDetailActivity extends BaseActivtiy
{
	public static final String TAG = "LabelDetailActivity";

	/**
	 * Handler message codes; any successful operation, delete or subscription cancel, is reported
	 * as DELETE_SUCCESS.
	 */
	private static final int LOADING_SUCCESS = 1;
	private static final int LOADING_FAILED = 2;
	private static final int DELETE_SUCCESS = 3;
	private static final int DELETE_FAILED = 4;
	private static final int CANCEL_FAILED = 5;

	/**
	 * Label taken from the starting intent; when it is null, requestLabels sends nothing.
	 */
	private Label mLabel;

	private ImageView mColorView;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mLabelAuthorView, mLabelAuthorTitleView;
	private LinearLayout mAttendeesContainerView;
	private TextView mAttendeesEmptyView;
	private LinearLayout mAuthorContainer;
	private RelativeLayout mAttendeesContainer;

	ProgressDialog mProgressDialog;
	/**
	 * Set by mLabelDetailListener before LOADING_SUCCESS is posted, so setValuesForUI finds it
	 * filled in.
	 */
	GetLabelByIdResponse mLabelDetail;

	private void initTitle()
	{
		TextView titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText(R.string.label_detail_label);

		ImageView right = (ImageView) findViewById(R.id.top_btn_right);
		right.setImageResource(R.drawable.edit_white);
		right.setVisibility(View.VISIBLE);
	}

	private void requestLabels()
	{
		// Without a label or seq_no, no dialog is shown and no request is sent, so the detail
		// fields are never filled.
		if (mLabel == null || mLabel.getSeq_no() == null)
		{
			return;
		}
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.progress_message_query_event));
		mProgressDialog.setCancelable(true);
		// 请求日历类型详情，结果交给mLabelDetailListener
		GetLabelByIdParser parser = new GetLabelByIdParser();
		GetLabelByIdEntity entity = new GetLabelByIdEntity(this, parser, mLabelDetailListener);
		GetLabelByIdRequest request = new GetLabelByIdRequest(mLabel.getSeq_no());
		entity.setRequestObj(request);
		Calendar.getCalendarProxy().sendRequest(entity);
	}

	private void setAttendeesContainerView()
	{
		List<ShareInfo> shareList = mLabelDetail.shareInfo;
		// 检查分享列表 (the owner comes first, with shareType -1, and gets no row)
		if (shareList == null || shareList.size() <= 1)
		{
			mAttendeesEmptyView.setVisibility(View.VISIBLE);
			mAttendeesContainerView.removeAllViews();
			return;
		}
		mAttendeesEmptyView.setVisibility(View.GONE);

		Resources res = getResources();
		// 第一个参数说明是等待接受还是已经接受，第二个参数是状态的颜色
		String[] shareStatus = res.getStringArray(R.array.label_share_status_name);
		// The colours line up with the status names by index: 0 orange, 1 green, 2 red. p.status
		// indexes both arrays, so it must stay within these three entries.
		int[] shareStatusColor = { res.getColor(R.color.orange_ff751c), res.getColor(R.color.green_52ab0d), res
				.getColor(R.color.red_ef192c) };

		// Clearing first means a repeated call redraws the list instead of appending duplicates.
		mAttendeesContainerView.removeAllViews();
		for (ShareInfo p : shareList)
		{
			if (p.shareType != -1)
			{
				// 添加到画面
				View v = LayoutInflater.from(this).inflate(R.layout.label_detail_attendee_item, null);
				TextView labelName = (TextView) v.findViewById(R.id.label_attendees_name);
				TextView labelStatus = (TextView) v.findViewById(R.id.label_attendees_status);
				// Shows the true name, or the uin when the true name is empty.
				labelName.setText(StringUtil.isEmpty(p.shareTrueName) ? p.shareUin : p.shareTrueName);
				labelStatus.setText(shareStatus[p.status]);
				labelStatus.setTextColor(shareStatusColor[p.status]);
				mAttendeesContainerView.addView(v);
			}
		}
	}

	/**
	 * Called only on LOADING_SUCCESS, which requires requestLabels to have found mLabel non-null,
	 * so mLabel is non-null here.
	 */
	final void setValuesForUI()
	{
		if (mLabelDetail == null)
			return;

		View editLabelMore = findViewById(R.id.label_detail_more);
		editLabelMore.setVisibility(View.VISIBLE);

		try
		{
			// A missing or malformed colour string is caught and logged, and the swatch keeps its
			// layout default.
			mColorView.setBackgroundColor(Color.parseColor(mLabelDetail.color));
		}
		catch (Exception c)
		{
			c.printStackTrace();
		}
		mTitleView.setText(mLabelDetail.labelName);
		mContentView.setText(mLabelDetail.description);

		// Type 3 shows the owner's true name and type 4 the author, and both hide the private
		// marker. Any other type shows the attendee list; it shows the owner's name only when
		// isPublic is 1, and otherwise hides the author row and the private marker.
		if (mLabel.getCal_type() == 3)
		{
			mLabelAuthorTitleView.setText(R.string.label_subscriber_author);
			String displayAuthor = getString(R.string.my_intra_colon);
			displayAuthor += mLabelDetail.trueName;
			mLabelAuthorView.setText(displayAuthor);
			View v = findViewById(R.id.label_detail_is_private);
			v.setVisibility(View.GONE);
		}
		else if (mLabel.getCal_type() == 4)
		{
			mLabelAuthorTitleView.setText(R.string.label_subscriber_source);
			String displayAuthor = getString(R.string.false_back_to_true);
			displayAuthor += mLabelDetail.author;
			mLabelAuthorView.setText(displayAuthor);
			View v = findViewById(R.id.label_detail_is_private);
			v.setVisibility(View.GONE);
		}
		else
		{
			mLabelAuthorTitleView.setText(R.string.label_subscriber_source);
			if(mLabelDetail.isPublic==1){
				String displayAuthor = getString(R.string.my_intra_colon);
				displayAuthor += mLabelDetail.trueName;
				mLabelAuthorView.setText(displayAuthor);
			}else{
				mAuthorContainer.setVisibility(View.GONE);
				View v = findViewById(R.id.label_detail_is_private);
				v.setVisibility(View.GONE);
			}

			mAttendeesContainer.setVisibility(View.VISIBLE);
			setAttendeesContainerView();

		}
	}

	/**
	 * Called from setContentView in onCreate, so all views are bound before requestLabels runs and
	 * before any reply arrives.
	 */
	@Override
	public void onContentChanged()
	{
		super.onContentChanged();

		mColorView = (ImageView) findViewById(R.id.label_detail_color);
		mTitleView = (TextView) findViewById(R.id.label_detail_title);
		mContentView = (TextView) findViewById(R.id.label_instruction);
		mLabelAuthorView = (TextView) findViewById(R.id.label_detail_author);
		mLabelAuthorTitleView = (TextView) findViewById(R.id.label_detail_author_label);
		mAuthorContainer = (LinearLayout) findViewById(R.id.label_author_container);

		mAttendeesContainer = (RelativeLayout) findViewById(R.id.label_attendees_container);
		mAttendeesEmptyView = (TextView) findViewById(R.id.label_attendees_tv_empty);
		mAttendeesContainerView = (LinearLayout) findViewById(R.id.attendees_linearlayout);
	}

	public void doClick(View view)
	{
		int id = view.getId();
		if (id == R.id.top_btn_left)
		{
			finish();
		}
		else if (id == R.id.top_btn_right)
		{

			// Opens the operation dialog for the current label; the result arrives in
			// mOnOperateListener.
			OperateLabelUtil operate = new OperateLabelUtil(this, mLabel);
			operate.setOnOperateListener(mOnOperateListener);
			operate.showDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_detail);
		Intent intent = getIntent();
		if (intent != null)
		{
			mLabel = (Label) intent.getSerializableExtra("LABEL_ID");
		}
		initTitle();
		requestLabels();
	}

	/**
	 * Created as a field when the activity is constructed, and every message first dismisses the
	 * progress dialog if it is still showing.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}

			if (msg.what == LOADING_FAILED)
			{
				UiHelper.showToastSafe(LabelDetailActivity.this, R.string.error_server_error);
			}
			else if (msg.what == LOADING_SUCCESS)
			{
				setValuesForUI();
			}
			else if (msg.what == DELETE_FAILED)
			{
				UiHelper.showToastSafe(LabelDetailActivity.this, R.string.error_delete_label);
			}
			else if (msg.what == DELETE_SUCCESS)
			{
				setResult(RESULT_OK);
				finish();
			}
			else if (msg.what == CANCEL_FAILED)
			{
				UiHelper.showToastSafe(LabelDetailActivity.this, R.string.error_cancel_subscribe_failed);
			}
		};
	};
	OnOperateListener mOnOperateListener = new OnOperateListener()
	{
		@Override
		public void onOperate(RequestEntity entity, Label label)
		{
			// A failed subscription cancel gets its own message; every other failure is reported
			// as a delete failure.
			if (((BaseEntity) entity).success)
			{
				mHandler.sendEmptyMessage(DELETE_SUCCESS);
			}
			else
			{
				if (entity instanceof CancelSubscribeLabelEntity)
					mHandler.sendEmptyMessage(CANCEL_FAILED);
				else
					mHandler.sendEmptyMessage(DELETE_FAILED);
			}
		}
	};

	EntityListener mLabelDetailListener = new EntityListener()
	{

		@Override
		public void onReceive(RequestEntity entity)
		{
			GetLabelByIdEntity e = (GetLabelByIdEntity) entity;
			// A successful reply without a response counts as a load failure.
			if (e.success && e.mType != null)
			{
				mLabelDetail = (GetLabelByIdResponse) e.mType;
				mHandler.sendEmptyMessage(LOADING_SUCCESS);
			}
			else
			{
				mHandler.sendEmptyMessage(LOADING_FAILED);
			}

		}
	};

}
