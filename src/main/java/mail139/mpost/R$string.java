/*
 * Holds int constants that name string resources, one public static final field per entry. Every
 * value shown has the same upper half, 0x7f06, and they differ only in the low 16 bits. In
 * Android's scheme that prefix marks an app's own resources of one type. The class has no methods
 * and no mutable state, so callers only read these values and hand them to resource lookups.
 * Fields are listed alphabetically by name, not by value, so entries whose values are neighbours
 * can sit far apart in the listing.
 */
package mail139.mpost;

/**
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that reads it. If a value here changes and those classes are not rebuilt, they keep resolving
 * the old number. Declaring the class final only stops it from being subclassed; it says nothing
 * about whether instances can be made. Names are used as they stand, including spellings such as
 * add_subcribe or change_accout, so a new caller must match them exactly or it will not compile.
 */
public final class R$string {
    /**
     * The four abbrev_ sizes run in the reverse order of the units: bytes is 0x7f060207, kilobytes
     * 0x206, megabytes 0x205 and gigabytes 0x204 in the low bits. Code that steps from one unit's
     * id to the next by adding or subtracting 1 would depend on these exact numbers, not on
     * anything the names promise.
     */
    public static final int abbrev_bytes=0x7f060207;

    public static final int abbrev_gigabytes=0x7f060204;

    public static final int abbrev_kilobytes=0x7f060206;

    public static final int abbrev_megabytes=0x7f060205;

    public static final int accessibility_guide_first=0x7f060016;

    public static final int accessibility_guide_second=0x7f060017;

    public static final int action_settings=0x7f060001;

    public static final int add_subcribe=0x7f0600f7;

    public static final int alert_cancel=0x7f060054;

    public static final int alert_msg=0x7f060052;

    public static final int alert_ok=0x7f060053;

    public static final int all_read=0x7f0600f4;

    public static final int all_select=0x7f060138;

    public static final int app_downloading=0x7f060050;

    /**
     * app_name holds the lowest value in the class, 0x7f060000, yet it appears mid-list because of
     * the alphabetical order. cx_app_name, at 0x7f06013e, is a separate entry, so the two are not
     * interchangeable.
     */
    public static final int app_name=0x7f060000;

    public static final int app_quit=0x7f060065;

    public static final int attachment_save_desc=0x7f060202;

    public static final int attachment_save_title=0x7f060201;

    public static final int attention=0x7f060064;

    public static final int auto_mail_describe=0x7f060004;

    public static final int auto_mail_disable_txt=0x7f060006;

    public static final int auto_mail_enable_txt=0x7f060005;

    public static final int auto_mail_go_email=0x7f060007;

    public static final int auto_mail_title=0x7f060008;

    public static final int auto_mail_title_note=0x7f060009;

    public static final int auto_mail_window_description=0x7f060003;

    /**
     * The auto_mail_ group occupies one run of values in this order: window_label 0x002,
     * window_description 0x003, describe 0x004, enable_txt 0x005, disable_txt 0x006, go_email
     * 0x007, title 0x008 and title_note 0x009. The float_window_ title, info and content entries
     * follow at 0x00a to 0x00c.
     */
    public static final int auto_mail_window_label=0x7f060002;

    /**
     * before_yesterday, at 0x087, comes directly after today (0x085) and yesterday (0x086). The
     * three ids are consecutive, but they sit in separate places in this alphabetical listing.
     */
    public static final int before_yesterday=0x7f060087;

    public static final int bill_tip=0x7f0600a0;

    public static final int calendar=0x7f060101;

    public static final int calendar_square=0x7f06012e;

    /**
     * Several cancel-like names have distinct ids, so choosing the wrong field resolves a
     * different entry. Examples: cancel 0x00e, alert_cancel 0x054, setting_cancle 0x077,
     * share_cancel 0x0df, cx_cancel 0x14b and cancel_action 0x228.
     */
    public static final int cancel=0x7f06000e;

    public static final int cancel_action=0x7f060228;

    public static final int change_accout=0x7f06007e;

    public static final int change_info=0x7f06007f;

    public static final int change_message=0x7f060080;

    public static final int chargeMagazine=0x7f0600b5;

    public static final int chatting_moreinfo=0x7f060116;

    public static final int close=0x7f06000d;

    public static final int come_from=0x7f0600f8;

    public static final int config=0x7f060010;

    public static final int contact_title=0x7f060100;

    public static final int context_menu_0=0x7f0600f5;

    public static final int context_menu_1=0x7f0600f6;

    public static final int cx_139mail_contacts=0x7f06018e;

    /**
     * The seven weekday fields hold consecutive values starting with Sunday: cx_Sunday 0x142,
     * cx_Monday 0x143, cx_Tuesday 0x144, cx_Wednesday 0x145, cx_Thursday 0x146, cx_Friday 0x147
     * and cx_Saturday 0x148. For example, cx_Sunday plus 3 currently equals cx_Wednesday. Any
     * index arithmetic built on that depends on these exact values staying in this order.
     */
    public static final int cx_Friday=0x7f060147;

