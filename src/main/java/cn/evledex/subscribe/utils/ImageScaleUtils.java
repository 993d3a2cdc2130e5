/*
 * Sizes and places an image inside a container. computeScale returns a correction factor that
 * keeps a zoom within bounds taken from the container, and the two clamp methods cut a drag offset
 * at the container's edges. fitImageToView builds a matrix that fits a drawable into the screen
 * area and centres it. The screen size lives in static fields that fitImageToView fills through
 * initScreenSize on first use.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.widget.ImageView;

/**
 * 图片缩放
 */

public class ImageScaleUtils {
	/**
	 * 根据设备屏幕宽度和高度，适应图片
	 */
	private static float screenWidth = 0;
	/**
	 * Zero means not yet measured; fitImageToView calls initScreenSize while either field is zero.
	 */
	private static float screenHeight = 0;
	
	/**
	 * Multipliers for the smaller and larger container-to-model ratios in computeScale, whose
	 * locals of the same names shadow these; hence the class-qualified reads there.
	 */
	private static float minScale = 0.5f;
	private static float maxScale = 2f;

	/**
	 * Per axis, the ratio is parent size over model size. The smaller ratio times minScale and the
	 * larger times maxScale bound the current scale, which is target width over model width.
	 * Example: model 100x200 and parent 400x400 give bounds 1 and 8, so a target 50 wide (scale
	 * 0.5) returns 2, and one inside the range returns 1.
	 */
	public static float computeScale(Rect modelRect, Rect targetRecr, Rect parentRect) {
		float minScaleX = (float) parentRect.width() / (float) modelRect.width();
		float minScaleY = (float) parentRect.height() / (float) modelRect.height();
		float minScale = minScaleX < minScaleY ? minScaleX : minScaleY;
		float maxScale = minScaleX > minScaleY ? minScaleX : minScaleY;

		minScale *= ImageScaleUtils.minScale;
		maxScale *= ImageScaleUtils.maxScale;

		float scale = (float) targetRecr.width() / (float) modelRect.width();

		if (scale > maxScale) {
			return maxScale / scale;
		} else if (scale < minScale) {
			return minScale / scale;
		} else {
			return 1;
		}
	}
	
	/**
	 * A negative offset moves up. A rect at least as tall as the parent is stopped by its bottom
	 * edge when moving up and its top edge when moving down; a shorter rect uses the opposite
	 * edges. Example: parent 0..800, rect -100..900, offset -150 gives 750 <= 800, so offset
	 * becomes -100.
	 */
	public static int clampVerticalOffset(Rect drawedRemainRect, Rect parentRect,
			int offset) {
		if(offset<=0){
			if ((drawedRemainRect.bottom-drawedRemainRect.top)>=parentRect.height()) {
				if(drawedRemainRect.bottom+offset<=parentRect.bottom)
					offset=parentRect.bottom-drawedRemainRect.bottom;
			} else {
				if(drawedRemainRect.top+offset<parentRect.top)
					offset=parentRect.top-drawedRemainRect.top;
			}
			
		}else{
			
			if ((drawedRemainRect.bottom-drawedRemainRect.top)>=parentRect.height()) {
				if (drawedRemainRect.top + offset >= parentRect.top) {
					offset = parentRect.top - drawedRemainRect.top;
				}
			} else {
				if (drawedRemainRect.bottom + offset >parentRect.bottom) {
					offset = parentRect.bottom - drawedRemainRect.bottom;
				}
			}
		}
		return offset;
	}

	/**
	 * Same rules as clampVerticalOffset, applied to left and right edges and widths.
	 */
	public static int clampHorizontalOffset(Rect drawedRemainRect, Rect parentRect,
			int offset) {
		if(offset <= 0) {
			if ((drawedRemainRect.right-drawedRemainRect.left)>=parentRect.width()) {
				if(drawedRemainRect.right+offset<=parentRect.right)
					offset=parentRect.right-drawedRemainRect.right;
			} else {
				if(drawedRemainRect.left+offset< parentRect.left)
					offset = parentRect.left - drawedRemainRect.left;
			}
		} else {
			if(drawedRemainRect.right-drawedRemainRect.left >= parentRect.width()) {
				if (drawedRemainRect.left + offset >= parentRect.left) {
					offset = parentRect.left - drawedRemainRect.left;
				}
			} else {
				if(drawedRemainRect.right + offset > parentRect.right) {
					offset = parentRect.right - drawedRemainRect.right;
				}
			}
		}
		
		return offset;
	}
	
	
	
	
	/**
	 * 初始化设备屏幕的宽度和高度
	 */
	public static void initScreenSize(Activity activity)
	{
		Display display=activity.getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		// The stored height is the display height less 130 pixels.
		screenHeight=display.getHeight()-130;
	}
	
	/**
	 * 
	 * @param screenHeight
	 *            如果传了有效值的screenHeight，
	 *            就按照传的有效值来缩放，否则就按默认的屏幕高度来适应
	 */
	public static void fitImageToView(Activity activity,ImageView image,Drawable drawable,Integer screenWidth,Integer screenHeight)
	{
		// A null drawable leaves the image view untouched.
		if(drawable!=null)
		{
			if(ImageScaleUtils.screenWidth==0||ImageScaleUtils.screenHeight==0)
			{
				initScreenSize(activity);
			}
			float offsetX=0;
			float offsetY=0;
			
			float effectiveScreenWidth=ImageScaleUtils.screenWidth;//有效屏幕宽度
			float effectiveScreenHeight=ImageScaleUtils.screenHeight;//有效屏幕高度
			if(screenWidth!=null&&screenWidth!=0)
			{
			}
			// A non-null, non-zero screenHeight argument replaces the stored screen height.
			if(screenHeight!=null&&screenHeight!=0)
			{
				effectiveScreenHeight=screenHeight;
			}
			
			float widthScale = effectiveScreenWidth / drawable.getIntrinsicWidth();  
	        float heightScale = effectiveScreenHeight / drawable.getIntrinsicHeight();
	        
        	float tempScale;
            // The smaller of the two scales is used, so the image fits the area. Example: area 720x1000
            // and drawable 360x400 give scales 2 and 2.5, so the width scale 2 is used. The image becomes
            // 720x800 with offsetY 100.
            if (widthScale<heightScale) 
            {  
                tempScale = widthScale;  
            }   
            else
            {  
                tempScale = heightScale;  
            }
            
            // Scaling comes before the translation, so the offsets are in screen pixels; ImageView
            // only uses this matrix when its scale type is MATRIX.
            Matrix mMatrix=new Matrix();  
            mMatrix.postScale(tempScale,tempScale);  
            
            // Only an axis left shorter than the area gets a centring offset, since the chosen
            // scale makes the other axis match the area.
            if (drawable.getIntrinsicWidth()*tempScale<effectiveScreenWidth) 
            {  
                offsetX=(effectiveScreenWidth- drawable.getIntrinsicWidth()*tempScale)/2;  //横向居中
            }  
            if (drawable.getIntrinsicHeight()*tempScale<effectiveScreenHeight) 
            {  
                offsetY=(effectiveScreenHeight- drawable.getIntrinsicHeight()*tempScale)/2;//纵向居中
            }
            
			mMatrix.postTranslate(offsetX, offsetY);
			image.setImageMatrix(mMatrix);
		}
	}

}
