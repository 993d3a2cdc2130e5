/*
 * Declares a final class of int constants that name view IDs for the mail139.mpost package, laid
 * out as an Android R.id table. Nothing here runs: each field is static final with a literal
 * initializer, so it is a compile-time constant that any class reading it copies into its own
 * compiled code. Declaration order roughly follows the names, but value order groups entries
 * differently. Names used together on one screen or widget mostly hold neighbouring numbers, so
 * searching by value is often the quickest way to find an entry's companions. The class keeps no
 * mutable state and needs no call order.
 */
package mail139.mpost;

/**
 * The class holds only static constants and is final, so it cannot be extended. Java copies
 * compile-time constants into the classes that read them, so changing a number here does not reach
 * a reader until that reader is recompiled; until then the old and new values can coexist in one
 * build. The same property lets these fields serve as case labels in a switch statement.
 */
public final class R$id
{
    /**
     * Most values lie between 2131230720 (left) and 2131231735 (action_settings). In hex these are
     * 0x7F080000 and 0x7F0803F7, so they share the high bits 0x7F08 and span only 1015 numbers.
     * Later comments quote such a value by its four digits after the shared 213123 prefix, so this
     * one is 1696, which puts it among the mail-reading IDs from folderListView 1689 to
     * readmail_attach_count 1698.
     */
    public static final int abc = 2131231696;
    public static final int about = 2131231482;
    public static final int about_topbar = 2131231618;
    public static final int account = 2131231243;
    public static final int account_logout = 2131231498;
    public static final int account_manager = 2131231483;
    public static final int account_topbar = 2131230746;
    public static final int accout_img = 2131231241;
    public static final int accout_text = 2131231242;
    public static final int action_settings = 2131231735;
    public static final int add_attachment = 2131231691;
    public static final int address_text = 2131231721;
    public static final int affix_img = 2131231720;
    public static final int alertTitle = 2131230959;
    /**
     * This value is 0723, the last of the lowest run: left is 0720, right 0721, bottom 0722. The
     * four are numbered together although they are declared in widely separated places.
     */
    public static final int all = 2131230723;
    public static final int allcancel = 2131231434;
    public static final int appupdate_title = 2131230767;
    public static final int arrow_newspager = 2131231121;
    public static final int attachment_ll = 2131231697;
    public static final int auto_fresh_row = 2131231485;
    /**
     * auto_mail_close (0777) begins a run with auto_mail_no_remind 0778, auto_mail_enable_btn
     * 0779, float_window_layout 0780 and auto_mail_filling_progress 0781. The run directly follows
     * the update-dialog IDs, which go from appupdate_title 0767 to cancel_btn 0776.
     */
    public static final int auto_mail_close = 2131230777;
    public static final int auto_mail_enable_btn = 2131230779;
    public static final int auto_mail_filling_progress = 2131230781;
    public static final int auto_mail_no_remind = 2131230778;
    /**
     * auto_focus (0724) opens the run 0724–0735, which continues with decode, decode_failed,
     * decode_succeeded, encode_failed, encode_succeeded, launch_product_query, quit,
     * restart_preview, return_scan_result and the two search_book_contents entries. The scanning
     * views qrcode_scan_line, viewfinder_view and qrcode_scan_open_web sit far away at 1522–1527.
     */
    public static final int auto_focus = 2131230724;
    /**
     * The bill IDs are 0782–0786 in this order: bill_detail_topbar, bill_detail_webview,
     * billlist_topbar, bill_list_ll_content, bill_list_listview. The list-row IDs
     * id_item_pre_head_linearlayout, list_item_pic, list_item_pubdate and list_item_title follow
     * at 0787–0790.
     */
    public static final int bill_detail_topbar = 2131230782;
    public static final int bill_detail_webview = 2131230783;
    public static final int billlist_topbar = 2131230784;
    public static final int bill_list_ll_content = 2131230785;
    public static final int bill_list_listview = 2131230786;
    public static final int bind_sina_topbar = 2131231632;
    public static final int bind_tx_topbar = 2131231734;
    public static final int biz_lv = 2131230803;
    /**
     * biz_pull_down_view is 0802 and biz_lv 0803, followed by nav_footer_custom 0804 and
     * chatting_footer_menu_container 0805. bizline is pushed to 0812 by the six menu and tv
     * entries at 0806–0811.
     */
    public static final int biz_pull_down_view = 2131230802;
    public static final int bizline = 2131230812;
    public static final int bottom = 2131230722;
    public static final int bottom_bar = 2131230919;
    public static final int bottombar_back = 2131231290;
    /**
     * The bottombar images are not numbered in name order. bottombar_img01 is 0820, img02 0821,
     * img03 0822 and img04 0823, but img05 is 0819. Code that derived these IDs from img01 by
     * adding an index would get img02–img04 right and miss img05, so refer to each one by name.
     */
    public static final int bottombar_img02 = 2131230821;
    public static final int bottombar_img03 = 2131230822;
    public static final int bottombar_img04 = 2131230823;
    public static final int bottombar_img01 = 2131230820;
    public static final int bottombar_img05 = 2131230819;
    /**
     * btn_cancel (0758) and btn_submit (0757) sit right after img_add_column 0755 and
     * edt_rss_address 0756, with service_bg 0759 and column_item_img 0760 after them.
     */
    public static final int btn_cancel = 2131230758;
    public static final int btn_close = 2131230935;
    public static final int btn_pw_getsmsagain = 2131231174;
    public static final int btn_pw_getsmscode = 2131231167;
    public static final int btn_pw_resetpw = 2131231170;
    /**
     * btn_pw_set_1 to btn_pw_set_4 are 1159–1162 and are declared before btn_pw_set_a to
     * btn_pw_set_d, yet the letter buttons hold the lower numbers 1155–1158. ll_pw_setcodebutton
     * (1154) comes directly before both sets.
     */
    public static final int btn_pw_set_1 = 2131231159;
    public static final int btn_pw_set_2 = 2131231160;
    public static final int btn_pw_set_3 = 2131231161;
    public static final int btn_pw_set_4 = 2131231162;
    public static final int btn_pw_set_a = 2131231155;
    public static final int btn_pw_set_b = 2131231156;
    public static final int btn_pw_set_c = 2131231157;
    public static final int btn_pw_set_d = 2131231158;
    public static final int btn_register_getsmsagain = 2131231582;
    public static final int btn_register_getsmscode = 2131231567;
    public static final int btn_register_register = 2131231577;
    /**
     * The register buttons mirror the password-reset buttons at an offset of exactly 400.
     * btn_register_set_1 is 2131231559, which is 2131231159 (btn_pw_set_1) plus 400. The letters
     * a–d are 1555–1558 against 1155–1158, and ll_register_setcodebutton 1554 matches
     * ll_pw_setcodebutton 1154.
     */
    public static final int btn_register_set_1 = 2131231559;
    public static final int btn_register_set_2 = 2131231560;
    public static final int btn_register_set_3 = 2131231561;
    public static final int btn_register_set_4 = 2131231562;
    public static final int btn_register_set_a = 2131231555;
    public static final int btn_register_set_b = 2131231556;
    public static final int btn_register_set_c = 2131231557;
    public static final int btn_register_set_d = 2131231558;
    /**
     * btn_send (1587) sits in a run with time 1585, content 1586, txv_report_matter 1588,
     * img_check 1589 and report_result_topbar 1590.
     */
    public static final int btn_send = 2131231587;
    public static final int btn_start = 2131231536;
    public static final int btn_submit = 2131230757;
    /**
     * The system-dialog buttons are 1114 (cancel) and 1115 (ok). They come right after lv_dialog
     * 1111, txv_system_dialog_tittle 1112 and txv_system_dialog_message 1113.
     */
    public static final int btn_system_dialog_cancel = 2131231114;
    public static final int btn_system_dialog_ok = 2131231115;
    public static final int build_info_ll = 2131231217;
    public static final int build_tv = 2131231220;
    /**
     * but_del (1466) and but_screen (1467) sit between controlView 1465 and fullscreen_layout
     * 1468. They belong to a postcard run that starts at postcard_layout 1463 and ends at
     * but_image 1481.
     */
    public static final int but_del = 2131231466;
    public static final int but_delete = 2131231453;
    public static final int but_dismiss = 2131231455;
    /**
     * but_image (1481) and but_postmark (1480) close that run, after postcard_content 1478 and
     * img_postmark 1479.
     */
    public static final int but_image = 2131231481;
    public static final int but_postmark = 2131231480;
    /**
     * but_save (1475) follows img_preview 1474 and precedes share_img 1476 and share_text 1477.
     * Those come after myviewpager 1471 and img_left 1472 and img_right 1473.
     */
    public static final int but_save = 2131231475;
    public static final int but_screen = 2131231467;
    public static final int button_layout = 2131230770;
    public static final int buttonlayout = 2131231323;
    /**
     * calendar_messagelay (1045) sits among the cx_ calendar IDs. cx_btn_today 1044 precedes it,
     * and cx_btn_share 1046 and remind_message_notice 1047 follow it.
     */
    public static final int calendar_messagelay = 2131231045;
    /**
     * calendar_right_raw 1383 and calendar_remind 1384 follow rl_me_calendar 1381 and
     * iv_me_calendar 1382. The mail row at 1377–1380 uses the same four-entry shape.
     */
    public static final int calendar_remind = 2131231384;
    public static final int calendar_right_raw = 2131231383;
    public static final int cancel_btn = 2131230776;
    public static final int cancel_tv = 2131231322;
    public static final int cancelbutton = 2131231440;
    public static final int canceltext = 2131231442;
    public static final int caosong = 2131231306;
    public static final int category_id = 2131231601;
    public static final int center_frame = 2131230824;
    public static final int change_account = 2131231240;
    /**
     * chatting_click_area 0825, chatting_content_itv 0826, chatting_time_tv 0827, chatting_user_tv
     * 0828, chatting_mail_attach_iv 0829 and chatting_title_itv 0830 are consecutive. img_readmail
     * 0831, chatting_addcontact_btn 0832 and chatting_msg_more_btn 0833 continue the run.
     * chatting_content_ll 0791, chatting_load_progress 1257 and chatting_history_lv 1327 lie
     * elsewhere.
     */
    public static final int chatting_click_area = 2131230825;
    public static final int chatting_content_itv = 2131230826;
    public static final int chatting_content_ll = 2131230791;
    public static final int chatting_footer_menu_container = 2131230805;
    public static final int chatting_history_lv = 2131231327;
    public static final int chatting_load_progress = 2131231257;
    public static final int chatting_time_tv = 2131230827;
    public static final int chatting_user_tv = 2131230828;
    public static final int chatting_mail_attach_iv = 2131230829;
    public static final int chatting_title_itv = 2131230830;
    public static final int chatting_pull_down_view = 2131231326;
    public static final int chatting_addcontact_btn = 2131230832;
    public static final int chatting_msg_more_btn = 2131230833;