    public static final int cx_Monday=0x7f060143;

    public static final int cx_Saturday=0x7f060148;

    public static final int cx_Sunday=0x7f060142;

    public static final int cx_Thursday=0x7f060146;

    public static final int cx_Tuesday=0x7f060144;

    public static final int cx_Wednesday=0x7f060145;

    public static final int cx_accept=0x7f060155;

    public static final int cx_accepted_and_added=0x7f060183;

    public static final int cx_account_type=0x7f0601d0;

    public static final int cx_add=0x7f06018d;

    public static final int cx_add_black_dialog_content=0x7f06018c;

    public static final int cx_add_black_dialog_title=0x7f06018b;

    public static final int cx_add_black_list=0x7f060186;

    public static final int cx_add_black_success=0x7f060187;

    public static final int cx_add_white_dialog_content=0x7f06018a;

    public static final int cx_add_white_dialog_title=0x7f060189;

    public static final int cx_add_white_list=0x7f060185;

    public static final int cx_add_white_success=0x7f060188;

    public static final int cx_address=0x7f06015a;

    public static final int cx_allday_event=0x7f060150;

    public static final int cx_app_name=0x7f06013e;

    public static final int cx_arrage_events_this_moment=0x7f06019c;

    public static final int cx_attendees=0x7f06016a;

    public static final int cx_attendees_add_hint=0x7f06017e;

    public static final int cx_attendees_empty=0x7f060176;

    public static final int cx_attendees_hint=0x7f06017d;

    public static final int cx_calendar_not_exist=0x7f06019f;

    public static final int cx_cancel=0x7f06014b;

    public static final int cx_cancel_lable_failed=0x7f0601cd;

    public static final int cx_cannot_empty=0x7f060164;

    public static final int cx_confirm=0x7f060172;

    public static final int cx_confirm_cancel_sub_label=0x7f0601cf;

    public static final int cx_confirm_del_event=0x7f060173;

    public static final int cx_confirm_del_lable=0x7f0601cb;

    public static final int cx_confirm_del_public_lable=0x7f0601c9;

    public static final int cx_confirm_del_public_share_lable=0x7f0601c7;

    public static final int cx_confirm_del_public_share_lable_option=0x7f0601c8;

    public static final int cx_confirm_del_share_lable=0x7f0601ca;

    public static final int cx_conflict_unsave_synch=0x7f0601a5;

    public static final int cx_conflict_update=0x7f0601a4;

    public static final int cx_content=0x7f060161;

    public static final int cx_content_authority=0x7f0601d1;

    public static final int cx_content_cannot_empty=0x7f06014f;

    public static final int cx_create_calendar=0x7f0601b9;

    public static final int cx_create_calendar_failed=0x7f0601bb;

    public static final int cx_create_calendar_success=0x7f0601ba;

    public static final int cx_date=0x7f060165;

    public static final int cx_date_end_cannot_convert_to_lunar=0x7f0601de;

    public static final int cx_date_start_cannot_convert_to_lunar=0x7f0601dd;

    /**
     * The duration units are not in size order. cx_hours is 0x196, cx_minutes 0x197, cx_days
     * 0x198, cx_weeks 0x199 and cx_months 0x19a, so minutes sits above hours even though it is the
     * smaller unit.
     */
    public static final int cx_days=0x7f060198;

    public static final int cx_default_label=0x7f0601aa;

    public static final int cx_default_label_seqno=0x7f0601b8;

    public static final int cx_del_failure=0x7f060175;

    public static final int cx_del_lable_failed=0x7f0601cc;

    public static final int cx_del_lable_success=0x7f0601ce;

    public static final int cx_del_success=0x7f060174;

    public static final int cx_delete_msg_confirm=0x7f0601a6;

    public static final int cx_delete_msgs_confirm=0x7f0601a7;

    public static final int cx_delete_undo_msg=0x7f0601a8;

    public static final int cx_detail_infor=0x7f060157;

    public static final int cx_detail_infos=0x7f060158;

    public static final int cx_dialog_doing=0x7f060191;

    public static final int cx_dialog_loading=0x7f060190;

    public static final int cx_dialog_title_select_importype=0x7f060192;

    public static final int cx_dialog_title_select_merge=0x7f060194;

    public static final int cx_dialog_title_select_skip=0x7f060193;

    public static final int cx_done=0x7f060106;

    public static final int cx_drop_edit_event=0x7f06017a;

    public static final int cx_drop_new_event=0x7f060179;

    public static final int cx_edit_schedule=0x7f06014d;

    public static final int cx_email_inform=0x7f0601b5;

    public static final int cx_end_time=0x7f060163;

    public static final int cx_event_detail=0x7f060167;

    public static final int cx_events_of_this_calendar=0x7f06019d;

