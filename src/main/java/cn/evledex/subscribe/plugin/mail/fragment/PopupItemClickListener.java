/*
 * Runs the action picked from the popup list that TKReadMailMessageFragment.showActionPopup
 * builds. When the adapter's selectedIndex is 0, the clicked title starts a reply to the open
 * message. Otherwise it either opens the folder picker, whose answer returns through the
 * fragment's onActivityResult, or deletes the message and closes the screen. In every branch the
 * fragment's popup is dismissed and its field cleared afterwards.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKMoveToFolderActivity;

import com.evledex.thinkmail.lib.mail.MailItem;

import java.util.ArrayList;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final TKReadMailMessageFragment fragment;

    PopupItemClickListener(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's items are the title strings, so the clicked title is used to tell the
        // actions apart.
        String title = (String) parent.getAdapter().getItem(position);
        if (((SimpleStringAdapter) parent.getAdapter()).selectedIndex == 0) {
            if (title.equals("回复")) {
                // The boolean passed to startReply is false for the plain reply title and true for
                // any other title in this group.
                TKComposeActivity.startReply(fragment.getActivity(), fragment.message.getFolder()
                        .getAccount(), fragment.message, false, null);
            } else {
                TKComposeActivity.startReply(fragment.getActivity(), fragment.message.getFolder()
                        .getAccount(), fragment.message, true, null);
            }
        } else {
            if (title.equals("转移至")) {
                // The current folder name goes to the picker as "folder_name". Request code 1
                // returns in the fragment's onActivityResult, which reads the chosen folder from
                // the "move" extra.
                Intent i = new Intent(fragment.getActivity(), TKMoveToFolderActivity.class);

                i.putExtra("folder_name", fragment.message.getFolder().getName());
                fragment.startActivityForResult(i, 1);
            } else {

                // The list is stored on the fragment before it is passed to fetchMessages, which
                // deletes the messages in it.
                fragment.pendingMessages = new ArrayList<MailItem>();
                fragment.pendingMessages.add(fragment.message);
                fragment.fetchMessages(fragment.pendingMessages);
                fragment.getActivity().finish();

            }

        }
        fragment.popupWindow.dismiss();
        // Nulling the field lets the next showActionPopup call build a new popup window.
        fragment.popupWindow = null;
    }
}
