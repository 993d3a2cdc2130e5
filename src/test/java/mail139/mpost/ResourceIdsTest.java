package mail139.mpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code reaches some resources by number (LogoutConfirmListener: setContentView(2130903046),
 * findViewById(2131230769) ...): public.xml keeps those numbers.
 */
@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

	@Test
	public void literalLayoutInflatesWithItsLiteralIds() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(2130903046, null);
		assertTrue(root.findViewById(2131230769) instanceof ProgressBar);
		assertTrue(root.findViewById(2131230768) instanceof TextView);
		assertTrue(root.findViewById(2131230771) instanceof Button);
		assertTrue(root.findViewById(2131230772) instanceof Button);
		assertEquals("progress_bar", root.getResources().getResourceEntryName(2131230769));
		assertEquals("dialog_button_ok", root.getResources().getResourceEntryName(2131230771));
	}
}