    public static final int cx_filter_no_chinamobile_number=0x7f0601b0;

    public static final int cx_hours=0x7f060196;

    public static final int cx_import_caiyun_contacts=0x7f06018f;

    public static final int cx_input_contacts=0x7f0601b1;

    /**
     * The repeat-interval entries run cx_interval_disposable 0x16d, day 0x16e, week_xliff 0x16f,
     * month 0x170 and year 0x171. Only the week entry carries the _xliff suffix; code picking
     * these by name has to include it.
     */
    public static final int cx_interval_day=0x7f06016e;

    public static final int cx_interval_disposable=0x7f06016d;

    public static final int cx_interval_month=0x7f060170;

    public static final int cx_interval_week_xliff=0x7f06016f;

    public static final int cx_interval_year=0x7f060171;

    public static final int cx_invite=0x7f06015b;

    public static final int cx_invite_event_cannot_edit=0x7f06017b;

    public static final int cx_invited=0x7f06015c;

    public static final int cx_label_auchor=0x7f0601d4;

    public static final int cx_label_color=0x7f0601bf;

    public static final int cx_label_creator=0x7f0601d3;

    public static final int cx_label_detail=0x7f0601c0;

    public static final int cx_label_instruction=0x7f0601be;

    public static final int cx_label_instruction_cannot_empty=0x7f0601c6;

    public static final int cx_label_name=0x7f0601bd;

    public static final int cx_label_name_cannot_empty=0x7f0601c5;

    public static final int cx_label_not_exist=0x7f06019e;

    public static final int cx_loading_failed=0x7f06019b;

    public static final int cx_local_contacts=0x7f0601ae;

    public static final int cx_luna=0x7f060151;

    public static final int cx_mail139=0x7f0601d2;

    public static final int cx_manage_calendar=0x7f0601bc;

    public static final int cx_menu_sync_now=0x7f0601a9;

    public static final int cx_minutes=0x7f060197;

    public static final int cx_month_title=0x7f060140;

    public static final int cx_months=0x7f06019a;

    public static final int cx_more=0x7f0601a3;

    public static final int cx_msg_box=0x7f060154;

    public static final int cx_my_label=0x7f0601c2;

    public static final int cx_net_disable=0x7f0601d8;

    public static final int cx_new_event_success=0x7f060168;

    public static final int cx_new_schedule=0x7f06014c;

    public static final int cx_no_event=0x7f060177;

    public static final int cx_no_msg=0x7f0601b4;

    public static final int cx_nomore_msg=0x7f0601b3;

    public static final int cx_not_remind=0x7f060195;

    public static final int cx_operate_failed_try_again=0x7f0601a2;

    public static final int cx_public_label=0x7f0601d5;

    public static final int cx_reject=0x7f060156;

    public static final int cx_rejected=0x7f060184;

    public static final int cx_remind=0x7f060159;

    /**
     * cx_remind_mail_xliff (0x16c) and cx_remind_sms_xliff (0x16b) sit directly below
     * cx_interval_disposable (0x16d), so the reminder and interval entries form one unbroken run
     * from 0x16b to 0x171.
     */
    public static final int cx_remind_mail_xliff=0x7f06016c;

    public static final int cx_remind_sms_xliff=0x7f06016b;

    public static final int cx_repeat=0x7f060169;

    public static final int cx_repeat_event=0x7f06015d;

    public static final int cx_repeat_setting=0x7f06015e;

    public static final int cx_schedule_share=0x7f060153;

    public static final int cx_search=0x7f0601ac;

    public static final int cx_search_contacts=0x7f0601ad;

    public static final int cx_search_contacts_none=0x7f0601b2;

    public static final int cx_select_at_least_one_day=0x7f060178;

    public static final int cx_select_none=0x7f060182;

    public static final int cx_selected_all=0x7f060181;

    public static final int cx_set_date=0x7f06014a;

    public static final int cx_setting=0x7f060149;

    public static final int cx_share=0x7f0601db;

    public static final int cx_share_label=0x7f0601d6;

    public static final int cx_share_suffix=0x7f0601dc;

    public static final int cx_share_this_label=0x7f0601c1;

    public static final int cx_shared_label=0x7f0601c4;

    public static final int cx_show_more=0x7f0601ab;

    public static final int cx_sms_charge_infromation=0x7f0601b7;

    public static final int cx_sms_inform=0x7f0601b6;

    public static final int cx_start_end_time_illegal=0x7f060152;

    public static final int cx_start_time=0x7f060162;

    public static final int cx_subscribed_label=0x7f0601c3;

    public static final int cx_sync_failed=0x7f0601da;

    public static final int cx_sync_success=0x7f0601d9;

    public static final int cx_theme=0x7f060160;

    public static final int cx_theme_cannot_empty=0x7f06014e;

    public static final int cx_time=0x7f060166;

    public static final int cx_tips_attendees_edit=0x7f06017c;

