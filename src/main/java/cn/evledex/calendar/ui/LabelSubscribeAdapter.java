/*
 * Binds a list of LabelSquare records to rows that show a name and a subscribe toggle, and sends
 * subscribe and unsubscribe requests through CalendarSDK. getView stores each row's subscription
 * state, colour and seqNo as keyed tags on the toggle view. The click listener reads those tags
 * rather than the model, so it acts on whatever row the recycled view is currently bound to. While
 * a request runs, the toggle is hidden and the progress bar is shown. The SDK callback then calls
 * listenerCallBack to restore the toggle with the drawable for the resulting state; on success it
 * also writes that state back into the LabelSquare, so later rebinds show it.
 */
package cn.evledex.calendar.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.ui.LabelSquareActivity.ACalendarSquareDisSbuscribeListener;
import cn.evledex.calendar.ui.LabelSquareActivity.ACalendarSquareSubscribeListener;
import cn.evledex.subscribe.ui.common.image.ImageLoadListener;
import cn.evledex.subscribe.ui.common.image.ImageLoader;

import java.util.List;

/**
 * 标签订阅适配器
 */
public class LabelSubscribeAdapter extends BaseAdapter
{
	/**
	 * Held by reference; getCount and getItem treat a null list as empty.
	 */
	private List<LabelSquare> mList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ImageLoader imageLoader;
	private int curPosition;
	/**
	 * Values of LabelSquare.isSubscripted and of the issubscribe_label tag; getView treats any
	 * value other than NOT_SUBCRIBE as subscribed.
	 */
	private static final int NOT_SUBCRIBE = 0;
	private static final int SUBCRIBE = 1;
	private static final int ISSUBCRIBE = 2;	//订阅状态
	private static final int LABELID = 3;	//标签id
	private static final int COLOR = 4;	//标签颜色
	public LabelSubscribeAdapter(Context context, List<LabelSquare> list)
	{
		imageLoader = new ImageLoader(context);
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Posts to the UI thread through the Activity, so the views are touched there whichever thread
	 * the callback runs on; mContext must be an Activity or the cast throws ClassCastException.
	 */
	final void listenerCallBack(final ProgressBar progressBar , final View selectorView, final int id) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
				selectorView.setBackgroundResource(id);
				selectorView.setVisibility(View.VISIBLE);
			}
		});
	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		curPosition = position;
		final LabelSquare mal = (LabelSquare) getItem(position);
		ViewHolder holder = null;
		// View-holder reuse: child lookups happen once per inflated row, and a recycled row gets
		// its holder back from its tag.
		if (convertView == null)
		{
			View view = mInflater.inflate(R.layout.list_item_calendar_label, null, false);
			holder = new ViewHolder();
			holder.iconView= (ImageView) view.findViewById(R.id.list_icon);
			holder.nameView= (TextView) view.findViewById(R.id.list_name);
			holder.selectorView = (ImageView) view.findViewById(R.id.list_select);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_subscribe);
			convertView = view;
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(mal.labelName);
		//判断标签是否已经订阅
		if (mal.isSubscripted == NOT_SUBCRIBE) {//如果没有订阅
			holder.selectorView.setBackgroundResource(R.drawable.btn_label_unsubscribe_selector);
			// The colour is stored on every row, because a subscribed row can be unsubscribed
			// and then subscribed again.
			holder.selectorView.setTag(R.id.issubscribe_label, NOT_SUBCRIBE);
			holder.selectorView.setTag(R.id.label_color, mal.color);
			holder.selectorView.setTag(R.id.labelid, mal.seqNo);
		}else {
			holder.selectorView.setBackgroundResource(R.drawable.btn_label_subscribe_selector);
			holder.selectorView.setTag(R.id.issubscribe_label, SUBCRIBE);
			holder.selectorView.setTag(R.id.label_color, mal.color);
			holder.selectorView.setTag(R.id.labelid, mal.seqNo);
		}
		// Reset on every bind, because a recycled view may still be showing the spinner from a
		// request started while it showed another row.
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.selectorView.setVisibility(View.VISIBLE);
		final ProgressBar progressBar = holder.progressBar;
		// Replaced on each bind so that the listener captures this row's LabelSquare and progress
		// bar.
		holder.selectorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				// State is read from the tags, which the callbacks update, so a second tap after a
				// finished request goes the other way without a rebind.
				final String labelId = (String) view.getTag(R.id.labelid);
				int isSubcribed = (Integer) view.getTag(R.id.issubscribe_label);
				if (isSubcribed == SUBCRIBE) {//已订阅，现在要取消订阅
					progressBar.setVisibility(View.VISIBLE);
					view.setVisibility(View.INVISIBLE);
					// On failure the toggle returns to the subscribed drawable and tag; on success
					// it flips to unsubscribed and the model is updated too.
					CalendarSDK.getInstace().disSubscribeLabel("" + labelId, new ACalendarSquareDisSbuscribeListener() {
						@Override
						public void onFail(String code, String codeDesc, String msg) {
							Log.i("calendar_dissubscribe", "" + code + "-" + codeDesc + "-" + msg);
							listenerCallBack(progressBar, view, R.drawable.btn_label_subscribe_selector);
							view.setTag(R.id.issubscribe_label, SUBCRIBE);
						}
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.i("calendar_dissubscribe", result);
							listenerCallBack(progressBar, view, R.drawable.btn_label_unsubscribe_selector);
							view.setTag(R.id.issubscribe_label, NOT_SUBCRIBE);
							mal.isSubscripted = NOT_SUBCRIBE;
						}
					});
				}else {//未订阅，现在要订阅
					progressBar.setVisibility(View.VISIBLE);
					view.setVisibility(View.INVISIBLE);
					// Sends the colour tag stored in getView; the callbacks mirror the unsubscribe
					// branch with the two states swapped.
					CalendarSDK.getInstace().subscribeLable("" + labelId, "" + (String) view.getTag(R.id.label_color), new ACalendarSquareSubscribeListener() {
						@Override
						public void onFail(String code, String codeDesc, String msg) {
							Log.i("calendar_subscribe", code + "-" + codeDesc + "-" +msg);
							listenerCallBack(progressBar, view, R.drawable.btn_label_unsubscribe_selector);
							view.setTag(R.id.issubscribe_label, NOT_SUBCRIBE);
						}

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.i("calendar_subscribe", result);
							listenerCallBack(progressBar, view, R.drawable.btn_label_subscribe_selector);
							view.setTag(R.id.issubscribe_label, SUBCRIBE);
							mal.isSubscripted = SUBCRIBE;
						}
					});
				}
			}
		});		
		ImageLoadListener imageLoadListener = new ImageLoadListener() {
			
			@Override
			public void onLoadSuccess(String url, String filePath, boolean isImage, boolean isFromCache) {
			}
		};
		return convertView;
	}
	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	public class ViewHolder
	{
		ImageView selectorView;
		ImageView iconView;
		TextView nameView;
		ProgressBar progressBar;
	}
}
