package kz.albevo.payments;

public final class R {

  private R() {
  }

  public static final class animator {

    public static final int button_info_state_list_animator = 2130837505;

    public static final int button_state_list_animator = 2130837506;

    private animator() {
    }
  }

  public static final class color {

    public static final int accent = 2131099673;

    public static final int app_bonuses_bg = 2131099689;

    public static final int black = 2131099732;

    public static final int blue = 2131099738;

    public static final int button_stroke = 2131099771;

    public static final int default_background = 2131099826;

    public static final int enabled_button_background = 2131099897;

    public static final int primary = 2131100229;

    public static final int primary_dark = 2131100230;

    public static final int separator = 2131100267;

    public static final int success_background = 2131100276;

    public static final int text_link = 2131100295;

    public static final int text_primary = 2131100296;

    public static final int text_secondary = 2131100300;

    public static final int white = 2131100334;

    public static final int yellow = 2131100370;

    private color() {
    }
  }

  public static final class dimen {

    public static final int activity_balance_fill_amount_bonus_background_height = 2131165268;

    public static final int activity_balance_fill_amount_bonus_text_height = 2131165269;

    public static final int activity_balance_fill_amount_edit_text_height = 2131165270;

    public static final int amount_preset_button_background_corner_radius = 2131165307;

    public static final int amount_preset_button_height = 2131165308;

    public static final int amount_preset_button_padding = 2131165309;

    public static final int bonus_info_item_text_size = 2131165317;

    public static final int bonus_info_item_view_margin = 2131165318;

    public static final int bonus_label_background_corner_radius = 2131165319;

    public static final int bonus_label_background_stroke = 2131165320;

    public static final int bottom_sheet_back_button_size = 2131165327;

    public static final int bottom_sheet_background_corners_radius = 2131165328;

    public static final int bottom_sheet_close_button_inner_spacing = 2131165330;

    public static final int bottom_sheet_close_button_size = 2131165331;

    public static final int bottom_sheet_close_button_spacing_right = 2131165332;

    public static final int bottom_sheet_close_button_spacing_top = 2131165333;

    public static final int bottom_sheet_recycler_view_padding_bottom = 2131165336;

    public static final int bottom_sheet_separator_height = 2131165337;

    public static final int bottom_sheet_separator_margin_bottom = 2131165338;

    public static final int button_background_corner_radius = 2131165342;

    public static final int button_background_stroke = 2131165343;

    public static final int fragment_payment_success_info_text_extra_line_spacing = 2131165616;

    public static final int ic_ok_icon_size = 2131165634;

    public static final int layout_bonus_info_item_height = 2131165684;

    public static final int padding_10x = 2131166123;

    public static final int padding_15x = 2131166128;

    public static final int padding_1x = 2131166131;

    public static final int padding_20x = 2131166132;

    public static final int padding_3x = 2131166142;

    public static final int padding_4x = 2131166145;

    public static final int padding_5x = 2131166146;

    public static final int payment_method_item_big_icon_size = 2131166159;

    public static final int payment_method_item_height_big = 2131166160;

    public static final int payment_method_item_height_small = 2131166161;

    public static final int payment_method_item_icon_margin_top = 2131166162;

    public static final int payment_method_item_padding_bottom = 2131166163;

    public static final int payment_method_item_small_icon_size = 2131166164;

    public static final int payment_method_item_text_layout_height = 2131166165;

    public static final int payment_method_item_text_to_icon_gap = 2131166166;

    public static final int payment_method_title_line_spacing_extra_size = 2131166167;

    public static final int payment_methods_list_bottom_space = 2131166168;

    public static final int primary_button_height = 2131166183;

    public static final int progress_bar_line_height = 2131166185;

    public static final int separator_size = 2131166212;

    public static final int success_title_height = 2131166252;

    public static final int text_content_large = 2131166269;

    public static final int text_content_small = 2131166270;

    public static final int text_header_medium = 2131166274;

    public static final int text_header_small = 2131166275;

    public static final int text_size_13 = 2131166298;

    public static final int text_size_14 = 2131166300;

    public static final int text_size_16 = 2131166304;

    public static final int text_size_18 = 2131166307;

    public static final int text_size_20 = 2131166309;

    public static final int text_size_32 = 2131166314;

    public static final int view_margin_10 = 2131166366;

    public static final int view_margin_15 = 2131166370;

    public static final int view_margin_16 = 2131166371;

    public static final int view_margin_20 = 2131166375;

    public static final int view_margin_26 = 2131166377;

    public static final int view_margin_30 = 2131166378;

    public static final int view_margin_32 = 2131166379;

    public static final int view_margin_4 = 2131166380;

    public static final int view_margin_5 = 2131166381;

    public static final int view_margin_6 = 2131166382;

