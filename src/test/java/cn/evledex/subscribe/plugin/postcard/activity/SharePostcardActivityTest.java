package cn.evledex.subscribe.plugin.postcard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import mail139.mpost.MPostTestRunner;

/**
 * The postcard share screen (nothing in the app opens it): it mails the postcard, saves it to the
 * gallery and sends the user on to the postcard home.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class SharePostcardActivityTest {

	@Test
	public void shareScreenMailsSavesAndGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		File card = MyPostcardActivityTest.savedPostcard();
		SharePostcardActivity share = Robolectric.buildActivity(SharePostcardActivity.class,
				new Intent(app, SharePostcardActivity.class).putExtra("filepath", card.getPath())).setup().get();

		GridView channels = (GridView) share.findViewById(R.id.share_channel_gridview);
		// every target shows its icon, WeChat Moments (the fourth) too
		View moments = channels.getAdapter().getView(3, null, channels);
		moments.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(moments.findViewById(R.id.sns_icon).getMeasuredWidth() > 0);
		// a row handed back for another place shows that place's channel
		View reused = channels.getAdapter().getView(4, channels.getAdapter().getView(0, null, channels), channels);
		assertEquals("QQ", ((TextView) reused.findViewById(R.id.sns_label)).getText().toString());
		channels.performItemClick(null, 1, 1);
		assertEquals(ComposeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		share.findViewById(R.id.share_save_button).performClick();
		File saved = new File("/sdcard/dcim/postcard/" + card.getName());
		assertTrue(saved.exists());
		assertEquals(1, ProductPostcardActivityTest.galleryCount(share, card.getName()));

		share.findViewById(R.id.topbar_rightTitle).performClick();
		assertEquals(PostcardMainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		card.delete();
		saved.delete();
	}
}
