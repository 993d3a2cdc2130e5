/*
 * Lays out recipient bubbles on the compose screen as wrapping rows inside a RelativeLayout.
 * addItem inflates a bubble button, stores the entry in items, and adds the bubble's container on
 * the UI thread through ComposeAddViewTask. It then runs layoutChildren either at once or 100 ms
 * later via ComposeLayoutTask. layoutChildren positions children purely by their left and top
 * margins and places the EditText after the last bubble.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;

import java.util.LinkedList;

public class ComposeRelativeLayout extends RelativeLayout {
	
	/**
	 * Entries in the order added; ComposeAddViewTask reads its size as the insert index, so the
	 * add in addItem must come before that task runs.
	 */
	LinkedList<MailAddressEntry> items = new LinkedList<MailAddressEntry>();
	public  Handler handler;
	public  ImageView imageView;
	public EditText editText;
	private Context context;

	public ComposeRelativeLayout(Context context) {
		super(context);
		this.handler = new Handler();
		this.context = context;
	}
	
	public ComposeRelativeLayout(Context context, AttributeSet attr){
		super(context, attr);
		this.handler = new Handler();
		this.context = context;
	}
	
	public ImageView getImg() {
		return imageView;
	}

	public void addItem(MailAddressEntry item, boolean show) {
		// Removing the button's parent from the inflated root detaches that container, so it can
		// be added to this layout as the bubble view.
		ViewGroup viewGroup = (ViewGroup)View.inflate(context, R.layout.plugin_ui_mail_add_bubbleview, null);
		final Button btn = (Button)viewGroup.findViewById(R.id.receiver);
		viewGroup.removeView((View)btn.getParent());
		btn.setText(item.name);
		btn.setTag(item);
		btn.setOnTouchListener(new ComposeTouchListener(this));
		View view = (View)btn.getParent();
		items.add(item);
		
		((Activity)context).runOnUiThread(new ComposeAddViewTask(this, view));
		
		// With show true, layoutChildren runs 100 ms later on the handler, after the posted add
		// has had time to run; with false it runs immediately on the calling thread.
		if(show){
			handler.postDelayed(new ComposeLayoutTask(this, this), 100);
		}
		else{
			layoutChildren();
		}
		
		//让输入框在触摸模式下可获得焦点，以便输入
		if(context instanceof TKComposeActivity)
		{
			((TKComposeActivity)context).toEditor.setFocusableInTouchMode(true);
    		((TKComposeActivity)context).ccEditor.setFocusableInTouchMode(true);
    		((TKComposeActivity)context).bccEditor.setFocusableInTouchMode(true);
    		((TKComposeActivity)context).subjectEdit.setFocusableInTouchMode(true);
    		((TKComposeActivity)context).bodyEdit.setFocusableInTouchMode(true);
		}
		else if(context instanceof ComposeActivity)
		{
			((ComposeActivity)context).toEditor.setFocusableInTouchMode(true);
			((ComposeActivity)context).ccEditor.setFocusableInTouchMode(true);
			((ComposeActivity)context).bccEditor.setFocusableInTouchMode(true);
			((ComposeActivity)context).subjectEdit.setFocusableInTouchMode(true);
			((ComposeActivity)context).contentEdit.setFocusableInTouchMode(true);
		}
	}
	
	public LinkedList<MailAddressEntry> getItems(){
		return items;
	}
	
	/** 
	 * 布局多个TextView,即Button容器布局
	 */
	public void layoutChildren(){
		int childCount = getChildCount();
		int allWidth = 0;
		int currentLine = 0;
		int btnW = 0;int btnH = 0;
		int btnG = 2;
		// A lone EditText is pinned at left and top margin 2: left + 2 - btnW cancels to 2, and
		// with currentLine 0 the top is 2 + btnH - btnH = 2. A lone non-EditText child is left
		// unpositioned.
		if(1 == childCount){
			View view = getChildAt(0);
			if(view instanceof EditText){
				int left = view.getWidth();
				btnW  = left;
				btnH = view.getHeight();
				editText = (EditText)view;
				RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams)editText.getLayoutParams();
				editTextLayoutParams.setMargins(
									left + btnG - btnW, 
									(currentLine * (btnH + btnG)) + btnG + btnH - btnH, 				
									editTextLayoutParams.rightMargin, 
									editTextLayoutParams.bottomMargin);
				editText.setLayoutParams(editTextLayoutParams);
			}
			return;
		}
		
		for(int i = 0; i<childCount; i++){
			View btn = getChildAt(i);
			// measure(0, 0) passes UNSPECIFIED specs, so each measured size is the child's own
			// desired size regardless of this layout's bounds.
			btn.measure(0, 0);
			
			// The EditText is remembered but skipped here, so its width does not count toward the
			// bubbles' row.
			if(btn instanceof EditText){
				editText = (EditText)btn;
			}
			else{
				btnW = btn.getMeasuredWidth();
				btnH = btn.getMeasuredHeight();
				allWidth += (btnW + btnG);			
				int childTop = (currentLine * (btnH + btnG)) + btnG + btnH;				
				//当总宽度  和  当前button宽度  > 一整行宽度
				if(allWidth > this.getMeasuredWidth()){
					currentLine += 1;
					allWidth = btnW + btnG;
					childTop = (currentLine * (btnH + btnG)) + btnG + btnH;
				}
				RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams)btn.getLayoutParams();
				btnLayoutParams.setMargins(
								allWidth - btnW, 
								childTop - btnH, 
								btnLayoutParams.rightMargin, 
								btnLayoutParams.bottomMargin);
				btn.setLayoutParams(btnLayoutParams);
			}
		}
		
		// Needs editText set by the loop or an earlier call; the input's row uses the last
		// bubble's height.
		btnW = editText.getMeasuredWidth();
		allWidth = allWidth + (btnW + btnG);
		int childTop = (currentLine * (btnH + btnG)) + btnG + btnH;
		
		//当总宽度  和  当前输入框EditText宽度  > 一整行宽度
		if(allWidth > this.getMeasuredWidth()){
			RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams)editText.getLayoutParams();
			editTextLayoutParams.setMargins(
								btnW + btnG - btnW, 
								((currentLine + 1) * (btnH + btnG)) + btnG + btnH - btnH, 				
								editTextLayoutParams.rightMargin, 
								editTextLayoutParams.bottomMargin);
			editText.setLayoutParams(editTextLayoutParams);
		}
		else{
			RelativeLayout.LayoutParams editTextLayoutParams = (RelativeLayout.LayoutParams)editText.getLayoutParams();			
			editTextLayoutParams.setMargins(
								allWidth - btnW, 
								childTop - btnH, 				
								editTextLayoutParams.rightMargin, 
								editTextLayoutParams.bottomMargin);
			editText.setLayoutParams(editTextLayoutParams);
		}
		
	}
	
	public void setImg(ImageView imageView) {
		this.imageView = imageView;
	}
}
