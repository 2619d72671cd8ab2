package kz.albevo.authentication;

public final class R {
    private R() {}

    public static final class anim {
        public static final int one_cycle_interpolator = 2130772006;
        public static final int shake_animation = 2130772007;

        private anim() {}
    }

    public static final class animator {
        public static final int auth_button_state_list_animator = 2130837504;

        private animator() {}
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;

        private array() {}
    }

    public static final class attr {
        public static final int pci_padding = 2130969450;
        public static final int pci_stroke_color_level_default = 2130969451;
        public static final int pci_stroke_color_level_difficult = 2130969452;
        public static final int pci_stroke_color_level_easy = 2130969453;
        public static final int pci_stroke_color_level_medium = 2130969454;
        public static final int pci_stroke_height = 2130969455;
        public static final int pci_stroke_margin = 2130969456;
        public static final int showPasswordType = 2130969579;

        private attr() {}
    }

    public static final class color {
        public static final int auth_accent = 2131099708;
        public static final int auth_button_text_color = 2131099709;
        public static final int auth_focused_text_color = 2131099710;
        public static final int auth_positive_text_color = 2131099711;
        public static final int auth_primary = 2131099712;
        public static final int auth_primary_dark = 2131099713;
        public static final int auth_submit_button_colors = 2131099714;
        public static final int auth_text_color = 2131099715;
        public static final int auth_text_color_black = 2131099716;
        public static final int dialog_phone_confirmation_button_stroke_color = 2131099871;
        public static final int dialog_phone_confirmation_color_primary = 2131099872;
        public static final int dialog_phone_confirmation_color_transparent = 2131099873;
        public static final int dialog_phone_confirmation_color_white = 2131099874;
        public static final int dialog_phone_confirmation_sms_text_color = 2131099875;
        public static final int dialog_phone_confirmation_text_primary = 2131099876;
        public static final int divider_color = 2131099892;
        public static final int error_color = 2131099898;
        public static final int error_text_primary = 2131099901;
        public static final int kaspi_auth_button_bg_color = 2131099941;
        public static final int layout_authorization_input_filed_colors = 2131099969;
        public static final int layout_password_complexity_text_color = 2131099982;
        public static final int layout_password_error_text_color = 2131099983;
        public static final int layout_password_settings_background = 2131099984;
        public static final int layout_phone_settings_red = 2131099985;
        public static final int layout_settings_input_hint_color = 2131099986;
        public static final int layout_sms_confirm_border_color = 2131099988;
        public static final int layout_sms_confirm_button_disabled = 2131099989;
        public static final int layout_sms_confirm_continue_blue_color = 2131099990;
        public static final int layout_sms_confirm_flat_button_colors = 2131099991;
        public static final int layout_sms_confirm_flat_button_disabled = 2131099992;
        public static final int layout_sms_confirm_input_form_colors = 2131099993;
        public static final int layout_sms_confirm_input_form_disabled = 2131099994;
        public static final int layout_sms_confirm_phone_input_color = 2131099995;
        public static final int layout_sms_confirm_text_black_color = 2131099996;
        public static final int layout_sms_confirm_text_gray = 2131099997;
        public static final int layout_sms_confirm_text_phone_hint_color = 2131099998;
        public static final int layout_sms_confirm_underscore_color = 2131099999;
        public static final int layout_sms_confirm_view_code_form_send_again_button_gradient_end_color = 2131100000;
        public static final int layout_sms_confirm_view_code_form_send_again_button_gradient_start_color = 2131100001;
        public static final int layout_sms_confirm_view_code_form_send_again_button_stroke_color = 2131100002;
        public static final int password_complexity_color_default = 2131100189;
        public static final int password_complexity_color_difficult = 2131100190;
        public static final int password_complexity_color_easy = 2131100191;
        public static final int password_complexity_color_medium = 2131100192;
        public static final int password_input_default_bg_stroke_color = 2131100193;
        public static final int password_input_error_bg_stroke_color = 2131100194;
        public static final int password_input_focused_bg_stroke_color = 2131100195;
        public static final int pci_stroke_color_level_default = 2131100202;
        public static final int pci_stroke_color_level_difficult = 2131100203;
        public static final int pci_stroke_color_level_easy = 2131100204;
        public static final int pci_stroke_color_level_medium = 2131100205;
        public static final int phone_list_error_button_color = 2131100210;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_phone_list_items_elevation = 2131165299;
        public static final int activity_phone_list_margin_left = 2131165300;
        public static final int activity_phone_settings_add_phone_margin = 2131165301;
        public static final int activity_phone_settings_add_phone_padding = 2131165302;
        public static final int activity_phone_settings_add_phone_text = 2131165303;
        public static final int activity_phone_settings_recycler_padding_bottom = 2131165304;
        public static final int confirm_phone_bottom_sheet_dialog_fragment_background_corners_radius = 2131165392;
        public static final int confirm_phone_bottom_sheet_dialog_fragment_button_background_corner_radius = 2131165393;
        public static final int confirm_phone_bottom_sheet_dialog_fragment_button_background_stroke = 2131165394;
        public static final int default_toolbar_elevation = 2131165439;
        public static final int dialog_layout_width = 2131165490;
        public static final int divider_height = 2131165567;
        public static final int fragment_code_confirmation_subtitle_hint_width = 2131165602;
        public static final int fragment_code_confirmation_subtitle_max_width = 2131165603;
        public static final int layout_auth_login_button_height = 2131165683;
        public static final int layout_password_complexity_text_size = 2131165721;
        public static final int layout_password_settings_card_view_elevation = 2131165722;
        public static final int layout_password_settings_repeat_password_margin_top = 2131165723;
        public static final int layout_sms_confirm_medium_border_radius = 2131165746;
        public static final int layout_sms_confirm_medium_border_size = 2131165747;
        public static final int layout_sms_confirm_minimal_border_size = 2131165748;
        public static final int layout_sms_confirm_phone_form_flag_size = 2131165749;
        public static final int layout_sms_confirm_phone_form_input_text_size = 2131165750;
        public static final int layout_sms_confirm_step_form_hint_text_view_size = 2131165751;
        public static final int layout_sms_confirm_step_form_hint_title_text_view_size = 2131165752;
        public static final int layout_sms_confirm_view_code_form_back_button_margin = 2131165753;
        public static final int layout_sms_confirm_view_code_form_input_stroke = 2131165754;
        public static final int layout_sms_confirm_view_code_form_input_width = 2131165755;
        public static final int layout_sms_confirm_view_code_form_send_again_button_line_spacing = 2131165756;
        public static final int layout_sms_confirm_view_code_form_send_again_button_radius_size = 2131165757;
        public static final int layout_sms_confirm_view_code_form_send_again_button_size = 2131165758;
        public static final int layout_sms_confirm_view_code_form_send_again_button_stroke_width = 2131165759;
        public static final int layout_sms_confirm_view_code_form_spacing = 2131165760;
        public static final int layout_sms_confirm_view_progress_size = 2131165761;
        public static final int layout_sms_confirm_view_send_again_button_padding = 2131165762;
        public static final int password_complexity_view_margin_top = 2131166154;
        public static final int pci_padding = 2131166169;
        public static final int pci_stroke_height = 2131166170;
        public static final int pci_stroke_margin = 2131166171;
        public static final int remaining_time_height = 2131166195;
        public static final int sms_confirmation_dialog_edit_text_size = 2131166218;
        public static final int sms_confirmation_dialog_margin = 2131166219;

