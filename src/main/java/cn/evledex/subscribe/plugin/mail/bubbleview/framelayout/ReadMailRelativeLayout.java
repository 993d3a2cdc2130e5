/*
 * Shows a mail's address bubbles as wrapping rows in a RelativeLayout. addItem inflates a bubble,
 * records the entry, and adds the bubble invisible on the UI thread through ReadMailAddViewTask.
 * When show is true, it also schedules layoutChildren 100 ms later via ReadMailLayoutTask.
 * layoutChildren sets each child's left and top margins and only then makes it visible.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;

import java.util.LinkedList;

public class ReadMailRelativeLayout extends RelativeLayout {

	LinkedList<MailAddressEntry> items = new LinkedList<MailAddressEntry>();
	public  Handler handler;
	public  ImageView imageView;
	private Context context;

	public ReadMailRelativeLayout(Context context) {
		super(context);
		this.handler = new Handler();
		this.context = context;
	}

	public ReadMailRelativeLayout(Context context, AttributeSet attr){
		super(context, attr);
		this.handler = new Handler();
		this.context = context;
	}
	
	public LinkedList<MailAddressEntry> getItems(){
		return items;
	}
	
	public void addItem(MailAddressEntry item, boolean show) {
		ViewGroup viewGroup = (ViewGroup)View.inflate(context, R.layout.plugin_ui_mail_add_bubbleview, null);
		final Button btn = (Button)viewGroup.findViewById(R.id.receiver);
		viewGroup.removeView((View)btn.getParent());
		btn.setText(item.name);
		btn.setTag(item);
		btn.setOnTouchListener(new ReadMailTouchListener(this));
		View view = (View)btn.getParent();
		items.add(item);
		// Stays hidden until layoutChildren positions it; with show false nothing here schedules
		// that, so the bubble remains invisible.
		view.setVisibility(View.INVISIBLE);
		
		((Activity)context).runOnUiThread(new ReadMailAddViewTask(this, view));
		
		if(show){
			handler.postDelayed(new ReadMailLayoutTask(this, this), 100);
		}
	}
	
	/** 
	 * 布局多个TextView,即Button容器布局
	 */
	public void layoutChildren(){
		int childCount = getChildCount();
		int allWidth = 0;
		int currentLine = 0;
		int btnW = 0,btnH = 0;
		int btnG = 2;	
		for(int i = 0; i<childCount; i++){
				View btn = getChildAt(i);
				btn.measure(0, 0);

				// Uses the laid-out width and height, not the measured ones, so a child not yet
				// laid out counts as 0 wide; a wrap happens once allWidth exceeds the measured
				// width, e.g. 300 wide with 100-wide bubbles wraps the third at allWidth 306.
				btnW = btn.getWidth();
				btnH = btn.getHeight();
				allWidth += (btnW + btnG);
				
				int childTop = (currentLine * (btnH + btnG)) + btnG + btnH;			
				if(allWidth > this.getMeasuredWidth()){
					//当总宽度 > 一整行宽度
					currentLine += 1;
					allWidth = btnW + btnG;
					childTop = (currentLine * (btnH + btnG)) + btnG + btnH;
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)btn.getLayoutParams();
				layoutParams.setMargins(
									allWidth - btnW, 
									childTop - btnH, 
									layoutParams.rightMargin, 
									layoutParams.bottomMargin);
				btn.setLayoutParams(layoutParams);
				btn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setImg(ImageView imageView) {
		this.imageView = imageView;
	}
}
