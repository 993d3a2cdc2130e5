package com.evledex.thinkmail.lib.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ApgCryptoProviderTest {

	/** APG's key provider: the secret key rings of one address. */
	public static class KeyRings extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().equals("/key_rings/secret/emails/me@139.com")) {
				cursor.addRow(new Object[] { 0x1234L });
				cursor.addRow(new Object[] { 0x5678L });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void installApg(Application app, int versionCode) {
		PackageInfo apg = new PackageInfo();
		apg.packageName = "org.thialfihar.android.apg";
		apg.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(apg);
	}

	@Test
	public void withoutApgTheLookupFindsNoKeys() {
		Application app = RuntimeEnvironment.getApplication();
		CryptoProvider crypto = CryptoProvider.forProtocol("apg");
		assertFalse(crypto.isAvailable(app));
		assertNull(crypto.getKeyIdsByEmail(app, "me@139.com"));
	}

	@Test
	public void apgFromVersion16AnswersTheKeyIdsOfTheAddress() {
		Application app = RuntimeEnvironment.getApplication();
		CryptoProvider crypto = CryptoProvider.forProtocol("apg");
		installApg(app, 15);
		assertFalse(crypto.isAvailable(app));
		installApg(app, 16);
		assertTrue(crypto.isAvailable(app));

		Robolectric.buildContentProvider(KeyRings.class).create("org.thialfihar.android.apg.provider");
		assertArrayEquals(new long[] { 0x1234L, 0x5678L }, crypto.getKeyIdsByEmail(app, "me@139.com"));
		assertNull(crypto.getKeyIdsByEmail(app, "other@139.com"));
	}
}
