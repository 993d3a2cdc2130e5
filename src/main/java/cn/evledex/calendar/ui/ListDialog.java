/*
 * Shows ShareAppInfo entries under a title in a ListView that is 200dp high. The setters only
 * store the title and the item click listener. show applies them after super.show() has run
 * onCreate, so the views exist by then. Values set after show take effect on the next show.
 */
package cn.evledex.calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.entity.ShareAppInfo;
import cn.evledex.calendar.util.UiHelper;

import java.util.List;

/**
  * ListDialog.java 功能描述：  分享listView
 */


public  class ListDialog extends Dialog {
	private TextView title;
	private String titleStr;
	private AdapterView.OnItemClickListener clickListener;
	private ListView listview;
	private Context context;
	List<ShareAppInfo> shareAppInfos;
	
	public ListDialog(Context context, List<ShareAppInfo> shareAppInfos) {
		super(context, R.style.QQStyle);
		this.context = context;
		this.shareAppInfos = shareAppInfos;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_calendar);
		initView();
	}
	private void initView() {
		title = (TextView) findViewById(R.id.tv_share_title);
		listview = (ListView) findViewById(R.id.share_listview);
		// Fixes the list height at 200dp converted to pixels, whatever the number of entries.
		android.view.ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, 200));
		listview.setLayoutParams(layoutParams);
		listAdapter adapter = new listAdapter(context, shareAppInfos);
		listview.setAdapter(adapter);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	/**
	 * Overloads Dialog.setTitle for String arguments; a null title throws
	 * IllegalArgumentException.
	 */
	public void setTitle(String title){
		this.titleStr = title;
		if(title==null){
			throw new IllegalArgumentException();
		}
	}
	@Override
	public void show() {
		super.show();
		if (title != null) {
			title.setText(titleStr);
		}
		listview.setOnItemClickListener(clickListener);
	}
}
