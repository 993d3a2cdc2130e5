/*
 * Lets the user send a shared text by SMS to one or more phone numbers typed into a recipient
 * field that suggests contacts. Each resume prefills the body from the launching intent's
 * "share_data" extra. The top-bar action runs sendSms, which checks the recipients and the body,
 * shows a loading dialog, and sends the split body to each number. The dialog is closed in update,
 * which then reports the outcome from the message code. A receiver for sentAction is registered in
 * onCreate and unregistered in onDestroy. The database transaction begun in initView is ended in
 * onDestroy.
 */
package cn.evledex.subscribe.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.PhoneContactsEditor;
import cn.evledex.subscribe.utils.RecipientsAdapter;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

public class SmsShareActivity extends BaseActivity {
    /**
     * Accepts exactly 11 digits: a 1, then 3 or 5 followed by any digit, or 47, or 8 followed by
     * one of 0,1,2,3,6,7,8,9, then eight more digits. For example, "13812345678" matches,
     * "12812345678" fails at the second digit, and "1381234567" fails for having only ten digits.
     */
    private static final Pattern phonePattern = Pattern.compile("^(1(([35][0-9])|(47)|[8][01236789]))\\d{8}$");
    EditText bodyEditText;
    private MailDataManager dbHelper;
    ProgressDialog progressDialog;
    PhoneContactsEditor recipientEditor;
    private TopBar topBar;
    public SmsSendResultReceiver sentReceiver;
    private String smsBody;
    private List<String> recipients = new ArrayList<>();
    /**
     * The same action string is used by the receiver's IntentFilter in onCreate and by the
     * PendingIntent built in sendSms, so the sent broadcast matches the registered filter.
     */
    public String sentAction = "SENT_SMS_ACTION";

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initParameter() {
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void addObserver() {
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void deleteObserver() {
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void initView() {
        setContentView(2130903281);
        this.dbHelper = new MailDataManager(this);
        // The transaction stays open for the activity's whole lifetime and is ended in onDestroy,
        // so each instance pairs one begin with one end.
        this.dbHelper.beginTransaction();
        this.recipientEditor = (PhoneContactsEditor) findViewById(2131231369);
        // The same dbHelper backs both the editor and its suggestion adapter.
        this.recipientEditor.setDBAdapter(this.dbHelper);
        this.recipientEditor.setAdapter(new RecipientsAdapter(this, this.dbHelper));
        // A threshold of 1 starts offering suggestions after the first typed character.
        this.recipientEditor.setThreshold(1);
        this.recipientEditor.setOnFocusChangeListener(new RecipientFocusChangeListener(this));
        this.bodyEditText = (EditText) findViewById(2131231634);
        this.topBar = (TopBar) findViewById(2131230801);
        this.topBar.setRightImgOnClickListener(new ShareButtonClickListener(this));
        this.topBar.setLeftImgOnClickListener(new ShareCancelClickListener(this));
    }

    @Override // cn.evledex.subscribe.global.BaseActivity
    public void onClick(View v) {
    }

    @Override // java.util.Observer
    public void update(Observable o, Object data) {
        // The loading dialog is dismissed for every message, including codes that match no case.
        dismissSendingDialog();
        Message msg = (Message) data;
        switch (msg.what) {
            case 1048577:
                Toast.makeText(this, 2131296455, Toast.LENGTH_SHORT).show();
                finish();
                return;
            case 1048578:
                // ActionDispatcher gets the first chance at the error code in arg1. Only when it
                // returns false does the user see a toast made of a resource string followed by
                // msg.obj in brackets, while the code is logged.
                if (!ActionDispatcher.dispatch(this, msg.arg1)) {
                    String alert = String.valueOf(getResources().getString(2131296456)) + "[" + msg.obj + "]";
                    Log.e("MailShareActivity", "邮件分享错误码：" + msg.arg1);
                    Toast.makeText(this, alert, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sentReceiver = new SmsSendResultReceiver(this);
        // Registered before any send so the sent broadcast has a receiver. RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app, in line with the setPackage call in sendSms.
        registerReceiver(this.sentReceiver, new IntentFilter(this.sentAction), RECEIVER_NOT_EXPORTED);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a non-empty extra overwrites the body field again each time the
        // activity comes back to the front.
        loadShareData();
    }

    private void loadShareData() {
        Intent intent = getIntent();
        String sms_body = intent.getStringExtra("share_data");
        Log.i("iiiiiiiiii", "sms_body=====" + sms_body);
        // A null or empty extra leaves both smsBody and the field unchanged.
        if (sms_body != null && !sms_body.equals("")) {
            this.smsBody = sms_body;
            this.bodyEditText.setText(this.smsBody);
        }
    }

    final void sendSms() {
        // Compares the raw field text, so only a completely empty field is caught here.
        if ("".equals(this.recipientEditor.getText().toString())) {
            Toast.makeText(this, 2131296463, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] recipientArray = this.recipientEditor.getRecipientNumbers().toArray(new String[0]);
        System.out.println("recipientArray======" + recipientArray.length);
        if (recipientArray != null && recipientArray.length > 0) {
            for (String recipient : recipientArray) {
                // The first number that fails phonePattern aborts the whole send and is named in
                // the toast, so no message goes to any recipient.
                if (!phonePattern.matcher(recipient).matches()) {
                    Toast.makeText(this, "请正确填写短信联系人的手机号码:" + recipient, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Read fresh from the field and trimmed, so text made only of spaces counts as empty and
        // stops the send.
        this.smsBody = this.bodyEditText.getText().toString().trim();
        if (this.smsBody == null || "".equals(this.smsBody)) {
            Toast.makeText(this, 2131296462, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before sending starts and stays up until update dismisses it.
        showSendingDialog();
        SmsManager smsManager = SmsManager.getDefault();
        Intent itSent = new Intent(this.sentAction).setPackage(getPackageName());
        // Request code 0 with FLAG_IMMUTABLE. The intent carries only the action and package, so
        // every send reuses the same PendingIntent.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, itSent, PendingIntent.FLAG_IMMUTABLE);
        if (smsManager == null) {
            Log.i("iiiiiiiiiiiiiii", "smsManager==null");
        }
        if (this.smsBody == null) {
            Log.i("iiiiiiiiiiiiiii", "mailShareContent==null");
        }
        Log.i("iiiiiiiiiiiiiii", "发送短信");
        for (int i = 0; i < recipientArray.length; i++) {
            // divideMessage splits the body into parts that each fit one SMS, and the whole list
            // goes to sendMultipartTextMessage.
            ArrayList<String> texts = smsManager.divideMessage(this.smsBody);
            if (i == 0) {
                // only the first recipient reports the sent status
                ArrayList<PendingIntent> sents = new ArrayList<>();
                sents.add(mPendingIntent);
                smsManager.sendMultipartTextMessage(recipientArray[i], null, texts, sents, null);
            } else {
                smsManager.sendMultipartTextMessage(recipientArray[i], null, texts, null, null);
            }
        }
        Log.i("iiiiiiiiiiiiiii", "发送短信结束");
    }

    private void showSendingDialog() {
        // Each call replaces progressDialog, so an earlier dialog must be dismissed first or it
        // loses its only reference here.
        this.progressDialog = LoadingProgressDialog.showLoading(this, getResources().getString(2131296464), "");
        this.progressDialog.show();
    }

    final void dismissSendingDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override // android.app.Activity
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 swaps the loading dialog, dismissing the old one before showing a new one.
        // The superclass result is still returned.
        switch (id) {
            case 0:
                dismissSendingDialog();
                showSendingDialog();
                break;
        }
        return super.onCreateDialog(id);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. It returns true so the default back handling is skipped
        // and the confirmation dialog decides. Every other key returns false.
        boolean backFlg = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backFlg = true;
                showExitDialog();
                break;
        }
        return backFlg;
    }

    final void showExitDialog() {
        // Builds the confirm-exit dialog from a custom layout. The OK and cancel buttons each get
        // a listener holding this activity and the dialog, and a touch outside cancels it.
        Dialog dialog = new Dialog(this, 2131361799);
        View contentView = LayoutInflater.from(this).inflate(2130903138, null);
        dialog.setContentView(contentView);
        TextView titleView = (TextView) contentView.findViewById(2131231112);
        titleView.setText("提示");
        TextView messageView = (TextView) contentView.findViewById(2131231113);
        messageView.setText("短信未发送，确定退出编辑？");
        Button okBtn = (Button) contentView.findViewById(2131231115);
        Button cancelBtn = (Button) contentView.findViewById(2131231114);
        okBtn.setOnClickListener(new DialogDismissFinishListener(this, dialog));
        cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Ends the transaction begun in initView and unregisters the receiver registered in
        // onCreate.
        this.dbHelper.endTransaction();
        unregisterReceiver(this.sentReceiver);
    }
}