    /**
     * check (1486) sits in a settings run that goes from ll_auto_fresh_row 1484 and auto_fresh_row
     * 1485 through sina_summary 1487, diy_button 1488, check_update 1489, check_update_title 1490
     * and the clear_cache and clear_offline pairs (1491–1494). After those come feedback 1495,
     * guide 1496, fontsize 1497 and account_logout 1498.
     */
    public static final int check = 2131231486;


    public static final int check_box = 2131231446;


    public static final int check_update = 2131231489;


    public static final int check_update_summary = 16842753;


    public static final int check_update_title = 2131231490;


    public static final int clear_cache = 2131231491;


    /**
     * clear_cache_summary (1492) directly follows clear_cache (1491), and clearoffline_summary
     * (1494) directly follows clear_offline (1493), so each item and its summary text are adjacent
     * in value.
     */
    public static final int clear_cache_summary = 2131231492;


    public static final int clear_offline = 2131231493;


    public static final int clearoffline_summary = 2131231494;


    public static final int clickarea = 2131231436;


    /**
     * columnTitle (1398) and frame_title (1399) sit inside the grid-item run, between
     * grd_item_container 1396 and grd_item_img 1397 on one side and grd_item_txt 1400 and
     * img_column_icon 1401 on the other.
     */
    public static final int columnTitle = 2131231398;


    /**
     * column_bg (0852) and column_frame_bg (0853) start a run that goes through txt_columnTitle
     * 0854, grid_item_num 0855 and drag_list_item_image_all 0856, on up to content_list_topbar
     * 0873 and list_cm 0874.
     */
    public static final int column_bg = 2131230852;


    public static final int column_frame_bg = 2131230853;


    /**
     * The column row is numbered column_icon 1537, column_title 1538, column_icon2 1539,
     * column_tag 1540. That differs from the declaration order icon, tag, icon2, title, so neither
     * order can be used to infer the other.
     */
    public static final int column_icon = 2131231537;


    public static final int column_tag = 2131231540;


    public static final int column_icon2 = 2131231539;


    public static final int column_item_container = 2131231136;


    public static final int column_item_icon = 2131230846;


    public static final int column_item_img = 2131230760;


    public static final int column_search_bg = 2131230835;


    /**
     * column_subscribe_layout (0844) falls inside the subscription run. That run goes from
     * subscription_list 0839, subscription_item_icon 0840 and subscription_item_title 0841 through
     * subscription_item_summary 0847 and subscription_item_fee 0848 to subscription_item_progress
     * 0851, with the two divline IDs at 0849 and 0850.
     */
    public static final int column_subscribe_layout = 2131230844;


    public static final int column_title = 2131231538;


    public static final int compose_topbar = 2131231299;


    public static final int config_btn = 2131230775;


    public static final int contact_detail_bg = 2131230876;


    public static final int contact_detail_button = 2131230880;


    public static final int contact_detail_mail = 2131230879;


    public static final int contact_detail_name = 2131230878;


    public static final int contact_detail_spell = 2131230877;


    /**
     * contact_detail_topbar is 0875, followed by contact_detail_bg 0876, contact_detail_spell
     * 0877, contact_detail_name 0878, contact_detail_mail 0879 and contact_detail_button 0880.
     * contact_newspaper_ll 0881, contact_life_ll 0882 and contact_he 0883 come next.
     */
    public static final int contact_detail_topbar = 2131230875;


    public static final int contact_he = 2131230883;


    public static final int contact_header = 2131230886;


    public static final int contact_item_bg = 2131230887;


    public static final int contact_item_name = 2131230889;


    public static final int contact_item_spell = 2131230888;


    public static final int contact_life_ll = 2131230882;


    /**
     * contact_main (0890) ends a contact-list run that includes mlist_contact 0884,
     * mlist_myletterlistview 0885, contact_header 0886 and contact_item_bg 0887.
     * contact_item_spell 0888 and contact_item_name 0889 finish it.
     */
    public static final int contact_main = 2131230890;


    public static final int contact_mutil_bladeView = 2131230899;


    public static final int contact_mutil_confrim = 2131230900;


    public static final int contact_mutil_item_bg = 2131230892;


    public static final int contact_mutil_item_bg_layout = 2131230891;


    /**
     * The multi-select rows run contact_mutil_item_bg_layout 0891, bg 0892, spell 0893, name 0894,
     * mail 0895, check 0896. Then come contact_mutil_topbar 0897, pinnedList 0898, bladeView 0899
     * and contact_mutil_confrim 0900.
     */
    public static final int contact_mutil_item_check = 2131230896;


    public static final int contact_mutil_item_mail = 2131230895;


    public static final int contact_mutil_item_name = 2131230894;


    public static final int contact_mutil_item_spell = 2131230893;


    public static final int contact_mutil_pinnedList = 2131230898;


    public static final int contact_mutil_topbar = 2131230897;


    public static final int contact_newspaper_ll = 2131230881;


    public static final int contact_search_cancel = 2131230905;


    public static final int contact_search_delete = 2131230904;


    public static final int contact_search_img = 2131230902;


    public static final int contact_search_list = 2131230907;


    /**
     * contact_search_rl is 0901, then contact_search_img 0902, txt 0903, delete 0904 and cancel
     * 0905. tab_search 0906 sits between them and contact_search_list 0907.
     */
    public static final int contact_search_rl = 2131230901;


    public static final int contact_search_txt = 2131230903;


    public static final int content = 2131231586;


    public static final int content_detail_topline = 2131230922;


    public static final int content_list_topbar = 2131230873;


    public static final int content_rdb = 2131231708;


    /**
     * continer (1130) is part of the pull-to-refresh header run: main_continer 1124, header 1125,
     * iv_harow 1126, pro_h 1127, tv_htip 1128, tv_lst 1129. footer 1131 then starts the matching
     * footer entries.
     */
    public static final int continer = 2131231130;


    public static final int controlView = 2131231465;


    public static final int count_text = 2131231723;


    /**
     * cover (0795) belongs to cover_container 0794, title_ll_in_image 0796, cover_area 0797 and
     * cover1 0798. dividing_line 0799, main_view 0800 and topbar 0801 follow.
     */
    public static final int cover = 2131230795;


    public static final int cover1 = 2131230798;


    public static final int cover_arrow = 2131231216;


    public static final int cover_area = 2131230797;


    public static final int cover_container = 2131230794;


    public static final int csedit = 2131231308;


    public static final int csimg = 2131231309;


    /**
     * cslayout, csedit and csimg (1307–1309) follow caosong 1306, and mslayout, msedit and msimg
     * (1311–1313) follow misong 1310. sjlayout, sjedit and sjimg (1302–1304) use the same layout,
     * edit, image order after sjlinear 1301.
     */
    public static final int cslayout = 2131231307;


    public static final int cx_address = 2131231006;


    public static final int cx_all_day_checkbox = 2131230972;


    /**
     * cx_btn_reject 1095, cx_btn_accept 1096 and cx_btn_exception 1097 directly follow
     * cx_btn_container 1094, so the container precedes its three buttons in value.
     */
    public static final int cx_btn_accept = 2131231096;


    public static final int cx_btn_add_schedule = 2131231048;


    public static final int cx_btn_back = 2131231077;


    public static final int cx_btn_container = 2131231094;


    public static final int cx_btn_edit = 2131231079;


    public static final int cx_btn_exception = 2131231097;


    public static final int cx_btn_ok = 2131231039;


    public static final int cx_btn_reject = 2131231095;


    public static final int cx_btn_share = 2131231046;


    public static final int cx_btn_today = 2131231044;


    public static final int cx_calendar_container = 2131231049;


    /**
     * cx_checkbox_lunar (0967) follows cx_scroll_view 0962, cx_schedule_label 0963, cx_sche_title
     * 0964, cx_sche_content 0965 and cx_sche_address 0966. It precedes the start and end pickers
     * at 0968–0971.
     */
    public static final int cx_checkbox_lunar = 2131230967;