        private dimen() {}
    }

    public static final class drawable {
        public static final int background_code_input = 2131230826;
        public static final int background_code_input_empty = 2131230827;
        public static final int background_code_input_filled = 2131230828;
        public static final int background_phone_input = 2131230839;
        public static final int background_phone_input_error = 2131230840;
        public static final int background_sms_confirm_button = 2131230841;
        public static final int background_sms_confirm_view_code_form_send_again_button = 2131230842;
        public static final int background_sms_confirmation_view = 2131230843;
        public static final int bg_auth_button = 2131230881;
        public static final int bg_auth_white_button = 2131230882;
        public static final int bg_bottom_dialog_code_input = 2131230888;
        public static final int bg_bottom_dialog_code_input_empty = 2131230889;
        public static final int bg_bottom_dialog_code_input_error = 2131230890;
        public static final int bg_bottom_dialog_code_input_filled = 2131230891;
        public static final int bg_bottom_dialog_code_input_selected = 2131230892;
        public static final int bg_bottom_sheet_button = 2131230901;
        public static final int bg_confirm_phone_input = 2131230942;
        public static final int bg_input_edittext = 2131230981;
        public static final int bg_kaspi_auth_button = 2131230991;
        public static final int bg_phone_input_disabled = 2131231035;
        public static final int bg_phone_input_enabled = 2131231036;
        public static final int bottom_sheet_background_white = 2131231143;
        public static final int bottom_sheet_rounded_background = 2131231144;
        public static final int button_background_transparent = 2131231160;
        public static final int cursor_colored = 2131231202;
        public static final int ic_alert = 2131231262;
        public static final int ic_auth_action_button_back = 2131231295;
        public static final int ic_auth_close = 2131231296;
        public static final int ic_close = 2131231341;
        public static final int ic_close_cross = 2131231349;
        public static final int ic_close_cross_tiny = 2131231350;
        public static final int ic_close_toolbar_navigation_accent = 2131231357;
        public static final int ic_error_403 = 2131231417;
        public static final int ic_error_404 = 2131231418;
        public static final int ic_error_500 = 2131231419;
        public static final int ic_info = 2131231469;
        public static final int ic_kaspi_app_icon = 2131231474;
        public static final int ic_kaspi_logo_word = 2131231475;
        public static final int ic_no_connection = 2131231549;
        public static final int ic_password_hidden = 2131231572;
        public static final int ic_password_visible = 2131231573;
        public static final int ic_phone_list_arrow_right = 2131231581;
        public static final int ic_phone_list_bottom_edit = 2131231582;
        public static final int ic_phone_list_error_button = 2131231583;
        public static final int ic_phone_list_trash = 2131231584;
        public static final int ic_trash = 2131231675;
        public static final int password_input_default_bg = 2131231774;
        public static final int password_input_error_bg = 2131231775;
        public static final int password_input_focused_bg = 2131231776;
        public static final int phone_input_error_bg = 2131231777;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto = 2131296256;
        public static final int roboto_bold = 2131296257;
        public static final int roboto_light = 2131296260;
        public static final int roboto_medium = 2131296262;

