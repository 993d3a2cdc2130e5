/*
 * Fills the read-mail screen from activity.mailInfo: recipients, cc list, attachments, HTML body
 * and send time. The isMarkedRead, isLoading and isBusy flags make recipients, cc entries and the
 * attachment list get added once only, while the body and time are set on every run. After each
 * address batch, it posts a single ReadMailRefresher instead of laying out once per entry.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.view.View;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;

import java.util.List;

class MailDetailLoader implements Runnable {
	final ReadMailReceiveListener holder;
	/**
	 * 该邮件的附件列表
	 */
	final List attachments;
	MailDetailLoader(ReadMailReceiveListener readmailreceivelistener, List list)
    {
        super();
        holder = readmailreceivelistener;
        attachments = list;
    }

    public void run()
    {
    	//收件人只添加一次
    	if(!holder.activity.isMarkedRead){
	        // A null or empty sendAddresses leaves isMarkedRead false, so a later run tries again.
	        if ((holder.activity.mailInfo.sendAddresses) != null && !(("").equals(holder.activity.mailInfo.sendAddresses))) 
	        {
	        	String[] sendUserAddresses = holder.activity.mailInfo.sendAddresses.split(",");
				for (int i = 0; i < sendUserAddresses.length; i++) {
					MailAddressEntry mailAddress = new MailAddressEntry();
					//截出名称
					mailAddress.name = AddressParser.parseName(sendUserAddresses[i]);
					mailAddress.address = sendUserAddresses[i];
					holder.activity.sendAddressView.addItem(mailAddress, false);//这里false，最后再统一刷新
				}
				holder.activity.isMarkedRead = true;
				// Passing true lays out both sendAddressView and ccAddressView. The cc block below
				// passes false, which lays out ccAddressView only.
				holder.activity.detailLayout.post(new ReadMailRefresher(holder.activity, true));
			}
    	}
    	
    	//抄送人只添加一次
    	if(!holder.activity.isLoading){
	        if ((holder.activity.mailInfo.ccAddresses) != null && !(("").equals(holder.activity.mailInfo.ccAddresses))) 
	        {
	        	holder.activity.secondaryLayout.setVisibility(View.VISIBLE);
	        	String[] ccUserAddresses = holder.activity.mailInfo.ccAddresses.split(",");
				for (int i = 0; i < ccUserAddresses.length; i++) {
					MailAddressEntry mailAddress = new MailAddressEntry();
					//截出名称
					mailAddress.name = AddressParser.parseName(ccUserAddresses[i]);
					mailAddress.address = ccUserAddresses[i];
					holder.activity.ccAddressView.addItem(mailAddress, false);//这里false，最后再统一刷新
				}
				holder.activity.isLoading = true;
				holder.activity.detailLayout.post(new ReadMailRefresher(holder.activity, false));
			}
    	}
    	
        if(attachments != null && attachments.size() > 0)
        {
            holder.activity.extraLayout.setVisibility(View.VISIBLE);//显示附件
            holder.activity.fromView.setText(String.format(holder.activity.getString(R.string.attachmentCount), attachments.size()));

            // The count label is set on every run, but attachList gets the list, mail id and
            // handler only on the first run that has attachments.
            if(!holder.activity.isBusy)
            {
                holder.activity.attachList.setAttachments(attachments, (holder.activity.mailInfo).mailId, holder.activity.handler);
                holder.activity.isBusy = true;
            }
        }
        // The HTML is loaded against mailInfo.baseUrl with an explicit utf-8 encoding.
        holder.activity.webView.loadDataWithBaseURL((holder.activity.mailInfo).baseUrl, (holder.activity.mailInfo).content, "text/html", "utf-8", null); // 不会乱码
        //显示时间
        holder.activity.timeView.setText(DateFormatter.formatFullDate((holder.activity.mailInfo).sendDate.longValue()));
    }
}