    public static final int cx_checkbox = 2131230999;


    public static final int cx_contact_imgview = 2131230978;


    public static final int cx_contact_topbar = 2131230987;


    public static final int cx_container = 2131231018;


    public static final int cx_container_author = 2131231021;


    public static final int cx_content = 2131231005;


    public static final int cx_container_divider_horizontal = 2131231024;


    public static final int cx_create_label = 2131231012;


    public static final int cx_date_picker = 2131231002;


    public static final int cx_dateselect = 2131231035;


    public static final int cx_day = 2131231038;


    public static final int cx_del = 2131231011;


    public static final int cx_divider_attendees = 2131231075;


    public static final int cx_email = 2131231009;


    public static final int cx_empty_view = 2131230995;


    public static final int cx_end_date = 2131230970;


    public static final int cx_end_time = 2131230971;


    public static final int cx_event_mark_container = 2131231056;


    public static final int cx_example_text_view = 2131231000;


    public static final int cx_fri = 2131231108;


    public static final int cx_hand_textview = 2131231052;


    public static final int cx_hander = 2131231051;


    public static final int cx_header = 2131230998;


    public static final int cx_header_parent = 2131230997;


    public static final int cx_header_text = 2131230996;


    /**
     * cx_repeat_textview 0973, cx_interval_spn 0974 and cx_remind_type_spn 0975 come next.
     * cx_invite_compose_layout 0976 and cx_invite_edittext 0977 follow them.
     */
    public static final int cx_interval_spn = 2131230974;


    public static final int cx_invite_compose_layout = 2131230976;


    public static final int cx_invite_container = 2131231017;


    public static final int cx_invite_edittext = 2131230977;


    /**
     * cx_container 1018, cx_iv_color 1019 and cx_tv_title 1020 precede the author group. That
     * group is cx_container_author 1021, cx_label_author_title 1022, cx_label_creator 1023 and
     * cx_container_divider_horizontal 1024.
     */
    public static final int cx_iv_color = 2131231019;


    public static final int cx_label_author_title = 2131231022;


    public static final int cx_label_creator = 2131231023;


    public static final int cx_label_image = 2131231029;


    /**
     * cx_create_label 1012, cx_label_name 1013, cx_label_instruction 1014, cx_labels_container
     * 1015, cx_share_label 1016 and cx_invite_container 1017 form one sequence.
     */
    public static final int cx_label_instruction = 2131231014;


    public static final int cx_label_listview = 2131231032;


    public static final int cx_label_name = 2131231013;


    public static final int cx_label_operate = 2131231030;


    public static final int cx_labels_container = 2131231015;


    public static final int cx_local_list_view = 2131230993;


    public static final int cx_menu_imgview = 2131231040;


    public static final int cx_menu_textview = 2131231001;


    /**
     * The weekday IDs run in calendar order, not name order. cx_mon is 1104, cx_tues 1105, cx_wed
     * 1106, cx_thurs 1107, cx_fri 1108, cx_sat 1109 and cx_sun 1110, although the declarations
     * appear alphabetically.
     */
    public static final int cx_mon = 2131231104;


    public static final int cx_month = 2131231037;


    public static final int cx_month_cell_container = 2131231054;


    public static final int cx_month_cell_tag = 2131230736;


    public static final int cx_month_cell_textview = 2131231055;


    public static final int cx_month_title_textview = 2131231042;


    /**
     * cx_calendar_container 1049, cx_month_viewpager 1050, cx_hander 1051, cx_hand_textview 1052,
     * cx_schedule_listview 1053, cx_month_cell_container 1054, cx_month_cell_textview 1055 and
     * cx_event_mark_container 1056 are consecutive. cx_month_cell_tag is far away at 0736, beside
     * the tag_label_ values 0737–0739.
     */
    public static final int cx_month_viewpager = 2131231050;


    public static final int cx_more_btn = 2131231033;


    public static final int cx_more_layout = 2131230981;


    public static final int cx_more_title = 2131230980;


    /**
     * The message row runs cx_msg_container 1087, cx_msg_tip_layout 1088, cx_tip_icon 1089,
     * cx_tip_text 1090, cx_msg_user 1091, cx_msg_time 1092 and cx_msg_event_count 1093. The button
     * container and its buttons follow at 1094–1097.
     */
    public static final int cx_msg_container = 2131231087;


    public static final int cx_msg_event_count = 2131231093;


    public static final int cx_msg_time = 2131231092;


    public static final int cx_msg_tip_layout = 2131231088;


    public static final int cx_msg_user = 2131231091;


    public static final int cx_name = 2131230985;


    /**
     * cx_radioGroup (0982) directly precedes its two options, cx_radio_override 0983 and
     * cx_radio_synch 0984. cx_name 0985 and cx_status 0986 follow.
     */
    public static final int cx_radioGroup = 2131230982;


    public static final int cx_radio_override = 2131230983;


    public static final int cx_radio_synch = 2131230984;


    public static final int cx_readed_imageview = 2131231084;


    public static final int cx_remind_type_spn = 2131230975;


    public static final int cx_repeat_detail = 2131231061;


    public static final int cx_repeat_spn = 2131231060;


    public static final int cx_repeat_textview = 2131230973;


    public static final int cx_rightDrawable = 2131231078;


    /**
     * The attendee block runs cx_rl_attendees 1025, cx_tv_attendees_label 1026,
     * cx_rl_attendees_container 1027 and cx_tv_attendees_empty 1028. cx_divider_attendees 1075 and
     * cx_tv_attendees_pb 1076 lie far from it, next to the detail labels.
     */
    public static final int cx_rl_attendees = 2131231025;


    public static final int cx_rl_attendees_container = 2131231027;


    public static final int cx_sat = 2131231109;


    public static final int cx_sche_address = 2131230966;


    public static final int cx_sche_content = 2131230965;


    public static final int cx_sche_invite = 2131231082;


    public static final int cx_sche_time = 2131231080;


    public static final int cx_sche_title = 2131230964;


    public static final int cx_schedule_label = 2131230963;


    public static final int cx_schedule_listview = 2131231053;


    public static final int cx_schedule_rv = 2131231102;


    public static final int cx_scroll_view = 2131230962;


    public static final int cx_search_button = 2131230990;


    public static final int cx_search_edittext = 2131230989;


    public static final int cx_search_layout = 2131230988;


    public static final int cx_section_list_view = 2131230994;


    public static final int cx_send_checkbox = 2131231003;


    public static final int cx_separate = 2131231081;


    public static final int cx_share_checkbox = 2131231086;


    /**
     * cx_share_ic 1057, cx_share_name 1058 and cx_share_list 1059 are consecutive. The repeat
     * controls cx_repeat_spn 1060 and cx_repeat_detail 1061 follow.
     */
    public static final int cx_share_ic = 2131231057;


    public static final int cx_share_label = 2131231016;


    public static final int cx_share_list = 2131231059;


    public static final int cx_share_name = 2131231058;


    public static final int cx_share_time = 2131231083;


    /**
     * cx_sche_time 1080, cx_separate 1081, cx_sche_invite 1082, cx_share_time 1083,
     * cx_readed_imageview 1084, cx_share_user 1085 and cx_share_checkbox 1086 form one run after
     * cx_btn_edit 1079.
     */
    public static final int cx_share_user = 2131231085;


    public static final int cx_sms = 2131231010;


    public static final int cx_sms_charge_infor = 2131230979;


    /**
     * The date and time pickers run cx_start_date 0968, cx_start_time 0969, cx_end_date 0970,
     * cx_end_time 0971, with cx_all_day_checkbox 0972 right after them.
     */
    public static final int cx_start_date = 2131230968;


    public static final int cx_start_time = 2131230969;


    public static final int cx_status = 2131230986;


    public static final int cx_sun = 2131231110;


    public static final int cx_sync_progressbar = 2131231043;


    /**
     * cx_tab_local 0991 and cx_tab_remote 0992 come first. cx_local_list_view 0993,
     * cx_section_list_view 0994, cx_empty_view 0995, cx_header_text 0996, cx_header_parent 0997,
     * cx_header 0998 and cx_checkbox 0999 follow.
     */
    public static final int cx_tab_local = 2131230991;


    public static final int cx_tab_remote = 2131230992;


    public static final int cx_textView = 2131231007;


    public static final int cx_theme = 2131231004;


    public static final int cx_thurs = 2131231107;


    public static final int cx_tip_icon = 2131231089;


    public static final int cx_tip_text = 2131231090;


    /**
     * The calendar title bar runs cx_title_btn_left 1098, cx_title_textview 1099,
     * cx_title_btn_right 1100 and cx_title_img_right 1101. cx_schedule_rv 1102 and
     * cx_title_triangle 1103 follow.
     */
    public static final int cx_title_btn_left = 2131231098;


    public static final int cx_title_btn_right = 2131231100;


    public static final int cx_title_img_right = 2131231101;


    public static final int cx_title_name = 2131231031;


    public static final int cx_title_textview = 2131231099;


    public static final int cx_title_triangle = 2131231103;


    public static final int cx_tues = 2131231105;


    public static final int cx_tv_address = 2131231066;