    public static final int cx_tips_error_invalid_user=0x7f060180;

    public static final int cx_tips_error_token=0x7f06017f;

    public static final int cx_tips_import_mcloud_addr_failure=0x7f0601a1;

    public static final int cx_tips_import_mcloud_addr_success=0x7f0601a0;

    public static final int cx_tips_label_attendees_edit=0x7f0601d7;

    public static final int cx_today=0x7f060141;

    public static final int cx_user_is_empty=0x7f06015f;

    public static final int cx_version_name=0x7f06013f;

    public static final int cx_weeks=0x7f060199;

    public static final int cx_yun_contacts=0x7f0601af;

    public static final int default_font_size=0x7f0600e2;

    public static final int default_identity_description=0x7f0601e8;

    public static final int default_signature=0x7f0601e0;

    public static final int del_Rss=0x7f06006b;

    public static final int del_favorite=0x7f06009e;

    public static final int del_pic=0x7f06009d;

    public static final int delete_all=0x7f060096;

    public static final int dialog_input=0x7f06005b;

    public static final int dialog_input_rss_name=0x7f06005c;

    public static final int discovery_title=0x7f060104;

    public static final int dissubscribe_error=0x7f060089;

    public static final int dissubscribe_success=0x7f06008a;

    public static final int douban=0x7f06003d;

    public static final int download_faield=0x7f06004f;

    public static final int dropbox=0x7f060047;

    public static final int e_mail=0x7f0600a6;

    public static final int email=0x7f060038;

    public static final int email_address=0x7f060012;

    public static final int email_matcher=0x7f060117;

    public static final int error=0x7f0600b1;

    public static final int error_302=0x7f0600ef;

    public static final int error_unable_to_connect=0x7f0601e6;

    public static final int evernote=0x7f06003f;

    public static final int exit_message=0x7f0600d4;

    public static final int exit_title=0x7f0600d3;

    public static final int expand_the_drop_down=0x7f060221;

    public static final int facebook=0x7f060034;

    public static final int failed_to_start_incentive_page=0x7f06004e;

    public static final int feedback=0x7f0600c9;

    public static final int feedback_fail=0x7f0600cb;

    public static final int feedback_invalid=0x7f0600cc;

    public static final int feedback_success=0x7f0600ca;

    public static final int finish=0x7f060018;

    public static final int flickr=0x7f060045;

    public static final int float_window_content=0x7f06000c;

    public static final int float_window_info=0x7f06000b;

    public static final int float_window_title=0x7f06000a;

    public static final int folder_already_exist=0x7f0601f7;

    public static final int folder_progress=0x7f060213;

    public static final int forgotpasswordButton=0x7f0600b0;

    public static final int forgotpasswordTip=0x7f0600af;

    public static final int forgotpasswordTittle=0x7f0600ae;

    public static final int foursquare=0x7f060042;

    public static final int freeMagazine=0x7f0600b6;

    public static final int from_myapp=0x7f060139;

    public static final int general_no_sender=0x7f0601fb;

    public static final int general_no_subject=0x7f0601fc;

    public static final int google_plus_client_inavailable=0x7f060029;

    public static final int googleplus=0x7f060041;

    public static final int he_contact=0x7f060127;

    public static final int he_contact_detail=0x7f06012a;

    public static final int he_groupt=0x7f060128;

    public static final int he_my_groupt=0x7f060129;

    public static final int help_config=0x7f060013;

    public static final int img_desc=0x7f060051;

    public static final int incentive_title=0x7f06004d;

    public static final int info=0x7f060084;

    public static final int innererror=0x7f0601e7;

    public static final int instagram=0x7f060049;

    public static final int instagram_client_inavailable=0x7f06002c;

    public static final int integrated_inbox_detail=0x7f06020d;

    public static final int integrated_inbox_title=0x7f06020c;

    public static final int isDownload=0x7f0600b3;

    public static final int item_image_description=0x7f060095;

    public static final int kaixin=0x7f060037;

    public static final int life_category=0x7f060123;

    public static final int linkedin=0x7f060040;

    public static final int list_friends=0x7f060020;

    public static final int loading_video=0x7f060121;

    public static final int local_storage_provider_external_label=0x7f060208;

    public static final int local_storage_provider_internal_label=0x7f060209;

    public static final int local_storage_provider_samsunggalaxy_label=0x7f060212;

    /**
     * loginError_1 through loginError_6 hold consecutive values 0x0b7 to 0x0bc. loginError_999 is
     * 0x0bd, the very next id, so the 999 in its name is not an offset from loginError_1. Code
     * mapping a numeric error code to an id by adding it to loginError_1 would land past the group
     * for 999; for example, 0x0b7 + 998 is far outside this run.
     */
    public static final int loginError_1=0x7f0600b7;

    public static final int loginError_2=0x7f0600b8;

    public static final int loginError_3=0x7f0600b9;

