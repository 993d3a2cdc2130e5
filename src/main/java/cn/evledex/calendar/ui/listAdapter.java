package cn.evledex.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;

import cn.evledex.calendar.ui.entity.ShareAppInfo;

import java.util.List;

/**
 * 分享对话框的应用列表
 */
class listAdapter extends ShareAdapter {

	listAdapter(Context context, List<ShareAppInfo> list) {
		super(context, LayoutInflater.from(context), list);
	}
}
