/*
 * Fills the compose form from activity.operationType and activity.mailInfo. Types 3 and 4 add the
 * sender to To and prefix the subject with "Re:", and type 4 also copies the other To and Cc
 * addresses. Type 2 prefixes "Fw:", type 5 copies a shared title and body, and type 6 puts the
 * first shared receiver into the To editor. Any other type changes nothing.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.utils.SessionUserPrefs;

class ComposeInitRunnable implements Runnable
{
  final ComposeActivity activity;

  ComposeInitRunnable(ComposeActivity activity)
  {
    this.activity = activity;
  }

  public void run() {
    if ((activity.operationType == 3) || (activity.operationType == 4))
    {
      if (activity.mailInfo != null)
      {
        MailAddressEntry toEntity = new MailAddressEntry();
        toEntity.name = AddressParser.parseName(activity.mailInfo.sender);
        toEntity.address = activity.mailInfo.sender;

        activity.toLayout.addItem(toEntity, true);
      }

      // Addresses containing this name are treated as the user's own and left out of the reply
      // list.
      String username = null;
      if (activity.mailInfo == null)
      {
        username = SessionUserPrefs.getSessionUserName(activity);
      }
      else
      {
        username = activity.mailInfo.account;
      }

      if ((activity.operationType == 4) && (activity.mailInfo != null)) {
        if ((activity.mailInfo.toAddresses != null) && (!"".equals(activity.mailInfo.toAddresses))) {
          String[] tos = activity.mailInfo.toAddresses.split(",");
          for (int i = 0; i < tos.length; i++) {
            if (tos[i].indexOf(username) == -1) {
              MailAddressEntry entity = new MailAddressEntry();
              entity.name = AddressParser.parseName(tos[i]);
              entity.address = tos[i];
              activity.toLayout.addItem(entity, true);
            }
          }
        }
        if ((activity.mailInfo.ccAddresses != null) && (!"".equals(activity.mailInfo.ccAddresses)))
        {
          String[] ccs = activity.mailInfo.ccAddresses.split(",");

          // Because Cc addresses exist, the Cc and Bcc rows are revealed the same way
          // ShowInputClickListener2 reveals them.
          activity.ccContainer.setVisibility(View.GONE);
          activity.ccBccContainer.setVisibility(View.VISIBLE);
          activity.bccContainer.setVisibility(View.VISIBLE);

          for (int i = 0; i < ccs.length; i++) {
            if (ccs[i].indexOf(username) == -1) {
              MailAddressEntry entity = new MailAddressEntry();
              entity.name = AddressParser.parseName(ccs[i]);
              entity.address = ccs[i];
              activity.ccLayout.addItem(entity, true);
            }
          }
        }
      }
      if (activity.mailInfo != null)
        activity.subjectEdit.setText("Re:" + activity.mailInfo.subject);
    }
    else if (activity.operationType == 2) {
      // Unlike the reply branch, this branch needs mailInfo to be non-null.
      activity.subjectEdit.setText("Fw:" + activity.mailInfo.subject);
    } else if (activity.operationType == 5) {
      activity.mailConfig = activity.mailInfo.shareInfo;
      String subject = "[分享]" + activity.mailConfig.title;
      // The literal prefix keeps subject non-empty, so this test always passes.
      if ((subject != null) && (!"".equals(subject)))
        activity.subjectEdit.setText(subject);
      String html0 = activity.mailConfig.content;
      String html;
      // htmlContent wins when it is non-empty; otherwise the plain content is parsed as HTML too.
      if ((activity.mailConfig.htmlContent == null) || ("".equals(activity.mailConfig.htmlContent)))
        html = activity.mailConfig.content;
      else {
        html = activity.mailConfig.htmlContent;
      }
      if ((html != null) && (!"".equals(html))) {
        // activity.htmlImageGetter resolves any img sources while the body is converted to spans.
        Spanned content = Html.fromHtml(html, activity.htmlImageGetter, null);
        activity.contentEdit.setText(content);
      }
    }
    else if (activity.operationType != 7)
    {
      if (activity.operationType != 6)
        return;
      activity.mailConfig = activity.mailInfo.shareInfo;
      if ((activity.mailConfig.receivers == null) || activity.mailConfig.receivers.isEmpty() ||
        (activity.mailConfig.receivers.get(0) == null))
        return;
      activity.toEditor.setText(activity.mailConfig.receivers.get(0));
    }
  }
}
