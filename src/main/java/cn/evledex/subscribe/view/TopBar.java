/*
 * Title bar that inflates the top_bar layout into itself and exposes a title, left and right
 * texts, two right images and a triangle marker. Both constructors inflate and then look up the
 * child views once. Only the attribute constructor then applies XML attributes, which needs those
 * views to exist. Setters make their target child visible as they fill it, and the right image
 * also serves as an animated refresh indicator through startRefresh and stopRefresh.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mail139.mpost.R;

public class TopBar extends RelativeLayout {

    private ImageView leftImg, rightImg,rightImgSecond, titleIcon, triangle;
    private TextView titleView, leftTitle, rightTitle;

    /**
     * Without an AttributeSet, every child keeps the visibility and content from the layout until
     * a setter is called.
     */
    public TopBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);

        initViews();

    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
        initViews();
        applyAttributes(context, attrs);

    }

    /**
     * Reads the styleable indices by position: 0 title, 1 left image, 2 right image, 3 second
     * right image, 4 left text, 5 right text.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        String leftText = typedArray.getString(4);
        String rightText = typedArray.getString(5);
        String titleText = typedArray.getString(0);
        Drawable leftImage = typedArray.getDrawable(1);
        Drawable rightImage = typedArray.getDrawable(2);
        Drawable rightImageSecond = typedArray.getDrawable(3);
        // Each part is shown only when its attribute is present; an absent attribute leaves that
        // child's layout visibility as it was.
        if (titleText != null) {
            setTitle(titleText);
        }
        if (leftText != null) {
            leftTitle.setVisibility(View.VISIBLE);
            leftTitle.setText(leftText);
        }
        if (rightText != null) {
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText(rightText);
        }
        if (leftImage != null) {
            leftImg.setVisibility(View.VISIBLE);
            leftImg.setImageDrawable(leftImage);
        }
        if (rightImage != null) {
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageDrawable(rightImage);
        }
        if(rightImageSecond != null )
        {
            rightImgSecond.setVisibility(View.VISIBLE);
            rightImgSecond.setImageDrawable(rightImageSecond);
        }
        
        // recycle hands the TypedArray back for reuse, so it has to come after the last read.
        typedArray.recycle();
    }

    /**
     * Must run after inflation, since each lookup searches the children that inflate added to this
     * layout.
     */
    private void initViews() {
        leftImg = (ImageView) findViewById(R.id.topbar_leftImg);

        rightImg = (ImageView) findViewById(R.id.topbar_rightImg);
        titleView = (TextView) findViewById(R.id.topbar_titleView);
        rightImgSecond = (ImageView) findViewById(R.id.topbar_rightImgSecond);

        leftTitle = (TextView) findViewById(R.id.topbar_leftTitle);
        rightTitle = (TextView) findViewById(R.id.topbar_rightTitle);
        titleIcon = (ImageView) findViewById(R.id.topbar_titleIcon);
        triangle = (ImageView) findViewById(R.id.topbar_triangle);
    }

    /**
     * The cast sits inside the try, so a right image that is not an AnimationDrawable is only
     * logged. The image is hidden in every case, so setRightImg or startRefresh must show it
     * again.
     */
    public void stopRefresh() {
    	try {
    		AnimationDrawable animation = (AnimationDrawable) rightImg.getDrawable();
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
		} catch (Exception e) {
			Log.i("TopBar", "refresh button execption");
		}
        rightImg.setVisibility(View.GONE);
    }
    /**
     * The resource must give an AnimationDrawable, since this cast is unguarded and any other
     * drawable throws ClassCastException.
     */
    public void startRefresh(int resid)
    {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resid);
        AnimationDrawable animation = (AnimationDrawable) rightImg.getDrawable();
        if (animation != null) {
            animation.start();
        }
    }
    public void showTriangle() {
        triangle.setVisibility(View.VISIBLE);
    }

    public void hideTriangle() {
        triangle.setVisibility(View.GONE);
    }

    /**
     * The getters return the child views themselves, so callers can change them directly.
     */
    public ImageView getLeftImg() {
        return leftImg;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTriangle() {
        return triangle;
    }

    /**
     * Image and text setters make their view visible first, so a child hidden by the layout or by
     * stopRefresh appears once it gets content.
     */
    public void setLeftImg(int resid) {
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setImageResource(resid);
    }

    /**
     * Listeners attach to the child view itself, so one set on a GONE child fires only after that
     * child is made visible.
     */
    public void setLeftImgOnClickListener(OnClickListener l) {
        leftImg.setOnClickListener(l);
    }

    public void setLeftTextOnClickListener(OnClickListener l) {
        leftTitle.setOnClickListener(l);
    }

    public void setLeftTitle(int resid) {
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(resid);
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle.setVisibility(View.VISIBLE);
        this.leftTitle.setText(leftTitle);
    }

    public void setRightImg(int resid) {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resid);
    }

    public void setRightImgOnClickListener(OnClickListener l) {
        rightImg.setOnClickListener(l);
    }
    public void setRightImgSecondOnClickListener(OnClickListener l) {
        rightImgSecond.setOnClickListener(l);
    }


    public void setRightTextOnClickListener(OnClickListener l) {
        rightTitle.setOnClickListener(l);
    }

    public void setTitle(int resid) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resid);
    }

    public void setTitle(String titleText) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleText);
    }

    public void setTitleOnClickListener(OnClickListener l) {
        titleView.setOnClickListener(l);
    }
    
    public void setTriangleOnClickListener(OnClickListener l) {
        triangle.setOnClickListener(l);
    }

}