    public static final int view_margin_8 = 2131166383;

    private dimen() {
    }
  }

  public static final class drawable {

    public static final int amount_preset_button_background = 2131230818;

    public static final int bottom_sheet_background_white = 2131231143;

    public static final int bottom_sheet_success_text_background = 2131231145;

    public static final int button_disabled_background = 2131231166;

    public static final int button_enabled_background = 2131231167;

    public static final int button_primary_background_selector = 2131231171;

    public static final int button_primary_text_color_selector = 2131231172;

    public static final int empty_payment_method_background = 2131231226;

    public static final int ic_activ_payment_method = 2131231248;

    public static final int ic_balance_torvilio = 2131231301;

    public static final int ic_balance_dalbebex = 2131231302;

    public static final int ic_balance_market = 2131231303;

    public static final int ic_balance_payment_method = 2131231304;

    public static final int ic_bank_card = 2131231305;

    public static final int ic_beeline_card_payment_method = 2131231306;

    public static final int ic_beeline_payment_method = 2131231307;

    public static final int ic_blue_info = 2131231310;

    public static final int ic_bonus_info = 2131231311;

    public static final int ic_bonus_sign = 2131231312;

    public static final int ic_close = 2131231341;

    public static final int ic_close_cross = 2131231349;

    public static final int ic_currency_tenge = 2131231396;

    public static final int ic_geo = 2131231450;

    public static final int ic_google_play_payment_method = 2131231453;

    public static final int ic_huawei_payment_method = 2131231465;

    public static final int ic_kaspi_payment_method = 2131231476;

    public static final int ic_master_card_payment_method = 2131231515;

    public static final int ic_medals = 2131231516;

    public static final int ic_ok = 2131231565;

    public static final int ic_qiwi_payment_method = 2131231609;

    public static final int ic_terminal_payment_method = 2131231666;

    public static final int ic_visa_master_card_payment_method = 2131231693;

    public static final int ic_visa_payment_method = 2131231694;

    public static final int ic_web_transfer = 2131231699;

    public static final int text_bonus_background = 2131231810;

    private drawable() {
    }
  }

  public static final class font {

    public static final int roboto_medium = 2131296262;

    private font() {
    }
  }

  public static final class id {

    public static final int activity_balance_fill_amount_choose_payment_method_button = 2131361979;

    public static final int activity_balance_fill_amount_input_header_text = 2131361980;

    public static final int activity_balance_fill_amount_menu_item_history = 2131361981;

    public static final int activity_balance_fill_amount_presets_container = 2131361982;

    public static final int activity_balance_fill_amount_presets_horizontal_scroll = 2131361983;

    public static final int activity_balance_fill_amount_toolbar = 2131361984;

    public static final int activity_balance_fill_amount_top_progress_bar = 2131361985;

    public static final int activity_balance_fill_amount_value_edit_text = 2131361986;

    public static final int activity_balance_fill_amount_value_edit_text_separator = 2131361987;

    public static final int activity_balance_fill_bonus_background = 2131361988;

    public static final int activity_balance_fill_bonus_info_group = 2131361989;

    public static final int activity_balance_fill_bonus_info_icon = 2131361990;

    public static final int activity_balance_fill_bonus_text = 2131361991;

    public static final int activity_balance_fill_bonus_tip_text = 2131361992;

    public static final int activity_balance_fill_currency = 2131361993;

    public static final int activity_payment_web_done = 2131362062;

    public static final int activity_payment_web_smooth_progress_bar = 2131362063;

    public static final int activity_payment_web_toolbar = 2131362064;

    public static final int activity_payment_web_view_wrapper = 2131362065;

    public static final int bonuses_recycler_view = 2131362179;

    public static final int empty_payment_methods_layout = 2131362682;

    public static final int fragment_bonuses_info_bottom_sheet_close_button = 2131362850;

    public static final int fragment_bonuses_info_bottom_sheet_subtitle = 2131362851;

    public static final int fragment_bonuses_info_bottom_sheet_title = 2131362852;

    public static final int fragment_payment_methods_bottom_sheet_back_button = 2131363104;

    public static final int fragment_payment_methods_bottom_sheet_close_button = 2131363105;

    public static final int fragment_payment_methods_bottom_sheet_progress_bar = 2131363106;

    public static final int fragment_payment_methods_bottom_sheet_title = 2131363107;

    public static final int fragment_payment_success_action_button = 2131363108;

    public static final int fragment_payment_success_bottom_sheet_title = 2131363109;

    public static final int fragment_payment_success_info_text = 2131363110;

    public static final int fragment_payment_success_medals_image = 2131363111;

    public static final int fragment_payment_success_title_background = 2131363112;

    public static final int fragment_payment_success_title_icon = 2131363113;

