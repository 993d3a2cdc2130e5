package cn.evledex.subscribe.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.evledex.subscribe.utils.TimerOfflineDownloadInitReceiver;
import cn.evledex.subscribe.utils.TimerSettingUtil;

// 「定时离线下载」行：选定时间后开启定时下载，并由 TimerOfflineDownloadInitReceiver 重新设定闹钟
class TimerDownloadClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    final OfflineDownManagerActivity owner;
    final TextView row;

    TimerDownloadClickListener(OfflineDownManagerActivity owner, TextView row) {
        this.owner = owner;
        this.row = row;
        if (TimerSettingUtil.isTimerDownloadEnabled(owner)) {
            show(TimerSettingUtil.getHourOfDay(owner), TimerSettingUtil.getMinute(owner));
        }
    }

    private void show(int hourOfDay, int minute) {
        row.setText(String.format("定时离线下载：每天 %02d:%02d", hourOfDay, minute));
    }

    @Override
    public void onClick(View view) {
        int hourOfDay = TimerSettingUtil.getHourOfDay(owner);
        int minute = TimerSettingUtil.getMinute(owner);
        new TimePickerDialog(owner, this, hourOfDay < 0 ? 7 : hourOfDay, minute < 0 ? 0 : minute, true).show();
    }

    /**
     * Stores the three values TimerSettingUtil reads, then has the init receiver arm the alarm
     * (it does so only with a network).
     */
    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        owner.settingsPrefs.edit().putBoolean("timerDownload", true).putInt("hourOfDay", hourOfDay)
                .putInt("minute", minute).commit();
        owner.sendBroadcast(new Intent(owner, TimerOfflineDownloadInitReceiver.class));
        show(hourOfDay, minute);
    }
}
