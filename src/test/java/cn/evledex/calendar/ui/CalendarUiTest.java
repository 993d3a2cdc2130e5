package cn.evledex.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.entity.defaultCalendar.CalendarListFetchFullEntity;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarFetchDetailResponse;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarListFetchFullResponse;
import cn.evledex.calendar.parsers.defaultCalendar.CalendarListFetchFullParser;
import cn.evledex.calendar.sync.SyncService;
import cn.evledex.calendar.ui.contact.ContactActivity;
import cn.evledex.calendar.ui.contact.SectionListItem;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.parser.Parser;
import cn.evledex.subscribe.SignedInTestSupport;
import cn.evledex.subscribe.activity.SubscribeSession;
import mail139.mpost.MPostTestRunner;

/** The calendar screens as the app opens them, signed in by the app to the stand-in server (stubs/server, reached through the
 * app's proxy setting). */
@RunWith(MPostTestRunner.class)
public class CalendarUiTest {
	private static final String ACCOUNT = SignedInTestSupport.ACCOUNT;

	private Application app;
	private String sid;
	private SyncService.SyncBinder sync;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SignedInTestSupport.signIn(app);
		// another client of the account, which adds and reads schedules on the server
		sid = post("http://127.0.0.1:18080/WebService/user/login.do",
				"{\"LoginName\":\"" + ACCOUNT + "\",\"Password\":\"test1234\"}").getString("Sid");
		// Robolectric binds no service by itself: the sync service's binder is handed to ServiceManager
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		sync = (SyncService.SyncBinder) service.onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), sync);
	}

	@After
	public void tearDown() throws Exception {
		// a sync still running holds the database manager and asks the registry for it: let it end before closing
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (int i = 0; i < 600 && "calendar_sync".equals(t.getName()) && Arrays.toString(t.getStackTrace()).contains("SyncJob"); i++) {
				Thread.sleep(50);
			}
		}
		ComponentRegistry.clearAll();
	}

	/** The month view opens on this month with today's schedule listed. */
	@Test
	public void monthShowsTodaysSchedule() throws Exception {
		String title = saveNow("Lunch").getTitle();
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		final ListView list = (ListView) month.findViewById(R.id.schedule_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertTrue(month.findViewById(R.id.title_progress_bar) instanceof ProgressBar);
		java.util.Calendar today = java.util.Calendar.getInstance();
		assertEquals(String.format("%d-%02d", today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1),
				((TextView) month.findViewById(R.id.calendar_title)).getText().toString());
	}

	/** On the start command's screen, with three schedules on every day of this month but one Wednesday: the last week
	 * shows whole; a finger in the middle of that Wednesday's square (the middle of its week) selects it, its cell shows it and the
	 * list says it has none; a finger on the last day lists its schedules; the message badge is round. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void monthGridSelectsTouchedDay() throws Exception {
		addOnServer("Party", "recMobile", ACCOUNT);
		java.util.Calendar day = java.util.Calendar.getInstance();
		int today = day.get(java.util.Calendar.DAY_OF_MONTH);
		int last = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		int free = 8;
		day.set(java.util.Calendar.DAY_OF_MONTH, free);
		while (day.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.WEDNESDAY || free == today) {
			day.set(java.util.Calendar.DAY_OF_MONTH, ++free);
		}
		day.set(java.util.Calendar.HOUR_OF_DAY, 9);
		String lastTitle = null;
		for (int d = 1; d <= last; d++) {
			day.set(java.util.Calendar.DAY_OF_MONTH, d);
			for (int i = 0; d != free && i < 3; i++) {
				lastTitle = saveAt("Ev" + d, day.getTimeInMillis() + i * 3600000L).getTitle();
			}
		}
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		waitFor(() -> !month.isLoading() && month.mBadgeView.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		View lastCell = dayCell(month, last);
		assertTrue(lastCell.getGlobalVisibleRect(shown) && shown.height() == lastCell.getHeight());
		assertEquals(month.mBadgeView.getWidth(), month.mBadgeView.getHeight());

		SubscribeSession.tap((View) dayCell(month, free).getParent().getParent());
		View freeCell = dayCell(month, free);
		assertTrue(freeCell.isSelected() && freeCell.getBackground().getCurrent() != null);
		assertEquals(View.VISIBLE, month.findViewById(R.id.empty_schedulelist_s).getVisibility());

		SubscribeSession.tap(dayCell(month, last));
		ListView list = (ListView) month.findViewById(R.id.schedule_list);
		assertTrue(dayCell(month, last).isSelected() && list.getCount() == 3 && listed(list, lastTitle) != null);
	}

	/** A date turned to in the title's date picker and then cancelled leaves the selected date as it was. */
	@Test
	public void monthPickerCancelKeepsDate() throws Exception {
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		java.util.Calendar today = java.util.Calendar.getInstance();
		SubscribeSession.tap(month.findViewById(R.id.calendar_title));
		AlertDialog picking = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picking.findViewById(R.id.datePicker)).updateDate(today.get(java.util.Calendar.YEAR) - 1, 0, 15);
		SubscribeSession.tap(picking.getButton(DialogInterface.BUTTON_NEGATIVE));
		SubscribeSession.tap(month.findViewById(R.id.calendar_title));
		DatePicker shown = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
		assertEquals(today.get(java.util.Calendar.YEAR), shown.getYear());
		assertEquals(today.get(java.util.Calendar.MONTH), shown.getMonth());
		assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH), shown.getDayOfMonth());
	}

	/** With no account stored, the month view says to sign in first and still finishes loading. */
	@Test
	public void monthWithoutAccountAsksToSignIn() throws Exception {
		PreferenceHelper.getInstance(app).putString("account", "");
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		waitFor(() -> !month.isLoading());
		assertEquals(app.getString(R.string.calendar_sync_need_account), ShadowToast.getTextOfLatestToast());
	}

	/** The cell of this month's day on the month page on screen. */
	private static View dayCell(Activity month, int day) {
		return SubscribeSession.first(month.findViewById(R.id.calendar_viewpager), v -> {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			return v.getId() == R.id.cell_layout && v.isEnabled() && at[0] >= 0 && at[0] < v.getRootView().getWidth()
					&& String.valueOf(day).equals(((TextView) v.findViewById(R.id.item_month_data)).getText().toString());
		});
	}

	/** A schedule another client added on the server comes down on the month view's sync, dated as made, into "My calendar";
	 * deleted there, it leaves the phone on the next sync. */
	@Test
	public void serverScheduleComesDownAndGoes() throws Exception {
		final String title = "Standup " + System.currentTimeMillis();
		String seqNo = addOnServer(title, "recEmail", "zhangwei@139.com");
		// the app's task is running while the month view is on screen: the sync alarm starts the sync service
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedService() != null;
			}
		});
		Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		final ListView list = (ListView) month.findViewById(R.id.schedule_list);
		waitFor(() -> listed(list, title) != null && "10".equals(listed(list, title).getLabelId()));

		calendar("calendar:delCalendar", "<object><string name=\"seqNos\">" + seqNo + "</string></object>");
		sync.getServiceRequest().syncNow();
		waitFor(() -> listed(list, title) == null);
	}

	private static VEvent listed(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (title.equals(((VEvent) list.getAdapter().getItem(i)).getTitle())) {
				return (VEvent) list.getAdapter().getItem(i);
			}
		}
		return null;
	}

	/** "add" on the month view opens the editor; the saved schedule is synced up in "My calendar" and gets the server's
	 * seqNo; edited from its detail screen, it stays in "My calendar" on the server. */
	@Test
	public void addScheduleIsSyncedToServer() throws Exception {
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		month.findViewById(R.id.btn_add).performClick();
		Intent intent = shadowOf(month).getNextStartedActivity();
		AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, intent).setup().get();
		labelsShown(add);
		// read from the top: the title bar, then the fields in the order they are filled in
		assertEquals("新建活动", ((TextView) add.findViewById(R.id.title)).getText().toString());
		assertTrue(above(add.findViewById(R.id.title), add.findViewById(R.id.schedule_theme)));
		assertTrue(above(add.findViewById(R.id.schedule_theme), add.findViewById(R.id.start_date)));
		// the start's and the end's date and time follow the word saying which they are
		assertEquals("开始", ((TextView) ((ViewGroup) add.findViewById(R.id.start_time).getParent()).getChildAt(0)).getText().toString());
		assertEquals("结束", ((TextView) ((ViewGroup) add.findViewById(R.id.end_time).getParent()).getChildAt(0)).getText().toString());
		// a new event's repeat row shows its rule, to be tapped
		TextView repeat = (TextView) add.findViewById(R.id.repeat);
		assertEquals("一次", repeat.getText().toString());
		assertTrue(repeat.getWidth() > 0);
		final String title = "Review " + System.currentTimeMillis();
		((EditText) add.findViewById(R.id.schedule_theme)).setText(title);
		assertTrue(((ImageView) add.findViewById(R.id.right_btn)).getDrawable() != null);
		add.findViewById(R.id.right_btn).performClick();
		assertTrue(add.isFinishing());

		final VEvent[] saved = new VEvent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (VEvent e : CalendarController.getEventDao().queryEventList(ACCOUNT)) {
					if (title.equals(e.getTitle()) && e.getSeq_no() != null && !e.getSeq_no().isEmpty()) {
						saved[0] = e;
					}
				}
				return saved[0] != null;
			}
		});
		ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class,
				new Intent(app, ScheduleDetailActivity.class).putExtra("schedule", saved[0])).setup().get();
		detail.findViewById(R.id.btn_out).performClick();
		AddScheduleActivity edit = Robolectric.buildActivity(AddScheduleActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		labelsShown(edit);
		((EditText) edit.findViewById(R.id.schedule_theme)).setText(title + " edited");
		// more settings: shown as busy
		edit.findViewById(R.id.show_more_info).performClick();
		edit.findViewById(R.id.btn_busy).performClick();
		edit.findViewById(R.id.right_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject onServer = calendar("calendar:getCalendar", "<object><int name=\"seqNo\">" + saved[0].getSeq_no()
						+ "</int></object>").getJSONObject("var");
				return onServer.getString("title").endsWith(" edited") && "10".equals(onServer.getString("labelId"))
						&& onServer.optInt("isCover") == 1;
			}
		});
	}

	/** A label created from the label manager is stored on the server, listed on return and opens its detail. */
	@Test
	public void createLabelIsListed() throws Exception {
		final LabelManageActivity manage = Robolectric.buildActivity(LabelManageActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manage.mLabels.size() > 1 && manage.mLabels.get(1) instanceof View;
			}
		});
		((View) manage.mLabels.get(1)).performClick();
		Intent create = shadowOf(manage).getNextStartedActivityForResult().intent;
		final LabelCreateActivity label = Robolectric.buildActivity(LabelCreateActivity.class, create).setup().get();
		// the six colours to choose from stand in one row
		ViewGroup colours = (ViewGroup) label.findViewById(R.id.label_color_container);
		assertEquals(colours.getChildAt(0).getTop(), colours.getChildAt(5).getTop());
		final String name = "Team " + System.currentTimeMillis();
		((EditText) label.findViewById(R.id.label_namevalue)).setText(name);
		label.findViewById(R.id.top_btn_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return label.isFinishing();
			}
		});
		// the labels' colour swatches have a size, their names beside them
		ListView shown = (ListView) manage.findViewById(R.id.labels);
		int swatches = 0;
		for (int i = 0; i < shown.getChildCount(); i++) {
			View swatch = shown.getChildAt(i).findViewById(R.id.list_item_image);
			swatches += swatch != null && swatch.getHeight() > 0
					&& shown.getChildAt(i).findViewById(R.id.list_item_text).getLeft() >= swatch.getRight() ? 1 : 0;
		}
		assertTrue(swatches > 0);
		shadowOf(manage).receiveResult(create, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Object o : manage.mLabels) {
					if (o instanceof Label && name.equals(((Label) o).getLabel_name())) {
						return true;
					}
				}
				return false;
			}
		});
		// the new label opens its detail, which says no one shares it yet
		shadowOf(shown).populateItems();
		for (int i = 0; i < shown.getChildCount(); i++) {
			if (shown.getChildAt(i).getTag() instanceof Label && name.equals(((Label) shown.getChildAt(i).getTag()).getLabel_name())) {
				shown.getChildAt(i).performClick();
			}
		}
		final LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class,
				shadowOf(manage).getNextStartedActivityForResult().intent).setup().get();
		waitFor(() -> detail.findViewById(R.id.label_detail_more).getVisibility() == View.VISIBLE);
		assertEquals(name, ((TextView) detail.findViewById(R.id.label_detail_title)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.label_attendees_tv_empty).getVisibility());
	}

	/** The full label list that sync asks for holds the labels on the server. */
	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void syncLabelListHoldsServerLabels() throws Exception {
		String name = "Club " + System.currentTimeMillis();
		calendar("calendar:addLabel", "<object><string name=\"labelName\">" + name + "</string></object>");
		CalendarListFetchFullEntity fetch = new CalendarListFetchFullEntity(app, (Parser) new CalendarListFetchFullParser(), null);
		Calendar.getCalendarProxy().sendSyncRequest(fetch);
		boolean listed = false;
		for (CalendarFetchDetailResponse label : ((CalendarListFetchFullResponse) fetch.mType).calendarLists) {
			listed |= name.equals(label.labelName);
		}
		assertTrue(listed);
	}

	/** A subscribed label not yet numbered by the server opens its detail without a request; removing it from there
	 * reports back instead of closing the app. */
	@Test
	public void labelDetailRemovesUnnumberedLabel() throws Exception {
		Label label = new Label();
		label.setUser_id(ACCOUNT);
		label.setLabel_name("Holidays");
		label.setCal_type(4);
		label.setSeq_no(null);
		Intent intent = new Intent(app, LabelDetailActivity.class).putExtra("LABEL_ID", label);
		final LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class, intent).setup().get();
		SubscribeSession.tap(detail.findViewById(R.id.top_btn_right));
		final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		SubscribeSession.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).getResultCode() == Activity.RESULT_OK || ShadowToast.getLatestToast() != null;
			}
		});
	}

	/** The square lists a category's public calendars; tapping one subscribes to it on the server (cancels, subscribed already). */
	@Test
	public void squareSubscribes() throws Exception {
		LabelSquareActivity square = Robolectric.buildActivity(LabelSquareActivity.class).setup().get();
		final ListView list = (ListView) square.findViewById(R.id.subscribelabel_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		View row = list.getChildAt(0);
		assertTrue(row.findViewById(R.id.list_icon).getHeight() > 0);
		final String seqNo = ((LabelSquare) list.getAdapter().getItem(0)).seqNo;
		final boolean subscribed = ((LabelSquare) list.getAdapter().getItem(0)).isSubscripted == LabelSquare.STATUS_SUBSCRIBED;
		row.findViewById(R.id.list_select).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return calendar("calendar:getLabels", "<object/>").getJSONObject("var").getJSONArray("subscribedLabels")
						.toString().contains("\"seqNo\":" + seqNo) != subscribed;
			}
		});
	}

	/** The editor's contact picker lists the server address book by name and number; the picked contact becomes an attendee. */
	@Test
	public void pickAttendeeFromServerAddressBook() throws Exception {
		AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class).setup().get();
		View addContacts = add.findViewById(R.id.add_contacts);
		addContacts.requestRectangleOnScreen(new Rect(0, 0, addContacts.getWidth(), addContacts.getHeight()), true); // scrolled to
		SubscribeSession.tap(addContacts);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, pick).setup().get();
		SubscribeSession.tap(contacts.findViewById(R.id.contacts_tab_remote));
		final ListView list = (ListView) contacts.findViewById(R.id.contacts_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		CheckBox row = (CheckBox) list.getChildAt(0);
		UserAddrJsonDataResponse.Contact contact = (UserAddrJsonDataResponse.Contact) ((SectionListItem) list.getAdapter().getItem(0)).item;
		assertTrue(row.getText().toString().contains(contact.c) && row.getText().toString().contains(contact.p));
		SubscribeSession.tap(row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list acts on a tap after its pressed-state delay
		assertTrue(row.isChecked());
		SubscribeSession.tap(contacts.findViewById(R.id.right));
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
		List<Attendees> attendees = ((ComposeRelativeLayout) add.findViewById(R.id.compose_attendees_input_layout)).getAttendees();
		assertEquals(1, attendees.size());
	}

	/** The account setup screen forwards to the stock Email app's account setup and closes. */
	@Test
	public void accountSetupForwardsToEmailSetup() {
		AccountSetupActivity setup = Robolectric.buildActivity(AccountSetupActivity.class).create().get();
		Intent next = shadowOf(setup).getNextStartedActivity();
		assertEquals("com.android.email.activity.setup.AccountSetupBasics", next.getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}

	/** The detail screen shows the schedule and the attendees the server holds for it. */
	@Test
	public void detailShowsServerAttendees() throws Exception {
		String seqNo = addOnServer("Dinner", "recEmail", "zhangwei@139.com");
		VEvent event = new VEvent();
		event.setUser_id(ACCOUNT);
		event.setTitle("Dinner");
		event.setSeq_no(seqNo);
		Intent intent = new Intent(app, ScheduleDetailActivity.class).putExtra("schedule", event);
		ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
		assertEquals("Dinner", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertTrue(detail.findViewById(R.id.color).getHeight() > 0);
		// the title bar on top, the start before the end
		assertTrue(above(detail.findViewById(R.id.btn_back), detail.findViewById(R.id.title)));
		assertTrue(above(detail.findViewById(R.id.start_time_text), detail.findViewById(R.id.end_time_text)));
		final ViewGroup attendees = (ViewGroup) detail.findViewById(R.id.attendees_container);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return attendees.getChildCount() > 0;
			}
		});
		assertEquals("zhangwei@139.com", ((TextView) attendees.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
		// who has not answered yet
		assertEquals("待定", ((TextView) attendees.getChildAt(0).findViewById(R.id.status_text)).getText().toString());
	}

	/** Deleting a synced schedule from its detail screen deletes it on the server. */
	@Test
	public void detailDeleteIsSynced() throws Exception {
		final String gid = saveNow("Call").getGid();
		sync.getServiceRequest().syncNow();
		final VEvent[] synced = new VEvent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// synced up and merged back from the server, in "My calendar"
				for (VEvent e : CalendarController.getEventDao().queryEventList(ACCOUNT)) {
					if (gid.equals(e.getGid()) && !e.getSeq_no().isEmpty() && "10".equals(e.getLabelId())) {
						synced[0] = e;
					}
				}
				return synced[0] != null;
			}
		});
		Intent intent = new Intent(app, ScheduleDetailActivity.class).putExtra("schedule", synced[0]);
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.mServiceRequest != null;
			}
		});
		detail.findViewById(R.id.btn_more).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewWithTag(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		assertTrue(detail.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "FA_NOT_EXIST".equals(calendar("calendar:getCalendar", "<object><int name=\"seqNo\">"
						+ synced[0].getSeq_no() + "</int></object>").getString("code"));
			}
		});
	}

	/** An invitation reaches the message box; accepting it answers the inviter's schedule on the server; deleting it
	 * deletes it on the server. */
	@Test
	public void shareInboxAcceptsInvitation() throws Exception {
		final String seqNo = addOnServer("Party", "recMobile", ACCOUNT);
		MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
		month.findViewById(R.id.btn_share).performClick();
		final ScheduleShareListActivity inbox = Robolectric.buildActivity(ScheduleShareListActivity.class,
				shadowOf(month).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return inbox.mMessageData.size() > 0;
			}
		});
		ListView list = (ListView) inbox.findViewById(R.id.rc_list);
		// the new invitation shows its unread mark
		ImageView unread = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.share_state);
		assertTrue(unread.getVisibility() == View.VISIBLE && unread.getDrawable() != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final ScheduleShareDetailActivity detail = Robolectric.buildActivity(ScheduleShareDetailActivity.class,
				shadowOf(inbox).getNextStartedActivityForResult().intent).setup().get();
		final Activity shown = detail;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView title = (TextView) shown.findViewById(R.id.datetimeStart);
				return title != null && title.getText().length() > 0;
			}
		});
		assertTrue(above(detail.findViewById(R.id.message_header_title), detail.findViewById(R.id.datetimeStart)));
		assertTrue(above(detail.findViewById(R.id.datetimeStart), detail.findViewById(R.id.datetimeEnd)));
		detail.findViewById(R.id.btn_accept).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject invite = calendar("calendar:getCalendar", "<object><int name=\"seqNo\">" + seqNo + "</int></object>")
						.getJSONObject("var").getJSONArray("inviteInfo").getJSONObject(0);
				return invite.optInt("status", -1) == 0;
			}
		});
		waitFor(() -> detail.findViewById(R.id.tip_layout).getVisibility() == View.VISIBLE);
		assertEquals("已接受", ((TextView) detail.findViewById(R.id.tip_text)).getText().toString());
		final String message = inbox.mMessageData.get(0).seqno;
		detail.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !calendar("calendar:getMessageList", "<object/>").toString().contains("\"seqno\":\"" + message + "\"");
			}
		});
	}

	/** In multi-select, loading more messages shows the new page unticked. */
	@Test
	public void shareInboxLoadsMoreWhileSelecting() throws Exception {
		for (int i = 0; i < 20; i++) {
			addOnServer("Meeting " + i, "recMobile", ACCOUNT);
		}
		final ScheduleShareListActivity inbox = Robolectric.buildActivity(ScheduleShareListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return inbox.mMessageData.size() >= 20 && !inbox.mProgressDialog.isShowing();
			}
		});
		final int loaded = inbox.mMessageData.size();
		final ListView list = (ListView) inbox.findViewById(R.id.rc_list);
		SubscribeSession.hold(list.getChildAt(0));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_share)).isChecked());
		list.setSelection(list.getCount() - 1); // scrolled to the end, where the load-more button is
		SubscribeSession.tap(inbox.mBtnLoadMore);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return inbox.mMessageData.size() > loaded && list.getLastVisiblePosition() > loaded;
			}
		});
		View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition() - 1);
		assertEquals(false, ((CheckBox) last.findViewById(R.id.check_share)).isChecked());
	}

	/** The repeat setting: a monthly rule repeats on the start date's day; a weekly rule needs a weekday, and the days
	 * ticked in the editor's repeat setting are the rule kept on the phone and on the server. */
	@Test
	public void repeatRules() throws Exception {
		java.util.Calendar start = java.util.Calendar.getInstance();
		start.set(2024, java.util.Calendar.JANUARY, 31, 10, 0);
		Intent intent = new Intent(app, RepeatSettingActivity.class).putExtra("SendInterval", 0).putExtra("DateFlag", "")
				.putExtra("dtstart", start.getTimeInMillis());
		RepeatSettingActivity monthly = Robolectric.buildActivity(RepeatSettingActivity.class, intent).setup().get();
		((Spinner) monthly.findViewById(R.id.repeat_spn)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("每月", ((Spinner) monthly.findViewById(R.id.repeat_spn)).getSelectedItem());
		monthly.findViewById(R.id.opt_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(monthly).getResultCode());
		assertEquals(5, shadowOf(monthly).getResultIntent().getIntExtra("SendInterval", 0));
		assertEquals("31", shadowOf(monthly).getResultIntent().getStringExtra("DateFlag"));

		AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class).setup().get();
		labelsShown(add);
		final String title = "Gym " + System.currentTimeMillis();
		((EditText) add.findViewById(R.id.schedule_theme)).setText(title);
		SubscribeSession.tap(add, "一次");
		Intent repeat = shadowOf(add).getNextStartedActivityForResult().intent;
		RepeatSettingActivity weekly = Robolectric.buildActivity(RepeatSettingActivity.class, repeat).setup().get();
		((Spinner) weekly.findViewById(R.id.repeat_spn)).setSelection(2);
		SubscribeSession.tap(weekly, "确定");
		assertTrue(!weekly.isFinishing());
		SubscribeSession.tap(weekly, "周一");
		SubscribeSession.tap(weekly, "周五");
		SubscribeSession.tap(weekly, "确定");
		shadowOf(add).receiveResult(repeat, shadowOf(weekly).getResultCode(), shadowOf(weekly).getResultIntent());
		add.findViewById(R.id.right_btn).performClick();
		final VEvent[] saved = new VEvent[1];
		waitFor(() -> {
			for (VEvent e : CalendarController.getEventDao().queryEventList(ACCOUNT)) {
				if (title.equals(e.getTitle()) && "WEEKLY;BYDAY=MO,FR".equals(e.getRrule()) && !e.getSeq_no().isEmpty()) {
					saved[0] = e;
				}
			}
			return saved[0] != null;
		});
		assertEquals("0100010", calendar("calendar:getCalendar", "<object><int name=\"seqNo\">" + saved[0].getSeq_no()
				+ "</int></object>").getJSONObject("var").getString("week"));
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Whether the first view shows above the second. */
	private static boolean above(View first, View second) {
		int[] a = new int[2];
		int[] b = new int[2];
		first.getLocationOnScreen(a);
		second.getLocationOnScreen(b);
		return a[1] < b[1];
	}

	/** Waits until the editor shows its labels, as a user sees them before saving. */
	private static void labelsShown(Activity editor) throws Exception {
		final Spinner labels = (Spinner) editor.findViewById(R.id.color);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return labels.getAdapter() != null && labels.getAdapter().getCount() > 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves a schedule of one hour from now in the local calendar, as the editor does. */
	private VEvent saveNow(String title) {
		return saveAt(title, System.currentTimeMillis());
	}

	/** Saves a schedule of one hour from start in the local calendar, as the editor does. */
	private VEvent saveAt(String title, long start) {
		VEvent event = new VEvent();
		event.setUser_id(ACCOUNT);
		event.setTitle(title + " " + System.currentTimeMillis());
		event.setDtstart(start);
		event.setDtend(start + 3600000L);
		event.setDateFlag("");
		CalendarController.saveEventToDb(app, event);
		return event;
	}

	/** Adds a schedule for this evening on the server, as another client of the account would, with one invitee. */
	private String addOnServer(String title, String inviteeKey, String invitee) throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		return calendar("calendar:addCalendar", "<object><string name=\"title\">" + title + "</string><string name=\"dateFlag\">" + day
				+ "</string><int name=\"startTime\">1900</int><int name=\"endTime\">2000</int><array name=\"inviteInfo\"><object><string name=\""
				+ inviteeKey + "\">" + invitee + "</string></object></array></object>").getJSONObject("var").getString("seqNo");
	}

	private JSONObject calendar(String func, String body) throws Exception {
		return post("http://127.0.0.1:18080/calendar/s?func=" + func + "&sid=" + sid, body);
	}

	private static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(out.toString("UTF-8"));
	}
}
