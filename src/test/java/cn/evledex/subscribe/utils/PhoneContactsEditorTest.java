package cn.evledex.subscribe.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import mail139.mpost.MPostTestRunner;

/**
 * The recipients typed into the SMS share screen: split at ',' and ';', chips give their number.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PhoneContactsEditorTest {

	private PhoneContactsEditor editor() {
		return new PhoneContactsEditor(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
	}

	@Test
	public void typedNumbersAreSplitAtSeparators() {
		PhoneContactsEditor editor = editor();
		editor.setText("13812345678, 13912345678;15012345678 ,  ,");
		assertEquals(Arrays.asList("13812345678", "13912345678", "15012345678"),
				editor.getRecipientNumbers());
	}

	@Test
	public void chipsGiveTheirNumberNotTheirLabel() {
		PhoneContactsEditor editor = editor();
		RecipientList list = new RecipientList();
		LocalContact2 contact = new LocalContact2();
		contact.setAddress("13812345678", "张三");
		list.add(contact);
		editor.setRecipients(list);
		editor.append("13912345678");
		assertEquals(Arrays.asList("13812345678", "13912345678"), editor.getRecipientNumbers());
	}

	@Test
	public void finishedTokenGetsTheLastTypedSeparator() {
		PhoneContactsEditor editor = editor();
		RecipientTokenizer tokenizer = new RecipientTokenizer(editor, editor.getContext(), editor);
		assertEquals("138, ", tokenizer.terminateToken("138").toString());
		assertEquals("138,", tokenizer.terminateToken("138,").toString());
		editor.separator = ';';
		assertEquals("138; ", tokenizer.terminateToken(new SpannableStringBuilder("138")).toString());
		String text = "a, bc;d";
		assertEquals(3, tokenizer.findTokenStart(text, 5));
		assertEquals(5, tokenizer.findTokenEnd(text, 3));
	}
}
