/*
 * A bottom toolbar that inflates the bottombar layout into this LinearLayout. It holds four image
 * buttons plus a picture button that can stand in for the second one. The XML constructor reads
 * the bgimg attribute to pick one of three visibility modes. The code-only constructor keeps the
 * default mode, with the second and third buttons shown and the picture button hidden. The
 * second-slot listener and the collect icon are always applied to both the second button and the
 * picture button, so whichever one the mode shows behaves the same.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mail139.mpost.R;

public class BottomBar extends LinearLayout{
	
	private Context _context;
	/**
	 * Created lazily on the first inflate and reused after that.
	 */
	private LayoutInflater _inflater;
	
	private ImageView firstBtn;
	private ImageView secondBtn;
	private ImageView thirdBtn;
	private ImageView fourthBtn;
	private ImageView pictureBtn;
	
	//此构造方法用于Java代码生成实例
	public BottomBar(Context context) {
		super(context);
		_context = context;
		initViews();
	}
	
	//此构造方法用于xml加载
	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;			
		
		//加载xml文件
		initViews();
				
		// 读取自定义属性
		readAttributes(attrs);
	}
	
	private void initViews(){		
		if (_inflater == null) {
			_inflater = LayoutInflater.from(_context);		
		}				
		_inflater.inflate(R.layout.bottombar, this);
		
		// 找到各个按钮
		firstBtn = (ImageView) findViewById(R.id.firstBtn);
		secondBtn = (ImageView) findViewById(R.id.secondBtn);
		thirdBtn = (ImageView) findViewById(R.id.thirdBtn);
		fourthBtn = (ImageView) findViewById(R.id.fourthBtn);
		pictureBtn = (ImageView) findViewById(R.id.PictureBtn);
		
		// Sets the default mode. In the XML constructor, readAttributes can then replace it.
		showSecondaryIcons();
	}

	private void applyAttributes(TypedArray a){
		
		//根据bgimg的值来显示底部的不同按钮
		String backgroundImgId = a.getString(R.styleable.bottombar_bgimg);
		// "Pic" shows the picture button instead of the second and third buttons. "ServerNum"
		// hides all three. "mag" restores the default. Any other string leaves the default from
		// initViews.
		if (backgroundImgId.equals("Pic")){
			showPictureIcon();
		}else if (backgroundImgId.equals("ServerNum")){
			hideAllIcons();
		}else if (backgroundImgId.equals("mag")){
			showSecondaryIcons();
		}
	}
	
	private void readAttributes(AttributeSet attrs){
		TypedArray a = _context.obtainStyledAttributes(attrs, R.styleable.bottombar);
		applyAttributes(a);
		// Recycling hands the TypedArray back to the framework, so it must not be read after this
		// line.
		a.recycle();
	}
	
	/**
	 * None of the three modes touches the first or fourth button.
	 */
	private void showSecondaryIcons(){
		secondBtn.setVisibility(View.VISIBLE);
		thirdBtn.setVisibility(View.VISIBLE);
		pictureBtn.setVisibility(View.GONE);
	}
	
	private void hideAllIcons(){
		secondBtn.setVisibility(View.GONE);
		thirdBtn.setVisibility(View.GONE);
		pictureBtn.setVisibility(View.GONE);
	}
	
	private void showPictureIcon(){
		secondBtn.setVisibility(View.GONE);
		thirdBtn.setVisibility(View.GONE);
		pictureBtn.setVisibility(View.VISIBLE);
	}
	
	//设置第一个按键监听函数
	public void setFirstClickListener(View.OnClickListener listener){
		this.firstBtn.setOnClickListener(listener);
	}
	//设置第二个按键监听函数
	public void setSecondClickListener(View.OnClickListener listener){
		this.secondBtn.setOnClickListener(listener);
		// The same listener goes to both views, so the collect action fires whichever of the two
		// the current mode shows.
		this.pictureBtn.setOnClickListener(listener);
	}
	//设置第四个按键监听函数
	public void setFourthClickListener(View.OnClickListener listener){
		this.fourthBtn.setOnClickListener(listener);
	}
	//设置第三个按键监听函数
	public void setThirdClickListener(View.OnClickListener listener){
		this.thirdBtn.setOnClickListener(listener);
	}
	//是否收藏过
	/** 返回按钮（第一个） */
	public void setOnBackClickListener(View.OnClickListener listener){
		setFirstClickListener(listener);
	}
	
	/** 字号按钮（第三个） */
	public void setOnFontSizeClickListener(View.OnClickListener listener){
		setThirdClickListener(listener);
	}
	
	/** 收藏按钮（第二个，setCollect换它的图标） */
	public void setOnCollectClickListener(View.OnClickListener listener){
		setSecondClickListener(listener);
	}
	
	/** 分享按钮（第四个） */
	public void setOnShareClickListener(View.OnClickListener listener){
		setFourthClickListener(listener);
	}
	
	/**
	 * Both views get the same drawable, so the icon is right whichever one is visible.
	 */
	public void setCollect(Boolean isCollect){
		if(isCollect){
			this.secondBtn.setBackgroundResource(R.drawable.collected);	
			this.pictureBtn.setBackgroundResource(R.drawable.collected);
		}else{
			this.secondBtn.setBackgroundResource(R.drawable.collect);	
			this.pictureBtn.setBackgroundResource(R.drawable.collect);
		}
	}
}
