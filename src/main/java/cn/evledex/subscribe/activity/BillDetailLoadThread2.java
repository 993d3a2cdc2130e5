/*
 * Downloads bill detail content off the main thread: when started, it passes the owning activity
 * and its current billMid to ContentFileUtils.downloadContent.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.ContentFileUtils;

// 账单详情后台加载线程
class BillDetailLoadThread2 extends Thread {

    final BillDetailActivity owner;

    BillDetailLoadThread2(BillDetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        // 按 billMid 下载账单详情内容
        ContentFileUtils.downloadContent(this.owner, this.owner.billMid);
    }
}
