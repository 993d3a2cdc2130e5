/*
 * Maps the app's dimension resource names to integer IDs that code resolves through Android's
 * resources into sizes for the current display. Every ID shares package byte 0x7f and type byte
 * 0x0c, and entry indices span 0x0000 (column_category_padding_left) to 0x007d
 * (default_title_indicator_top_padding). The ints are IDs, not sizes: 0x7f0c0046 for topbar_height
 * must be resolved before it means any number of pixels. Fields are sorted by name with upper-case
 * names first, so index order has to be read from the values.
 */
package mail139.mpost;

public final class R$dimen {
	/**
	 * The *TextSize family takes 0x001d to 0x0025 and the *_TextSize family takes 0x002e to
	 * 0x0032, so names that differ only by an underscore, such as LargeTextSize (0x001f) and
	 * Large_TextSize (0x002e), are distinct resources.
	 */
	public static final int BasicTextSize = 0x7f0c0020;
	public static final int Big_TextSize = 0x7f0c002f;
	public static final int ChattingContentMinHeight = 0x7f0c0027;
	public static final int ChattingTextSize = 0x7f0c0026;
	public static final int ConversationItemHeight = 0x7f0c0029;
	public static final int LargeAvatarSize = 0x7f0c002a;
	public static final int LargeTextSize = 0x7f0c001f;
	public static final int Large_TextSize = 0x7f0c002e;
	public static final int LargerTextSize = 0x7f0c001e;
	public static final int LargestTextSize = 0x7f0c0025;
	public static final int MMTwinButtonMinSize = 0x7f0c002b;
	public static final int Medium_TextSize = 0x7f0c0030;
	public static final int PreferenceItemHeight = 0x7f0c0028;
	public static final int Small_TextSize = 0x7f0c0031;
	public static final int SmallTextSize = 0x7f0c0022;
	public static final int SmallerTextSize = 0x7f0c0023;
	public static final int SmallestTextSize = 0x7f0c0024;
	public static final int Tiny_TextSize = 0x7f0c0032;
	public static final int TitleTextSize = 0x7f0c0021;
	public static final int XLargeTextSize = 0x7f0c001d;
	public static final int activity_horizontal_margin = 0x7f0c0055;
	public static final int activity_vertical_margin = 0x7f0c0056;
	public static final int bak_chat_intro_text_spacing = 0x7f0c0033;
	/**
	 * The three bladeview_* dimensions sit at 0x0052 to 0x0054, with popup height first, and the
	 * two activity margins above follow at 0x0055 and 0x0056.
	 */
	public static final int bladeview_fontsize = 0x7f0c0053;
	public static final int bladeview_popup_fontsize = 0x7f0c0054;
	public static final int bladeview_popup_height = 0x7f0c0052;
	/**
	 * The column_category_* entries start the index range: padding_left is 0x0000, then the item
	 * heights at 0x0001 and 0x0002, the list-item paddings at 0x0003 to 0x0005, and padding_Right
	 * at 0x0006.
	 */
	public static final int column_category_item_height_magazine = 0x7f0c0002;
	public static final int column_category_item_height_new = 0x7f0c0001;
	public static final int column_category_listitem_padding = 0x7f0c0003;
	public static final int column_category_listitem_padding_new = 0x7f0c0004;
	public static final int column_category_listitem_padding_top_botoom = 0x7f0c0005;
	public static final int column_category_padding_Right = 0x7f0c0006;
	public static final int column_category_padding_left = 0x7f0c0000;
	/**
	 * The content_* font sizes take 0x000f to 0x0012 in the order item title, summary, detail
	 * title, detail pub time.
	 */
	public static final int content_detail_pub_time_font_size = 0x7f0c0012;
	public static final int content_detail_title_font_size = 0x7f0c0011;
	public static final int content_item_title_font_size = 0x7f0c000f;
	public static final int content_summary_font_size = 0x7f0c0010;
	/**
	 * The 13 cx_* dimensions fill every index from 0x0057 to 0x0063, with the two activity margins
	 * first and cx_alert_dialog_button_bar_height last.
	 */
	public static final int cx_activity_horizontal_margin = 0x7f0c0057;
	public static final int cx_activity_vertical_margin = 0x7f0c0058;
	public static final int cx_alert_dialog_button_bar_height = 0x7f0c0063;
	public static final int cx_cell_schedule_text_size = 0x7f0c005d;
	public static final int cx_checkbox_paddingleft = 0x7f0c005a;
	/**
	 * 日程公用样式
	 */
	public static final int cx_common_title_bar_height = 0x7f0c005e;
	public static final int cx_contacts_pupupwindow_height = 0x7f0c005b;
	public static final int cx_label_create_container_padding = 0x7f0c005c;
	public static final int cx_text_line_spacing_extra = 0x7f0c0062;
	public static final int cx_title_bar_divider_height = 0x7f0c0060;
	public static final int cx_title_bar_height = 0x7f0c0059;
	/**
	 * 弹出框
	 */
	public static final int cx_update_dialog_width = 0x7f0c0061;
	/**
	 * 日历单元格
	 */
	public static final int cx_week_height = 0x7f0c005f;
	/**
	 * The default_*_indicator dimensions run contiguously from 0x0071 to 0x007d: the circle
	 * entries first, then the line entries, then the title entries.
	 */
	public static final int default_circle_indicator_radius = 0x7f0c0071;
	public static final int default_circle_indicator_stroke_width = 0x7f0c0072;
	public static final int default_line_indicator_gap_width = 0x7f0c0074;
	public static final int default_line_indicator_line_width = 0x7f0c0073;
	public static final int default_line_indicator_stroke_width = 0x7f0c0075;
	public static final int default_title_indicator_clip_padding = 0x7f0c0076;
	public static final int default_title_indicator_footer_indicator_height = 0x7f0c0078;
	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0c0079;
	public static final int default_title_indicator_footer_line_height = 0x7f0c0077;
	public static final int default_title_indicator_footer_padding = 0x7f0c007a;
	public static final int default_title_indicator_text_size = 0x7f0c007b;
	public static final int default_title_indicator_title_padding = 0x7f0c007c;
	public static final int default_title_indicator_top_padding = 0x7f0c007d;
	/**
	 * The dialog_* sizes take 0x0007 to 0x000e in the order left, top, right and bottom margins,
	 * then the close-button right and top margins, the logo left margin and the title height.
	 */
	public static final int dialog_bottom_margin = 0x7f0c000a;
	public static final int dialog_btn_close_right_margin = 0x7f0c000b;
	public static final int dialog_btn_close_top_margin = 0x7f0c000c;
	public static final int dialog_left_margin = 0x7f0c0007;
	public static final int dialog_right_margin = 0x7f0c0009;
	public static final int dialog_title_height = 0x7f0c000e;
	public static final int dialog_title_logo_left_margin = 0x7f0c000d;
	public static final int dialog_top_margin = 0x7f0c0008;
	public static final int grid_gap = 0x7f0c0041;
	/**
	 * The main_* sizes span 0x0047 to 0x0051: item width before item height, then logo width,
	 * height and top margin, then the service text margins before the rss text margins.
	 */
	public static final int main_item_height = 0x7f0c0048;
	public static final int main_item_width = 0x7f0c0047;
	public static final int main_logo_height = 0x7f0c004a;
	public static final int main_logo_margin_top = 0x7f0c004b;
	public static final int main_logo_width = 0x7f0c0049;
	public static final int main_rss_text_margin_bottom = 0x7f0c004f;
	public static final int main_rss_text_margin_left = 0x7f0c0050;
	public static final int main_rss_text_margin_right = 0x7f0c0051;
	public static final int main_service_text_margin_bottom = 0x7f0c004c;
	public static final int main_service_text_margin_left = 0x7f0c004d;
	public static final int main_service_text_margin_right = 0x7f0c004e;
	public static final int menu_gap = 0x7f0c0042;
	public static final int mmfooter_menu_button_width = 0x7f0c0034;
	public static final int postcard_dialog_h = 0x7f0c0044;
	public static final int postcard_image_round = 0x7f0c0045;
	public static final int postcard_mask_viewpager_h = 0x7f0c0043;
	/**
	 * The public_dimen_* sizes take 0x0064 to 0x0069, and public_topbar_title_textsize plus the
	 * public_textsize_* sizes take 0x006a to 0x0070, running from topbar title and huge down to
	 * little.
	 */
	public static final int public_dimen_img_padding_l = 0x7f0c0069;
	public static final int public_dimen_img_w_h = 0x7f0c0068;
	public static final int public_dimen_padding_left_right = 0x7f0c0064;
	public static final int public_dimen_textsize_description = 0x7f0c0067;
	public static final int public_dimen_textsize_main_title = 0x7f0c0065;
	public static final int public_dimen_textsize_time = 0x7f0c0066;
	public static final int public_textsize_big = 0x7f0c006d;
	public static final int public_textsize_huge = 0x7f0c006b;
	public static final int public_textsize_larger = 0x7f0c006c;
	public static final int public_textsize_little = 0x7f0c0070;
	public static final int public_textsize_middle = 0x7f0c006e;
	public static final int public_textsize_small = 0x7f0c006f;
	public static final int public_topbar_title_textsize = 0x7f0c006a;
	public static final int qq_sync_intro_text_spacing = 0x7f0c002d;
	public static final int qq_sync_intro_text_top_margin = 0x7f0c002c;
	/**
	 * The setting_* dimensions run from 0x0013 to 0x001c, straight after the content font sizes
	 * that end at 0x0012.
	 */
	public static final int setting_category = 0x7f0c0013;
	public static final int setting_category_double_row_height = 0x7f0c0016;
	public static final int setting_category_height = 0x7f0c0015;
	public static final int setting_category_left_margin = 0x7f0c0014;
	public static final int setting_category_three_row_height = 0x7f0c0017;
	public static final int setting_category_title = 0x7f0c0018;
	public static final int setting_column_left_margin = 0x7f0c0019;
	public static final int setting_column_single_row_height = 0x7f0c001c;
	public static final int setting_column_summary = 0x7f0c001a;
	public static final int setting_column_top_margin = 0x7f0c001b;
	/**
	 * size1 to size6 are 0x0036 to 0x003b, and size0 comes after them at 0x003c, so size0 is not
	 * the lowest index despite its name.
	 */
	public static final int size0 = 0x7f0c003c;
	public static final int size1 = 0x7f0c0036;
	public static final int size2 = 0x7f0c0037;
	public static final int size3 = 0x7f0c0038;
	public static final int size4 = 0x7f0c0039;
	public static final int size5 = 0x7f0c003a;
	public static final int size6 = 0x7f0c003b;
	/**
	 * The tab_* sizes take 0x003d to 0x0040 in the order icon size, text size, bar height, text
	 * padding, right after size0.
	 */
	public static final int tab_bar_height = 0x7f0c003f;
	public static final int tab_icon_size = 0x7f0c003d;
	public static final int tab_text_pading = 0x7f0c0040;
	public static final int tab_txt_size = 0x7f0c003e;
	public static final int talk_room_status_bar_height = 0x7f0c0035;
	public static final int topbar_height = 0x7f0c0046;
}