    public static final int loginError_4=0x7f0600ba;

    public static final int loginError_5=0x7f0600bb;

    public static final int loginError_6=0x7f0600bc;

    public static final int loginError_999=0x7f0600bd;

    public static final int magazine_calendar=0x7f06012d;

    public static final int magazine_item_delete=0x7f0600ee;

    public static final int magazine_item_delete_all=0x7f0600ed;

    /**
     * The mail_ send and share messages form one run: above_limit 0x0c0, no_recipients 0x0c1,
     * no_subject 0x0c2, no_content 0x0c3, not_send_msg 0x0c4, share 0x0c5, sharing 0x0c6,
     * share_success 0x0c7 and share_fail 0x0c8. The sms_ counterparts follow from 0x0cd to 0x0d2
     * in a different order, with not_send_msg first, so the two groups are not parallel by offset.
     */
    public static final int mail_above_limit=0x7f0600c0;

    public static final int mail_me_calendar=0x7f060134;

    public static final int mail_me_chang_account=0x7f060131;

    public static final int mail_me_default_accout=0x7f060132;

    public static final int mail_me_mail=0x7f060133;

    public static final int mail_me_postcard=0x7f060135;

    public static final int mail_me_setting=0x7f060136;

    public static final int mail_me_top_name=0x7f060130;

    public static final int mail_no_content=0x7f0600c3;

    public static final int mail_no_recipients=0x7f0600c1;

    public static final int mail_no_subject=0x7f0600c2;

    public static final int mail_not_send_msg=0x7f0600c4;

    public static final int mail_share=0x7f0600c5;

    public static final int mail_share_fail=0x7f0600c8;

    public static final int mail_share_success=0x7f0600c7;

    public static final int mail_sharing=0x7f0600c6;

    /**
     * A run of title-like entries spans 0x0fb to 0x105: postcard_title, mail_title, yunMail_title,
     * public_service_title, my_title, contact_title, calendar, my_calendar, newspaper_title,
     * discovery_title and setting_title. The alphabetical listing scatters them, so look them up
     * by name rather than by position.
     */
    public static final int mail_title=0x7f0600fc;

    public static final int menu_add_type=0x7f060055;

    public static final int menu_back=0x7f060062;

    public static final int menu_delete=0x7f060058;

    public static final int menu_delete_msg=0x7f06005f;

    public static final int menu_exit=0x7f0600a5;

    public static final int menu_help=0x7f060056;

    public static final int menu_help_msg=0x7f06005d;

    public static final int menu_main=0x7f060063;

    public static final int menu_myFavorite=0x7f0600a3;

    public static final int menu_offlineDownload=0x7f0600a2;

    public static final int menu_quit=0x7f060059;

    public static final int menu_quit_msg=0x7f06005a;

    public static final int menu_rss_add=0x7f060061;

    public static final int menu_rss_delete=0x7f060060;

    public static final int menu_settings=0x7f0600a4;

    public static final int menu_software=0x7f060057;

    public static final int menu_software_msg=0x7f06005e;

    public static final int menu_subscribeCenter=0x7f0600a1;

    /**
     * The quote-header entries are consecutive, from subject 0x1e1 through send_date 0x1e2, from
     * 0x1e3 and to 0x1e4 to cc 0x1e5. This value order differs from the alphabetical order in
     * which they are listed here.
     */
    public static final int message_compose_quote_header_cc=0x7f0601e5;

    public static final int message_compose_quote_header_from=0x7f0601e3;

    public static final int message_compose_quote_header_send_date=0x7f0601e2;

    public static final int message_compose_quote_header_subject=0x7f0601e1;

    public static final int message_compose_quote_header_to=0x7f0601e4;

    public static final int message_compose_reply_header_fmt=0x7f060224;

    public static final int message_to_fmt=0x7f06020e;

    public static final int message_to_label=0x7f060203;

    public static final int mm_billing_check=0x7f0600e6;

    public static final int mm_billing_clear=0x7f0600e9;

    public static final int mm_billing_items=0x7f0600e5;

    public static final int mm_billing_itemsintro=0x7f0600ec;

    public static final int mm_billing_level=0x7f0600e4;

    public static final int mm_billing_levelintro=0x7f0600eb;

    /**
     * The mm_billing_ entries run month 0x0e3, level 0x0e4, items 0x0e5, check 0x0e6, purchase
     * 0x0e7, unsubscribe 0x0e8 and clear 0x0e9. The three intro entries come after, at monthintro
     * 0x0ea, levelintro 0x0eb and itemsintro 0x0ec, so each intro id is 7 above its base id (0x0e3
     * + 7 = 0x0ea).
     */
    public static final int mm_billing_month=0x7f0600e3;

    public static final int mm_billing_monthintro=0x7f0600ea;

    public static final int mm_billing_purchase=0x7f0600e7;

    public static final int mm_billing_unsubscribe=0x7f0600e8;

