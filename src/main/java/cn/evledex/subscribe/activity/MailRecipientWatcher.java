package cn.evledex.subscribe.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.evledex.subscribe.R;

class MailRecipientWatcher implements TextWatcher {
	final MailShareActivity mailActivity;

	MailRecipientWatcher(MailShareActivity activity) {
		mailActivity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = mailActivity.recipientsEditor.getText()
				.toString();

		if (null != text && text.length() > 0) {
			// Splits on ASCII commas or semicolons. More than 30 parts triggers the cap.
			String[] splitText = text.split(",|;");// 半角逗号
			if (splitText != null
					&& splitText.length > 30) {
				Toast.makeText(mailActivity, R.string.mail_max_submit_tip,
						Toast.LENGTH_SHORT).show();
				// Keeps text up to and including the last separator before the final character. For example, "a1,...,a31"
				// becomes "a1,...,a30,", which splits into 30 parts. setText runs this watcher
				// again.
				String sub = text.substring(
						0,
						Math.max(text.lastIndexOf(",", text.length() - 2),
								text.lastIndexOf(";", text.length() - 2)) + 1);
				mailActivity.recipientsEditor.setText(sub);
				Selection.setSelection(
						mailActivity.recipientsEditor.getText(),
						mailActivity.recipientsEditor.getText().length());// 光标置底
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
    
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
