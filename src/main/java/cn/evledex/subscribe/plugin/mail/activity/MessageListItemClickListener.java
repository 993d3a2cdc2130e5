package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * item点击事件
 * 
 * 
 */
class MessageListItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Owning activity, set once by the constructor; row clicks are handled here.
	 */
	final MessageListActivity activity;

	MessageListItemClickListener(MessageListActivity messageListActivity) {
		activity = messageListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