    public static final int more_oper=0x7f06012b;

    public static final int move=0x7f060083;

    public static final int multi_share=0x7f06001c;

    public static final int myMagazine=0x7f060067;

    public static final int myRss=0x7f060066;

    public static final int my_calendar=0x7f060102;

    public static final int my_serice=0x7f060124;

    public static final int my_title=0x7f0600ff;

    public static final int net_error=0x7f0600f0;

    public static final int neteasemicroblog=0x7f06003c;

    public static final int new_activity=0x7f06012f;

    public static final int newspaper_category=0x7f060125;

    public static final int newspaper_title=0x7f060103;

    public static final int newsstand=0x7f060126;

    public static final int no=0x7f060097;

    public static final int no_favorite=0x7f06009f;

    public static final int no_mail_message=0x7f0600fa;

    public static final int no_message=0x7f0600f9;

    public static final int no_remind=0x7f060011;

    public static final int nonext_article=0x7f0600bf;

    public static final int nopre_article=0x7f0600be;

    public static final int note_text=0x7f060015;

    public static final int note_title=0x7f060014;

    public static final int notification_action_delete=0x7f060227;

    public static final int notification_bg_send_ticker=0x7f060211;

    public static final int notification_bg_send_title=0x7f0601fe;

    public static final int notification_certificate_error_text=0x7f0601fd;

    public static final int notification_certificate_error_title=0x7f060210;

    public static final int notification_new_email_fmt=0x7f06020f;

    /**
     * notification_new_title is 0x7f060229, the highest value in the class. Together with app_name
     * at 0x7f060000 it bounds every id listed here.
     */
    public static final int notification_new_title=0x7f060229;

    public static final int offlineDown_no_net=0x7f0600d9;

    public static final int offlineRead_message=0x7f0600d6;

    public static final int offlineRead_nonetwork=0x7f0600d7;

    public static final int offlineRead_onlywifi=0x7f0600d8;

    public static final int offlineRead_title=0x7f0600d5;

    public static final int offline_download=0x7f0600f3;

    public static final int offline_download_all_off=0x7f0600dd;

    public static final int offline_download_all_on=0x7f0600dc;

    public static final int offline_download_only_wifi_open=0x7f0600db;

    public static final int offline_download_only_wifi_open_infomation=0x7f0600da;

    /**
     * ok (0x00f), alert_ok (0x053), sure (0x081), cx_confirm (0x172) and okay_action (0x226) are
     * five separate ids. Replacing one with another changes which entry a lookup returns.
     */
    public static final int ok=0x7f06000f;

    public static final int okay_action=0x7f060226;

    public static final int open=0x7f060082;

    public static final int open_setting=0x7f06006a;

    public static final int password=0x7f0600a9;

    public static final int phone=0x7f0600a8;

    public static final int pinterest=0x7f060044;

    public static final int pinterest_client_inavailable=0x7f06002b;

    public static final int please_login=0x7f06009a;

    public static final int plugin_qqmail_attach_upload_failed=0x7f060109;

    public static final int plugin_qqmail_composeui_ccbcc=0x7f060107;

    public static final int plugin_qqmail_composeui_content_suffix=0x7f060108;

    public static final int postcard_title=0x7f0600fb;

    public static final int public_service_title=0x7f0600fe;

    /**
     * The pull-to-refresh states are consecutive: pull_to_refresh 0x022, release_to_refresh 0x023
     * and refreshing 0x024.
     */
    public static final int pull_to_refresh=0x7f060022;

    public static final int qq=0x7f060043;

    public static final int qq_client_inavailable=0x7f06002a;

    public static final int qrcode_scan=0x7f060122;

    public static final int qrcode_scan1=0x7f06011c;

    public static final int qrcode_scan_addtext=0x7f060120;

    public static final int qrcode_scan_button_text=0x7f06011f;

    public static final int qrcode_scan_result_title=0x7f06011d;

    public static final int qrcode_scan_result_title2=0x7f06011e;

    public static final int quote_header_separator=0x7f060223;

    public static final int qzone=0x7f060030;

    public static final int qzone_customer_share_style=0x7f06013c;

    public static final int rank=0x7f06008e;

    public static final int rank_all=0x7f060091;

    public static final int rank_month=0x7f060092;

    public static final int readmail_addr_hide=0x7f060110;

    public static final int readmail_addr_show=0x7f06010f;

    public static final int readmail_attach=0x7f06010e;

    public static final int readmail_attach_count=0x7f060113;

    public static final int readmail_cclist=0x7f06010c;

    public static final int readmail_composeui_attach=0x7f060118;

    public static final int readmail_composeui_attach_delete=0x7f06011b;

    public static final int readmail_composeui_attach_hint=0x7f060119;

    public static final int readmail_composeui_attach_summary=0x7f06011a;

    public static final int readmail_not_send_msg=0x7f060114;

    public static final int readmail_not_send_msg_1=0x7f060115;

