/*
 * Shows a single contact passed in the "contactInfo" extra: its name, capitalized initials, email,
 * and a colored avatar chosen from the "position" extra. The send button opens a compose screen
 * for that contact, and the top bar's left image closes the screen. initParameter must run before
 * initView, because binding dereferences contactInfo.
 */
package cn.evledex.subscribe.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.contact.ContactSectionUtils;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.view.RoundedImageView;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class ContactDetailActivity extends BaseActivity {
	private Button sendMailButton;
	private TopBar topBar;
	private RoundedImageView headerImage;
	private TextView mailText;
	private TextView nameText;
	private TextView titleText;
	private int position;
	private ContactItem contactInfo;
	
	public void addObserver() {
	}

	public void deleteObserver() {

	}

	public void initParameter() {
		setContentView(2130903073);
		position = getIntent().getIntExtra("position", 0);
		contactInfo = (ContactItem) getIntent().getSerializableExtra("contactInfo");
	}

	public void initView() {
		sendMailButton = (Button) findViewById(2131230880);
		topBar = (TopBar) findViewById(2131230875);
		headerImage = (RoundedImageView) findViewById(2131230876);
		titleText = (TextView) findViewById(2131230877);
		mailText = (TextView) findViewById(2131230879);
		nameText = (TextView) findViewById(2131230878);
		bindContact();
		hideMailIfEmpty();
	}

	private void bindContact() {
		sendMailButton.setOnClickListener(this);
		topBar.getLeftImg().setOnClickListener(this);
		mailText.setText(contactInfo.email);
		nameText.setText(contactInfo.name);
		titleText.setText(ContactSectionUtils.capitalizeInitials(contactInfo.name));
		// The avatar is a plain color picked by list position, so the same contact can get a
		// different color when opened from another position.
		headerImage.setImageDrawable(new ColorDrawable(ContactSectionUtils.getSectionColor(this, position)));
	}
	
	private void hideMailIfEmpty() {
		// Without an email there is nothing to send to, so both the address text and the send
		// button are removed from the layout.
		if (TextUtils.isEmpty(contactInfo.email)) {
			sendMailButton.setVisibility(View.GONE);
			mailText.setVisibility(View.GONE);
		}
	}

	public void update(Observable observable, Object data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This id is the top bar's left image, registered as a click target in bindContact.
		case 2131231726:
			finish();
			break;
		case 2131230880:
            ActivityNavigator.openTKCompose(this, contactInfo);
			break;
		}
	}
}
