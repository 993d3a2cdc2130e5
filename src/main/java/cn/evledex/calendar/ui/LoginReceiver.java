/*
 * Observes app-wide notifications through MessageManager on the activity's behalf and resends the
 * detail request when code 65536 arrives. init calls addObserver and onDestroy calls
 * deleteObserver with the same two codes, so registration lasts only as long as the screen.
 */
package cn.evledex.calendar.ui;

import android.os.Message;

import cn.evledex.library.base.MessageManager;
import cn.evledex.library.base.MessageObserver;

import java.util.Observable;

class LoginReceiver implements MessageObserver {
    final ScheduleShareDetailActivity activity;

    LoginReceiver(ScheduleShareDetailActivity scheduleshareDetailactivity) {
        super();
        activity = scheduleshareDetailactivity;
    }

    public void addObserver() {
        MessageManager.getInstance().addOberver(65536, this);
        MessageManager.getInstance().addOberver(65537, this);
    }

    public void deleteObserver() {
        MessageManager.getInstance().deleteOberver(Integer.valueOf(65536), this);
        MessageManager.getInstance().deleteOberver(Integer.valueOf(65537), this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = (Message) data;
        // Only code 65536 leads to any work; every other code, 65537 included, falls through the
        // switch.
        switch (msg.what) {
             // 监听登录通知，若为登录则再次请求数据
            case 65536: {
                activity.requestDetailData();
                break;
            }
        }
    }
}