        private font() {}
    }

    public static final class id {
        public static final int Image = 2131361799;
        public static final int Text = 2131361813;
        public static final int activity_auth_close = 2131361970;
        public static final int activity_auth_email_layout = 2131361971;
        public static final int activity_auth_torvilio_group_image_view = 2131361972;
        public static final int activity_auth_layout = 2131361973;
        public static final int activity_auth_logo = 2131361974;
        public static final int activity_auth_progress = 2131361975;
        public static final int activity_auth_root = 2131361976;
        public static final int activity_auth_success_view = 2131361977;
        public static final int activity_auth_terms_of_use_text_view = 2131361978;
        public static final int activity_change_password_container = 2131361999;
        public static final int activity_change_password_error_view = 2131362000;
        public static final int activity_change_password_progress = 2131362001;
        public static final int activity_error_button = 2131362031;
        public static final int activity_error_description = 2131362032;
        public static final int activity_error_logo = 2131362033;
        public static final int activity_error_text = 2131362034;
        public static final int activity_password_settings_nested_scroll_view = 2131362055;
        public static final int activity_password_settings_progress = 2131362056;
        public static final int activity_phone_list_container = 2131362066;
        public static final int activity_phone_list_empty = 2131362067;
        public static final int activity_phone_list_error = 2131362068;
        public static final int activity_phone_list_items = 2131362069;
        public static final int activity_phone_list_progress = 2131362070;
        public static final int activity_phone_list_success = 2131362071;
        public static final int activity_phone_settings_add_phone = 2131362072;
        public static final int activity_phone_settings_progress = 2131362073;
        public static final int activity_phone_settings_recycler = 2131362074;
        public static final int activity_phone_settings_root = 2131362075;
        public static final int bottom_dialog_sms_confirmation_close = 2131362191;
        public static final int bottom_dialog_sms_confirmation_code_form = 2131362192;
        public static final int bottom_dialog_sms_confirmation_phone_form = 2131362193;
        public static final int bottom_dialog_sms_confirmation_progress_bar = 2131362194;
        public static final int dialog_sms_confirmation_progress_bar = 2131362610;
        public static final int fragment_auth_by_code_card_view = 2131362840;
        public static final int fragment_auth_by_code_next_button = 2131362841;
        public static final int fragment_auth_by_code_progress_bar = 2131362842;
        public static final int fragment_auth_by_code_title = 2131362843;
        public static final int fragment_auth_by_password_card_view = 2131362844;
        public static final int fragment_auth_by_password_error_view = 2131362845;
        public static final int fragment_auth_by_password_forget_password_button = 2131362846;
        public static final int fragment_auth_by_password_next_button = 2131362847;
        public static final int fragment_auth_by_password_progress_bar = 2131362848;
        public static final int fragment_auth_by_password_text_input = 2131362849;
        public static final int fragment_code_confirmation_error_text = 2131362910;
        public static final int fragment_code_confirmation_hint = 2131362911;
        public static final int fragment_code_confirmation_progress_bar = 2131362912;
        public static final int fragment_code_confirmation_resend_code_button = 2131362913;
        public static final int fragment_code_confirmation_subtitle = 2131362914;
        public static final int fragment_code_confirmation_title = 2131362915;
        public static final int fragment_code_confirmation_title_input_code_form = 2131362916;
        public static final int fragment_input_phone_error_view = 2131363061;
        public static final int fragment_input_phone_number_card_view = 2131363062;
        public static final int fragment_input_phone_number_next_button = 2131363063;
        public static final int fragment_input_phone_number_progress_bar = 2131363064;
        public static final int fragment_input_phone_text_input = 2131363065;
        public static final int fragment_setup_password_card_view = 2131363276;
        public static final int fragment_setup_password_complexity_view = 2131363277;
        public static final int fragment_setup_password_main_container = 2131363278;
        public static final int fragment_setup_password_new_password_error_view = 2131363279;
        public static final int fragment_setup_password_new_password_text_input = 2131363280;
        public static final int fragment_setup_password_progress_bar = 2131363281;
        public static final int fragment_setup_password_save_button = 2131363282;
        public static final int fragment_sms_confirmation_card_view = 2131363283;
        public static final int input_phone_dialog_close = 2131363334;
        public static final int input_phone_dialog_continue = 2131363335;
        public static final int input_phone_dialog_error = 2131363336;
        public static final int input_phone_dialog_number = 2131363337;
        public static final int input_phone_dialog_progress = 2131363338;
        public static final int input_phone_dialog_space = 2131363339;
        public static final int input_phone_dialog_title = 2131363340;
        public static final int item_phone_list_header_label = 2131363378;
        public static final int item_phone_list_number_icon = 2131363379;
        public static final int item_phone_list_number_icon_text = 2131363380;
        public static final int item_phone_list_number_label = 2131363381;
        public static final int layout_auth_email_forgot_pass_button = 2131363483;
        public static final int layout_auth_email_input_field = 2131363484;
        public static final int layout_auth_email_login_button = 2131363485;
        public static final int layout_auth_email_logo = 2131363486;
        public static final int layout_auth_email_password_input_field = 2131363487;
        public static final int layout_auth_login_care_service_button = 2131363488;
        public static final int layout_auth_login_input_field = 2131363489;
        public static final int layout_auth_login_input_field_clear = 2131363490;
        public static final int layout_auth_login_kaspi_button = 2131363491;
        public static final int layout_auth_login_next_button = 2131363492;
        public static final int layout_auth_password_clear = 2131363493;
        public static final int layout_bottom_dialog_phone_form_button = 2131363505;
        public static final int layout_bottom_dialog_phone_form_description = 2131363506;
        public static final int layout_bottom_dialog_phone_form_text_input_layout = 2131363507;
        public static final int layout_bottom_dialog_phone_form_title = 2131363508;
        public static final int layout_bottom_dialog_sms_form_back_button = 2131363509;
        public static final int layout_bottom_dialog_sms_form_description = 2131363510;
        public static final int layout_bottom_dialog_sms_form_input = 2131363511;
        public static final int layout_bottom_dialog_sms_form_remaining_time = 2131363512;
        public static final int layout_bottom_dialog_sms_form_send_again_button = 2131363513;
        public static final int layout_bottom_dialog_sms_form_title = 2131363514;
        public static final int layout_item_phone_settings_delete = 2131363753;
        public static final int layout_item_phone_settings_number = 2131363754;
        public static final int layout_password_complexity_info_container = 2131363950;
        public static final int layout_password_complexity_info_text_view = 2131363951;
        public static final int layout_password_complexity_view_seek_bar = 2131363952;
        public static final int layout_password_complexity_view_text = 2131363953;
        public static final int layout_password_error_text_view = 2131363954;
        public static final int layout_password_settings_new_password_error_view = 2131363955;
        public static final int layout_password_settings_new_password_text_input = 2131363956;
        public static final int layout_password_settings_password_complexity_view = 2131363957;
        public static final int layout_password_settings_password_not_visible_view = 2131363958;
        public static final int layout_password_settings_password_visible_view = 2131363959;
        public static final int layout_password_settings_repeat_password_error_view = 2131363960;
        public static final int layout_password_settings_repeat_password_text_input = 2131363961;
        public static final int layout_password_settings_save_password_button = 2131363962;
        public static final int layout_password_settings_title_text = 2131363963;
        public static final int layout_password_text_input_edit_text = 2131363964;
        public static final int layout_sms_confirm_step_form_hint_text_view = 2131364061;
        public static final int layout_sms_confirm_step_form_hint_title_text_view = 2131364062;
        public static final int layout_sms_confirm_top_space = 2131364063;
        public static final int layout_sms_confirm_view_code_form_input = 2131364064;
        public static final int layout_sms_confirm_view_code_form_remaining_time = 2131364065;
        public static final int layout_sms_confirm_view_code_form_send_again_button = 2131364066;
        public static final int layout_sms_confirm_view_code_form_wrapper = 2131364067;
        public static final int layout_sms_confirm_view_code_hint_text_view = 2131364068;
        public static final int layout_sms_confirm_view_phone_form_continue_button = 2131364069;
        public static final int layout_sms_confirm_view_phone_form_edit_text = 2131364070;
        public static final int layout_sms_confirm_view_phone_form_layout = 2131364071;
        public static final int layout_sms_confirm_view_phone_form_wrapper = 2131364072;
        public static final int layout_sms_confirmation = 2131364073;
        public static final int layout_sms_confirmation_close_button = 2131364074;
        public static final int layout_sms_confirmation_error_text = 2131364075;
        public static final int layout_sms_confirmation_phone_number_text = 2131364076;
        public static final int layout_sms_confirmation_resend_code_button = 2131364077;
        public static final int layout_sms_confirmation_sms_code_edit_text = 2131364078;
        public static final int layout_sms_confirmation_subtitle_text = 2131364079;
        public static final int layout_sms_confirmation_timer_text = 2131364080;
        public static final int layout_sms_confirmation_title_text = 2131364081;
        public static final int layout_sms_confirmation_view_error_text = 2131364082;
        public static final int layout_sms_confirmation_view_progress_bar = 2131364083;
        public static final int layout_toolbar = 2131364090;

