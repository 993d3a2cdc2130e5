/*
 * Maps the names of the app's array resources to the integer IDs that code passes to Android's
 * resource lookup to fetch each array. Every ID uses package byte 0x7f and type byte 0x07, so only
 * the low 16 bits tell the arrays apart. A field holds the ID only; the array's items live in the
 * packaged resource table.
 */
package mail139.mpost;

public final class R$array {
	/**
	 * Each field is a compile-time constant, so its value is copied into every class that reads
	 * it, and a changed ID reaches only the callers that are recompiled.
	 */
	public static final int account_settings_autodownload_message_size_values = 0x7f07001e;
	public static final int account_settings_check_frequency_values = 0x7f07001a;
	public static final int account_settings_display_count_values = 0x7f07001b;
	public static final int account_settings_message_age_values = 0x7f07001f;
	public static final int account_settings_remote_search_num_results_values = 0x7f070022;
	public static final int account_settings_vibrate_pattern_values = 0x7f070020;
	public static final int account_settings_vibrate_times_label = 0x7f070021;
	public static final int account_setup_expunge_policy_values = 0x7f07001c;
	public static final int array_postcard_share = 0x7f07000b;
	public static final int array_postmast = 0x7f070009;
	public static final int array_small_pic = 0x7f07000a;
	public static final int cx_attendees_status = 0x7f070010;
	public static final int cx_interval_week = 0x7f07000e;
	public static final int cx_label_colors = 0x7f070017;
	public static final int cx_mobile_calendar_usage_action = 0x7f070014;
	public static final int cx_mobile_click_action = 0x7f070012;
	public static final int cx_mobile_remind_usage_action = 0x7f070016;
	public static final int cx_remind_type = 0x7f07000c;
	public static final int cx_repeat_type = 0x7f07000d;
	public static final int cx_repeat_type_value = 0x7f070008;
	public static final int cx_umeng_calendar_usage_action = 0x7f070013;
	public static final int cx_umeng_click_action = 0x7f070011;
	public static final int cx_umeng_remind_usage_action = 0x7f070015;
	public static final int cx_week_name = 0x7f07000f;
	public static final int font_title = 0x7f070018;
	public static final int font_value = 0x7f070019;
	public static final int idle_refresh_period_values = 0x7f07001d;
	public static final int javaeye_names = 0x7f070001;
	/**
	 * javaeye_rsses holds index 0x0000 and javaeye_names above it holds 0x0001, so the
	 * alphabetical listing order is not the index order.
	 */
	public static final int javaeye_rsses = 0x7f070000;
	public static final int register_error_code = 0x7f070004;
	public static final int service_background = 0x7f070007;
	public static final int settings_language_values = 0x7f070023;
	public static final int share_blog = 0x7f070002;
	public static final int share_item_title = 0x7f070006;
	public static final int share_select = 0x7f070003;
	public static final int top_column_category = 0x7f070005;
}