    /**
     * In the detail block each label sits one below its value. The pairs are cx_tv_content_label
     * 1063 and cx_tv_content 1064, address 1065 and 1066, dtstart 1067 and 1068, dtend 1069 and
     * 1070, repeat 1071 and 1072, and remind 1073 and 1074. cx_tv_title_ 1062 opens the block.
     */
    public static final int cx_tv_address_label = 2131231065;


    public static final int cx_tv_attendees_empty = 2131231028;


    public static final int cx_tv_attendees_label = 2131231026;


    public static final int cx_tv_attendees_pb = 2131231076;


    public static final int cx_tv_content = 2131231064;


    public static final int cx_tv_content_label = 2131231063;


    public static final int cx_tv_dtend = 2131231070;


    public static final int cx_tv_dtend_label = 2131231069;


    public static final int cx_tv_dtstart = 2131231068;


    public static final int cx_tv_dtstart_label = 2131231067;


    public static final int cx_tv_remind = 2131231074;


    public static final int cx_tv_remind_label = 2131231073;


    public static final int cx_tv_repeat = 2131231072;


    public static final int cx_tv_repeat_label = 2131231071;


    public static final int cx_tv_title = 2131231020;


    public static final int cx_tv_title_ = 2131231062;


    public static final int cx_txv_select_date = 2131231034;


    /**
     * cx_theme 1004 is followed by cx_content 1005, cx_address 1006, cx_textView 1007, cx_uid
     * 1008, cx_email 1009, cx_sms 1010 and cx_del 1011.
     */
    public static final int cx_uid = 2131231008;


    public static final int cx_wed = 2131231106;


    /**
     * The date chooser runs cx_txv_select_date 1034, cx_dateselect 1035, cx_year 1036, cx_month
     * 1037, cx_day 1038 and cx_btn_ok 1039.
     */
    public static final int cx_year = 2131231036;


    public static final int date_text = 2131231718;


    public static final int date_text1 = 2131231717;


    public static final int decode = 2131230725;


    public static final int decode_failed = 2131230726;


    public static final int decode_succeeded = 2131230727;


    public static final int defaultLayout = 2131230920;


    public static final int delete = 2131230838;


    public static final int desp = 2131231638;


    public static final int dialog_button = 2131230915;


    public static final int dialog_button_cancel = 2131230772;


    public static final int dialog_button_ok = 2131230771;


    public static final int dialog_img_dis = 2131231457;


    public static final int dialog_item_content_tittle = 2131230917;


    public static final int dialog_item_content_tittle_img = 2131230916;


    public static final int dialog_item_textview = 2131231254;


    public static final int dialog_listview = 2131231256;


    /**
     * The dialog run is rl_dialog_tittle 0908, dialog_tittle_text 0909, ll_dialog_top_driver_line
     * 0910, ll_dialog_list 0911, rl_dialog_btn 0912, dialog_msssage_list 0913, image_divider 0914
     * and dialog_button 0915. dialog_item_content_tittle_img 0916, dialog_item_content_tittle
     * 0917, top_driver_line 0918, bottom_bar 0919 and defaultLayout 0920 follow.
     */
    public static final int dialog_msssage_list = 2131230913;


    public static final int dialog_name = 2131231456;


    public static final int dialog_rules = 2131230956;


    public static final int dialog_tittle = 2131231255;


    public static final int dialog_tittle_text = 2131230909;


    public static final int dividing_line = 2131230799;


    public static final int diy_button = 2131231488;


    public static final int done = 2131230961;


    public static final int download = 2131231250;


    /**
     * The download list runs downloadlist 1431, layout_line 1432, layout_button 1433, allcancel
     * 1434, hiding 1435 and clickarea 1436, then textname 1437, progressnum 1438, layout_state
     * 1439 and cancelbutton 1440. successfulpic 1441, canceltext 1442, progressbar 1443,
     * select_item 1444, name 1445 and check_box 1446 finish it.
     */
    public static final int downloadlist = 2131231431;


    public static final int drag_list_item_image = 2131230868;


    public static final int drag_list_item_image_all = 2131230856;


    public static final int edt_feedback_content = 2131231140;


    /**
     * The login screen runs rl_login 1258, rl_login_name 1259, txv_login_mail 1260 and
     * edt_login_name 1261, then imageView1 1262, rl_login_password 1263 and edt_login_password
     * 1264. rl_dologin 1265, img_login_anim 1266, txv_login 1267, txv_login_forgotpw 1268,
     * img_login_separate 1269 and txv_login_register 1270 follow.
     */
    public static final int edt_login_name = 2131231261;


    public static final int edt_login_password = 2131231264;


    public static final int edt_mailContent = 2131231371;


    public static final int edt_pw_name = 2131231150;


    public static final int edt_pw_password = 2131231178;


    public static final int edt_pw_smscode = 2131231176;


    public static final int edt_pw_verifycode = 2131231153;


    public static final int edt_recipients = 2131231369;


    public static final int edt_register_name = 2131231550;


    public static final int edt_register_password = 2131231575;


    public static final int edt_register_phonenum = 2131231571;


    public static final int edt_register_smscode = 2131231573;


    public static final int edt_register_verifycode = 2131231553;


    public static final int edt_rss_address = 2131230756;


    public static final int edt_smsContent = 2131231634;


    public static final int edt_subject = 2131231370;


    public static final int email = 2131231595;


    public static final int encode_failed = 2131230728;


    public static final int encode_succeeded = 2131230729;


    public static final int error_console = 2131230814;


    public static final int f_discovery = 2131231654;


    public static final int f_newspaper = 2131231660;


    /**
     * Each main tab has four IDs in the order frame, image, text, tab. f_notify 1646, img_notify
     * 1647, txt_notify 1648 and tab_notify 1649 show the pattern, and f_public_service repeats it
     * at 1650–1653. Discovery and newspaper each put one extra remind entry inside their group,
     * for example f_discovery 1654, img_discovery 1655, tab_remind_discovery 1656, txt_discovery
     * 1657 and tab_discovery 1658.
     */
    public static final int f_notify = 2131231646;


    public static final int f_public_service = 2131231650;


    public static final int f_settings = 2131231675;


    public static final int f_subscribe = 2131231667;


    public static final int f_subscribe_center = 2131231671;


    public static final int f_unread_flag = 2131231292;


    public static final int favorlist = 2131231412;


    public static final int feedback = 2131231495;


    public static final int feedback_ll = 2131231139;


    public static final int feedback_topbar = 2131231138;


    public static final int fl_bottom_bar = 2131231404;


    public static final int float_window_layout = 2131230780;


    public static final int folderListView = 2131231689;


    public static final int folder_check = 2131231408;


    public static final int folder_list = 2131231406;


    public static final int folder_name = 2131231407;


    public static final int folder_pic = 2131231690;


    public static final int fontsize = 2131231497;


    /**
     * foot_contentLayout 0941, foot_tipsTextView 0942 and foot_progressBar 0943 sit directly below
     * the head_ group, which starts at head_contentLayout 0944.
     */
    public static final int foot_contentLayout = 2131230941;


    public static final int foot_progressBar = 2131230943;


    public static final int foot_tipsTextView = 2131230942;


    public static final int footer = 2131231131;


    public static final int frame_desc = 2131230938;


    public static final int frame_imgItem = 2131230936;


    public static final int frame_progress = 2131230929;


    public static final int frame_title = 2131231399;


    public static final int front = 2131231714;


    public static final int fujian = 2131231317;


    public static final int fullscreen_custom_content = 2131230813;


    public static final int fullscreen_layout = 2131231468;


    public static final int grd_item_container = 2131231396;


    public static final int grd_item_img = 2131231397;


    public static final int grd_item_txt = 2131231400;


    public static final int grd_recommend = 2131231535;


    public static final int grid_data = 2131231686;


    /**
     * grid_item_container 1185, grid_item_icon 1186, grid_item_title 1187 and grid_item_tag 1188
     * are consecutive. grid_item_num, however, is 0855 in the column run, so the grid_item_ prefix
     * alone does not mark one group.
     */
    public static final int grid_item_container = 2131231185;


    public static final int grid_item_icon = 2131231186;


    public static final int grid_item_num = 2131230855;


    public static final int grid_item_tag = 2131231188;


    public static final int grid_item_title = 2131231187;


    public static final int gridview = 2131231459;


    public static final int guide = 2131231496;


    public static final int guide_img = 2131231191;


    /**
     * The he_contact_ entries run from he_contact_address_text 1194 and he_contact_address_tag
     * 1195 through he_contact_item_bg 1196, he_contact_item_spell 1197 and he_contact_name 1198 up
     * to he_contact_right_imgs 1210. he_detail_layout 1192 and he_progress 1193 come before them.
     */
    public static final int he_contact_address_tag = 2131231195;


    public static final int he_contact_address_text = 2131231194;


    public static final int he_contact_company = 2131231201;


    public static final int he_contact_deparrment = 2131231200;


    public static final int he_contact_iphone = 2131231208;


    public static final int he_contact_item_bg = 2131231196;


    public static final int he_contact_item_spell = 2131231197;


    public static final int he_contact_left_img = 2131231205;


    public static final int he_contact_left_text = 2131231206;


    public static final int he_contact_line = 2131231203;


    public static final int he_contact_name = 2131231198;


    public static final int he_contact_normal = 2131231204;


    public static final int he_contact_psoition_ = 2131231199;


    public static final int he_contact_right = 2131231207;


