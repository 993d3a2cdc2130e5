/*
 * An ImageView whose height follows a height-to-width ratio: onMeasure keeps the width the parent
 * chose and sets the height to width times ratio. The two-argument constructor, used when
 * inflating from XML, takes the ratio from the auto_mail_help drawable's own size, and setRadio
 * can replace it.
 */
package cn.evledex.automail.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.evledex.automail.util.ResourceUtil;
import cn.evledex.automail.util.ResourceType;

public class ScaleImageView extends ImageView
{
    private float ratio = 1.0f;// 缩放比例,即图片的原高度/原宽度
    
    public ScaleImageView(Context context)
    {
        super(context);
    }
    
    public ScaleImageView(Context context, AttributeSet attrs)
    {
        // Runs the three-argument constructor first; if the drawable can't be decoded, ratio stays
        // 1.0 and the view is square.
        this(context, attrs, 0);
        
        
        int resNewId = ResourceUtil.getResourceId(getContext(),"auto_mail_help",ResourceType.Drawable);
        
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), resNewId);
        
        if (null != bMap)
        {
            // Example: a 720x1280 bitmap gives about 1.78, so a measured width of 360 becomes a
            // height of 640.
            ratio = (float)bMap.getHeight() / bMap.getWidth();
            Log.d("ScaleImageView", "RATIO = " + ratio);
        }
        
        setWillNotDraw(false);
    }
    
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // A ratio of zero or less keeps the height measured by super.
        if (ratio > 0)// ratio为原高宽比
        {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int)(width * ratio));// 按比例缩放
        }
    }
    
    public void setLocation(int left, int bottom)
    {
        // Keeps the current size and puts the bottom edge at bottom; with height 100 and bottom
        // 500 the top lands at 400.
        setFrame(left, bottom - this.getHeight(), left + this.getWidth(), bottom);
    }
    
    public void setRadio(float radio)
    {
        this.ratio = radio;
    }
}
