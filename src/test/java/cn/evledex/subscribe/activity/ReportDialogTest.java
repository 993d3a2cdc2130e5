package cn.evledex.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.subscribe.view.ReportDialog;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ReportDialogTest {

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The tapped report type is kept for the submit listener and shown as picked. */
	@Test
	public void pickedReportTypeIsKeptForSubmit() {
		List<String> types = Arrays.asList("其他", "违背法律和法规", "暴力色情");
		ReportDialog dialog = new ReportDialog(RuntimeEnvironment.getApplication(), types);
		Map<String, String> params = new HashMap<String, String>();
		dialog.setOnReasonSelectedListener(new ReportTypeClickListener(null, types, params, dialog));
		dialog.show();
		params.put("reportType", types.get(0));
		dialog.setSelectedPosition(0);

		ListView list = findList(dialog.getWindow().getDecorView());
		assertNotNull(list);
		assertEquals(0, list.getCheckedItemPosition());
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(2), 2, 2);

		assertEquals("暴力色情", params.get("reportType"));
		assertEquals(2, list.getCheckedItemPosition());
	}
}
