/*
 * Maps the app's colour resource names to integer IDs that code resolves through Android's
 * resources to get colours or colour state lists. Every ID shares package byte 0x7f and type byte
 * 0x0b, and entry indices run from 0x0000 (snow) to 0x009d (selector_topbar_text). The ints are
 * IDs, not ARGB values: passing 0x7f0b0030 where a colour is expected would draw that number
 * itself as a colour, not the value stored under black. Fields are sorted by name with upper-case
 * names first, so neighbouring lines rarely hold neighbouring indices.
 */
package mail139.mpost;

public final class R$color {
	/**
	 * The six capitalised colours take indices 0x0001 to 0x0006 in an order unrelated to the
	 * alphabet, with LemonChiffon at 0x0001 and Gold1 at 0x0006; snow below holds 0x0000.
	 */
	public static final int DeepSkyBlue = 0x7f0b0005;
	public static final int FloralWhite = 0x7f0b0002;
	public static final int Gold1 = 0x7f0b0006;
	public static final int Ivory = 0x7f0b0004;
	public static final int LawnGreen = 0x7f0b0003;
	public static final int LemonChiffon = 0x7f0b0001;
	public static final int address_color_1 = 0x7f0b0090;
	public static final int address_color_2 = 0x7f0b0091;
	public static final int biz_item_green = 0x7f0b0064;
	public static final int biz_item_red = 0x7f0b0065;
	public static final int black = 0x7f0b0030;
	public static final int blue = 0x7f0b0033;
	public static final int calendar_square_category_left = 0x7f0b0069;
	public static final int clr_public_bg = 0x7f0b0088;
	public static final int clr_public_description = 0x7f0b008b;
	public static final int clr_public_main_title = 0x7f0b0089;
	public static final int clr_public_time = 0x7f0b008a;
	/**
	 * color1 through color19 are contiguous by numeric suffix, 0x0042 to 0x0054, while the names
	 * sort as strings; color10 is 0x0042 + 9 = 0x004b, and color2, listed after color19, is
	 * 0x0043.
	 */
	public static final int color1 = 0x7f0b0042;
	public static final int color10 = 0x7f0b004b;
	public static final int color11 = 0x7f0b004c;
	public static final int color12 = 0x7f0b004d;
	public static final int color13 = 0x7f0b004e;
	public static final int color14 = 0x7f0b004f;
	public static final int color15 = 0x7f0b0050;
	public static final int color16 = 0x7f0b0051;
	public static final int color17 = 0x7f0b0052;
	public static final int color18 = 0x7f0b0053;
	public static final int color19 = 0x7f0b0054;
	public static final int color2 = 0x7f0b0043;
	public static final int color3 = 0x7f0b0044;
	public static final int color4 = 0x7f0b0045;
	public static final int color5 = 0x7f0b0046;
	public static final int color6 = 0x7f0b0047;
	public static final int color7 = 0x7f0b0048;
	public static final int color8 = 0x7f0b0049;
	public static final int color9 = 0x7f0b004a;
	public static final int color_alpha50 = 0x7f0b0055;
	/**
	 * The four column_* text colours sit at 0x0015 to 0x0018, with both unread colours (0x0015,
	 * 0x0016) ahead of both read ones (0x0017, 0x0018).
	 */
	public static final int column_desc_txt_read_color = 0x7f0b0018;
	public static final int column_desc_txt_unread_color = 0x7f0b0016;
	public static final int column_title_txt_read_color = 0x7f0b0017;
	public static final int column_title_txt_unread_color = 0x7f0b0015;
	/**
	 * The 30 cx_* colours fill every index from 0x006a to 0x0087 as one block, preceded by
	 * calendar_square_category_left at 0x0069; within it the three attendee invite colours take
	 * 0x007d to 0x007f in the order not_feedback, accept, refuse.
	 */
	public static final int cx_attendees_invite_accept = 0x7f0b007e;
	public static final int cx_attendees_invite_not_feedback = 0x7f0b007d;
	public static final int cx_attendees_invite_refuse = 0x7f0b007f;
	public static final int cx_calendar_cell_bg = 0x7f0b0075;
	public static final int cx_calendar_txt = 0x7f0b0087;
	public static final int cx_cell_disable_text_color = 0x7f0b006c;
	public static final int cx_cell_selected_text = 0x7f0b006d;
	public static final int cx_cell_today_text = 0x7f0b006e;
	/**
	 * 日程公用样式
	 */
	public static final int cx_common_press_bg = 0x7f0b0085;
	public static final int cx_contacts_item_default_bg = 0x7f0b0083;
	public static final int cx_contacts_item_press_bg = 0x7f0b0084;
	public static final int cx_create_label_default_bg = 0x7f0b0086;
	public static final int cx_default_label = 0x7f0b0074;
	public static final int cx_default_text_color = 0x7f0b006a;
	public static final int cx_event_detail_bg = 0x7f0b007c;
	public static final int cx_handle_text_color = 0x7f0b0072;
	public static final int cx_listview_default_bg = 0x7f0b0077;
	public static final int cx_listview_press_bg = 0x7f0b0078;
	public static final int cx_listviews_default_bg = 0x7f0b0076;
	public static final int cx_main_bg_black = 0x7f0b007a;
	public static final int cx_main_bg_white = 0x7f0b0079;
	public static final int cx_msg_detail_text = 0x7f0b006f;
	public static final int cx_msg_press_bg = 0x7f0b0082;
	public static final int cx_msg_readed_bg = 0x7f0b0080;
	public static final int cx_msg_unread_bg = 0x7f0b0081;
	public static final int cx_name_text_color = 0x7f0b0071;
	public static final int cx_purple_text_color = 0x7f0b006b;
	public static final int cx_schedule_bg = 0x7f0b007b;
	public static final int cx_title_bar_bg = 0x7f0b0073;
	public static final int cx_update_dialog_btn_bg_pressed = 0x7f0b0070;
	public static final int dailog_bg = 0x7f0b0024;
	public static final int dark_alpha_black = 0x7f0b0032;
	public static final int dark_bg_color = 0x7f0b003e;
	public static final int darkgrey = 0x7f0b0036;
	/**
	 * The nine default_*_indicator colours form the contiguous run 0x0092 to 0x009a, grouped by
	 * indicator: circle, then line, then title, then underline.
	 */
	public static final int default_circle_indicator_fill_color = 0x7f0b0092;
	public static final int default_circle_indicator_page_color = 0x7f0b0093;
	public static final int default_circle_indicator_stroke_color = 0x7f0b0094;
	public static final int default_line_indicator_selected_color = 0x7f0b0095;
	public static final int default_line_indicator_unselected_color = 0x7f0b0096;
	public static final int default_title_indicator_footer_color = 0x7f0b0097;
	public static final int default_title_indicator_selected_color = 0x7f0b0098;
	public static final int default_title_indicator_text_color = 0x7f0b0099;
	public static final int default_underline_indicator_selected_color = 0x7f0b009a;
	public static final int dialog_title_blue = 0x7f0b000d;
	public static final int gold = 0x7f0b000e;
	public static final int greey = 0x7f0b0007;
	public static final int grey = 0x7f0b0035;
	public static final int half_alpha_black = 0x7f0b0031;
	/**
	 * 杂志部分的样式
	 */
	public static final int home_myRss_color = 0x7f0b0014;
	public static final int home_top_b_txt_color = 0x7f0b0013;
	/**
	 * item_title, item_subtitle and item_read hold 0x002c, 0x002d and 0x002e, so their index order
	 * is the reverse of their listed order.
	 */
	public static final int item_read = 0x7f0b002e;
	public static final int item_subtitle = 0x7f0b002d;
	public static final int item_title = 0x7f0b002c;
	public static final int itempressed = 0x7f0b000f;
	/**
	 * The five left_* colours run contiguously from 0x0027 to 0x002b, in listed order.
	 */
	public static final int left_background = 0x7f0b0027;
	public static final int left_item = 0x7f0b0028;
	public static final int left_item_press = 0x7f0b0029;
	public static final int left_mail = 0x7f0b002a;
	public static final int left_msg = 0x7f0b002b;
	/**
	 * light_grey (0x0039) and lightgrey (0x0038) are separate entries with distinct IDs, so the
	 * spelling alone selects which resource a caller gets.
	 */
	public static final int light_grey = 0x7f0b0039;
	public static final int lightgrey = 0x7f0b0038;
	public static final int lightransparent = 0x7f0b003b;
	public static final int list_normal_color = 0x7f0b008d;
	public static final int list_sel_color = 0x7f0b008c;
	public static final int magazine_dir_bg = 0x7f0b0010;
	public static final int magazine_dir_text_color = 0x7f0b0011;
	public static final int magazine_dir_text_selected_color = 0x7f0b0012;
	public static final int menu_list_black = 0x7f0b0019;
	public static final int menu_list_grey = 0x7f0b001a;
	public static final int mm_btn_text = 0x7f0b009b;
	public static final int mm_style_two_btn_text = 0x7f0b009c;
	public static final int navpage = 0x7f0b003d;
	/**
	 * 订阅杂志中心的 item 颜色
	 */
	public static final int periodical_item_desc_readed = 0x7f0b0022;
	/**
	 * The periodical_item_* IDs group by state: periodical_item_readed at 0x001d, the unread
	 * title, description and time at 0x001e to 0x0020, then the read title, description and time
	 * at 0x0021 to 0x0023.
	 */
	public static final int periodical_item_desc_unreaded = 0x7f0b001f;
	public static final int periodical_item_readed = 0x7f0b001d;
	public static final int periodical_item_time_readed = 0x7f0b0023;
	public static final int periodical_item_time_unreaded = 0x7f0b0020;
	public static final int periodical_item_title_readed = 0x7f0b0021;
	public static final int periodical_item_title_unreaded = 0x7f0b001e;
	public static final int plugin_mail_grey = 0x7f0b003f;
	public static final int public_top_bar_bg = 0x7f0b0025;
	/**
	 * read_text_color and unread_text_color (0x008e, 0x008f) are separate resources from readed
	 * and unread (0x001c, 0x001b); changing one pair leaves the other untouched.
	 */
	public static final int read_text_color = 0x7f0b008e;
	public static final int readed = 0x7f0b001c;
	public static final int red = 0x7f0b0034;
	public static final int result_view = 0x7f0b005f;
	public static final int selector_topbar_text = 0x7f0b009d;
	public static final int semitransparent = 0x7f0b003a;
	public static final int setting_background = 0x7f0b000b;
	public static final int setting_item_press_color = 0x7f0b0026;
	public static final int shadow_item_pressed = 0x7f0b0068;
	public static final int share_bg = 0x7f0b0067;
	public static final int share_item_pressed = 0x7f0b0066;
	public static final int snow = 0x7f0b0000;
	/**
	 * The subscribe_* colours form two runs: the tab colours at 0x0040 and 0x0041, and favorite,
	 * mail, offlinedownload and item background at 0x005b to 0x005e.
	 */
	public static final int subscribe_center_tab_gray = 0x7f0b0041;
	public static final int subscribe_center_tab_text = 0x7f0b0040;
	public static final int subscribe_favorite = 0x7f0b005b;
	public static final int subscribe_item_backgrond = 0x7f0b005e;
	public static final int subscribe_mail = 0x7f0b005c;
	public static final int subscribe_offlinedownload = 0x7f0b005d;
	public static final int summary = 0x7f0b000a;
	/**
	 * The tab_* colours are contiguous at 0x0056 to 0x005a, in the order background, title normal,
	 * title selected, indicator, indicator selected.
	 */
	public static final int tab_backgroud = 0x7f0b0056;
	public static final int tab_page_indicator = 0x7f0b0059;
	public static final int tab_page_indicator_selected = 0x7f0b005a;
	public static final int tab_title_normal = 0x7f0b0057;
	public static final int tab_title_selected = 0x7f0b0058;
	public static final int text_num_gray = 0x7f0b000c;
	/**
	 * top bar text color
	 */
	public static final int title = 0x7f0b0009;
	public static final int toasterro = 0x7f0b0037;
	public static final int topbar = 0x7f0b0008;
	public static final int transparent = 0x7f0b003c;
	public static final int unread = 0x7f0b001b;
	public static final int unread_text_color = 0x7f0b008f;
	/**
	 * The four viewfinder_* colours sit at 0x0060 to 0x0063 in the order frame, angle, laser,
	 * mask, directly after result_view at 0x005f.
	 */
	public static final int viewfinder_angle = 0x7f0b0061;
	public static final int viewfinder_frame = 0x7f0b0060;
	public static final int viewfinder_laser = 0x7f0b0062;
	public static final int viewfinder_mask = 0x7f0b0063;
	public static final int white = 0x7f0b002f;
}