    /**
     * The readmail_ fields run from sender 0x10a through tolist, cclist, time, attach, addr_show,
     * addr_hide, set_unread, set_unreaded and attach_count to not_send_msg 0x114 and
     * not_send_msg_1 0x115. set_unread and set_unreaded are separate ids one apart.
     */
    public static final int readmail_sender=0x7f06010a;

    public static final int readmail_set_unread=0x7f060111;

    public static final int readmail_set_unreaded=0x7f060112;

    public static final int readmail_time=0x7f06010d;

    public static final int readmail_tolist=0x7f06010b;

    public static final int recommend=0x7f06008d;

    public static final int recommend_title=0x7f0600f1;

    public static final int refreshing=0x7f060024;

    public static final int registerButton=0x7f0600ad;

    public static final int registerTip=0x7f0600ac;

    public static final int registerTittle=0x7f0600ab;

    public static final int release_to_refresh=0x7f060023;

    public static final int remote_control_desc=0x7f06021f;

    public static final int remote_control_label=0x7f060220;

    public static final int remote_folder_alear_exist=0x7f0601f9;

    public static final int remote_folder_create_failed=0x7f0601f8;

    public static final int remote_folder_delete_failed=0x7f0601fa;

    public static final int renren=0x7f060036;

    public static final int reply_head_fmt=0x7f060222;

    public static final int search=0x7f060090;

    public static final int search_all_messages_detail=0x7f06020b;

    public static final int search_all_messages_title=0x7f06020a;

    public static final int select_contact=0x7f060137;

    public static final int select_one_plat_at_least=0x7f06001f;

    public static final int send=0x7f060098;

    public static final int send_alternate_chooser_title=0x7f0601ff;

    public static final int send_failed=0x7f06009c;

    public static final int send_failure_title=0x7f0601f5;

    public static final int send_failure_title2=0x7f0601f6;

    public static final int send_sucess=0x7f06009b;

    public static final int service_dissubscribe=0x7f060094;

    public static final int service_subscribe=0x7f060093;

    public static final int setting=0x7f060068;

    /**
     * The setting_ entries fill one run from bind 0x06c to feed_back_summit 0x07d. Bind and unbind
     * alternate with their status entries (bind 0x06c, unbind 0x06d, bind_status 0x06e,
     * unbind_status 0x06f), so bind_status is 2 above bind.
     */
    public static final int setting_bind=0x7f06006c;

    public static final int setting_bind_status=0x7f06006e;

    public static final int setting_cancle=0x7f060077;

    public static final int setting_current_fontsize=0x7f060070;

    public static final int setting_feed_back=0x7f06007b;

    public static final int setting_feed_back_hint=0x7f06007c;

    public static final int setting_feed_back_summit=0x7f06007d;

    public static final int setting_force_update=0x7f060079;

    public static final int setting_later=0x7f060078;

    public static final int setting_logout=0x7f060071;

    public static final int setting_offline_dowmload=0x7f060072;

    public static final int setting_offline_download_timing=0x7f060075;

    public static final int setting_timing_confirm=0x7f060076;

    public static final int setting_title=0x7f060105;

    public static final int setting_unbind=0x7f06006d;

    public static final int setting_unbind_status=0x7f06006f;

    public static final int setting_update_error=0x7f06007a;

    public static final int setting_wifi_offline=0x7f060073;

    public static final int setting_wifi_summary=0x7f060074;

    public static final int share=0x7f06001b;

    public static final int share_cancel=0x7f0600df;

    public static final int share_canceled=0x7f06001e;

    public static final int share_completed=0x7f06001d;

    public static final int share_deny=0x7f0600e0;

    public static final int share_dialog_title=0x7f060099;

    public static final int share_failed=0x7f060021;

    /**
     * share_success 0x0de, share_cancel 0x0df, share_deny 0x0e0 and share_unknown 0x0e1 form one
     * consecutive set. share_completed 0x01d, share_canceled 0x01e and share_failed 0x021 are a
     * separate, lower set with similar names, so the two cannot be swapped.
     */
    public static final int share_success=0x7f0600de;

    public static final int share_text=0x7f06013b;

    public static final int share_to=0x7f06001a;

    public static final int share_to_qzone=0x7f06004c;

    public static final int share_unknown=0x7f0600e1;

    public static final int sharing=0x7f060019;

    public static final int shortmessage=0x7f060039;

    public static final int signdefault_cernetmail=0x7f0601eb;

    public static final int signdefault_richmail=0x7f0601ea;

    public static final int signdefault_thinkmail=0x7f0601e9;

    public static final int signdefaultpart1=0x7f0601f4;

    public static final int sinaweibo=0x7f06002e;

    public static final int sms_no_content=0x7f0600ce;

    public static final int sms_no_recipients=0x7f0600cf;

    public static final int sms_not_send_msg=0x7f0600cd;

