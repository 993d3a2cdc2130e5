/*
 * Makes a text span that, when tapped, builds a fresh ShareInfo2 whose only recipient is the fixed
 * feedback mailbox and passes it to ActivityNavigator.share with mode 6. It uses the context given
 * at construction, not the tapped view's.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.utils.ActivityNavigator;

// 举报提交结果页 - 可点击邮箱文本的 ClickableSpan
// 点击后以预填的反馈信箱地址调用 ActivityNavigator.share(context, shareInfo, 6)
class EmailClickableSpan extends ClickableSpan {

    private String text;           // 被点击的文本内容
    private Context context;       // 上下文
    final ReportResultActivity activity;

    EmailClickableSpan(ReportResultActivity activity, Context context, String text) {
        this.activity = activity;
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // 构造 ShareInfo2，设置目标邮箱地址列表
        ShareInfo2 shareInfo = new ShareInfo2();
        // A new list is built on every tap, so repeated taps never pile up recipients.
        shareInfo.addresses = new ArrayList<>();
        shareInfo.addresses.add("feedback@mail.example");
        ActivityNavigator.share(context, shareInfo, 6);
    }
}