    public static final int he_contact_right_imgs = 2131231210;


    public static final int he_contact_right_texts = 2131231209;


    public static final int he_contact_title = 2131231202;


    public static final int he_detail_layout = 2131231192;


    public static final int he_group_title = 2131231212;


    public static final int he_progress = 2131231193;


    public static final int head = 2131231041;


    /**
     * The pull header runs head_contentLayout 0944, ll_notic 0945, head_arrowImageView 0946,
     * img_head_progressBar 0947, head_progressBar 0948, head_tipsTextView 0949 and
     * head_lastUpdatedTextView 0950.
     */
    public static final int head_arrowImageView = 2131230946;


    public static final int head_contentLayout = 2131230944;


    public static final int head_lastUpdatedTextView = 2131230950;


    public static final int head_progressBar = 2131230948;


    public static final int head_tipsTextView = 2131230949;


    public static final int header = 2131231125;


    public static final int hiding = 2131231435;


    public static final int history_mess = 2131231640;


    public static final int ibtn_feedback = 2131231141;


    public static final int icon_email = 2131231230;


    public static final int icon_msg = 2131231232;


    public static final int id_animation_switch_tab1 = 2131230762;


    public static final int id_rss_content_fl = 2131231597;

    /**
     * The tab switch IDs are not contiguous. id_animation_switch_tab1 is 0762 and tab2 0763, but
     * id_flipbutton_wrapper takes 0764, which pushes id_animation_switch_tab3 to 0765.
     * id_rss_content_fl, declared between tab1 and tab2, is 1597.
     */
    public static final int id_animation_switch_tab2 = 2131230763;


    public static final int id_animation_switch_tab3 = 2131230765;


    public static final int id_blank_loading_progress_bar = 2131230818;


    public static final int id_blank_page_container = 2131230817;


    public static final int id_content_detail_web_view = 2131231600;


    public static final int id_flipbutton_wrapper = 2131230764;


    public static final int id_item_pre_head_linearlayout = 2131230787;


    public static final int id_magazine_back_btn = 2131231273;


    public static final int id_magazine_content_detail_full_container_framelayout = 2131231277;


    public static final int id_magazine_content_detail_scroll_view = 2131231279;


    public static final int id_magazine_content_detail_web_view = 2131231280;


    public static final int id_magazine_detail_change_font_button = 2131231275;


    public static final int id_magazine_detail_collect_button = 2131231276;


    public static final int id_magazine_detail_share_button = 2131231274;


    public static final int id_magazine_directory_container_linearlayout = 2131231271;


    public static final int id_magazine_directory_name_text_view = 2131231281;


    /**
     * The downloading row runs id_magazine_downloading_thumbnail_imageview 1282, name 1283, title
     * 1284, price 1285, progress_textview 1286, pause 1287, cancel 1288 and progressbar 1289.
     */
    public static final int id_magazine_downloading_name_textview = 2131231283;


    public static final int id_magazine_downloading_need_cancel_btn = 2131231288;


    public static final int id_magazine_downloading_need_pause_btn = 2131231287;


    public static final int id_magazine_downloading_price_textview = 2131231285;


    public static final int id_magazine_downloading_progress_textview = 2131231286;


    public static final int id_magazine_downloading_show_progressbar = 2131231289;


    public static final int id_magazine_downloading_thumbnail_imageview = 2131231282;


    public static final int id_magazine_downloading_title_textview = 2131231284;


    /**
     * The network error block is id_net_error_rl 1413, id_net_err_des 1414 and
     * id_net_err_refresh_btn 1415. It lies between the favourites IDs and tv_down_title 1416.
     */
    public static final int id_net_err_des = 2131231414;


    public static final int id_net_err_refresh_btn = 2131231415;


    public static final int id_net_error_rl = 2131231413;


    public static final int id_offline_rss_content_ll = 2131231429;


    public static final int id_rss_content_detail_scroll_view = 2131231598;


    /**
     * The share editor runs id_sina_weibo_share_content_edit_text 1628,
     * id_sina_weibo_share_image_view 1629 and id_sina_weibo_share_count_text_view 1630, between
     * share_sina_topbar 1627 and share_TX_topbar 1631.
     */
    public static final int id_sina_weibo_share_content_edit_text = 2131231628;


    public static final int id_sina_weibo_share_count_text_view = 2131231630;


    public static final int id_sina_weibo_share_image_view = 2131231629;


    public static final int id_right_container_fl = 2131230857;


    public static final int id_update_notify_image = 2131230866;


    public static final int image = 2131230951;


    public static final int imageView = 2131231636;


    public static final int imageView1 = 2131231262;


    public static final int image_divider = 2131230914;


    public static final int imageview = 2131231451;


    public static final int img_add_column = 2131230755;


    public static final int img_check = 2131231589;


    public static final int img_cm_icon = 2131230870;


    public static final int img_columnIcon = 2131230865;


    public static final int img_column_icon = 2131231401;


    public static final int img_contentImgItem = 2131230928;


    public static final int img_desc = 2131230933;


    public static final int img_dis = 2131230859;


    public static final int img_discovery = 2131231655;


    public static final int img_fullScreen = 2131231469;


    public static final int img_head_progressBar = 2131230947;


    public static final int img_icon = 2131231591;


    public static final int img_icon_new = 2131231403;


    public static final int img_left = 2131231472;


    public static final int img_login_anim = 2131231266;


    public static final int img_login_refreshcode = 2131231564;


    public static final int img_login_separate = 2131231269;


    public static final int img_logo = 2131231619;


    public static final int img_magazine_flag = 2131230861;


    public static final int img_magazine_item_icon = 2131231291;


    public static final int img_mypostcard = 2131231464;


    public static final int img_new_icon = 2131230842;


    public static final int img_newspaper = 2131231661;


    public static final int img_notify = 2131231647;


    public static final int img_play = 2131231606;


    public static final int img_postmark = 2131231479;


    public static final int img_preview = 2131231474;


    public static final int img_public_cover = 2131231604;


    public static final int img_public_cover_shadow = 2131231605;


    public static final int img_public_service = 2131231651;


    public static final int img_pw_refreshcode = 2131231166;


    public static final int img_pw_verifycode = 2131231164;


    public static final int img_readmail = 2131230831;


    public static final int img_refresh = 2131231684;


    public static final int img_register_verifycode = 2131231566;


    public static final int img_right = 2131231473;


    public static final int img_settings = 2131231676;


    public static final int img_share = 2131230934;


    public static final int img_show_or_hind_pw = 2131231179;


    public static final int img_subscribe = 2131231668;


    public static final int img_subscribe_center = 2131231672;


    public static final int img_switch_trigger_icon = 2131231682;


    public static final int img_viewpageItem = 2131230937;


    public static final int imgdots_layout = 2131231458;


    public static final int indator = 2131231460;


    public static final int indicator = 2131231666;


    public static final int iv_change_account = 2131231374;


    public static final int iv_farow = 2131231132;


    /**
     * The from-contact entries run iv_from_contact_item_icon 1180, tv_from_contact_item_title 1181
     * and iv_from_contact_item_cancel 1182, then tb_from_contact_column_top 1183 and
     * lv_from_contact_column_list 1184.
     */
    public static final int iv_from_contact_item_cancel = 2131231182;


    public static final int iv_from_contact_item_icon = 2131231180;


    public static final int iv_harow = 2131231126;


    public static final int iv_me_calendar = 2131231382;


    public static final int iv_me_mail = 2131231378;


    public static final int iv_me_offine = 2131231389;


    public static final int iv_me_postcard = 2131231386;


    public static final int iv_me_setting = 2131231391;


    public static final int l = 2131230860;


    public static final int label = 2131231533;


    /**
     * The label square runs label__category_list 1222, label_list 1223, label_icon_frame 1224,
     * label_item_icon 1225 and label_item_title 1226. selector_img 1227 and
     * label_subscription_selector 1228 follow, and left_frame 1229 comes after them.
     */
    public static final int label__category_list = 2131231222;


    public static final int label_icon_frame = 2131231224;


    public static final int label_item_icon = 2131231225;


    public static final int label_item_title = 2131231226;


    public static final int label_list = 2131231223;


    public static final int label_square_ll = 2131231122;


    public static final int label_subscription_selector = 2131231228;


    public static final int launch_product_query = 2131230730;


    public static final int layout_button = 2131231433;


    public static final int layout_line = 2131231432;


    public static final int layout_order = 2131231641;


    public static final int layout_state = 2131231439;


    public static final int left = 2131230720;


    public static final int left_frame = 2131231229;


    public static final int left_mail = 2131231237;


    public static final int left_menu = 2131231236;


    public static final int left_postcard = 2131231238;


    public static final int left_top = 2131231234;


    public static final int life_ll = 2131231119;


    public static final int line = 2131231239;


    /**
     * The separator lines interleave with the side-menu rows. line is 1239, line1 1244, line2
     * 1249, line3 1251 and line4 1253, with account 1243, the social_ entries 1245–1248, download
     * 1250 and setting 1252 between them.
     */
    public static final int line1 = 2131231244;


    public static final int line2 = 2131231249;


    public static final int line3 = 2131231251;


    public static final int line4 = 2131231253;


    public static final int linearLayout1 = 2131231512;


    public static final int list_cm = 2131230874;


    public static final int list_item_pic = 2131230788;


    public static final int list_item_pubdate = 2131230789;


