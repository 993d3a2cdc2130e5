/*
 * Controller listener for reading one mail, reaching the fragment through its shared fragment
 * field. It sends status codes to the fragment's handler or posts work to messageObserver. There
 * ShowMessageTask fills in headers, LoadBodyTask renders the body and OpenAttachmentTask opens a
 * finished attachment.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.os.Message;
import android.view.View;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.controller.ControllerListener;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.Part;

class ReadMailCallback extends ControllerListener {

    final TKReadMailMessageFragment fragment;

    ReadMailCallback(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 附件下载完成后通知界面并打开附件
     */
    @Override
    public void loadAttachmentFinished(Account account, MailItem message, Part attachment, Object tag) {
        Message msg = fragment.handler.obtainMessage();
        // Code 2 marks a finished download and code 1, below, a failed one. The tag passes through
        // unchanged as the OpenAttachmentTask payload.
        msg.what = 2;
        fragment.handler.sendMessage(msg);
        fragment.messageObserver.post(new OpenAttachmentTask(this, tag));
    }

    @Override
    public void loadAttachmentFailed(Account account, MailItem message, Part attachment, Object tag,
                  boolean tooLargeToDownload) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }

    /**
     * 正文加载完成后显示正文
     */
    @Override
    public void loadMessageForViewBodyAvailable(Account account, String folder, String uid,
                       MailItem message) {
        super.loadMessageForViewBodyAvailable(account, folder, uid, message);
        // the mail opened is read, here and on the server
        if (!message.isSet(Flag.SEEN)) fragment.controller.setFlag(account, folder, new MailItem[] { message }, Flag.SEEN, true);
        fragment.messageObserver.post(new LoadBodyTask(this, message, account));
    }

    /**
     * 读取正文失败后隐藏加载进度条
     */
    @Override
    public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
        super.loadMessageForViewFailed(account, folder, uid, t);
        // Posted like the other results: this callback runs on the controller's thread.
        fragment.messageObserver.post(new Runnable() {
            public void run() {
                fragment.loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 邮件头加载完成后显示邮件头
     */
    @Override
    public void loadMessageForViewHeadersAvailable(Account account, String folder, String uid,
                      MailItem message) {
        // The copy is made here, before posting, so ShowMessageTask works on its own instance.
        MailItem fullmessage = message.copy();
        fragment.messageObserver.post(new ShowMessageTask(this, fullmessage, account));
    }

}