    public static final int sms_share_failure=0x7f0600d2;

    public static final int sms_share_success=0x7f0600d1;

    public static final int sms_sharing=0x7f0600d0;

    public static final int social_bind=0x7f0600f2;

    public static final int sohumicroblog=0x7f06003a;

    public static final int sohusuishenkan=0x7f06003b;

    public static final int special_mailbox_name_archive=0x7f06021d;

    /**
     * Each _fmt mailbox name has a separate id from its plain variant, and the gap is the same for
     * all five pairs. drafts 0x21a minus drafts_fmt 0x1ec is 0x2e, or 46, and trash, sent, archive
     * and spam differ by that same amount. The fmt run 0x1ec to 0x1f0 continues with inbox 0x1f1,
     * outbox 0x1f2 and vip_folder 0x1f3, which have no plain or fmt partner here.
     */
    public static final int special_mailbox_name_archive_fmt=0x7f0601ef;

    public static final int special_mailbox_name_drafts=0x7f06021a;

    public static final int special_mailbox_name_drafts_fmt=0x7f0601ec;

    public static final int special_mailbox_name_inbox=0x7f0601f1;

    public static final int special_mailbox_name_outbox=0x7f0601f2;

    public static final int special_mailbox_name_sent=0x7f06021c;

    public static final int special_mailbox_name_sent_fmt=0x7f0601ee;

    public static final int special_mailbox_name_spam=0x7f06021e;

    public static final int special_mailbox_name_spam_fmt=0x7f0601f0;

    /**
     * special_mailbox_name_star_folder, at 0x225, lies outside both the fmt run and the plain run
     * of mailbox names. It cannot be reached from either run by the 0x2e offset.
     */
    public static final int special_mailbox_name_star_folder=0x7f060225;

    public static final int special_mailbox_name_trash=0x7f06021b;

    public static final int special_mailbox_name_trash_fmt=0x7f0601ed;

    public static final int special_mailbox_name_vip_folder=0x7f0601f3;

    /**
     * The status_ entries are consecutive in this order: loading_account_folder_headers 0x214,
     * loading_account_folder 0x215, sending_account 0x216, processing_account 0x217, next_poll
     * 0x218 and syncing_off 0x219.
     */
    public static final int status_loading_account_folder=0x7f060215;

    public static final int status_loading_account_folder_headers=0x7f060214;

    public static final int status_next_poll=0x7f060218;

    public static final int status_processing_account=0x7f060217;

    public static final int status_sending_account=0x7f060216;

    public static final int status_syncing_off=0x7f060219;

    public static final int subscribe_center=0x7f06008c;

    /**
     * The subscription results interleave by value: subscribe_error 0x088, dissubscribe_error
     * 0x089, dissubscribe_success 0x08a and subscribe_success 0x08b. The success ids are therefore
     * not a fixed offset from the error ids.
     */
    public static final int subscribe_error=0x7f060088;

    public static final int subscribe_success=0x7f06008b;

    public static final int sure=0x7f060081;

    public static final int sync_now=0x7f06012c;

    public static final int system_setting=0x7f060069;

    public static final int tencentweibo=0x7f06002f;

    public static final int terms_of_service=0x7f0600b2;

    public static final int test=0x7f0600a7;

    /**
     * today (0x085) and cx_today (0x141) are different ids. Code that switches between the general
     * and cx_ entries must pick the field explicitly.
     */
    public static final int today=0x7f060085;

    public static final int tumblr=0x7f060046;

    public static final int twitter=0x7f060035;

    public static final int unifiedinbox=0x7f0601df;

    public static final int uninstall_wechat=0x7f06013a;

    public static final int unknown_crypto_signature_user_id=0x7f060200;

    public static final int unsubscribe_toast=0x7f06013d;

    public static final int variety=0x7f06008f;

    public static final int verifyCode=0x7f0600aa;

    public static final int vkontakte=0x7f060048;

    public static final int waitForDownload=0x7f0600b4;

    public static final int website=0x7f060026;

    public static final int wechat=0x7f060031;

    public static final int wechat_client_inavailable=0x7f060028;

    public static final int wechatfavorite=0x7f060033;

    public static final int wechatmoments=0x7f060032;

    public static final int weibo_oauth_regiseter=0x7f060025;

    public static final int weibo_upload_content=0x7f060027;

    /**
     * yesterday is 0x086, one above today and one below before_yesterday.
     */
    public static final int yesterday=0x7f060086;

    public static final int yixin=0x7f06004a;

    public static final int yixin_client_inavailable=0x7f06002d;

    public static final int yixinmoments=0x7f06004b;

    public static final int youdao=0x7f06003e;

    /**
     * yunMail_title, at 0x0fd, closes the listing only because of the alphabetical order. Its
     * value sits in the middle of the title run, between mail_title 0x0fc and public_service_title
     * 0x0fe.
     */
    public static final int yunMail_title=0x7f0600fd;
}
