package kz.albevo.message;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cpv_animAutostart = 2130968886;
        public static final int cpv_animDuration = 2130968887;
        public static final int cpv_animSteps = 2130968888;
        public static final int cpv_animSwoopDuration = 2130968889;
        public static final int cpv_animSyncDuration = 2130968890;
        public static final int cpv_color = 2130968891;
        public static final int cpv_indeterminate = 2130968892;
        public static final int cpv_maxProgress = 2130968893;
        public static final int cpv_progress = 2130968894;
        public static final int cpv_startAngle = 2130968895;
        public static final int cpv_thickness = 2130968896;
        public static final int textView = 2130969744;
        public static final int timeView = 2130969767;
        public static final int buttonsColor = 2130968726;
        public static final int bottomLeftCorner = 2130968685;
        public static final int bottomRightCorner = 2130968687;
        public static final int bubbleColor = 2130968702;
        public static final int topLeftCorner = 2130969792;
        public static final int topRightCorner = 2130969793;
        public static final int radioButtonStyle = 2130969504;

        private attr() {
        }
    }

    public static final class bool {
        public static final int cpv_default_anim_autostart = 2131034114;
        public static final int cpv_default_is_indeterminate = 2131034115;

        private bool() {
        }
    }

    public static final class color {
        public static final int cpv_default_color = 2131099816;
        public static final int message_app_accent = 2131100045;
        public static final int message_app_accent_light = 2131100046;
        public static final int message_app_grey = 2131100051;
        public static final int message_app_grey_400 = 2131100053;
        public static final int message_app_grey_300 = 2131100052;
        public static final int message_app_grey_primary = 2131100057;
        public static final int message_app_primary = 2131100058;
        public static final int message_app_primary_dark = 2131100059;
        public static final int message_app_primary_dark_splash = 2131100060;
        public static final int message_app_black_stroke = 2131100049;
        public static final int message_app_grey_lightest = 2131100056;
        public static final int message_app_white = 2131100064;
        public static final int message_app_grey_600 = 2131100054;
        public static final int message_app_blue_second = 2131100050;
        public static final int message_app_grey_800 = 2131100055;
        public static final int message_app_almost_transparent = 2131100047;
        public static final int message_app_text_black_primary = 2131100063;
        public static final int message_app_black_primary = 2131100048;
        public static final int message_app_red_primary = 2131100061;
        public static final int message_app_secondary = 2131100062;
        public static final int message_app_white_26 = 2131100065;
        public static final int message_app_white_darker = 2131100066;
        public static final int message_bg_activity_conversation_big_button_cancel_transparent = 2131100067;
        public static final int message_bg_activity_conversation_big_button_mic_transparent = 2131100068;
        public static final int message_conversation_item_bubble_in = 2131100071;
        public static final int message_conversation_item_bubble_out = 2131100072;
        public static final int message_blue = 2131100069;
        public static final int message_layout_auto_credit_gray_light = 2131100081;
        public static final int message_layout_item_advert_photo_error_view = 2131100083;
        public static final int message_layout_message_image_empty_image_background = 2131100087;
        public static final int message_enabled_button_background = 2131100074;
        public static final int message_button_stroke = 2131100070;
        public static final int message_item_message_block_background = 2131100076;
        public static final int message_item_message_block_info = 2131100077;
        public static final int message_item_message_text_color = 2131100080;
        public static final int message_item_message_button_description = 2131100079;
        public static final int message_text_primary_color = 2131100094;
        public static final int message_layout_item_conversation_message_unread_bullet_color = 2131100084;
        public static final int message_layout_item_message_separator_new = 2131100085;
        public static final int message_layout_item_messages_date = 2131100086;
        public static final int message_text_secondary_color = 2131100095;
        public static final int message_layout_notification_bottom_sheet_icon_background_color = 2131100088;
        public static final int message_item_message_block_status_label = 2131100078;
        public static final int message_search_list_background = 2131100091;
        public static final int message_nps_blue = 2131100089;
        public static final int layout_message_swindler_warning_separator = 2131099976;
        public static final int message_layout_input_divider = 2131100082;
        public static final int message_conversations_divider = 2131100073;
        public static final int message_activity_my_conversations_unread_threads = 2131100044;
        public static final int message_saved_searches_message_button_disabled_background_color = 2131100090;
        public static final int message_activity_torvilio_analytics_red = 2131100043;
        public static final int message_step_black_stroke = 2131100092;
        public static final int message_text_link = 2131100093;
        public static final int message_transparent_color = 2131100096;
        public static final int message_fragment_advert_details_divider = 2131100075;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cpv_default_thickness = 2131165415;
        public static final int fragment_location_toast_y_offset = 2131165610;
        public static final int fragment_location_current_geoposition_size = 2131165609;
        public static final int fragment_attach_location_selected_location_pin_height = 2131165600;
        public static final int fragment_attach_location_selected_location_width = 2131165601;
        public static final int activity_conversation_big_button_lock_recording_distance = 2131165273;
        public static final int activity_conversation_big_button_margin_bottom = 2131165274;
        public static final int activity_conversation_big_button_margin_right = 2131165275;
        public static final int activity_conversation_big_button_padding = 2131165276;
        public static final int activity_conversation_big_button_size = 2131165277;
        public static final int activity_conversation_big_button_stop_recording_distance = 2131165278;
        public static final int activity_conversation_big_button_stop_recording_touch_up_distance = 2131165279;
        public static final int activity_conversation_progress_height = 2131165280;
        public static final int activity_conversation_record_corner = 2131165281;
        public static final int activity_conversation_record_height = 2131165282;
        public static final int activity_conversation_record_inner_height = 2131165283;
        public static final int activity_conversation_record_lockable_margin_bottom = 2131165284;
        public static final int activity_conversation_record_lockable_margin_right = 2131165285;
        public static final int activity_conversation_record_playable_corner = 2131165286;
        public static final int activity_conversation_record_playable_padding_left_right = 2131165287;
        public static final int activity_conversation_record_playable_padding_top_bottom = 2131165288;
        public static final int activity_conversation_big_button_internal_size = 2131165272;
        public static final int activity_conversation_record_width = 2131165289;
        public static final int activity_conversation_toolbar_height = 2131165290;
        public static final int activity_conversation_big_button_external_size = 2131165271;
        public static final int button_background_corner_radius = 2131165342;
        public static final int button_background_stroke = 2131165343;
        public static final int layout_message_button_view_height = 2131165706;
        public static final int layout_message_button_time_view_top_margin = 2131165705;
        public static final int message_preview_image_width = 2131165865;
        public static final int message_preview_image_height = 2131165864;
        public static final int message_audio_control_button_size = 2131165859;
        public static final int layout_message_image_progress_bar_size = 2131165707;
        public static final int layout_progress_bar_bottom = 2131165724;
        public static final int layout_contact_ad_owner_height = 2131165688;
        public static final int layout_item_conversation_message_rating_height = 2131165695;
        public static final int layout_send_message_audio_record_button_padding = 2131165726;
        public static final int layout_send_message_audio_record_button_size = 2131165727;
        public static final int layout_send_message_input_select_image_size = 2131165740;
        public static final int layout_send_message_input_select_image_padding = 2131165739;
        public static final int layout_send_message_input_select_image_margin_right = 2131165738;
        public static final int layout_send_message_preview_image_width = 2131165742;
        public static final int layout_send_message_preview_image_height = 2131165741;
        public static final int layout_send_message_preview_quote_width = 2131165743;
        public static final int layout_send_message_input_cancel_upload_button_size = 2131165735;
        public static final int layout_send_message_input_edit_text_padding_right = 2131165736;
        public static final int layout_send_message_input_image_size = 2131165737;
        public static final int layout_message_location_height = 2131165711;
        public static final int layout_message_location_height_half = 2131165712;
        public static final int layout_message_location_width = 2131165713;
        public static final int layout_send_message_input_audio_recording_indicator_size = 2131165731;
        public static final int layout_send_message_input_audio_recording_duration_margin_left = 2131165730;
        public static final int bottom_sheet_background_corners_radius_16x = 2131165329;
        public static final int layout_send_message_input_audio_recording_left_arrow_margin_left = 2131165732;
        public static final int layout_send_message_input_audio_recording_padding_bottom = 2131165733;
        public static final int layout_send_message_input_audio_recording_padding_top = 2131165734;
        public static final int fragment_own_advert_list_empty_button_min_height = 2131165615;
        public static final int items_message_image_with_badge_image_height = 2131165669;
        public static final int items_message_preview_image_height = 2131165670;
        public static final int items_message_preview_image_width = 2131165671;
        public static final int message_preview_image_error_icon_width = 2131165863;
        public static final int message_preview_image_error_icon_height = 2131165862;
        public static final int fragment_attach_location_selected_location_height = 2131165598;
        public static final int fragment_attach_location_selected_location_height_half = 2131165599;
        public static final int fragment_attach_location_goto_current_location_size = 2131165597;
        public static final int items_conversation_button_padding = 2131165658;
        public static final int conversation_button_elevation = 2131165396;
        public static final int conversation_bottom_elevation = 2131165395;
        public static final int conversation_toolbar_elevation = 2131165397;
        public static final int view_large_padding = 2131166365;
        public static final int view_extra_large_padding = 2131166360;
        public static final int text_large_size = 2131166277;
        public static final int view_slarge_margin = 2131166424;
        public static final int text_small_size = 2131166321;
        public static final int view_tiny_margin = 2131166435;
        public static final int conversations_message_status_width = 2131165401;
        public static final int conversations_empty_info_spacing = 2131165400;
        public static final int view_large_margin = 2131166364;
        public static final int conversations_subtitle_margin_left = 2131165403;
        public static final int text_spacing_medium = 2131166322;
        public static final int view_medium_padding = 2131166389;
        public static final int view_small_margin = 2131166426;
        public static final int view_mlarge_padding = 2131166391;
        public static final int text_tiny_size = 2131166324;
        public static final int view_tiny_padding = 2131166436;
        public static final int multi_select_item_image_size_medium = 2131166061;
        public static final int view_slarge_padding = 2131166425;
        public static final int text_medium_size = 2131166288;
        public static final int view_small_padding = 2131166427;
        public static final int layout_send_message_input_audio_recorded_send_size = 2131165729;
        public static final int padding_14x = 2131166127;
        public static final int conversations_divider_margin_left = 2131165398;
        public static final int separator_height = 2131166210;
        public static final int extra_large_line_height = 2131165589;
        public static final int view_medium_margin = 2131166388;
        public static final int view_medium_extra_margin = 2131166387;
        public static final int text_medium_extra_size = 2131166285;
        public static final int view_extra_large_margin = 2131166359;
        public static final int text_small_extra_size = 2131166320;
        public static final int text_extra_large_size = 2131166272;
        public static final int view_extra_extra_large_margin = 2131166357;
        public static final int any_corner_radius = 2131165311;
        public static final int any_promoted_service_title_extra_spacing = 2131165312;
        public static final int view_sextra_large_padding = 2131166394;
        public static final int view_mlarge_margin = 2131166390;
        public static final int view_sextra_large_margin = 2131166393;
        public static final int view_no_padding = 2131166392;
        public static final int view_thin_padding = 2131166434;
        public static final int default_icon_size = 2131165431;
        public static final int default_progress_view_height = 2131165437;
        public static final int default_button_height = 2131165425;
        public static final int outline_stroke_width = 2131166114;
        public static final int elevation_2 = 2131165571;
        public static final int elevation_4 = 2131165573;
        public static final int elevation_6 = 2131165575;
        public static final int elevation_8 = 2131165577;
        public static final int default_toolbar_elevation = 2131165439;
        public static final int items_message_preview_text_line_spacing = 2131165673;
        public static final int items_message_preview_text_margin = 2131165674;
        public static final int items_message_status_margin_left = 2131165675;
        public static final int primary_button_height = 2131166183;
        public static final int text_moderate_size = 2131166290;
        public static final int text_moderate_extra_size = 2131166289;
        public static final int items_message_image_corner = 2131165665;
        public static final int items_message_agent_advert_image_corner = 2131165660;
        public static final int items_message_agent_advert_badge_corner = 2131165659;
        public static final int items_message_image_corner_small = 2131165666;
        public static final int items_message_bubble_corner_small = 2131165661;
        public static final int items_message_buttons_corner = 2131165662;
        public static final int items_message_buttons_corner_small = 2131165663;
        public static final int max_round_corner_radius = 2131165854;
        public static final int items_message_corner = 2131165664;
        public static final int items_message_preview_quote_width = 2131165672;
        public static final int text_line_spacing = 2131166278;
        public static final int item_own_advert_image_width = 2131165650;
        public static final int item_own_advert_image_height = 2131165649;
        public static final int item_message_basic_any_side_margin = 2131165648;
        public static final int items_message_image_max_size_height = 2131165667;
        public static final int items_message_image_max_size_width = 2131165668;
        public static final int layout_message_step_number_size = 2131165717;
        public static final int layout_message_info_block_item_text_margin_left = 2131165710;
        public static final int layout_message_info_block_item_container_padding_horizontal = 2131165708;
        public static final int layout_message_info_block_item_text_line_spacing = 2131165709;
        public static final int conversations_empty_info_margin = 2131165399;
        public static final int conversations_subtitle_gone_margin_left = 2131165402;
        public static final int fragment_comment_post_authorized_text_line_spacing = 2131165604;
        public static final int fragment_location_address_fab_margin_bottom = 2131165607;
        public static final int fragment_location_address_fab_min_height = 2131165608;
        public static final int item_attach_location_min_height = 2131165643;
        public static final int item_conversation_user_profile_height = 2131165644;
        public static final int item_conversation_user_profile_width = 2131165645;
        public static final int layout_message_vertical_padding = 2131165719;
        public static final int layout_send_message_input_audio_recorded_padding_right = 2131165728;
        public static final int text_tiny_extra_size = 2131166323;
        public static final int view_extra_small_padding = 2131166361;
        public static final int view_smedium_margin = 2131166428;
        public static final int view_smedium_padding = 2131166429;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_moshennik = 2131231538;
        public static final int advert_service_divider = 2131230817;
        public static final int bg_activity_conversation_big_button_cancel_external = 2131230850;
        public static final int bg_activity_conversation_big_button_cancel_internal = 2131230851;
        public static final int bg_activity_conversation_big_button_mic_external = 2131230852;
        public static final int bg_activity_conversation_big_button_mic_internal = 2131230853;
        public static final int bg_activity_conversation_big_button_stop_external = 2131230854;
        public static final int bg_activity_conversation_big_button_stop_internal = 2131230855;
        public static final int bg_circle_badge_unread = 2131230921;
        public static final int bg_conversation_call_blue_button = 2131230944;
        public static final int bg_conversation_call_blue_button_disabled = 2131230945;
        public static final int bg_conversation_call_blue_button_enabled = 2131230946;
        public static final int bg_layout_unknown_sender_dialog = 2131231002;
        public static final int bg_message_primary_green_circle = 2131231008;
        public static final int bg_message_primary_red_circle = 2131231009;
        public static final int bg_message_step_dashed_line = 2131231010;
        public static final int bg_search_edit_text = 2131231105;
        public static final int bg_white_circle = 2131231126;
        public static final int ic_activity_conversation_big_button_cancel = 2131231249;
        public static final int ic_activity_conversation_big_button_mic = 2131231250;
        public static final int ic_activity_conversation_big_button_stop = 2131231251;
        public static final int ic_clear_grey = 2131231337;
        public static final int ic_clock = 2131231339;
        public static final int ic_conversation_bg = 2131231369;
        public static final int ic_conversation_item_status_read = 2131231374;
        public static final int ic_conversation_item_status_read_white = 2131231375;
        public static final int ic_conversation_item_status_send = 2131231376;
        public static final int ic_conversation_item_status_send_white = 2131231377;
        public static final int ic_conversation_no_photo_other = 2131231380;
        public static final int ic_conversation_no_photo_parts = 2131231381;
        public static final int ic_conversation_no_photo_services = 2131231382;
        public static final int ic_conversations_empty = 2131231384;
        public static final int layout_conversations_adapter_divider = 2131231717;
        public static final int message_ic_no_photo_114 = 2131231737;
        public static final int message_ic_no_photo_60 = 2131231738;
        public static final int message_ic_no_photo_68 = 2131231739;
        public static final int ic_permission_dailog_gps = 2131231575;
        public static final int ic_error_warning = 2131231423;
        public static final int ic_bot_verification = 2131231314;
        public static final int ic_selected_location = 2131231634;
        public static final int ic_current_geoposition = 2131231397;
        public static final int ic_message_in = 2131231524;
        public static final int ic_message_out = 2131231525;
        public static final int bg_message_item_empty_image = 2131231006;
        public static final int bg_conversation = 2131230943;
        public static final int bg_conversation_unknown_sender_dialog_button = 2131230952;
        public static final int bg_advert_image_placeholder_rounded = 2131230859;
        public static final int ic_activity_conversation_record_lock = 2131231253;
        public static final int bg_activity_conversation_record_lock = 2131230856;
        public static final int bg_activity_conversation_record_playable = 2131230857;
        public static final int ic_activity_conversation_record_arrow = 2131231252;
        public static final int bg_message_new_separator = 2131231007;
        public static final int bg_default_rounded_white = 2131230955;
        public static final int rating_bar_star_layer_24 = 2131231790;
        public static final int rating_off_star_24 = 2131231792;
        public static final int rating_on_star_24 = 2131231793;
        public static final int bg_fraud_message_bottom_sheet_dialog_shadow_enabled = 2131230971;
        public static final int bg_fraud_message_bottom_sheet_dialog_shadow = 2131230970;
        public static final int fg_default_rounded_ripple = 2131231229;
        public static final int bg_rounded_show_advert_button = 2131231090;
        public static final int bg_badge_agent_advert_transparent = 2131230884;
        public static final int ic_messages_fill = 2131231532;
        public static final int ic_messages_border = 2131231531;
        public static final int bg_push_notification_bottom_sheet_button = 2131231048;
        public static final int bg_audio_control_button = 2131230880;
        public static final int ic_send_message_disabled = 2131231637;
        public static final int ic_send_message = 2131231636;
        public static final int bg_conversation_item_advert_archive = 2131230948;
        public static final int bg_conversation_item_advert_delete = 2131230949;
        public static final int bg_conversation_item_advert_status_transparent = 2131230950;
        public static final int ic_conversation_attach = 2131231365;
        public static final int ic_conversation_attach_advert = 2131231366;
        public static final int ic_conversation_camera = 2131231371;
        public static final int ic_conversation_gallery = 2131231373;
        public static final int ic_conversation_send = 2131231383;
        public static final int ic_message_pending_white = 2131231528;
        public static final int ic_message_pending = 2131231527;
        public static final int ic_conversations_item_message_status_read = 2131231385;
        public static final int ic_conversations_item_message_status_send = 2131231386;
        public static final int ic_message_envelop = 2131231523;
        public static final int ic_action_button_back_file = 2131231247;
        public static final int ic_file_blue = 2131231443;
        public static final int ic_conversation_attach_location = 2131231367;
        public static final int ic_goto_current_location = 2131231454;
        public static final int ic_photo_load_error = 2131231589;
        public static final int ic_arrow_big_right = 2131231275;
        public static final int ic_camera_normal = 2131231320;
        public static final int ic_camera_disabled = 2131231319;
        public static final int ic_arrow_back_black = 2131231269;
        public static final int ic_arrow_back_primary = 2131231272;
        public static final int ic_message_play_audio = 2131231529;
        public static final int ic_message_pause_audio = 2131231526;
        public static final int ic_layout_send_message_audio_record_button = 2131231490;
        public static final int ic_file_video_format = 2131231444;
        public static final int ic_message_cancel_audio_download = 2131231521;
        public static final int ic_message_download_audio = 2131231522;
        public static final int ic_copy_black = 2131231388;
        public static final int ic_copy_primary = 2131231389;
        public static final int ic_any_profile_icon_blue = 2131231267;
        public static final int ic_image_message_error = 2131231468;
        public static final int ic_action_button_back = 2131231246;
        public static final int ic_phone_rounded = 2131231585;
        public static final int bg_conversation_message_image_item_time_rounded = 2131230951;
        public static final int ic_ok_filled_small = 2131231568;
        public static final int ic_conversation_no_photo_cars = 2131231378;
        public static final int ic_conversation_no_photo_commercial = 2131231379;
        public static final int ic_close_big = 2131231344;
        public static final int ic_menu_point = 2131231518;
        public static final int ic_layout_send_message_input_audio_recorded_pause = 2131231492;
        public static final int ic_layout_send_message_input_audio_recorded_play = 2131231493;
        public static final int ic_layout_send_message_input_audio_recorded_trash = 2131231495;
        public static final int ic_layout_send_message_input_audio_recording_left_arrow = 2131231496;
        public static final int bg_offline_status = 2131231023;
        public static final int bg_online_status = 2131231024;
        public static final int ic_layout_send_message_input_audio_cancel_hint_trash = 2131231491;
        public static final int ic_layout_send_message_input_audio_recorded_send = 2131231494;
        public static final int bg_bottom_sheet_white_smooth_corners = 2131230913;
        public static final int ic_multi_select_search_gray = 2131231545;
        public static final int ic_notification = 2131231560;
        public static final int ic_file = 2131231442;
        public static final int ic_multi_select_search_black = 2131231543;
        public static final int ic_permission_dialog_write_external_str = 2131231579;
        public static final int ic_multi_select_search_clear = 2131231544;
        public static final int ic_conversation_attach_report = 2131231368;
        public static final int bg_circle = 2131230920;
        public static final int bg_conversation_call_button = 2131230947;
        public static final int bg_notification_bottom_sheet_icon = 2131231017;
        public static final int ic_conversation_bot_verification = 2131231370;
        public static final int ic_conversation_empty = 2131231372;
        public static final int ic_error_message_send = 2131231420;
        public static final int ic_menu_share_accent = 2131231519;
        public static final int ic_message_search = 2131231530;
        public static final int ic_selected_location_pin = 2131231635;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_conversation_progress_bar = 2131362022;
        public static final int layout_toolbar = 2131364090;
        public static final int activity_conversation_error_view = 2131362020;
        public static final int activity_conversation_empty = 2131362019;
        public static final int activity_conversation_messages_list_view = 2131362021;
        public static final int layout_send_message_attach_advert_preview_stub = 2131364023;
        public static final int layout_send_message_input_holder = 2131364045;
        public static final int layout_send_message_input_select_image_layout = 2131364047;
        public static final int layout_send_message_input_select_image = 2131364046;
        public static final int item_bottom_sheet_message_phone_title = 2131363361;
        public static final int item_bottom_sheet_message_phone_text = 2131363360;
        public static final int item_bottom_sheet_message_phone_container = 2131363358;
        public static final int layout_send_message_preview_model = 2131364055;
        public static final int layout_send_message_input_edit_text = 2131364044;
        public static final int layout_send_message_input_cancel_upload_button = 2131364043;
        public static final int layout_message_agent_advert_description = 2131363803;
        public static final int layout_send_message_input_attach = 2131364025;
        public static final int item_conversation_title = 2131363371;
        public static final int layout_message_advert_image_text = 2131363799;
        public static final int item_conversation_online_status_icon = 2131363369;
        public static final int layout_progress_bar_top = 2131363977;
        public static final int layout_message_rate_buttons_linear_layout = 2131363878;
        public static final int conversation_toolbar_back_image_view = 2131362500;
        public static final int conversation_toolbar_title_text_view = 2131362505;
        public static final int conversation_toolbar_online_status_text_view = 2131362504;
        public static final int layout_message_advert_image_time = 2131363800;
        public static final int fragment_user_conversations_recycler = 2131363292;
        public static final int item_conversation_message_status = 2131363367;
        public static final int layout_saved_search_error_button = 2131363985;
        public static final int item_conversation_user_image = 2131363373;
        public static final int fragment_user_conversations_empty = 2131363291;
        public static final int layout_saved_search_error_close = 2131363986;
        public static final int item_conversation_anchor = 2131363366;
        public static final int layout_saved_search_error_icon = 2131363988;
        public static final int layout_message_rate_extended_button_time_view = 2131363879;
        public static final int fragment_user_conversation_error_view = 2131363290;
        public static final int ic_chat_bot_verification_icon = 2131363318;
        public static final int layout_saved_search_error_title = 2131363989;
        public static final int conversation_toolbar_bot_verification_image_view = 2131362501;
        public static final int layout_conversation_empty_image = 2131363601;
        public static final int layout_progress_bar = 2131363975;
        public static final int layout_saved_search_error_description = 2131363987;
        public static final int item_conversation_message_time = 2131363368;
        public static final int conversation_toolbar_menu_image_view = 2131362502;
        public static final int layout_message_high_rating_description_text_view = 2131363843;
        public static final int item_conversation_unread_counter = 2131363372;
        public static final int fragment_attach_location_selected_point = 2131362838;
        public static final int layout_conversations_empty_info = 2131363606;
        public static final int file_viewer_web_view = 2131362697;
        public static final int fragment_file_viewer_share_button = 2131363034;
        public static final int layout_conversation_empty_info = 2131363602;
        public static final int item_conversation_subtitle = 2131363370;
        public static final int layout_message_rating_block_time_view = 2131363882;
        public static final int edit_text_outline_shape = 2131362675;
        public static final int file_viewer_web_toolbar = 2131362696;
        public static final int layout_message_low_rating_description_text_view = 2131363869;
        public static final int separator_shape = 2131364385;
        public static final int file_viewer_web_progress = 2131362695;
        public static final int conversation_message_bubble = 2131362497;
        public static final int action_block_user = 2131361891;
        public static final int action_delete_conversation = 2131361896;
        public static final int action_report_user = 2131361904;
        public static final int activity_attach_fragment = 2131361969;
        public static final int activity_conversation_big_button = 2131362015;
        public static final int activity_conversation_big_button_icon = 2131362016;
        public static final int activity_conversation_big_button_inner = 2131362017;
        public static final int activity_conversation_container = 2131362018;
        public static final int activity_conversation_record_lockable = 2131362023;
        public static final int activity_conversation_unknown_sender_dialog_view = 2131362024;
        public static final int activity_location_fragment = 2131362046;
        public static final int conversation_message_reply_speed_button = 2131362498;
        public static final int conversation_message_reply_speed_text = 2131362499;
        public static final int conversation_toolbar_online_status_image_view = 2131362503;
        public static final int fragment_attach_location_back = 2131362827;
        public static final int fragment_attach_location_back_fab = 2131362828;
        public static final int fragment_attach_location_empty_focusable = 2131362829;
        public static final int fragment_attach_location_goto_current_location = 2131362830;
        public static final int fragment_attach_location_list = 2131362831;
        public static final int fragment_attach_location_list_container = 2131362832;
        public static final int fragment_attach_location_map_container = 2131362833;
        public static final int fragment_attach_location_map_group = 2131362834;
        public static final int fragment_attach_location_search_cancel = 2131362835;
        public static final int fragment_attach_location_search_edit = 2131362836;
        public static final int fragment_attach_location_search_layout = 2131362837;
        public static final int fragment_attach_location_send = 2131362839;
        public static final int fragment_dialog_conversation_attach_advert = 2131362991;
        public static final int fragment_dialog_conversation_attach_close_icon = 2131362992;
        public static final int fragment_dialog_conversation_attach_file = 2131362993;
        public static final int fragment_dialog_conversation_attach_image = 2131362994;
        public static final int fragment_dialog_conversation_attach_location = 2131362995;
        public static final int fragment_dialog_conversation_attach_report = 2131362996;
        public static final int fragment_dialog_conversation_attach_report_divider = 2131362997;
        public static final int fragment_dialog_conversation_attach_title = 2131362998;
        public static final int fragment_dialog_image_source_selection_choose_from_gallery = 2131362999;
        public static final int fragment_dialog_image_source_selection_close_icon = 2131363000;
        public static final int fragment_dialog_image_source_selection_take_a_picture = 2131363001;
        public static final int fragment_fraud_message_bottom_sheet_dialog_close_image_button = 2131363035;
        public static final int fragment_fraud_message_bottom_sheet_dialog_icon = 2131363036;
        public static final int fragment_fraud_message_bottom_sheet_dialog_phone_recycler = 2131363037;
        public static final int fragment_fraud_message_bottom_sheet_dialog_phone_text = 2131363038;
        public static final int fragment_fraud_message_bottom_sheet_dialog_shadow = 2131363039;
        public static final int fragment_fraud_message_bottom_sheet_dialog_text = 2131363040;
        public static final int fragment_image_viewer_back_button = 2131363057;
        public static final int fragment_image_viewer_progress_bar = 2131363058;
        public static final int fragment_image_viewer_swipe_back_layout = 2131363059;
        public static final int fragment_image_viewer_touch_image_view = 2131363060;
        public static final int fragment_location_address = 2131363068;
        public static final int fragment_location_address_fab = 2131363069;
        public static final int fragment_location_back = 2131363070;
        public static final int fragment_location_goto_current_location = 2131363071;
        public static final int fragment_location_map_container = 2131363072;
        public static final int item_attach_location_address = 2131363355;
        public static final int item_attach_location_name = 2131363356;
        public static final int item_attach_location_search = 2131363357;
        public static final int item_bottom_sheet_message_phone_icon = 2131363359;
        public static final int item_message_basic_info_block_recycler_view = 2131363374;
        public static final int item_message_bot_button_image_view = 2131363375;
        public static final int item_message_bot_button_text_view = 2131363376;
        public static final int item_message_system_container = 2131363377;
        public static final int layout_conversation_button_title = 2131363600;
        public static final int layout_conversation_faq_view = 2131363603;
        public static final int layout_conversation_toolbar = 2131363604;
        public static final int layout_conversations_empty_image = 2131363605;
        public static final int layout_conversations_empty_title = 2131363607;
        public static final int layout_item_conversation_message_any_preview_time_view = 2131363713;
        public static final int layout_item_conversation_message_preview_link_advert_status = 2131363714;
        public static final int layout_item_conversation_message_preview_link_barrier = 2131363715;
        public static final int layout_item_conversation_message_preview_link_button = 2131363716;
        public static final int layout_item_conversation_message_preview_link_content = 2131363717;
        public static final int layout_item_conversation_message_preview_link_description = 2131363718;
        public static final int layout_item_conversation_message_preview_link_image = 2131363719;
        public static final int layout_item_conversation_message_preview_link_model = 2131363720;
        public static final int layout_item_conversation_message_preview_link_price = 2131363721;
        public static final int layout_item_conversation_message_preview_link_quote = 2131363722;
        public static final int layout_item_conversation_message_preview_link_service_icon = 2131363723;
        public static final int layout_item_conversation_message_rating = 2131363724;
        public static final int layout_item_message_separator_text = 2131363728;
        public static final int layout_message_advert_image_plug_view = 2131363798;
        public static final int layout_message_advert_image_view = 2131363801;
        public static final int layout_message_agent_advert_badge = 2131363802;
        public static final int layout_message_agent_advert_error_image_view = 2131363804;
        public static final int layout_message_agent_advert_image_view = 2131363805;
        public static final int layout_message_agent_advert_price = 2131363806;
        public static final int layout_message_agent_advert_progress_bar = 2131363807;
        public static final int layout_message_agent_advert_show_button = 2131363808;
        public static final int layout_message_agent_advert_time_view = 2131363809;
        public static final int layout_message_agent_advert_title = 2131363810;
        public static final int layout_message_any_text_root_container = 2131363811;
        public static final int layout_message_any_text_view = 2131363812;
        public static final int layout_message_any_time_read_status = 2131363813;
        public static final int layout_message_any_time_text_view = 2131363814;
        public static final int layout_message_any_time_view = 2131363815;
        public static final int layout_message_audio_control_button = 2131363816;
        public static final int layout_message_audio_control_button_container = 2131363817;
        public static final int layout_message_audio_control_progress = 2131363818;
        public static final int layout_message_audio_message_time = 2131363819;
        public static final int layout_message_audio_root_container = 2131363820;
        public static final int layout_message_audio_seek_bar = 2131363821;
        public static final int layout_message_audio_timeline_text = 2131363822;
        public static final int layout_message_blank_block_container = 2131363823;
        public static final int layout_message_blank_block_item_container = 2131363824;
        public static final int layout_message_blank_block_item_image = 2131363825;
        public static final int layout_message_blank_block_item_text = 2131363826;
        public static final int layout_message_blank_block_time_view = 2131363827;
        public static final int layout_message_block_status_info = 2131363828;
        public static final int layout_message_block_status_label = 2131363829;
        public static final int layout_message_button = 2131363830;
        public static final int layout_message_button_time_view = 2131363831;
        public static final int layout_message_buttons_grid_container = 2131363832;
        public static final int layout_message_extended_button = 2131363834;
        public static final int layout_message_extended_button_time_view = 2131363835;
        public static final int layout_message_file_icon = 2131363836;
        public static final int layout_message_file_icon_container = 2131363837;
        public static final int layout_message_file_message_time = 2131363838;
        public static final int layout_message_file_progress = 2131363839;
        public static final int layout_message_file_root_container = 2131363840;
        public static final int layout_message_file_title = 2131363841;
        public static final int layout_message_floating_time_layout = 2131363842;
        public static final int layout_message_icon_title_root_view = 2131363844;
        public static final int layout_message_image_error_image_view = 2131363845;
        public static final int layout_message_image_error_linear_layout = 2131363846;
        public static final int layout_message_image_error_text_view = 2131363847;
        public static final int layout_message_image_progress_bar = 2131363848;
        public static final int layout_message_image_time = 2131363849;
        public static final int layout_message_image_view = 2131363850;
        public static final int layout_message_info_block_container = 2131363851;
        public static final int layout_message_info_block_item_container = 2131363852;
        public static final int layout_message_info_block_item_image = 2131363853;
        public static final int layout_message_info_block_item_text = 2131363854;
        public static final int layout_message_info_block_time_view = 2131363855;
        public static final int layout_message_label_value_container = 2131363858;
        public static final int layout_message_label_value_item = 2131363859;
        public static final int layout_message_label_value_label_item = 2131363860;
        public static final int layout_message_label_value_time_view = 2131363861;
        public static final int layout_message_line_item_text = 2131363862;
        public static final int layout_message_line_item_time_view = 2131363863;
        public static final int layout_message_line_item_view = 2131363864;
        public static final int layout_message_location_map_container = 2131363865;
        public static final int layout_message_location_root_container = 2131363866;
        public static final int layout_message_location_space = 2131363867;
        public static final int layout_message_location_time = 2131363868;
        public static final int layout_message_rate_bot_buttons_container = 2131363876;
        public static final int layout_message_rate_bot_buttons_time_text_view = 2131363877;
        public static final int layout_message_rate_thanks_text = 2131363880;
        public static final int layout_message_rating = 2131363881;
        public static final int layout_message_saved_search_button_view = 2131363883;
        public static final int layout_message_saved_search_time_view = 2131363884;
        public static final int layout_message_saved_search_toggle_text = 2131363885;
        public static final int layout_message_saved_search_toggle_time = 2131363886;
        public static final int layout_message_separator_container = 2131363888;
        public static final int layout_message_separator_line = 2131363889;
        public static final int layout_message_step_dashed_line = 2131363890;
        public static final int layout_message_step_number = 2131363891;
        public static final int layout_message_step_text = 2131363892;
        public static final int layout_message_step_time_view = 2131363893;
        public static final int layout_message_swindler_warning_image = 2131363894;
        public static final int layout_message_swindler_warning_line = 2131363895;
        public static final int layout_message_swindler_warning_text = 2131363896;
        public static final int layout_message_swindler_warning_time = 2131363897;
        public static final int layout_message_title_image_view = 2131363898;
        public static final int layout_message_title_text_view = 2131363899;
        public static final int layout_message_title_time_view = 2131363900;
        public static final int layout_progress_bar_bottom = 2131363976;
        public static final int layout_send_audio_input_upload_view = 2131364021;
        public static final int layout_send_message_attach_advert_preview_container = 2131364022;
        public static final int layout_send_message_audio_record_button = 2131364024;
        public static final int layout_send_message_input_audio_cancel_hint_content = 2131364026;
        public static final int layout_send_message_input_audio_recorded_content = 2131364027;
        public static final int layout_send_message_input_audio_recorded_duration = 2131364028;
        public static final int layout_send_message_input_audio_recorded_pause = 2131364029;
        public static final int layout_send_message_input_audio_recorded_play = 2131364030;
        public static final int layout_send_message_input_audio_recorded_seekbar = 2131364031;
        public static final int layout_send_message_input_audio_recorded_send = 2131364032;
        public static final int layout_send_message_input_audio_recorded_trash = 2131364033;
        public static final int layout_send_message_input_audio_recording_cancel_button = 2131364034;
        public static final int layout_send_message_input_audio_recording_cancel_button_text = 2131364035;
        public static final int layout_send_message_input_audio_recording_cancel_hint = 2131364036;
        public static final int layout_send_message_input_audio_recording_content = 2131364037;
        public static final int layout_send_message_input_audio_recording_duration = 2131364038;
        public static final int layout_send_message_input_audio_recording_indicator = 2131364039;
        public static final int layout_send_message_input_audio_recording_left_arrow = 2131364040;
        public static final int layout_send_message_input_audio_start_hint_content = 2131364041;
        public static final int layout_send_message_input_audio_start_hint_record_button = 2131364042;
        public static final int layout_send_message_input_text_content = 2131364048;
        public static final int layout_send_message_input_upload_progress_bar = 2131364049;
        public static final int layout_send_message_input_upload_view = 2131364050;
        public static final int layout_send_message_preview_barrier = 2131364051;
        public static final int layout_send_message_preview_close = 2131364052;
        public static final int layout_send_message_preview_container = 2131364053;
        public static final int layout_send_message_preview_image = 2131364054;
        public static final int layout_send_message_preview_price = 2131364056;
        public static final int layout_send_message_preview_quote = 2131364057;
        public static final int layout_send_message_preview_stub = 2131364058;
        public static final int layout_send_message_send_button = 2131364059;
        public static final int layout_unknown_sender_dialog_block_button = 2131364100;
        public static final int layout_unknown_sender_dialog_reply_button = 2131364101;
        public static final int layout_unknown_sender_dialog_title = 2131364102;
        public static final int message_block_status_container = 2131364177;
        public static final int no_connection_error_view_repeat_button = 2131364224;

        private id() {
        }
    }

    public static final class integer {
        public static final int cpv_default_anim_duration = 2131427335;
        public static final int cpv_default_anim_steps = 2131427336;
        public static final int cpv_default_anim_swoop_duration = 2131427337;
        public static final int cpv_default_anim_sync_duration = 2131427338;
        public static final int cpv_default_max_progress = 2131427339;
        public static final int cpv_default_progress = 2131427340;
        public static final int cpv_default_start_angle = 2131427341;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_conversation = 2131558451;
        public static final int item_conversation = 2131558699;
        public static final int item_bottom_sheet_message_phone = 2131558697;
        public static final int activity_location = 2131558462;
        public static final int fragment_location = 2131558653;
        public static final int layout_conversation_empty = 2131558774;
        public static final int layout_message_advert_image = 2131558832;
        public static final int layout_message_agent_advert = 2131558833;
        public static final int layout_message_any_text = 2131558835;
        public static final int layout_message_button = 2131558841;
        public static final int layout_message_extended_button = 2131558843;
        public static final int layout_message_file = 2131558844;
        public static final int layout_message_image = 2131558845;
        public static final int layout_message_info_block_item = 2131558846;
        public static final int layout_message_label_value_text_item = 2131558847;
        public static final int layout_message_line_item = 2131558848;
        public static final int layout_message_rate = 2131558850;
        public static final int layout_message_rating = 2131558852;
        public static final int layout_message_separator = 2131558856;
        public static final int layout_message_smooth_progress_bar = 2131558857;
        public static final int layout_send_message_input_text = 2131558903;
        public static final int layout_toolbar = 2131558917;
        public static final int activity_attach = 2131558444;
        public static final int conversation_toolbar = 2131558548;
        public static final int layout_conversations_empty = 2131558777;
        public static final int fragment_user_conversations = 2131558694;
        public static final int fragment_dialog_image_source_selection = 2131558638;
        public static final int fragment_attach_location = 2131558616;
        public static final int fragment_image_viewer = 2131558650;
        public static final int layout_conversation_faq = 2131558775;
        public static final int layout_conversation_button = 2131558773;
        public static final int fragment_dialog_conversation_attach = 2131558637;
        public static final int layout_conversation_send_progress = 2131558776;
        public static final int item_message_bubble = 2131558702;
        public static final int item_message_separator_date = 2131558703;
        public static final int item_message_bot_button = 2131558701;
        public static final int layout_message_title = 2131558860;
        public static final int layout_message_any_time = 2131558836;
        public static final int layout_message_audio = 2131558837;
        public static final int item_message_system = 2131558705;
        public static final int fragment_saved_search_error_dialog = 2131558676;
        public static final int layout_send_message_preview = 2131558904;
        public static final int layout_message_swindler_warning = 2131558859;
        public static final int fragment_file_viewer = 2131558645;
        public static final int layout_message_reply_speed_item = 2131558853;
        public static final int layout_unknown_sender_dialog = 2131558923;
        public static final int item_attach_location = 2131558696;
        public static final int fragment_fraud_message_bottom_sheet_dialog = 2131558646;
        public static final int item_message_separator_new = 2131558704;
        public static final int activity_load_care_service = 2131558461;
        public static final int item_message_basic_info_block = 2131558700;
        public static final int layout_send_message_input_audio_cancel_hint = 2131558899;
        public static final int layout_send_message_input_audio_recorded = 2131558900;
        public static final int layout_send_message_input_audio_recording = 2131558901;
        public static final int layout_send_message_input_audio_start_hint = 2131558902;
        public static final int layout_message_saved_search_button = 2131558854;
        public static final int layout_message_saved_search_toggle = 2131558855;
        public static final int layout_message_buttons_grid = 2131558842;
        public static final int layout_message_any_preview = 2131558834;
        public static final int layout_message_blank_block_item = 2131558838;
        public static final int layout_message_rate_bot_buttons = 2131558851;
        public static final int layout_message_block_holder = 2131558839;
        public static final int layout_message_block_status = 2131558840;
        public static final int layout_message_location = 2131558849;
        public static final int layout_message_step = 2131558858;
        public static final int layout_send_message_input = 2131558898;
        public static final int no_connection_error_view = 2131558978;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_conversation_toolbar_menu = 2131623940;
        public static final int fragment_file_viewer = 2131623949;

        private menu() {
        }
    }

    public static final class string {
        private string() {
        }

        public static final int action_copy_link = 2131886183;
        public static final int cancel = 2131886466;
        public static final int close = 2131886494;
        public static final int ok = 2131887452;
        public static final int retry = 2131887611;
        public static final int more_info = 2131887308;
        public static final int cancel_action = 2131886467;
        public static final int error_no_connection_to_service = 2131886653;
        public static final int server_down_error = 2131887682;
        public static final int repeat_requests = 2131887603;
        public static final int interrupt_credit_request_title = 2131887052;
        public static final int interrupt_credit_request_message = 2131887051;
        public static final int not_participant = 2131887396;
        public static final int no_connection = 2131887392;
        public static final int connection_lost = 2131886537;
        public static final int connection_time_out = 2131886538;
        public static final int continue_building_credit_request = 2131886541;
        public static final int select_advert = 2131887661;
        public static final int unknown_error = 2131887782;
        public static final int in_credit_lowercase = 2131887046;
        public static final int send_message_delegate_message_sent = 2131887680;
        public static final int send_message_delegate_message_open = 2131887679;
        public static final int advert_content_fragment_login = 2131886390;
        public static final int any_new_message = 2131886406;
        public static final int message_image_error = 2131887297;
        public static final int start_message_title = 2131887726;
        public static final int start_message_cancel_button = 2131887724;
        public static final int start_message_more_button = 2131887725;
        public static final int api_counter_name_archieve = 2131886407;
        public static final int api_counter_name_delete = 2131886408;
        public static final int layout_item_base_package_threedays_service_sale = 2131887110;
        public static final int error = 2131886623;
        public static final int loading = 2131887255;
        public static final int error_authorize_again = 2131886633;
        public static final int fragment_advert_details_descendants_text = 2131886767;
        public static final int error_advert_not_found = 2131886627;
        public static final int server_response_error = 2131887683;

        public static final int dialog_delete_conversation_title = 2131886581;
        public static final int dialog_button_cancel = 2131886567;
        public static final int dialog_button_no = 2131886569;
        public static final int dialog_button_yes = 2131886571;
        public static final int dialog_button_delete = 2131886568;
        public static final int dialog_button_ok = 2131886570;

        public static final int fragment_user_conversations_title = 2131887011;

        public static final int layout_item_advert_details_phone_not_found = 2131887102;
        public static final int layout_contact_ad_owner_send_message = 2131887086;
        public static final int layout_contact_ad_owner_сall = 2131887087;
        public static final int layout_conversation_empty_info = 2131887094;
        public static final int layout_conversation_faq_popular_questions = 2131887095;
        public static final int layout_conversation_faq_search_answers = 2131887096;
        public static final int layout_conversations_empty_info = 2131887098;
        public static final int layout_conversations_empty_title = 2131887099;
        public static final int layout_item_advert_price_fmt = 2131887107;
        public static final int layout_item_auto_credit_continue_button_title = 2131887109;

        public static final int layout_item_message_date_today = 2131887133;
        public static final int layout_item_message_date_yesterday = 2131887134;

        public static final int layout_message_block_status_other_blocked_info_text = 2131887166;
        public static final int layout_message_block_status_other_blocked_info = 2131887165;

        public static final int layout_message_block_spam_info = 2131887162;
        public static final int message_other_no_name = 2131887300;

        public static final int fragment_photo_attach_error_camera_opening = 2131886936;

        public static final int message_user_no_name = 2131887301;
        public static final int conversation_delete_success = 2131886543;
        public static final int error_not_valid_file_message_size = 2131886659;
        public static final int error_not_valid_file_message_format = 2131886658;

        public static final int activity_conversation_online_status = 2131886268;
        public static final int activity_conversation_offline_status = 2131886267;
        public static final int activity_conversation_message_input_hint = 2131886266;
        public static final int activity_conversation_report_user_ensure_message = 2131886270;
        public static final int activity_conversation_report_send_success = 2131886269;
        public static final int activity_conversation_menu_delete_chat = 2131886262;


        public static final int activity_conversation_unknown_sender_dialog_button_text = 2131886273;

        public static final int activity_conversation_send_image_while_sending_error = 2131886271;
        public static final int activity_conversation_you_can_not_send_image_yet = 2131886275;
        public static final int activity_conversation_you_can_not_send_location_yet = 2131886276;
        public static final int activity_conversation_failed_to_block = 2131886259;
        public static final int activity_conversation_could_not_retrieve_image = 2131886257;
        public static final int record_audio_tooltip = 2131887585;
        public static final int play_audio_tooltip = 2131887556;

        public static final int fragment_own_advert_list_search_menu_search = 2131886908;
        public static final int fragment_own_advert_list_search_edit = 2131886907;
        public static final int fragment_own_advert_list_empty_search = 2131886906;

        public static final int fragment_dialog_image_select_options_take_picture = 2131886874;
        public static final int fragment_dialog_conversation_attach_advert = 2131886865;
        public static final int fragment_dialog_conversation_attach_location = 2131886868;
        public static final int fragment_dialog_conversation_send = 2131886872;
        public static final int fragment_location_copy_coordinates_hint = 2131886886;
        public static final int fragment_location_copy_address_hint = 2131886885;
        public static final int fragment_attach_location_search_hint = 2131886815;
        public static final int fragment_attach_location_send = 2131886816;

        public static final int layout_send_message_input_select_image = 2131887219;

        public static final int permission_dialog_access_audio_record_title_text = 2131887525;

        public static final int activity_conversation_block_user_ensure_message = 2131886256;
        public static final int activity_conversation_menu_block_user = 2131886261;
        public static final int activity_conversation_menu_report_user = 2131886265;
        public static final int activity_conversation_title = 2131886272;
        public static final int activity_conversation_unknown_sender_dialog_title_text = 2131886274;
        public static final int fragment_advert_content_spare_part_advert_button_title = 2131886730;
        public static final int fragment_advert_content_spare_part_advert_title = 2131886731;
        public static final int fragment_advert_descendants_toolbar_text = 2131886751;
        public static final int fragment_advert_details_show_text = 2131886795;
        public static final int fragment_dialog_conversation_advert = 2131886862;
        public static final int fragment_dialog_conversation_app_report = 2131886863;
        public static final int fragment_dialog_conversation_app_report_send_error = 2131886864;
        public static final int fragment_dialog_conversation_attach_image = 2131886866;
        public static final int fragment_dialog_conversation_attach_image_source = 2131886867;
        public static final int fragment_dialog_conversation_file = 2131886869;
        public static final int fragment_dialog_conversation_file_attach_error = 2131886870;
        public static final int fragment_dialog_conversation_image = 2131886871;
        public static final int fragment_dialog_image_select_options_choose_from_gallery = 2131886873;
        public static final int fragment_fraud_message_bottom_sheet_dialog_phone_title = 2131886880;
        public static final int fragment_fraud_message_bottom_sheet_dialog_text = 2131886881;
        public static final int fragment_location_address_fab = 2131886884;
        public static final int fragment_location_copy_coordinates_hint_title = 2131886887;
        public static final int fragment_own_advert_list_empty_layout_button = 2131886903;
        public static final int fragment_own_advert_list_empty_layout_text = 2131886904;
        public static final int fragment_own_advert_list_empty_layout_title = 2131886905;
        public static final int fragment_own_advert_list_title = 2131886909;
        public static final int layout_conversation_info_block_warning_text = 2131887097;
        public static final int layout_message_block_status_messages_blocked_global = 2131887163;
        public static final int layout_message_block_status_other_blocked = 2131887164;
        public static final int layout_message_block_status_user_blocked = 2131887167;
        public static final int layout_message_block_status_user_blocked_global = 2131887168;
        public static final int layout_message_block_status_user_blocked_info = 2131887169;
        public static final int layout_send_message_input_audio_cancel_hint = 2131887216;
        public static final int layout_send_message_input_audio_recording_cancel_hint = 2131887217;
        public static final int layout_send_message_input_audio_start_hint = 2131887218;
        public static final int permission_dialog_access_audio_record_body_text = 2131887524;
        public static final int permission_dialog_access_location_body_text = 2131887526;
        public static final int permission_dialog_access_location_title_text = 2131887527;
        public static final int permission_dialog_apply_button_text = 2131887528;
        public static final int permission_dialog_read_ex_storage_body_text = 2131887532;
        public static final int permission_dialog_read_ex_storage_title_text = 2131887533;
        public static final int permission_dialog_settings_button_text = 2131887534;
        public static final int permission_dialog_write_ex_storage_body_text = 2131887535;
        public static final int permission_dialog_write_ex_storage_body_text_send_image = 2131887536;
        public static final int permission_dialog_write_ex_storage_title_text = 2131887539;
        public static final int settings_permission_dialog_write_ex_storage_body_text = 2131887691;
        public static final int settings_permission_dialog_write_ex_storage_title_text = 2131887692;
    }

    public static final class style {
        public static final int AlertDialogCustom = 2131951629;
        public static final int AppTheme_Widget_ActionButton = 2131951637;
        public static final int Widget_ToolbarTitleTextAppearance = 2131952709;
        public static final int Widget_ToolbarSubtitleTextAppearance = 2131952708;

        public static final int Base_AppTheme_Translucent = 2131951648;
        public static final int BorderlessButtonStyle = 2131951876;
        public static final int BlueProgressBar = 2131951874;
        public static final int WhiteProgressBar = 2131952496;
        public static final int ConversationSubtitle = 2131951909;
        public static final int ConversationUnknownSenderDialog = 2131951915;
        public static final int ConversationUnknownSenderDialog_ReplyButton = 2131951916;
        public static final int ConversationUnknownSenderDialog_Title = 2131951917;
        public static final int ConversationAttach = 2131951898;
        public static final int ConversationAttach_AdvertList_Button = 2131951900;
        public static final int ConversationToolbarTitle = 2131951914;
        public static final int ConversationToolbarStatusText = 2131951913;

        public static final int MessageBubble = 2131952051;
        public static final int Base = 2131951640;
        public static final int ConversationTitle = 2131951910;
        public static final int FloatImageButton = 2131951948;
        public static final int ConversationToolbarButton = 2131951912;
        public static final int ImageSelectButton = 2131951960;
        public static final int NoAnimationTheme = 2131952068;
        public static final int ConversationAttach_AdvertList = 2131951899;
        public static final int ConversationAttach_Location = 2131951901;
        public static final int UnreadBadgeStyle = 2131952488;
        public static final int ToolBarStyle = 2131952476;
        public static final int ConversationsBotVerificationIcon = 2131951919;

        public static final int ConversationAttach_Location_Search_Edit = 2131951906;
        public static final int ConversationAttach_Location_Search = 2131951904;
        public static final int ConversationAttach_Location_Search_Clear = 2131951905;
        public static final int ConversationAttach_Location_BottomAddressFab = 2131951903;
        public static final int ConversationAttach_Location_BottomAddress = 2131951902;
        public static final int ConversationUserProfile = 2131951918;
        public static final int ItemBottomSheetMessagePhoneTitle = 2131951971;
        public static final int ItemBottomSheetMessagePhone = 2131951970;

        public static final int FraudMessageBottomSheetDialog = 2131951951;
        public static final int FraudMessageBottomSheetDialog_Text = 2131951955;
        public static final int FraudMessageBottomSheetDialog_PhoneText = 2131951954;
        public static final int FraudMessageBottomSheetDialog_PhoneRecycler = 2131951953;
        public static final int FraudMessageBottomSheetDialog_Icon = 2131951952;

        public static final int NotificationBottomSheetSubTitle = 2131952076;
        public static final int NotificationBottomSheetTitle = 2131952077;
        public static final int NotificationBottomSheetIcon = 2131952075;
        public static final int NotificationBottomSheetCloseIcon = 2131952074;
        public static final int NotificationBottomSheetButton = 2131952073;
        public static final int RatingBar = 2131952146;

        public static final int ConversationToolBarStyle = 2131951911;

        public static final int MessageDateTextAppearance = 2131952052;
        public static final int MessageTime = 2131952054;
        public static final int MessageView = 2131952055;
        public static final int MessageView_In = 2131952059;
        public static final int MessageView_Out = 2131952061;
        public static final int MessageView_Line = 2131952060;
        public static final int MessageView_ImageContainer = 2131952058;
        public static final int MessageView_Text_Line = 2131952064;
        public static final int MessageView_Text = 2131952062;
        public static final int MessageView_Text_Title = 2131952065;
        public static final int MessageView_Text_AdvertLink = 2131952063;
        public static final int MessageView_Button = 2131952056;
        public static final int MessageView_Button_Extended = 2131952057;

        public static final int Base_AppTheme = 2131951646;

        private style() {
        }
    }

    public static final class array {
        public static final int error_message_actions_array = 2130903044;
        public static final int pending_message_actions_array = 2130903046;

        private array() {
        }
    }

    public static final class plurals {
        public static final int layout_item_message_separator_new_messages_text = 2131755014;

        private plurals() {
        }
    }

    public static final class styleable {

        public static final int CircularProgressView_cpv_animAutostart = 0;
        public static final int CircularProgressView_cpv_animDuration = 1;
        public static final int CircularProgressView_cpv_animSteps = 2;
        public static final int CircularProgressView_cpv_animSwoopDuration = 3;
        public static final int CircularProgressView_cpv_animSyncDuration = 4;
        public static final int CircularProgressView_cpv_color = 5;
        public static final int CircularProgressView_cpv_indeterminate = 6;
        public static final int CircularProgressView_cpv_maxProgress = 7;
        public static final int CircularProgressView_cpv_progress = 8;
        public static final int CircularProgressView_cpv_startAngle = 9;
        public static final int CircularProgressView_cpv_thickness = 10;
        public static final int ConversationToolbar_buttonsColor = 0;
        public static final int FloatingTimeLayout_textView = 0;
        public static final int FloatingTimeLayout_timeView = 1;
        public static final int MessageBubble_bottomLeftCorner = 0;
        public static final int MessageBubble_bottomRightCorner = 1;
        public static final int MessageBubble_bubbleColor = 2;
        public static final int MessageBubble_topLeftCorner = 3;
        public static final int MessageBubble_topRightCorner = 4;

        /**
         * Attributes that can be used with a CircularProgressView.
         *
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_animAutostart kz.albevo.message:cpv_animAutostart}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_animDuration kz.albevo.message:cpv_animDuration}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_animSteps kz.albevo.message:cpv_animSteps}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_animSwoopDuration kz.albevo.message:cpv_animSwoopDuration}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_animSyncDuration kz.albevo.message:cpv_animSyncDuration}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_color kz.albevo.message:cpv_color}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_indeterminate kz.albevo.message:cpv_indeterminate}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_maxProgress kz.albevo.message:cpv_maxProgress}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_progress kz.albevo.message:cpv_progress}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_startAngle kz.albevo.message:cpv_startAngle}</code></td><td> </td></tr>
         * <tr><td><code>{@link #CircularProgressView_cpv_thickness kz.albevo.message:cpv_thickness}</code></td><td> </td></tr>
         * </table>
         * @see #CircularProgressView_cpv_animAutostart
         * @see #CircularProgressView_cpv_animDuration
         * @see #CircularProgressView_cpv_animSteps
         * @see #CircularProgressView_cpv_animSwoopDuration
         * @see #CircularProgressView_cpv_animSyncDuration
         * @see #CircularProgressView_cpv_color
         * @see #CircularProgressView_cpv_indeterminate
         * @see #CircularProgressView_cpv_maxProgress
         * @see #CircularProgressView_cpv_progress
         * @see #CircularProgressView_cpv_startAngle
         * @see #CircularProgressView_cpv_thickness
         */
        public static final int[] CircularProgressView = {
                2130968886, 2130968887, 2130968888, 2130968889,
                2130968890, 2130968891, 2130968892, 2130968893,
                2130968894, 2130968895, 2130968896
        };
        /**
         * Attributes that can be used with a ConversationToolbar.
         *
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ConversationToolbar_buttonsColor kz.albevo.message:buttonsColor}</code></td><td> </td></tr>
         * </table>
         * @see #ConversationToolbar_buttonsColor
         */
        public static final int[] ConversationToolbar = {
                2130968726
        };
        /**
         * Attributes that can be used with a FloatingTimeLayout.
         *
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FloatingTimeLayout_textView kz.albevo.message:textView}</code></td><td> </td></tr>
         * <tr><td><code>{@link #FloatingTimeLayout_timeView kz.albevo.message:timeView}</code></td><td> </td></tr>
         * </table>
         * @see #FloatingTimeLayout_textView
         * @see #FloatingTimeLayout_timeView
         */
        public static final int[] FloatingTimeLayout = {
                2130969744, 2130969767
        };
        /**
         * Attributes that can be used with a MessageBubble.
         *
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MessageBubble_bottomLeftCorner kz.albevo.message:bottomLeftCorner}</code></td><td> </td></tr>
         * <tr><td><code>{@link #MessageBubble_bottomRightCorner kz.albevo.message:bottomRightCorner}</code></td><td> </td></tr>
         * <tr><td><code>{@link #MessageBubble_bubbleColor kz.albevo.message:bubbleColor}</code></td><td> </td></tr>
         * <tr><td><code>{@link #MessageBubble_topLeftCorner kz.albevo.message:topLeftCorner}</code></td><td> </td></tr>
         * <tr><td><code>{@link #MessageBubble_topRightCorner kz.albevo.message:topRightCorner}</code></td><td> </td></tr>
         * </table>
         * @see #MessageBubble_bottomLeftCorner
         * @see #MessageBubble_bottomRightCorner
         * @see #MessageBubble_bubbleColor
         * @see #MessageBubble_topLeftCorner
         * @see #MessageBubble_topRightCorner
         */
        public static final int[] MessageBubble = {
                2130968685, 2130968687, 2130968702, 2130969792,
                2130969793
        };

        private styleable() {
        }
    }
}