    public static final int list_item_summary = 2131230940;


    public static final int list_item_title = 2131230790;


    public static final int listview = 2131231427;


    public static final int ll = 2131231190;


    public static final int ll_auto_fresh_row = 2131231484;


    public static final int ll_change_accout = 2131231375;


    public static final int ll_dialog_list = 2131230911;


    public static final int ll_dialog_top_driver_line = 2131230910;


    public static final int ll_dis = 2131230858;


    public static final int ll_fontsize = 2131231142;


    public static final int ll_head = 2131231679;


    public static final int ll_iv_change_accout = 2131231373;


    public static final int ll_menu_container = 2131231447;


    public static final int ll_notic = 2131230945;


    public static final int ll_pw_doresetpw = 2131231168;


    public static final int ll_pw_getsmscode = 2131231148;


    public static final int ll_pw_setcodebutton = 2131231154;


    public static final int ll_register = 2131231543;


    public static final int ll_register_doregister = 2131231568;


    public static final int ll_register_getsmscode = 2131231548;


    public static final int ll_register_setcodebutton = 2131231554;


    public static final int ll_search = 2131231703;


    public static final int logo = 2131231584;


    public static final int logo_cover = 2131231215;


    public static final int logout_button = 2131231499;


    public static final int lv_dialog = 2131231111;


    public static final int lv_from_contact_column_list = 2131231184;


    public static final int mListView = 2131231211;


    public static final int mag_content_detail_comfrom = 2131230923;


    public static final int mag_content_detail_title = 2131230924;


    public static final int mag_manager = 2131231500;


    public static final int mag_subscription_item_divline = 2131230850;


    public static final int magazine_bottom_layout = 2131231272;


    public static final int magazine_content_divider = 2131231278;


    public static final int magazine_item_container = 2131231297;


    public static final int magazine_item_img = 2131231298;


    public static final int magimageView = 2131231637;


    public static final int magzine_item_icon = 2131230845;


    public static final int mail_check = 2131231330;


    public static final int mail_compose_attach_item_delete_iv = 2131231520;


    /**
     * The compose attachment row runs mail_compose_attach_item_ll 1513, icon 1514, name 1515, size
     * 1516, uploading_pb 1517, upload_failed 1518, reupload 1519 and delete 1520.
     */
    public static final int mail_compose_attach_item_icon_iv = 2131231514;


    public static final int mail_compose_attach_item_ll = 2131231513;


    public static final int mail_compose_attach_item_name_tv = 2131231515;


    public static final int mail_compose_attach_item_reupload_iv = 2131231519;


    public static final int mail_compose_attach_item_size_tv = 2131231516;


    public static final int mail_compose_attach_item_uploading_pb = 2131231517;


    public static final int mail_compose_attach_summary_iv = 2131231318;


    public static final int mail_compose_attach_upload_failed_tv = 2131231518;


    public static final int mail_compose_attachment_container = 2131231320;


    public static final int mail_compose_content_et = 2131231321;


    public static final int mail_compose_subject_et = 2131231315;


    public static final int mail_count = 2131231231;


    public static final int mail_delete = 2131231329;


    public static final int mail_list_bootom = 2131231709;


    public static final int mail_list_delete = 2131231711;


    public static final int mail_list_read = 2131231710;


    public static final int mail_message_back = 2131231362;


    public static final int mail_message_topbar = 2131231324;


    public static final int mail_move_folder_topbar = 2131231405;


    public static final int mail_read_bottom = 2131231346;


    public static final int mail_read_delete = 2131231350;


    public static final int mail_read_forward = 2131231349;


    public static final int mail_read_menu_cancel = 2131231357;


    public static final int mail_read_menu_delete = 2131231356;


    public static final int mail_read_menu_forward = 2131231355;


    /**
     * The read-mail menu runs mail_read_menu_reply 1353, reply_all 1354, forward 1355, delete 1356
     * and cancel 1357. The bottom bar is mail_read_bottom 1346, unread 1347, reply 1348, forward
     * 1349 and delete 1350.
     */
    public static final int mail_read_menu_reply = 2131231353;


    public static final int mail_read_menu_reply_all = 2131231354;


    public static final int mail_read_more = 2131231700;


    public static final int mail_read_reply = 2131231348;


    public static final int mail_read_star = 2131231699;


    public static final int mail_read_topbar = 2131231331;


    public static final int mail_read_unread = 2131231347;


    public static final int mail_remind = 2131231380;


    public static final int mail_right_raw = 2131231379;


    public static final int mail_select_bg = 2131231712;


    public static final int mail_select_pic = 2131231713;


    public static final int mail_send_result_confirm = 2131231360;


    public static final int mail_send_result_tv = 2131231359;


    public static final int mail_setting_check = 2131231363;


    /**
     * The mail settings screen runs mail_setting_topbar 1361, mail_message_back 1362, check 1363,
     * write 1364, trigger 1365, cxbox 1366 and clean 1367. txt_from 1368 and edt_recipients 1369
     * follow.
     */
    public static final int mail_setting_clean = 2131231367;


    public static final int mail_setting_cxbox = 2131231366;


    public static final int mail_setting_topbar = 2131231361;


    public static final int mail_setting_trigger = 2131231365;


    public static final int mail_setting_write = 2131231364;


    public static final int mail_topic_ll = 2131231314;


    public static final int mailinbox_mutuli_topbar = 2131231702;


    public static final int mailinbox_topbar = 2131231701;


    public static final int main_content = 2131230815;


    public static final int main_continer = 2131231124;


    public static final int main_longclick_dialog_tittle = 2131231328;


    public static final int main_tab_group = 2131231645;


    /**
     * main_tab_img 1394 and main_tab_text 1395 come right after slidingMenu 1393. The grd_item_
     * grid entries at 1396–1400 follow them.
     */
    public static final int main_tab_img = 2131231394;


    public static final int main_tab_setting_new_tv = 2131231659;


    public static final int main_tab_text = 2131231395;


    public static final int main_view = 2131230800;


    public static final int manager_btn_close_all = 2131231426;


    public static final int manager_btn_open_all = 2131231425;


    /**
     * The menu and tv entries alternate: menu1 0806, tv1 0807, menu2 0808, tv2 0809, menu3 0810,
     * tv3 0811. Each menu is one below its label.
     */
    public static final int menu1 = 2131230806;


    public static final int menu2 = 2131230808;


    public static final int menu3 = 2131230810;


    public static final int message = 2131230960;

    public static final int misong = 2131231310;


    public static final int mlist_contact = 2131230884;


    public static final int mlist_myletterlistview = 2131230885;


    public static final int msedit = 2131231312;


    public static final int msg_count = 2131231233;


    public static final int msimg = 2131231313;


    public static final int mslayout = 2131231311;


    /**
     * The favourites screen runs myfavorite_list_topbar 1409, nodata_myfavorite 1410, myfavorite
     * 1411 and favorlist 1412. The network error block at 1413–1415 follows.
     */
    public static final int myfavorite = 2131231411;


    public static final int myfavorite_list_topbar = 2131231409;


    public static final int myviewpager = 2131231471;


    public static final int name = 2131231445;


    public static final int name_and_label = 2131231532;


    public static final int nav_footer_custom = 2131230804;


    public static final int new_icon = 2131231452;


    public static final int new_img = 16842752;


    public static final int newspaper_ll = 2131231117;


    public static final int no_mail_message = 2131231325;


    public static final int no_net_info = 2131231430;


    public static final int no_qrcode = 2131231524;


    public static final int no_remind_btn = 2131230774;


    public static final int nodata = 2131231635;


    public static final int nodata_myfavorite = 2131231410;


    public static final int none = 2131230740;


    public static final int number = 2131231534;


    public static final int offline_list_topbar = 2131231428;


    public static final int offline_manager = 2131231502;


    public static final int offline_manager_topbar = 2131231419;


    /**
     * The push toggle runs open_push_ll 1503, open_push_rl 1504, open_push_check 1505,
     * open_push_title 1506 and open_push_summary 1507. The check sits before its title and summary
     * in value.
     */
    public static final int open_push_check = 2131231505;


    public static final int open_push_ll = 2131231503;


    public static final int open_push_rl = 2131231504;


    public static final int open_push_summary = 2131231507;


    public static final int open_push_title = 2131231506;


    public static final int pager = 2131231665;


    public static final int pb = 2131231417;


    public static final int pg_face = 2131231137;


    public static final int plugin_postcard = 2131231508;


    public static final int postcard_content = 2131231478;


    public static final int postcard_layout = 2131231463;


    public static final int postcard_summary = 2131231509;


    public static final int preview_text = 2131231725;


    public static final int preview_view = 2131231521;


    public static final int pro_f = 2131231133;


    public static final int pro_h = 2131231127;


    public static final int progress = 2131231510;


    public static final int progressBar = 2131231461;


    public static final int progress_bar = 2131230769;


    public static final int progress_buffer = 2131231607;


    public static final int progress_cancel = 2131230957;


    /**
     * The progress dialog runs image 0951, text 0952, progress_img 0953, progress_text 0954,
     * progress_showView 0955, dialog_rules 0956 and progress_cancel 0957. tvToastMessage 0958,
     * alertTitle 0959, message 0960 and done 0961 follow.
     */
    public static final int progress_img = 2131230953;


    public static final int progress_indicator = 2131231213;


    public static final int progress_layout = 2131231608;


