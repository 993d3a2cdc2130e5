package cn.evledex.subscribe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One image of the picture waterfall. loadImage fetches the image of its ImageItemInfo on an
 * ImageLoadThread, which reports the loaded view through the MessageDispatcher.
 */
public class FlowView extends ImageView {
	Context context;
	ImageItemInfo itemInfo;
	Bitmap bitmap;
	private int rowIndex;
	private int columnIndex;

	public FlowView(Context context) {
		super(context);
		this.context = context;
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setFlowTag(ImageItemInfo info) {
		this.itemInfo = info;
	}

	public ImageItemInfo getFlowTag() {
		return itemInfo;
	}

	/** Starts loading the image of the flow tag in the background. */
	public void loadImage() {
		if (itemInfo != null) {
			new ImageLoadThread(this).start();
		}
	}

	/** The placeholder shown while the image loads: a slowly pulsing grey. */
	public AnimationDrawable createLoadingAnimation() {
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(new ColorDrawable(0xFFE0E0E0), 300);
		animation.addFrame(new ColorDrawable(0xFFD0D0D0), 300);
		animation.addFrame(new ColorDrawable(0xFFC0C0C0), 300);
		animation.addFrame(new ColorDrawable(0xFFD0D0D0), 300);
		animation.setOneShot(false);
		return animation;
	}

	/** Height the view is laid out with, 0 before it has layout params. */
	public int getImageHeight() {
		ViewGroup.LayoutParams params = getLayoutParams();
		return params == null ? 0 : params.height;
	}

	/** Drops the shown image and frees its bitmap. */
	public void recycle() {
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
