package com.evledex.thinkmail.lib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class CloudMsgProviderTest {

	/**
	 * The provider declared under com.evledex.thinkmail.cloudmsg stores a sync record and an
	 * uploaded attachment, answers queries on both tables and updates them.
	 */
	@Test
	public void storesAndAnswersSyncRecordsAndAttachments() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues record = new ContentValues();
		record.put("accountuid", "acc1");
		record.put("currentmsgid", "m2");
		record.put("orginmsgid", "m1");
		assertNotNull(resolver.insert(CloudMsgProvider.msgUri, record));
		ContentValues attach = new ContentValues();
		attach.put("cloudmsgid", "m2");
		attach.put("name", "plan.pdf");
		attach.put("fileid", "f9");
		assertNotNull(resolver.insert(CloudMsgProvider.attachUri, attach));

		ContentValues moved = new ContentValues();
		moved.put("currentmsgid", "m3");
		assertEquals(1, resolver.update(CloudMsgProvider.msgUri, moved, "orginmsgid = ?", new String[] {"m1"}));

		Cursor msgs = resolver.query(CloudMsgProvider.msgUri, null, "orginmsgid = ?", new String[] {"m1"}, null);
		assertTrue(msgs.moveToFirst());
		assertEquals("m3", msgs.getString(msgs.getColumnIndex("currentmsgid")));
		msgs.close();
		Cursor attachments = resolver.query(CloudMsgProvider.attachUri, new String[] {"fileid"}, "cloudmsgid = ?",
				new String[] {"m2"}, null);
		assertTrue(attachments.moveToFirst());
		assertEquals("f9", attachments.getString(0));
		attachments.close();
	}
}