    public static final int progress_orange = 2131231611;


    public static final int progress_showView = 2131230955;


    public static final int progress_text = 2131230954;


    public static final int progressbar = 2131231443;


    public static final int progressnum = 2131231438;


    public static final int public_content_detail_comfrom = 2131231602;


    public static final int pw_topbar = 2131230744;


    public static final int qqmail_compose_attach_summary_icon = 2131231319;


    public static final int qqmail_compose_ccbacc_ll = 2131231305;


    public static final int qqmail_compose_container_sv = 2131231300;


    public static final int qqmail_compose_subject_clear_iv = 2131231316;


    public static final int qqmail_readmail_addr_cclist_control = 2131231338;


    public static final int qqmail_readmail_addr_sender_control = 2131231333;


    public static final int qqmail_readmail_addr_tolist_control = 2131231336;


    public static final int qqmail_single_addr_btn = 2131231511;


    public static final int qrcode_ll = 2131231116;


    public static final int qrcode_scan_line = 2131231522;


    public static final int qrcode_scan_open_web = 2131231527;


    public static final int quit = 2131230731;


    public static final int quoted_html = 2131231692;


    public static final int readmail_attach_count = 2131231698;


    public static final int readmail_attach_count_tv = 2131231343;


    public static final int readmail_attach_item_icon_iv = 2131231528;


    public static final int readmail_attach_item_name_tv = 2131231529;


    public static final int readmail_attach_item_preview_iv = 2131231531;


    public static final int readmail_attach_item_size_tv = 2131231530;


    public static final int readmail_attach_list_ll = 2131231344;


    public static final int readmail_attach_viewport_ll = 2131231342;


    /**
     * The read view runs readmail_ui_container_sv 1332, qqmail_readmail_addr_sender_control 1333,
     * readmail_detail_tv 1334, readmail_receiver_ll 1335 and the to and cc controls 1336–1338. The
     * run continues through readmail_subject_tv 1339, readmail_time_tv 1340 and the attachment
     * block 1342–1344, and ends at readmail_wv 1345.
     */
    public static final int readmail_cclist_ll = 2131231337;


    public static final int readmail_detail_tv = 2131231334;


    public static final int readmail_loading_pb = 2131231351;


    public static final int readmail_receiver_ll = 2131231335;


    public static final int readmail_refresh_iv = 2131231352;


    public static final int readmail_setunread_tv = 2131231341;


    public static final int readmail_subject_tv = 2131231339;


    public static final int readmail_time_tv = 2131231340;


    public static final int readmail_ui_container_sv = 2131231332;


    public static final int readmail_wv = 2131231345;


    public static final int receiver_mess = 2131231639;


    /**
     * refresh_layout 1683 sits in the switcher run: ll_head 1679, rl_view_switcher 1680,
     * txt_current_data_type 1681, img_switch_trigger_icon 1682, img_refresh 1684, staggered_data
     * 1685 and grid_data 1686.
     */
    public static final int refresh_layout = 2131231683;


    public static final int register_topbar = 2131231547;


    public static final int remind_calendar = 2131231123;


    public static final int remind_grid = 2131231583;


    public static final int remind_message_notice = 2131231047;


    public static final int remind_newspager = 2131231118;


    public static final int remind_postcard = 2131231387;


    public static final int remind_service = 2131231120;


    public static final int remind_setting = 2131231392;


    public static final int report = 2131230926;


    public static final int report_result_topbar = 2131231590;


    public static final int restart_preview = 2131230732;


    public static final int result_title = 2131231525;


    public static final int return_scan_result = 2131230733;


    public static final int right = 2131230721;


    public static final int right_frame = 2131231596;


    public static final int rl_dialog_btn = 2131230912;


    public static final int rl_dialog_tittle = 2131230908;


    public static final int rl_dologin = 2131231265;


    public static final int rl_forgotpw = 2131231147;


    public static final int rl_login = 2131231258;


    public static final int rl_login_name = 2131231259;


    public static final int rl_login_password = 2131231263;


    /**
     * The profile rows run rl_me_change_account 1372, ll_iv_change_accout 1373, iv_change_account
     * 1374, ll_change_accout 1375 and tv_me_account 1376, then rl_me_mail 1377 and iv_me_mail
     * 1378. Each later row keeps its layout one below its icon, for example rl_me_setting 1390 and
     * iv_me_setting 1391.
     */
    public static final int rl_me_calendar = 2131231381;


    public static final int rl_me_change_account = 2131231372;


    public static final int rl_me_mail = 2131231377;


    public static final int rl_me_offines = 2131231388;


    public static final int rl_me_postcard = 2131231385;


    public static final int rl_me_setting = 2131231390;


    /**
     * The reset screen starts with rl_forgotpw 1147 and ll_pw_getsmscode 1148, then rl_pw_name
     * 1149 and edt_pw_name 1150, each container one below its field. The pattern repeats for the
     * code and sms fields and ends with img_show_or_hind_pw 1179.
     */
    public static final int rl_pw_code = 2131231151;


    public static final int rl_pw_name = 2131231149;


    public static final int rl_pw_password = 2131231177;


    public static final int rl_pw_refreshcode = 2131231163;


    public static final int rl_pw_showtime = 2131231169;


    public static final int rl_pw_smscode = 2131231175;


    /**
     * The register screen runs rl_register 1541, service_topbar 1542, ll_register 1543 and
     * txv_register_tittle 1544, then rl_register_service 1545, webView_show 1546 and
     * register_topbar 1547. Its field rows begin at 1548 and run to btn_register_getsmsagain 1582.
     */
    public static final int rl_register = 2131231541;


    public static final int rl_register_code = 2131231551;


    public static final int rl_register_name = 2131231549;


    public static final int rl_register_password = 2131231574;


    public static final int rl_register_phonenum = 2131231569;


    public static final int rl_register_refreshcode = 2131231563;


    public static final int rl_register_service = 2131231545;


    public static final int rl_register_showtime = 2131231578;


    public static final int rl_register_smscode = 2131231572;


    public static final int rl_shadow = 2131230927;


    public static final int rl_sina = 2131230748;


    public static final int rl_tenctent = 2131230752;


    public static final int rl_view_switcher = 2131231680;


    public static final int rlbottom = 2131230932;


    public static final int rss_content_detail_comfrom = 2131231599;


    public static final int rss_subscription_item_divline = 2131230849;


    public static final int scrollview = 2131231235;


    public static final int search_book_contents_failed = 2131230734;


    public static final int search_book_contents_succeeded = 2131230735;


    public static final int search_img = 2131230836;


    /**
     * The search choices run ll_search 1703, search_rdg 1704, send_rdb 1705, to_rdb 1706,
     * subject_rdb 1707 and content_rdb 1708. The list bottom bar follows: mail_list_bootom 1709,
     * mail_list_read 1710 and mail_list_delete 1711.
     */
    public static final int search_rdg = 2131231704;


    public static final int seekbar1 = 2131231454;


    public static final int select_all_row = 2131231424;


    public static final int select_item = 2131231444;


    public static final int selector = 16842754;


    public static final int selector_img = 2131231227;


    public static final int send_rdb = 2131231705;


    public static final int sender_chips_ll = 2131231695;


    public static final int sender_text = 2131231694;


    public static final int sender_text_ll = 2131231693;


    public static final int service_bg = 2131230759;


    public static final int service_topbar = 2131231542;


    public static final int setting = 2131231252;


    public static final int setting_mail = 2131231501;


    public static final int setting_topbar = 2131231623;


    public static final int shade = 2131230761;


    public static final int shade_grid = 2131231626;


    public static final int shadow = 2131231470;


    public static final int share_TX_topbar = 2131231631;


    public static final int share_img = 2131231476;


    public static final int share_item = 2131231624;


    public static final int share_shade = 2131231625;


    public static final int share_sina_topbar = 2131231627;


    public static final int share_text = 2131231477;


    public static final int sina_logo = 2131230747;


    public static final int sina_summary = 2131231487;


    public static final int sina_txv = 2131230749;


    public static final int sjedit = 2131231303;


    public static final int sjimg = 2131231304;


    public static final int sjlayout = 2131231302;


    public static final int sjlinear = 2131231301;


    public static final int slidingMenu = 2131231393;


    public static final int social_bind = 2131231245;


    public static final int social_desc = 2131231248;


    public static final int social_img = 2131231246;


    public static final int social_title = 2131231247;


    public static final int sourcelink = 2131231613;


    public static final int staggered_data = 2131231685;


    public static final int star_img = 2131231722;


    /**
     * The list row runs from mail_select_bg 1712 to preview_text 1725. Within it, star_img1 1719
     * comes before star_img 1722, and date_text1 1717 comes before date_text 1718.
     */
    public static final int star_img1 = 2131231719;


    public static final int subcribe_head = 2131230834;


    public static final int subject_rdb = 2131231707;


    public static final int subject_text = 2131231724;


    public static final int subscribe_button = 2131231615;


    public static final int subscribe_layout = 2131231614;


    public static final int subscription_item_fee = 2131230848;


    public static final int subscription_item_icon = 2131230840;


    public static final int subscription_item_progress = 2131230851;


    public static final int subscription_item_selector = 2131230843;


    public static final int subscription_item_summary = 2131230847;


    public static final int subscription_item_title = 2131230841;


    public static final int subscription_list = 2131230839;


