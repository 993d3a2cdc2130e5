package cn.evledex.subscribe.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.contacts.ContactItem;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class ContactListAdapterTest {

	private static ContactItem contact(String name) {
		ContactItem item = new ContactItem();
		item.name = name;
		return item;
	}

	private final ContactItem anna = contact("Anna");
	private final ContactItem bo = contact("Bo");
	private final ContactItem bert = contact("Bert");

	/** Letters A (Anna) and B (Bo, Bert): rows are header A, Anna, header B, Bo, Bert. */
	private ContactAdapter adapter() {
		Map<String, List<ContactItem>> groups = new HashMap<String, List<ContactItem>>();
		groups.put("A", Arrays.asList(anna));
		groups.put("B", Arrays.asList(bo, bert));
		return new ContactAdapter(RuntimeEnvironment.getApplication(), new ArrayList<ContactItem>(
				Arrays.asList(anna, bo, bert)), Arrays.asList("A", "B"), Arrays.asList(0, 2), groups);
	}

	/** Each letter section is a header row followed by its contacts. */
	@Test
	public void rowsAreSectionHeadersFollowedByTheirContacts() {
		ContactAdapter adapter = adapter();
		assertEquals(5, adapter.getCount());
		assertTrue(adapter.isSectionHeader(0));
		assertSame(anna, adapter.getItem(1));
		assertTrue(adapter.isSectionHeader(2));
		assertNull(adapter.getItem(2));
		assertSame(bert, adapter.getItem(4));
		assertEquals(1, adapter.getSectionForPosition(4));
		assertEquals(1, adapter.getPositionInSectionForPosition(4));
		assertEquals(-1, adapter.getPositionInSectionForPosition(2));
		assertFalse(adapter.getItemViewType(1) == adapter.getItemViewType(2));

		ListView list = new ListView(RuntimeEnvironment.getApplication());
		assertEquals("B", ((TextView) adapter.getView(2, null, list)).getText().toString());
	}

	/** A click on a header row reports the section, a click on a contact reports its place. */
	@Test
	public void clicksAreSplitIntoSectionAndContactClicks() {
		final List<String> clicks = new ArrayList<String>();
		SectionItemClickListener listener = new SectionItemClickListener() {
			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int sectionNumber, long id) {
				clicks.add("section " + sectionNumber);
			}

			@Override
			public void onContactItemClick(AdapterView<?> parent, View view, int position, int sectionNumber,
					int itemNumberInSection, long id) {
				clicks.add("contact " + position + " " + sectionNumber + " " + itemNumberInSection);
			}
		};
		PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter());
		listener.onItemClick(list, null, 2, 0);
		listener.onItemClick(list, null, 3, 0);
		assertEquals(Arrays.asList("section 1", "contact 3 1 0"), clicks);
	}
}
