/*
 * Sends a mail through RequestLauncher.launchColumnBatch off the main thread. The outcome is
 * reported by SendMailCallback through MessageDispatcher, not through onPostExecute, which is not
 * overridden.
 */
package cn.evledex.subscribe.update;

import android.content.Context;
import android.os.AsyncTask;

import cn.evledex.subscribe.request.RequestLauncher;

import java.util.List;

public class SendMailTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String sender;
    private List<String> recipients;
    private String subject;
    private String content;

    public SendMailTask(Context context, String sender, List<String> recipients,
                        String subject, String content) {
        super();
        this.context = context;
        this.sender = sender;
        this.recipients = recipients;
        this.subject = subject;
        this.content = content;
        // The constructor prints each argument and reads recipients.get(0), so recipients must
        // hold at least one entry, or IndexOutOfBoundsException is thrown.
        System.out.println("######### _context=" + context.toString());
        System.out.println("######### _sender=" + sender);
        System.out.println("######### _list=" + recipients.get(0));
        System.out.println("######### _subject=" + subject);
        System.out.println("######### _content=" + content);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendInBackground(params);
    }

    protected Void sendInBackground(Void... params) {
        // Always returns null. The send outcome is delivered only through SendMailCallback.
        RequestLauncher.launchColumnBatch(context, sender, recipients, subject, content, new SendMailCallback(this));
        return null;
    }
}