    public static final int layout_bonus_info_item_text = 2131363504;

    public static final int layout_item_payment_method_arrow_icon = 2131363744;

    public static final int layout_item_payment_method_container = 2131363745;

    public static final int layout_item_payment_method_icon = 2131363746;

    public static final int layout_item_payment_method_icon_placeholder = 2131363747;

    public static final int layout_item_payment_method_tag_text = 2131363748;

    public static final int layout_item_payment_method_text_payment_method_sub_title = 2131363749;

    public static final int layout_item_payment_method_text_payment_method_title = 2131363750;

    public static final int layout_toolbar = 2131364090;

    public static final int payment_methods_recycler_view = 2131364296;

    private id() {
    }
  }

  public static final class layout {

    public static final int activity_balance_fill_amount = 2131558446;

    public static final int activity_payments_web = 2131558469;

    public static final int fragment_bonuses_info_bottom_sheet = 2131558619;

    public static final int fragment_payment_methods_bottom_sheet = 2131558659;

    public static final int fragment_payment_success_bottom_sheet = 2131558660;

    public static final int layout_amount_preset_button = 2131558740;

    public static final int layout_bonus_info_item = 2131558744;

    public static final int layout_empty_payment_method_item = 2131558787;

    public static final int layout_payment_method_item = 2131558877;

    public static final int layout_toolbar = 2131558917;

    private layout() {
    }
  }

  public static final class menu {

    public static final int activity_balance_fill_amount_menu = 2131623938;

    private menu() {
    }
  }

  public static final class string {

    public static final int activity_balance_fill_amount_bonus_text_fmt = 2131886237;

    public static final int activity_balance_fill_amount_choose_payment_method_button = 2131886238;

    public static final int activity_balance_fill_amount_history_menu_item_title = 2131886239;

    public static final int activity_balance_fill_amount_text = 2131886240;

    public static final int activity_balance_fill_screen_title = 2131886241;

    public static final int activity_payment_success = 2131886319;

    public static final int activity_payment_web_attention = 2131886320;

    public static final int activity_payment_web_cancel = 2131886321;

    public static final int activity_payment_web_connection_error = 2131886322;

    public static final int activity_payment_web_done = 2131886323;

    public static final int activity_payment_web_error = 2131886324;

    public static final int activity_payment_web_open = 2131886325;

    public static final int activity_payment_web_open_browser = 2131886326;

    public static final int activity_payment_web_retry = 2131886327;

    public static final int activity_payment_web_ssl_error = 2131886328;

    public static final int activity_payment_web_time_out_error = 2131886329;

    public static final int balance_fill_canceled_error_text = 2131886415;

    public static final int balance_fill_failed_error_text = 2131886416;

    public static final int bonus_info_fmt = 2131886422;

    public static final int bonuses_info_screen_subtitle = 2131886423;

    public static final int bonuses_info_screen_title = 2131886424;

    public static final int bonuses_info_tip = 2131886425;

    public static final int cancel = 2131886466;

    public static final int dialog_button_account_recharge = 2131886566;

    public static final int enter = 2131886622;

    public static final int error = 2131886623;

    public static final int error_advert_not_found = 2131886627;

    public static final int error_authorize_again = 2131886633;

    public static final int error_inapp_billing = 2131886646;

    public static final int error_no_connection = 2131886651;

    public static final int error_phone_not_found = 2131886662;

    public static final int error_unknown = 2131886690;

    public static final int fragment_payment_list_error_not_enough_money_to_make_this_payment_service = 2131886911;

    public static final int fragment_payment_list_payment_canceled = 2131886912;

    public static final int fragment_payment_success_action_button_text = 2131886925;

    public static final int fragment_payment_success_info = 2131886926;

    public static final int fragment_payment_success_title_text = 2131886927;

    public static final int fragment_payment_success_title_text_fmt = 2131886928;

    public static final int ok = 2131887452;

    public static final int payment_canceled_error_text = 2131887515;

    public static final int payment_error_handler_list_server_error = 2131887516;

    public static final int payment_error_handler_list_server_retry_error = 2131887517;

    public static final int payment_failed_error_text = 2131887518;

    public static final int payment_methods_label = 2131887521;

    public static final int snack_bar_action_text_close = 2131887707;

    public static final int tenge_currency_sign = 2131887763;

    private string() {
    }
  }

  public static final class style {

    public static final int AlertDialogTheme = 2131951630;

    public static final int AppTheme_Widget_ActionButton = 2131951637;

    public static final int BorderlessButtonStyle = 2131951876;

    public static final int DefaultTransparentDialogStyle = 2131951922;

    public static final int DefaultTransparentDialogTheme = 2131951923;

    public static final int PaymentsModuleTheme = 2131952115;

    private style() {
    }
  }
}