    public static final int subscription_search_txt = 2131230837;


    public static final int successfulpic = 2131231441;


    public static final int swipe = 2131231644;


    public static final int switcher = 2131231214;


    public static final int tab_discovery = 2131231658;


    public static final int tab_newspaper = 2131231664;


    public static final int tab_notify = 2131231649;


    public static final int tab_public_service = 2131231653;


    public static final int tab_remind_discovery = 2131231656;


    public static final int tab_remind_my = 2131231662;


    public static final int tab_search = 2131230906;


    public static final int tab_settings = 2131231678;


    public static final int tab_subscribe = 2131231670;


    public static final int tab_subscribe_center = 2131231674;


    /**
     * The tag_label_ values run opposite to their declarations. issubscribe is 0737, id 0738 and
     * color 0739, while the fields are declared color, id, issubscribe.
     */
    public static final int tag_label_color = 2131230739;


    public static final int tag_label_id = 2131230738;


    public static final int tag_label_issubscribe = 2131230737;


    public static final int tb_from_contact_column_top = 2131231183;


    /**
     * The binding screen runs pw_topbar 0744, webview_accout 0745, account_topbar 0746, sina_logo
     * 0747, rl_sina 0748, sina_txv 0749 and xinlang_bound 0750. The tencent entries tencent_logo
     * 0751, rl_tenctent 0752, tencent_txv 0753 and tentxun_bound 0754 follow.
     */
    public static final int tencent_logo = 2131230751;


    public static final int tencent_txv = 2131230753;


    public static final int tentxun_bound = 2131230754;


    public static final int test_btn = 2131231687;


    public static final int text = 2131230952;


    public static final int textname = 2131231437;


    public static final int textversion = 2131230768;


    public static final int textview_add = 2131231643;


    public static final int textview_order = 2131231642;


    public static final int time = 2131231585;


    public static final int timePicker = 2131231688;


    public static final int time_tv = 2131230793;


    public static final int title = 2131230773;


    public static final int title_ll_in_image = 2131230796;


    public static final int tk_message_top = 2131231715;


    public static final int to_feedback = 2131231594;


    public static final int to_rdb = 2131231706;


    public static final int toast_tv = 2131231358;


    public static final int top = 2131230743;


    public static final int topSlot = 2131230792;


    public static final int topbar = 2131230801;


    public static final int top_driver_line = 2131230918;


    /**
     * The shared top bar runs topbar_leftDrawable 1726, topbar_state 1727, topbar_leftText 1728,
     * topbar_title 1729 and topbar_triangle 1730, then the right-hand entries 1731–1733.
     * bind_tx_topbar 1734 and action_settings 1735 end the range.
     */
    public static final int topbar_leftDrawable = 2131231726;


    public static final int topbar_leftText = 2131231728;


    public static final int topbar_rightDrawable = 2131231731;


    public static final int topbar_rightSecond = 2131231732;


    public static final int topbar_rightText = 2131231733;


    public static final int topbar_state = 2131231727;


    public static final int topbar_title = 2131231729;


    public static final int topbar_triangle = 2131231730;


    public static final int triangle = 2131230741;


    public static final int tv1 = 2131230807;


    public static final int tv2 = 2131230809;


    public static final int tv3 = 2131230811;


    public static final int tvToastMessage = 2131230958;


    public static final int tv_down_title = 2131231416;


    public static final int tv_from_contact_item_title = 2131231181;


    /**
     * The pull footer runs iv_farow 1132, pro_f 1133, tv_ftip 1134 and tv_lstf 1135, matching the
     * header order iv_harow 1126, pro_h 1127, tv_htip 1128 and tv_lst 1129.
     */
    public static final int tv_ftip = 2131231134;


    public static final int tv_htip = 2131231128;


    public static final int tv_lst = 2131231129;


    public static final int tv_lstf = 2131231135;


    public static final int tv_me_account = 2131231376;


    public static final int tv_now = 2131231609;


    public static final int tv_percent = 2131231418;


    /**
     * The video block runs img_public_cover 1604, img_public_cover_shadow 1605, img_play 1606,
     * progress_buffer 1607, progress_layout 1608, tv_now 1609, tv_total 1610 and progress_orange
     * 1611. tv_public_content 1612, sourcelink 1613, the subscribe pair 1614–1615, videoview 1616
     * and video_loading 1617 follow.
     */
    public static final int tv_public_content = 2131231612;


    public static final int tv_public_title = 2131231603;


    public static final int tv_text = 2131231221;


    public static final int tv_total = 2131231610;


    public static final int txtResult = 2131231526;


    public static final int txt_cm_date_time = 2131230872;


    public static final int txt_cm_desc = 2131230871;


    public static final int txt_cm_title = 2131230869;


    public static final int txt_columnTitle = 2131230854;


    public static final int txt_column_title = 2131230867;


    public static final int txt_current_data_type = 2131231681;


    public static final int txt_desc = 2131230939;


    public static final int txt_discovery = 2131231657;


    public static final int txt_fail = 2131231462;


    public static final int txt_fee = 2131230863;


    /**
     * The font-size choices rise with size: txt_font_size_small 1143, normal 1144, big 1145, xbig
     * 1146. Their container ll_fontsize is 1142.
     */
    public static final int txt_font_size_big = 2131231145;


    public static final int txt_font_size_normal = 2131231144;


    public static final int txt_font_size_small = 2131231143;


    public static final int txt_font_size_xbig = 2131231146;


    public static final int txt_from = 2131231368;


    public static final int txt_layout = 2131230766;


    public static final int txt_magazine_item_download_time = 2131231296;


    public static final int txt_magazine_item_name = 2131231294;


    public static final int txt_magazine_item_price = 2131231295;


    public static final int txt_magazine_name = 2131231293;


    public static final int txt_name = 2131231402;


    public static final int txt_newspaper = 2131231663;


    public static final int txt_notify = 2131231648;


    public static final int txt_pageIndex = 2131230931;


    public static final int txt_public_service = 2131231652;


    public static final int txt_settings = 2131231677;


    public static final int txt_subscribe = 2131231669;


    public static final int txt_subscribe_center = 2131231673;


    public static final int txt_subscribe_time = 2131230864;


    public static final int txt_title = 2131230862;


    public static final int txv_login = 2131231267;


    public static final int txv_login_forgotpw = 2131231268;


    public static final int txv_login_mail = 2131231260;


    public static final int txv_login_register = 2131231270;


    public static final int txv_more = 2131231593;


    public static final int txv_pw_code = 2131231152;


    public static final int txv_pw_refreshcode = 2131231165;


    public static final int txv_pw_time = 2131231172;


    public static final int txv_pw_tip01 = 2131231171;


    public static final int txv_pw_tip02 = 2131231173;


    public static final int txv_register_code = 2131231552;


    public static final int txv_register_phone = 2131231570;


    public static final int txv_register_refreshcode = 2131231565;


    public static final int txv_register_service = 2131231576;


    public static final int txv_register_time = 2131231580;


    public static final int txv_register_tip01 = 2131231579;


    public static final int txv_register_tip02 = 2131231581;


    public static final int txv_register_tittle = 2131231544;


    public static final int txv_report_matter = 2131231588;


    public static final int txv_result = 2131231592;


    public static final int txv_system_dialog_message = 2131231113;


    public static final int txv_system_dialog_tittle = 2131231112;


    public static final int type_showall = 2131231448;


    public static final int type_showcolumn = 2131231449;


    public static final int type_showmagazine = 2131231450;


    public static final int type_tv = 2131231219;


    public static final int underline = 2131230742;


    public static final int unread_img = 2131231716;


    /**
     * The about screen runs about_topbar 1618, img_logo 1619, version 1620, web_url 1621 and
     * wap_url 1622. setting_topbar 1623 and the share entries 1624–1626 follow.
     */
    public static final int version = 2131231620;


    public static final int version_tv = 2131231218;


    public static final int video_loading = 2131231617;


    public static final int videoview = 2131231616;


    public static final int viewfinder_view = 2131231523;


    public static final int viewpager = 2131231189;


    public static final int vp_imgpage = 2131230930;


    public static final int wap_url = 2131231622;


    public static final int waterfall_container = 2131230925;


    /**
     * waterfall_scroll 0921 and waterfall_container 0925 bracket content_detail_topline 0922 and
     * the two mag_content_detail_ entries 0923–0924. The image pager entries run from report 0926
     * and rl_shadow 0927 through vp_imgpage 0930 to frame_imgItem 0936.
     */
    public static final int waterfall_scroll = 2131230921;


    public static final int webView = 2131230816;


    public static final int webView_show = 2131231546;


    public static final int web_url = 2131231621;


    public static final int webview = 2131231633;


    public static final int webview_accout = 2131230745;


    /**
     * The wifi row runs wifi_only_row 1420, wifi_only_title 1421, wifi_only_settime 1422 and
     * wifi_only_summary 1423. select_all_row 1424 and the open-all and close-all buttons 1425–1426
     * follow.
     */
    public static final int wifi_only_row = 2131231420;


    public static final int wifi_only_settime = 2131231422;


    public static final int wifi_only_summary = 2131231423;


    public static final int wifi_only_title = 2131231421;


    /**
     * xinlang_bound (0750) is the last field declared but not the largest value. It sits between
     * sina_txv 0749 and tencent_logo 0751.
     */
    public static final int xinlang_bound = 2131230750;
}