        private id() {}
    }

    public static final class layout {
        public static final int activity_auth = 2131558445;
        public static final int activity_change_password = 2131558448;
        public static final int activity_password_settings = 2131558465;
        public static final int activity_phone_list = 2131558470;
        public static final int activity_phone_settings = 2131558471;
        public static final int activity_sms_confirmation = 2131558482;
        public static final int bottom_dialog_sms_confirmation = 2131558490;
        public static final int dialog_input_phone = 2131558593;
        public static final int dialog_sms_confirmation = 2131558597;
        public static final int fragment_auth_by_code = 2131558617;
        public static final int fragment_auth_by_password = 2131558618;
        public static final int fragment_code_confirmation = 2131558631;
        public static final int fragment_input_phone_number = 2131558651;
        public static final int fragment_setup_password = 2131558691;
        public static final int item_phone_list_header = 2131558706;
        public static final int item_phone_list_number = 2131558707;
        public static final int layout_auth_email = 2131558741;
        public static final int layout_auth_login = 2131558742;
        public static final int layout_bottom_dialog_phone_form = 2131558745;
        public static final int layout_bottom_dialog_sms_form = 2131558746;
        public static final int layout_item_phone_settings = 2131558819;
        public static final int layout_kaspi_button = 2131558826;
        public static final int layout_password_complexity_view = 2131558873;
        public static final int layout_password_error = 2131558874;
        public static final int layout_password_settings = 2131558875;
        public static final int layout_password_text_input = 2131558876;
        public static final int layout_sms_confirmation = 2131558909;
        public static final int layout_sms_confirmation_view = 2131558910;
        public static final int layout_sms_confirmation_view_code_form = 2131558911;
        public static final int layout_sms_confirmation_view_phone_form = 2131558912;
        public static final int layout_toolbar = 2131558917;

