/*
 * Popup menu with three touchable option rows. Pressing a row highlights it, and releasing it
 * passes the row's view id to the OnOptionClickListener and dismisses the dialog. onCreate sets
 * the layout, animation, gravity and offsets before it looks up the rows. The window's decor view
 * shares the same touch handler, so touches outside the rows also end the dialog.
 */
package cn.evledex.subscribe.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import mail139.mpost.R;

public class ThreeOptionDialog extends AlertDialog implements View.OnTouchListener {
	
	private int gravity;
	private OnOptionClickListener clickListener;
	private int animStyle;
	int screenWidth;
	int screenHeight;
	
	View decorView;
	RelativeLayout optionOne,optionTwo,optionThree;
	
	protected ThreeOptionDialog() {
		super(null);
	}
	
	
	private void initViews() {
		decorView = getWindow().getDecorView();
		optionOne = (RelativeLayout) findViewById(R.id.option_one);
		optionTwo = (RelativeLayout) findViewById(R.id.option_two);
		optionThree = (RelativeLayout) findViewById(R.id.option_three);
		optionOne.setOnTouchListener(this);
		optionTwo.setOnTouchListener(this);
		optionThree.setOnTouchListener(this);
		decorView.setOnTouchListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_option_dialog);
		
		Window window = getWindow();
		// An animStyle of -1 keeps the window's default animation.
		if(animStyle != -1) {
		   window.setWindowAnimations(animStyle);
		}
		window.setGravity(gravity);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The offsets scale with the screen size fields, which must be set before the dialog is
		// created. For example, a 1080 by 1920 screen gives x 972 and y 1536, measured from the
		// gravity edge.
		lp.x= (int) (screenWidth*0.9);
		lp.y= (int) (screenHeight*0.8);
		lp.alpha = 1.0f;      // 透明度
		lp.dimAmount = 0.0f;   
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		initViews();
		
	}
	
	/**
	 * Only one row carries the menu_btn background at a time, because the other two are reset to
	 * resource 0, which removes their background. Any other id, such as the decor view's,
	 * dismisses the dialog.
	 */
	private void highlightOption(int id) {
		switch (id) {
		case R.id.option_one:
			optionTwo.setBackgroundResource(0);
			optionThree.setBackgroundResource(0);
			optionOne.setBackgroundResource(R.drawable.menu_btn);
			break;
		case R.id.option_two:
			optionOne.setBackgroundResource(0);
			optionThree.setBackgroundResource(0);
			optionTwo.setBackgroundResource(R.drawable.menu_btn);
			break;
		case R.id.option_three:
			optionOne.setBackgroundResource(0);
			optionTwo.setBackgroundResource(0);
			optionThree.setBackgroundResource(R.drawable.menu_btn);
			break;
		default:
			dismiss();
			break;
		}
	}
	
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(MotionEvent.ACTION_UP == event.getAction()) {
			clickListener.onOptionClick(v.getId()); //根据响应id判断点击哪个按钮
			dismiss();
		} else if(MotionEvent.ACTION_DOWN == event.getAction()){
			highlightOption(v.getId()); //选中的菜单高亮
		}
		// Returning true consumes the down event, so the same view also receives the matching up
		// event.
		return true;
	}
}
