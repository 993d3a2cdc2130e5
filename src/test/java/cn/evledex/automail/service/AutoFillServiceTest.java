package cn.evledex.automail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class AutoFillServiceTest {

	private static AccessibilityNodeInfo field(boolean password) {
		AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
		node.setEditable(true);
		node.setPassword(password);
		return node;
	}

	private static String textSet(AccessibilityNodeInfo node) {
		assertEquals(1, shadowOf(node).getPerformedActionsWithArgs().size());
		assertEquals(AccessibilityNodeInfo.ACTION_SET_TEXT, (int) shadowOf(node).getPerformedActionsWithArgs().get(0).first);
		return shadowOf(node).getPerformedActionsWithArgs().get(0).second
				.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString();
	}

	@Test
	public void fillsTheAccountAndPasswordFieldsOfTheSetupScreen() {
		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		AccessibilityNodeInfo form = AccessibilityNodeInfo.obtain();
		AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
		AccessibilityNodeInfo account = field(false);
		AccessibilityNodeInfo password = field(true);
		shadowOf(root).addChild(label);
		shadowOf(root).addChild(form);
		shadowOf(form).addChild(password);
		shadowOf(form).addChild(account);

		assertTrue(AutoFillService.fill(root, "13800000000@mail.example", "secret"));
		assertEquals("13800000000@mail.example", textSet(account));
		assertEquals("secret", textSet(password));
		assertTrue(shadowOf(label).getPerformedActionsWithArgs().isEmpty());
	}

	@Test
	public void aScreenWithoutAPasswordFieldIsLeftAlone() {
		AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
		AccessibilityNodeInfo account = field(false);
		shadowOf(root).addChild(account);

		assertFalse(AutoFillService.fill(root, "a@mail.example", "secret"));
		assertTrue(shadowOf(account).getPerformedActionsWithArgs().isEmpty());
	}
}