        private layout() {}
    }

    public static final class menu {
        public static final int activity_auth = 2131623937;

        private menu() {}
    }

    public static final class plurals {
        public static final int fragment_code_confirmation_can_resend_after_fmt = 2131755011;

        private plurals() {}
    }

    public static final class string {
        public static final int action_cancel = 2131886181;
        public static final int action_delete = 2131886185;
        public static final int action_next = 2131886187;
        public static final int action_yes_delete = 2131886189;
        public static final int activity_auth_care_service_button_text = 2131886225;
        public static final int activity_auth_care_service_write = 2131886226;
        public static final int activity_auth_close = 2131886227;
        public static final int activity_auth_email = 2131886228;
        public static final int activity_auth_error_login = 2131886229;
        public static final int activity_auth_login_hint = 2131886230;
        public static final int activity_auth_next = 2131886231;
        public static final int activity_auth_phone = 2131886232;
        public static final int activity_auth_success_text = 2131886233;
        public static final int activity_auth_terms_of_use_highlighted_words = 2131886234;
        public static final int activity_auth_terms_of_use_text = 2131886235;
        public static final int activity_auth_title = 2131886236;
        public static final int activity_email_confirmation_title = 2131886281;
        public static final int activity_password_settings_title = 2131886317;
        public static final int activity_phone_add_success = 2131886330;
        public static final int activity_phone_change_success = 2131886331;
        public static final int activity_phone_delete = 2131886332;
        public static final int activity_phone_delete_number_text = 2131886333;
        public static final int activity_phone_delete_number_title = 2131886334;
        public static final int activity_phone_delete_success = 2131886335;
        public static final int activity_phone_error_connecting = 2131886336;
        public static final int activity_phone_list_empty_button_text = 2131886337;
        public static final int activity_phone_list_empty_main_text = 2131886338;
        public static final int activity_phone_list_empty_title = 2131886339;
        public static final int activity_phone_list_extra = 2131886340;
        public static final int activity_phone_list_main = 2131886341;
        public static final int activity_phone_modify = 2131886342;
        public static final int activity_phone_retry_later = 2131886343;
        public static final int activity_phone_settings_add_phone = 2131886344;
        public static final int activity_phone_settings_confirm_delete_fmt = 2131886345;
        public static final int activity_phone_try_again = 2131886347;
        public static final int activity_settings_error_password_is_less = 2131886365;
        public static final int activity_settings_error_passwords_do_not_match = 2131886366;
        public static final int activity_settings_error_passwords_empty = 2131886367;
        public static final int activity_settings_incorrect_password = 2131886368;
        public static final int activity_settings_success_change_password = 2131886369;
        public static final int activity_sms_confirmation_title = 2131886370;
        public static final int app_not_found = 2131886410;
        public static final int change_password_change_password = 2131886472;
        public static final int change_password_hide = 2131886473;
        public static final int change_password_next = 2131886474;
        public static final int change_password_save = 2131886475;
        public static final int change_password_setup_password = 2131886476;
        public static final int change_password_show = 2131886477;
        public static final int dialog_input_phone_title = 2131886582;
        public static final int error_activate_description = 2131886624;
        public static final int error_activate_retry = 2131886625;
        public static final int error_activate_title = 2131886626;
        public static final int error_authorize_again = 2131886633;
        public static final int error_no_connection = 2131886651;
        public static final int error_no_connection_interrupted = 2131886652;
        public static final int error_not_activated_yet = 2131886655;
        public static final int error_not_authorized = 2131886656;
        public static final int error_not_found_key_for_recaptcha = 2131886657;
        public static final int error_registration_is_possible_only_by_phone = 2131886665;
        public static final int error_resource_is_not_found = 2131886666;
        public static final int error_server_account_is_blocked = 2131886669;
        public static final int error_server_address_care_service = 2131886670;
        public static final int error_server_cabinet_not_activated = 2131886671;
        public static final int error_server_incorrect_code = 2131886672;
        public static final int error_server_incorrect_current_password = 2131886673;
        public static final int error_server_incorrect_password = 2131886674;
        public static final int error_server_limit_wrong_code = 2131886675;
        public static final int error_server_request_error = 2131886677;
        public static final int error_server_unsafe_new_password = 2131886678;
        public static final int error_sign_in_invalid_login = 2131886679;
        public static final int error_title = 2131886685;
        public static final int error_try_again = 2131886687;
        public static final int error_unknown = 2131886690;
        public static final int error_user_not_found = 2131886691;
        public static final int error_you_have_already_linked_this_phone = 2131886695;
        public static final int error_you_should_type_phone = 2131886696;
        public static final int fragment_auth_by_code_get_code = 2131886817;
        public static final int fragment_auth_by_code_send_code_by_phone_fmt = 2131886818;
        public static final int fragment_auth_by_password_forgot_password_text = 2131886819;
        public static final int fragment_auth_by_password_input_hint = 2131886820;
        public static final int fragment_auth_by_password_password_cannot_be_empty_error = 2131886821;
        public static final int fragment_auth_by_password_title = 2131886822;
        public static final int fragment_code_confirmation_can_resend_after = 2131886828;
        public static final int fragment_code_confirmation_code_from_email_title = 2131886829;
        public static final int fragment_code_confirmation_code_from_sms_title = 2131886830;
        public static final int fragment_code_confirmation_code_was_send = 2131886831;
        public static final int fragment_code_confirmation_input_code_from_email_title = 2131886832;
        public static final int fragment_code_confirmation_input_code_from_sms_title = 2131886833;
        public static final int fragment_code_confirmation_resend_button = 2131886834;
        public static final int fragment_code_confirmation_resend_code_time = 2131886835;
        public static final int fragment_code_confirmation_resend_code_time_fmt = 2131886836;
        public static final int fragment_code_confirmation_send_code_fmt = 2131886837;
        public static final int fragment_code_confirmation_toolbar_title = 2131886838;
        public static final int fragment_input_phone_number_hint = 2131886882;
        public static final int fragment_input_phone_number_title = 2131886883;
        public static final int fragment_setup_password_new_password = 2131887005;
        public static final int fragment_setup_password_password_tips = 2131887006;
        public static final int fragment_sign_in_button = 2131887007;
        public static final int kaspi_app_new_version = 2131887059;
        public static final int layout_auth_email_empty_password = 2131887069;
        public static final int layout_auth_email_forgot_password = 2131887070;
        public static final int layout_auth_email_hint = 2131887071;
        public static final int layout_auth_email_invalid_email = 2131887072;
        public static final int layout_auth_email_invalid_login = 2131887073;
        public static final int layout_auth_email_invalid_phone = 2131887074;
        public static final int layout_auth_email_login = 2131887075;
        public static final int layout_auth_email_password_hint = 2131887076;
        public static final int layout_auth_email_whitespace_password = 2131887077;
        public static final int layout_auth_login_sign_with_kaspi = 2131887078;
        public static final int layout_bottom_dialog_code_form_description_fmt = 2131887079;
        public static final int layout_bottom_dialog_phone_form_description = 2131887080;
        public static final int layout_bottom_dialog_phone_form_title = 2131887081;
        public static final int layout_password_complexity_text = 2131887199;
        public static final int layout_password_complexity_text_fmt = 2131887200;
        public static final int layout_settings_new_password_hint = 2131887221;
        public static final int layout_settings_repeat_password_hint = 2131887222;
        public static final int layout_settings_safe_button_text = 2131887223;
        public static final int layout_settings_title = 2131887224;
        public static final int layout_sms_confirm_code_form_empty_number = 2131887225;
        public static final int layout_sms_confirm_code_form_length_not_valid = 2131887226;
        public static final int layout_sms_confirm_code_form_not_valid_number = 2131887227;
        public static final int layout_sms_confirm_code_form_resend_time_fmt = 2131887228;
        public static final int layout_sms_confirm_code_form_send_again_button_text = 2131887229;
        public static final int layout_sms_confirm_message_sent_email_fmt = 2131887230;
        public static final int layout_sms_confirm_message_sent_email_title = 2131887231;
        public static final int layout_sms_confirm_message_sent_phone_fmt = 2131887232;
        public static final int layout_sms_confirm_message_sent_phone_title = 2131887233;
        public static final int layout_sms_confirm_phone_step_message = 2131887234;
        public static final int layout_sms_confirm_phone_step_message_title = 2131887235;
        public static final int layout_sms_confirm_phones_default_prefix = 2131887236;
        public static final int layout_sms_confirm_view_phone_form_continue_button_text = 2131887237;
        public static final int layout_sms_confirmation_code_sent_text = 2131887238;
        public static final int layout_sms_confirmation_send_again_text = 2131887239;
        public static final int layout_sms_confirmation_timer_text_fmt = 2131887240;
        public static final int layout_sms_confirmation_title_text = 2131887241;
        public static final int layout_sms_confirmation_wrong_code_limit_text = 2131887242;
        public static final int layout_sms_confirmation_wrong_code_text = 2131887243;
        public static final int password_complexity_difficult = 2131887505;
        public static final int password_complexity_easy = 2131887506;
        public static final int password_complexity_easy_info_text = 2131887507;
        public static final int password_complexity_medium = 2131887508;
        public static final int sms_confirm_not_requested_yet = 2131887703;
        public static final int sms_confirm_request_retry_time_not_passed = 2131887704;
        public static final int unauthenticated_error = 2131887779;
        public static final int update = 2131887785;

