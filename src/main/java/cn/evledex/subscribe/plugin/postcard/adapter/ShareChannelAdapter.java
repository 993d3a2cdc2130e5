/*
 * Builds the ordered list of share targets shown as icon-and-label rows. SINA and MAIL come first,
 * MM and TIMLINE are added only when WXUtil reports them available, then QQ and QQZONE follow, and
 * SAVE comes last when showSave is set. Each ordinary row looks up its channel's place in SHOWN
 * and uses that index into icons and texts, so those arrays stay aligned even when channels are
 * skipped.
 */
package cn.evledex.subscribe.plugin.postcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mail139.mpost.R;
import mail139.mpost.wxapi.ShareTarget;
import mail139.mpost.wxapi.WXUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareChannelAdapter extends BaseAdapter {

	/**
	 * Must be set before buildChannels runs, since it decides whether SAVE is appended; the second
	 * constructor assigns it first.
	 */
	private boolean showSave = false;
	private  List<ShareTarget> channels = new ArrayList<ShareTarget>();
	/**
	 * The channels that icons and texts describe, in their order.
	 */
	private static final List<ShareTarget> SHOWN = Arrays.asList(ShareTarget.SINA, ShareTarget.MAIL,
			ShareTarget.MM, ShareTarget.TIMLINE, ShareTarget.QQ, ShareTarget.QQZONE);
	/**
	 * Indexed like SHOWN, so this order must match texts.
	 */
	private Integer[] icons = { 2130838010, 2130838004, 2130838008, 2130838015,
			2130838110, 2130838111};
	private String[] texts;

	private Context context;
	
	public ShareChannelAdapter(Context context) {
		this.context = context;
		// texts is indexed by SHOWN position, so the string array needs one entry for each of the
		// six shown channels, in the same order.
		texts = context.getApplicationContext().getResources().getStringArray(R.array.sns_items_shown);
		buildChannels();
	}
	
	public ShareChannelAdapter(Context context,boolean showSave) {
		this.showSave = showSave;
		this.context = context;
		texts = context.getApplicationContext().getResources().getStringArray(R.array.sns_items_shown);
		buildChannels();
	}
	
	public void buildChannels(){
		if(channels == null){
			channels = new ArrayList<ShareTarget>();
		}
		channels.add(ShareTarget.SINA);
		channels.add(ShareTarget.MAIL);
		if(WXUtil.isWXAppInstalled(context)){
			channels.add(ShareTarget.MM);
			if(WXUtil.isTimelineSupported(context)){
				channels.add(ShareTarget.TIMLINE);
			}
		}
		channels.add(ShareTarget.QQ);
		channels.add(ShareTarget.QQZONE);
		
		if(showSave){
			channels.add(ShareTarget.SAVE);
		}
		
	}

	@Override
	public int getCount() {
		return channels == null ? 0:channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		ShareChannelHolder holder = null;
		
		// Icon and label are bound for every row, a recycled one included, from the channel at
		// this position.
		if (convertView == null) {
			holder = new ShareChannelHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sns_item, null);
			holder.icon = (ImageView)view.findViewById(R.id.sns_icon);
			holder.label = (TextView)view.findViewById(R.id.sns_label);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShareChannelHolder) convertView.getTag();
		}
		// With showSave on, SAVE is always the last channel, so the last row is drawn with its own
		// icon and label instead of going through SHOWN, which has no SAVE entry.
		if(showSave && position == getCount() - 1){
			holder.icon.setImageResource(R.drawable.save);
			holder.label.setText("\u4fdd\u5b58\u81f3\u76f8\u518a");
		}else{
			// Example: without MM and TIMLINE, position 2 holds QQ, whose SHOWN index 4 picks the
			// fifth icon and text.
			int shown = SHOWN.indexOf(channels.get(position));
			holder.icon.setImageResource(icons[shown]);
			
			holder.label.setText(texts[shown]);
		}
		return view;
	}

	
}
