/*
 * Acts on a choice from the tab's popup menu: 0 opens capture, 1 opens mail and 2 opens the month
 * screen. The popup is dismissed after any choice.
 */
package cn.evledex.subscribe.fragment;

import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.model.IndexedLabel;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.view.PopupMenuCallback;

class TabMenuCallback implements PopupMenuCallback {
	final TabMoreClickListener moreClickListener;

	TabMenuCallback(final TabMoreClickListener moreClickListener) {
		this.moreClickListener = moreClickListener;
	}

	@Override
	public void onMenuItemClick(int position, IndexedLabel item) {
		switch (position) {
		case 0:
			ActivityNavigator.openCapture(moreClickListener.tabFragment.getActivity());
			break;
		case 1: {
			// If the user is not logged in, shows the loading dialog and starts a background
			// login. When MailLoginManager.sending is already set, no new thread starts, but the
			// dialog is still shown.
			if (!MailLoginManager.isLoggedIn(moreClickListener.tabFragment.getActivity())) {
				moreClickListener.tabFragment.showLoadingDialog();
				if (!MailLoginManager.sending) {
					AccountDao dao = new AccountDao(moreClickListener.tabFragment.getActivity());
					final NamedEntity mailInfo = dao.getAccount();
					new Thread(new MailPluginTask(this, mailInfo)).start();
				}
			} else {
				ActivityNavigator.openMailMessageListAlt(moreClickListener.tabFragment.getActivity());
			}
			break;
		}
		case 2: {
			ActivityNavigator.openMonth(moreClickListener.tabFragment.getActivity());
			break;
		}
		default: {
			break;
		}
		}
		// Relies on TabMoreClickListener having stored the popup in secondaryPopup.
		moreClickListener.tabFragment.secondaryPopup.dismiss();
	}
}
