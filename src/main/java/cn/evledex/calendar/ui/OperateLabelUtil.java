/*
 * Deletes, unsubscribes from or removes a shared calendar label after the user confirms in a
 * dialog. showDialog is the entry point. It branches on the label's cal_type (3 shared, 4
 * subscribed, anything else self-created), builds the matching request object into a field and
 * shows a confirmation AlertDialog. The dialog's OK button calls reqeustOperate, which branches on
 * cal_type the same way and sends the prepared request through the calendar proxy behind a
 * progress dialog. Each response is handed to the registered OnOperateListener together with the
 * label.
 */
package cn.evledex.calendar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.DelLabelEntity;
import cn.evledex.calendar.net.entity.DelShareLabelEntity;
import cn.evledex.calendar.net.model.request.CancelSubscribeLabelRequest;
import cn.evledex.calendar.net.model.request.DelLabelRequest;
import cn.evledex.calendar.net.model.request.DelShareLabelRequest;
import cn.evledex.calendar.parsers.OperateCalendarParser;

public class OperateLabelUtil{
	/**
	 * Built in deleteLabel for self-created labels. The notify checkbox added by setDialogStyle
	 * changes its isNotify field before the request is sent.
	 */
	DelLabelRequest mDelLabelRequest;
	/**
	 * Built by showDialog only when cal_type is 3, and sent by requestDealSharedLabel.
	 */
	private DelShareLabelRequest mDelShareLabelRequest;
	/**
	 * Built by showDialog only when cal_type is 4, and sent by requestCancelSubLabel.
	 */
	private CancelSubscribeLabelRequest mSubscribeLabelRequest;
	ProgressDialog mProgressDialog;
	/**
	 * Holds the last ScrollView that findScrollView visits. It is never cleared, so it keeps its
	 * value between dialogs.
	 */
	private ScrollView mDialogScrollView;
	OnOperateListener mOperateListener;
	private Context mContext;
	Label mLabel;
	
	public OperateLabelUtil(Context context, Label label) {
		super();
		this.mContext = context;
		this.mLabel = label;
	}
	
	/**
	 * Picks the confirmation message from is_public and is_share. The second showDeleteDialog
	 * argument is true exactly when is_share is 1, and that makes the notify checkbox appear; for
	 * example, a private shared label gets hint4 and the checkbox.
	 */
	private void deleteLabel(Label label){
		mDelLabelRequest = new DelLabelRequest(label.getSeq_no(), 0);
		if(label.getIs_public()==1){
			//公共标签
			if(label.getIs_share() == 1){
				//公共标签，被分享了
				showDeleteDialog(R.string.delete_label_hint3, true, label);
			}else{
				//公共标签，没被分享，可以删除
				showDeleteDialog(R.string.delete_label_hint1, false, label);
			}
		}else{
			//私有标签
			if(label.getIs_share() == 1){
				//私有标签，分享出去了
				showDeleteDialog(R.string.delete_label_hint4, true, label);
			}else{
				//私有标签，没有分享，可以删除
				showDeleteDialog(R.string.delete_label_hint2, false, label);
			}
		}	
	}
	
	/**
	 * Walks the whole view tree depth-first. Every ScrollView it meets overwrites the field, so
	 * the deepest-last one wins, and the search still descends into the ScrollView's own children.
	 */
	private void findScrollView(ViewGroup root){
		for(int i=0; i<root.getChildCount(); i++){
			View child = root.getChildAt(i);
			if(child instanceof ScrollView){
				mDialogScrollView = (ScrollView)child;
			}
			if(child instanceof ViewGroup){
				findScrollView((ViewGroup)child);
			}
		}
	}
	
	/**
	 * 操作
	 */
	final void reqeustOperate(){
		// Uses the same type split as showDialog, so each branch sends the request object that
		// showDialog or deleteLabel prepared for that type.
		int type = mLabel.getCal_type();
		if(type == 3){
			//共享
			requestDealSharedLabel();
		}else if(type == 4){
			//订阅
			requestCancelSubLabel();
		}
		else{
			//自建
			reqeustDelMyLabel();
		}
	}
	