        private string() {}
    }

    public static final class style {
        public static final int DefaultDialogTheme = 2131951921;
        public static final int DefaultTransparentDialogStyle = 2131951922;
        public static final int DefaultTransparentDialogTheme = 2131951923;
        public static final int InputPhoneDialogTheme = 2131951967;
        public static final int InputPhoneEditText = 2131951968;
        public static final int InputPhoneModalStyle = 2131951969;
        public static final int AlbeVoAuth = 2131951986;
        public static final int AlbeVoAuthProgressBar = 2131952019;
        public static final int AlbeVoAuth_AddPhoneButton = 2131951987;
        public static final int AlbeVoAuth_AddPhoneButton_VisibilityStatus = 2131951988;
        public static final int AlbeVoAuth_Alert_Delete = 2131951989;
        public static final int AlbeVoAuth_Alert_DeleteButton = 2131951990;
        public static final int AlbeVoAuth_AppCompatEditText = 2131951991;
        public static final int AlbeVoAuth_AppCompatEditText_EmailField = 2131951992;
        public static final int AlbeVoAuth_AppCompatEditText_LoginField = 2131951993;
        public static final int AlbeVoAuth_AppCompatEditText_PasswordField = 2131951994;
        public static final int AlbeVoAuth_BorderlessButton = 2131951995;
        public static final int AlbeVoAuth_BorderlessButton_Delete = 2131951996;
        public static final int AlbeVoAuth_Button = 2131951997;
        public static final int AlbeVoAuth_Divider = 2131951998;
        public static final int AlbeVoAuth_ForgotButton = 2131951999;
        public static final int AlbeVoAuth_ImageButton = 2131952000;
        public static final int AlbeVoAuth_ImageButton_Close = 2131952001;
        public static final int AlbeVoAuth_LoginButton = 2131952002;
        public static final int AlbeVoAuth_Logo = 2131952003;
        public static final int AlbeVoAuth_NextButton = 2131952004;
        public static final int AlbeVoAuth_TextAppearance = 2131952005;
        public static final int AlbeVoAuth_TextAppearance_Large = 2131952006;
        public static final int AlbeVoAuth_TextAppearance_PhoneTitle = 2131952007;
        public static final int AlbeVoAuth_TextAppearance_TimerText = 2131952008;
        public static final int AlbeVoAuth_TextAppearance_TimerText_Styled = 2131952009;
        public static final int AlbeVoAuth_TextInputLayout = 2131952010;
        public static final int AlbeVoAuth_TextInputLayout_EmailField = 2131952011;
        public static final int AlbeVoAuth_TextInputLayout_LoginField = 2131952012;
        public static final int AlbeVoAuth_TextInputLayout_PasswordField = 2131952013;
        public static final int AlbeVoAuth_TextInputLayout_PasswordToggleTint = 2131952014;
        public static final int AlbeVoAuth_ToolBarStyle = 2131952015;
        public static final int AlbeVoAuth_ToolbarSubtitleTextAppearance = 2131952016;
        public static final int AlbeVoAuth_ToolbarTitleTextAppearance = 2131952017;
        public static final int AlbeVoAuth_Transparent = 2131952018;
        public static final int PasswordComplexityTextStyle = 2131952111;
        public static final int PasswordComplexityViewStyle = 2131952112;
        public static final int PhoneListIconText = 2131952118;
        public static final int PhoneListLabel = 2131952119;
        public static final int PhoneListNumber = 2131952120;
        public static final int SmsConfirmationCodeEditText = 2131952214;
        public static final int SmsConfirmationCodeSendAgainButton = 2131952215;
        public static final int SmsConfirmationDialog = 2131952216;
        public static final int SmsConfirmationDialogBorderlessButtonStyle = 2131952223;
        public static final int SmsConfirmationDialog_CloseIcon = 2131952217;
        public static final int SmsConfirmationDialog_CodeEditText = 2131952218;
        public static final int SmsConfirmationDialog_ErrorText = 2131952219;
        public static final int SmsConfirmationDialog_PhoneNumber = 2131952220;
        public static final int SmsConfirmationDialog_SubTitle = 2131952221;
        public static final int SmsConfirmationDialog_Title = 2131952222;
        public static final int SmsConfirmationHintTextView = 2131952224;
        public static final int SmsConfirmationHintTitleTextView = 2131952225;
        public static final int SmsConfirmationPhoneEditText = 2131952226;
        public static final int SmsConfirmationPhoneErrorText = 2131952227;
        public static final int UpdateAppBottomSheet_BorderlessButton = 2131952490;

        private style() {}
    }

    public static final class styleable {
        public static final int PasswordComplexityIndicator_pci_padding = 0;
        public static final int PasswordComplexityIndicator_pci_stroke_color_level_default = 1;
        public static final int PasswordComplexityIndicator_pci_stroke_color_level_difficult = 2;
        public static final int PasswordComplexityIndicator_pci_stroke_color_level_easy = 3;
        public static final int PasswordComplexityIndicator_pci_stroke_color_level_medium = 4;
        public static final int PasswordComplexityIndicator_pci_stroke_height = 5;
        public static final int PasswordComplexityIndicator_pci_stroke_margin = 6;
        public static final int PasswordTextInput_android_hint = 0;
        public static final int PasswordTextInput_showPasswordType = 1;
        public static final int[] PasswordComplexityIndicator = {2130969450, 2130969451, 2130969452, 2130969453,
                2130969454, 2130969455, 2130969456};
        public static final int[] PasswordTextInput = {16843088, 2130969579};

        private styleable() {}
    }
}
