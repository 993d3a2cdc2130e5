package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.evledex.thinkmail.lib.MessageReference;

import java.util.ArrayList;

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

	/**
	 * Opens the mail of the row in the reader with the references of all rows, as the mail list
	 * does; the columns are those of MessageListAdapter.SHORT_COLUMNS (1 uid, 16 account, 17 folder).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<MessageReference> refs = new ArrayList<MessageReference>();
		Cursor cursor = activity.messageAdapter.getCursor();
		for (int i = 0; cursor.moveToPosition(i); i++) {
			MessageReference ref = new MessageReference();
			ref.accountUuid = cursor.getString(16);
			ref.folderName = cursor.getString(17);
			ref.uid = cursor.getString(1);
			ref.position = i;
			ref.totalCount = cursor.getCount();
			refs.add(ref);
		}
		Intent intent = new Intent(activity, TKReadMailMessageActivity.class);
		intent.putExtra("messageReference", refs.get(position));
		intent.putExtra("clickIndex", position);
		intent.putParcelableArrayListExtra("listMessageReferences", refs);
		activity.startActivity(intent);
	}

}