	/**
	 * Left-aligns the dialog message, which AlertDialog places as the first child of its
	 * ScrollView. When flag is true it also appends the notify checkbox to the ScrollView's
	 * parent. If no ScrollView is found, the dialog is left as it is.
	 */
	private void setDialogStyle(Dialog dialog, boolean flag){
		ViewGroup root = (ViewGroup)dialog.getWindow().getDecorView();
		findScrollView(root);
		if(mDialogScrollView != null){			
			if(mDialogScrollView.getChildCount() >0){
				View child = mDialogScrollView.getChildAt(0);
				if(child instanceof TextView){
					((TextView)child).setGravity(Gravity.LEFT);
				}
			}
			
			// The checkbox starts unchecked and only changes mDelLabelRequest, so it matters only
			// for self-created labels that are shared.
			if(flag){
				View checkView = View.inflate(mContext, R.layout.notify_check_view, null);
				CheckBox checkBox = (CheckBox)checkView.findViewById(R.id.notify_check);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						if(isChecked){
							mDelLabelRequest.isNotify = 1;
						}else{
							mDelLabelRequest.isNotify = 0;
						}
					}
				});				
				((ViewGroup)mDialogScrollView.getParent()).addView(checkView);
			}
		}
	}
	
	private void showDeleteDialog(int msg, boolean flag, Label label){
		AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(msg).setNegativeButton(mContext.getString(R.string.btn_cancel), null).setPositiveButton(mContext.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on OK; the cancel button has a null listener and just closes the
				// dialog.
				reqeustOperate();				
			}
		}).create();
		
		dialog.show();
		// The dialog's content views are created by show(), so the tree search must come after it.
		setDialogStyle(dialog, flag);
	}
	
	/**
	 * 自建删除标签
	 */
	public void reqeustDelMyLabel(){
		// The progress dialog is cancelable, but cancelling only hides it; the request keeps
		// running and the callback still fires.
		mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.delete_label_hint5));
		mProgressDialog.setCancelable(true);
		OperateCalendarParser parser = new OperateCalendarParser();
		DelLabelEntity entity = new DelLabelEntity(mContext, parser, new EntityListener() {
			@Override
			public void onReceive(RequestEntity response) {
				// Checks isShowing because the user may already have dismissed the cancelable
				// progress dialog.
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				if(mOperateListener!=null){
					mOperateListener.onOperate(response, mLabel);
				}
			}
		});
		// Relies on deleteLabel having built mDelLabelRequest first, so this is meant to follow
		// showDialog.
		entity.setRequestObj(mDelLabelRequest);
		Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * 取消订阅
	 */
	public void requestCancelSubLabel(){
        // Same flow as reqeustDelMyLabel, using the subscription-cancel entity.
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.delete_label_hint5));
        mProgressDialog.setCancelable(true);
        OperateCalendarParser parser = new OperateCalendarParser();
        CancelSubscribeLabelEntity entity = new CancelSubscribeLabelEntity(mContext, parser, new EntityListener() {
			@Override
			public void onReceive(RequestEntity response) {
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				if(mOperateListener!=null){
					mOperateListener.onOperate(response, mLabel);
				}
			}
		});
        // mSubscribeLabelRequest is set only by showDialog's type-4 branch.
        entity.setRequestObj(mSubscribeLabelRequest);
        Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * 删除接受的共享
	 */
	public void requestDealSharedLabel(){
        // Same flow again, using the entity that removes a received shared label.
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.delete_label_hint5));
        mProgressDialog.setCancelable(true);
        OperateCalendarParser parser = new OperateCalendarParser();
        DelShareLabelEntity entity = new DelShareLabelEntity(mContext, parser, new EntityListener() {
			@Override
			public void onReceive(RequestEntity response) {
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				if(mOperateListener!=null){
					mOperateListener.onOperate(response, mLabel);
				}
			}
		});
        // mDelShareLabelRequest is set only by showDialog's type-3 branch.
        entity.setRequestObj(mDelShareLabelRequest);
        Calendar.getCalendarProxy().sendRequest(entity);
	}

	/**
	 * Optional; if no listener is set, responses are dropped after the progress dialog closes.
	 */
	public void setOnOperateListener(OnOperateListener l){
		this.mOperateListener = l;
	}
	
	/**
	 * Receives the raw response and the label this util was built for; the caller decides what
	 * success means.
	 */
	public interface OnOperateListener{
		void onOperate(RequestEntity response, Label label);
	}
	
	/**
	 * Prepares the request for the label's type and then asks for confirmation. Nothing is sent
	 * until the user presses OK.
	 */
	public void showDialog(){
		int type = mLabel.getCal_type();
		if(type == 3){
			//共享
			mDelShareLabelRequest = new DelShareLabelRequest(mLabel.getSeq_no());
			showDeleteDialog(R.string.delete_label_hint2, false, mLabel);
		}else if(type == 4){
			//订阅
			mSubscribeLabelRequest = new CancelSubscribeLabelRequest(mLabel.getSeq_no());
			showDeleteDialog(R.string.delete_label_hint7, false, mLabel);
		}
		else{
			//自建
			deleteLabel(mLabel);
		}
	}
}
