package kz.albevo.nps;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static final int npsPageName = 2130969414;

    public static final int nps_events = 2130969415;
  }

  public static final class color {
    private color() {
    }

    public static final int app_grey_400 = 2131099694;

    public static final int app_grey_900 = 2131099699;

    public static final int background_color_nps_question_1 = 2131099717;

    public static final int background_color_nps_question_2 = 2131099718;

    public static final int background_color_nps_question_3 = 2131099719;

    public static final int background_color_nps_question_4 = 2131099720;

    public static final int background_color_nps_question_5 = 2131099721;

    public static final int bg_edit_border_color = 2131099728;

    public static final int button_change_decision_color = 2131099763;

    public static final int colorAccent = 2131099779;

    public static final int colorPrimary = 2131099780;

    public static final int colorPrimaryDark = 2131099781;

    public static final int layout_advert_details_nps_fade = 2131099967;

    public static final int layout_advert_details_nps_text_color = 2131099968;

    public static final int npd_dialog_bgd_color = 2131100156;

    public static final int nps_advert_create_divider = 2131100157;

    public static final int nps_black = 2131100158;

    public static final int nps_blue = 2131100159;

    public static final int nps_blue_dark = 2131100160;

    public static final int nps_emoji_bg_not_selected = 2131100161;

    public static final int nps_emoji_bg_selected = 2131100162;

    public static final int nps_grey_200 = 2131100163;

    public static final int nps_grey_700 = 2131100164;

    public static final int nps_grey_800 = 2131100165;

    public static final int nps_grey_900 = 2131100166;

    public static final int nps_primary_dark = 2131100167;

    public static final int nps_question_1_text_color = 2131100168;

    public static final int nps_question_2_text_color = 2131100169;

    public static final int nps_question_3_text_color = 2131100170;

    public static final int nps_question_4_text_color = 2131100171;

    public static final int nps_question_5_text_color = 2131100172;

    public static final int nps_rating_text_color = 2131100173;

    public static final int nps_red = 2131100174;

    public static final int nps_white = 2131100178;
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int nps_button_rate_emoji_not_selected_padding = 2131166081;

    public static final int nps_button_rate_emoji_selected_padding = 2131166082;

    public static final int nps_button_rate_emoji_size = 2131166083;

    public static final int nps_button_rate_emoji_top_margin = 2131166084;

    public static final int nps_button_rate_left_right_margin = 2131166085;

    public static final int nps_button_rate_margin = 2131166086;

    public static final int nps_button_rate_pressed_size = 2131166087;

    public static final int nps_button_rate_size = 2131166088;

    public static final int nps_button_rate_small_margin = 2131166089;

    public static final int nps_button_rate_text_top_margin = 2131166090;

    public static final int nps_comment_button_width = 2131166091;

    public static final int nps_dialog_bottom_width = 2131166092;

    public static final int nps_dialog_min_height = 2131166093;

    public static final int nps_dialog_normal_padding = 2131166094;

    public static final int nps_dialog_small_margin = 2131166095;

    public static final int nps_hint_size = 2131166096;

    public static final int nps_line_1x = 2131166097;

    public static final int nps_medium_padding = 2131166098;

    public static final int nps_question_answers_container_margin_top = 2131166099;

    public static final int nps_question_answers_header_height = 2131166100;

    public static final int nps_question_content_padding_bottom = 2131166101;

    public static final int nps_question_send_answers_button_margin_top = 2131166102;

    public static final int nps_question_send_answers_button_padding = 2131166103;

    public static final int nps_rate_radius = 2131166104;

    public static final int nps_rounded_bottom_dialog_top_radius = 2131166105;

    public static final int nps_send_button_height = 2131166106;

    public static final int nps_send_button_min_height = 2131166107;

    public static final int nps_send_button_text = 2131166108;

    public static final int nps_text_medium_size = 2131166109;

    public static final int nps_text_small_size = 2131166110;

    public static final int nps_text_very_small_size = 2131166111;

    public static final int nps_thanks_review_top_margin = 2131166112;

    public static final int nps_view_size_3x = 2131166113;

    public static final int outline_stroke_width = 2131166114;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int bg_bottom_dialog = 2131230887;

    public static final int bg_button_primary_corner = 2131230915;

    public static final int bg_button_primary_corner_ripple = 2131230916;

    public static final int bg_button_primary_round = 2131230917;

    public static final int bg_comment_edit_thin_line = 2131230923;

    public static final int bg_edit_text = 2131230960;

    public static final int bg_emoji_round_not_selected = 2131230965;

    public static final int bg_emoji_round_selected = 2131230966;

    public static final int bg_nps_question_1 = 2131231018;

    public static final int bg_nps_question_2 = 2131231019;

    public static final int bg_nps_question_3 = 2131231020;

    public static final int bg_nps_question_4 = 2131231021;

    public static final int bg_nps_question_5 = 2131231022;

    public static final int bg_redesigned_emoji_round_not_selected = 2131231055;

    public static final int bg_rounded_bottom_dialog = 2131231083;

    public static final int empty_nps_question_1 = 2131231221;

    public static final int empty_nps_question_2 = 2131231222;

    public static final int empty_nps_question_3 = 2131231223;

    public static final int empty_nps_question_4 = 2131231224;

    public static final int empty_nps_question_5 = 2131231225;

    public static final int filled_nps_question_1 = 2131231230;

    public static final int filled_nps_question_2 = 2131231231;

    public static final int filled_nps_question_3 = 2131231232;

    public static final int filled_nps_question_4 = 2131231233;

    public static final int filled_nps_question_5 = 2131231234;

    public static final int ic_emoji_1 = 2131231410;

    public static final int ic_emoji_2 = 2131231411;

    public static final int ic_emoji_3 = 2131231412;

    public static final int ic_emoji_4 = 2131231413;

    public static final int ic_emoji_5 = 2131231414;

    public static final int ic_emoji_success = 2131231415;

    public static final int ic_emoji_success_redesigned = 2131231416;

    public static final int ic_nps_dialog_close = 2131231561;

    public static final int ic_nps_dialog_close_44 = 2131231562;

    public static final int ic_nps_thanks_review_star = 2131231563;

    public static final int ic_nps_view_of_thanks = 2131231564;
  }

  public static final class id {
    private id() {
    }

    public static final int bottom_sheet_dialog_nps_close = 2131362225;

    public static final int bottom_sheet_dialog_nps_container = 2131362226;

    public static final int dialog_bottom_nps_back_button = 2131362555;

    public static final int dialog_bottom_nps_close = 2131362556;

    public static final int dialog_bottom_nps_container = 2131362557;

    public static final int dialog_bottom_nps_content = 2131362558;

    public static final int dialog_bottom_nps_dim = 2131362559;

    public static final int dialog_bottom_nps_dim_container = 2131362560;

    public static final int dialog_bottom_nps_header_title_text_view = 2131362561;

    public static final int dialog_bottom_nps_title_text_view = 2131362562;

    public static final int edit_text_outline_shape = 2131362675;

    public static final int fragment_advert_details_nps_rate_1 = 2131362793;

    public static final int fragment_advert_details_nps_rate_2 = 2131362794;

    public static final int fragment_advert_details_nps_rate_3 = 2131362795;

    public static final int fragment_advert_details_nps_rate_4 = 2131362796;

    public static final int fragment_advert_details_nps_rate_5 = 2131362797;

    public static final int layout_advert_details_nps_comment_button_change_decision = 2131363416;

    public static final int layout_advert_details_nps_comment_button_send = 2131363417;

    public static final int layout_advert_details_nps_comment_edit_text = 2131363418;

    public static final int layout_advert_details_nps_comment_note = 2131363419;

    public static final int layout_advert_details_nps_comment_title = 2131363420;

    public static final int layout_advert_details_nps_rate_title = 2131363421;

    public static final int layout_advert_details_nps_thanks_message = 2131363422;

    public static final int layout_advert_details_nps_thanks_review_message = 2131363423;

    public static final int layout_advert_details_nps_thanks_review_send = 2131363424;

    public static final int layout_advert_details_nps_thanks_review_title = 2131363425;

    public static final int layout_advert_details_nps_thanks_title = 2131363426;

    public static final int layout_item_rate_button_rate_1 = 2131363760;

    public static final int layout_item_rate_button_rate_2 = 2131363761;

    public static final int layout_item_rate_button_rate_3 = 2131363762;

    public static final int layout_item_rate_button_rate_4 = 2131363763;

    public static final int layout_item_rate_button_rate_5 = 2131363764;

    public static final int layout_item_replaceable_rate_1_image_view = 2131363765;

    public static final int layout_item_replaceable_rate_2_image_view = 2131363766;

    public static final int layout_item_replaceable_rate_3_image_view = 2131363767;

    public static final int layout_item_replaceable_rate_4_image_view = 2131363768;

    public static final int layout_item_replaceable_rate_5_image_view = 2131363769;

    public static final int layout_item_replaceable_rates_barrier = 2131363770;

    public static final int layout_nps_comment_edit_text = 2131363904;

    public static final int layout_nps_comment_send_button = 2131363905;

    public static final int layout_nps_question_answers_container = 2131363906;

    public static final int layout_nps_question_answers_header_title = 2131363907;

    public static final int layout_nps_question_comment_edit_text = 2131363908;

    public static final int layout_nps_question_number_free_answers_header_title = 2131363909;

    public static final int layout_nps_question_replaceable_answers_container = 2131363910;

    public static final int layout_nps_question_replaceable_close = 2131363911;

    public static final int layout_nps_question_replaceable_header_title = 2131363912;

    public static final int layout_nps_question_replaceable_send_button = 2131363913;

    public static final int layout_nps_question_send_button = 2131363914;

    public static final int layout_nps_question_state_answer_checkbox = 2131363915;

    public static final int layout_nps_question_state_answer_container = 2131363916;

    public static final int layout_nps_question_state_answer_edit_text = 2131363917;

    public static final int layout_nps_view_comment_redesigned_stub = 2131363918;

    public static final int layout_nps_view_comment_stub = 2131363919;

    public static final int layout_nps_view_container = 2131363920;

    public static final int layout_nps_view_of_thanks_redesigned_stub = 2131363921;

    public static final int layout_nps_view_of_thanks_review_stub = 2131363922;

    public static final int layout_nps_view_of_thanks_stub = 2131363923;

    public static final int layout_nps_view_question_content = 2131363924;

    public static final int layout_nps_view_question_emoji_redesigned_stub = 2131363925;

    public static final int layout_nps_view_question_emoji_stub = 2131363926;

    public static final int layout_nps_view_question_number_free_presets_stub = 2131363927;

    public static final int layout_nps_view_question_replaceable_stub = 2131363928;

    public static final int layout_nps_view_question_stub = 2131363929;

    public static final int nps_barrier = 2131364232;

    public static final int nps_comment = 2131364233;

    public static final int nps_rate_button_1 = 2131364234;

    public static final int nps_rate_button_2 = 2131364235;

    public static final int nps_rate_button_3 = 2131364236;

    public static final int nps_rate_button_4 = 2131364237;

    public static final int nps_rate_button_5 = 2131364238;

    public static final int nps_rate_description_5 = 2131364239;

    public static final int nps_rate_hint_1 = 2131364240;

    public static final int nps_rate_hint_2 = 2131364241;

    public static final int nps_rate_hint_3 = 2131364242;

    public static final int nps_rate_hint_4 = 2131364243;

    public static final int nps_rate_hint_5 = 2131364244;

    public static final int nps_send = 2131364245;

    public static final int nps_view_of_thanks_redesigned_message = 2131364246;

    public static final int nps_view_of_thanks_redesigned_rate_app = 2131364247;

    public static final int nps_view_of_thanks_redesigned_title = 2131364248;
  }

  public static final class layout {
    private layout() {
    }

    public static final int bottom_sheet_dialog_nps = 2131558496;

    public static final int dialog_bottom_nps = 2131558580;

    public static final int layout_advert_details_nps_comment = 2131558729;

    public static final int layout_advert_details_nps_question_emoji = 2131558730;

    public static final int layout_advert_details_nps_view_of_thanks = 2131558731;

    public static final int layout_advert_details_nps_view_of_thanks_review = 2131558732;

    public static final int layout_item_question_state_answer = 2131558821;

    public static final int layout_item_question_state_answer_multi_choice = 2131558822;

    public static final int layout_item_question_state_rate_buttons = 2131558823;

    public static final int layout_item_question_state_replaceable_rate_buttons = 2131558824;

    public static final int layout_item_question_state_title = 2131558825;

    public static final int layout_nps_comment = 2131558863;

    public static final int layout_nps_question = 2131558864;

    public static final int layout_nps_question_number_free_presets = 2131558865;

    public static final int layout_nps_question_replaceable = 2131558866;

    public static final int layout_nps_view = 2131558867;

    public static final int nps_question_emoji_redesigned = 2131558994;

    public static final int nps_view_of_thanks_redesigned = 2131558995;
  }

  public static final class string {
    private string() {
    }

    public static final int action_estimate = 2131886186;

    public static final int action_send = 2131886188;

    public static final int change_decision = 2131886470;

    public static final int nps_comment = 2131887403;

    public static final int nps_rate_description_1 = 2131887404;

    public static final int nps_rate_description_5 = 2131887405;

    public static final int nps_rate_hint_1 = 2131887406;

    public static final int nps_rate_hint_2 = 2131887407;

    public static final int nps_rate_hint_3 = 2131887408;

    public static final int nps_rate_hint_4 = 2131887409;

    public static final int nps_rate_hint_5 = 2131887410;

    public static final int nps_replaceable_rate_description_1 = 2131887411;

    public static final int nps_replaceable_rate_description_5 = 2131887412;

    public static final int nps_variant_awful = 2131887413;

    public static final int nps_variant_bad = 2131887414;

    public static final int nps_variant_good = 2131887415;

    public static final int nps_variant_not_bad = 2131887416;

    public static final int nps_variant_perfect = 2131887417;

    public static final int nps_view_comment_hint = 2131887418;

    public static final int replaceable_action_send = 2131887604;
  }

  public static final class style {
    private style() {
    }

    public static final int AdvertPostTextInputTheme = 2131951626;

    public static final int NpsBottomSheetDialogFragmentStyle = 2131952078;

    public static final int NpsCommentButtonChangeDecisionStyle = 2131952079;

    public static final int NpsCommentButtonSendStyle = 2131952080;

    public static final int NpsCommentChoiceContainer = 2131952081;

    public static final int NpsCommentEditTextStyle = 2131952082;

    public static final int NpsCommentNoteStyle = 2131952083;

    public static final int NpsCommentRedesignedEditTextStyle = 2131952084;

    public static final int NpsCommentRedesignedStyle = 2131952085;

    public static final int NpsCommentStyle = 2131952086;

    public static final int NpsCommentTitleStyle = 2131952087;

    public static final int NpsQuestionAnswerStyle = 2131952088;

    public static final int NpsQuestionSendAnswerButtonStyle = 2131952089;

    public static final int NpsQuestionStyle = 2131952090;

    public static final int NpsQuestionTitleEmojiRedesignedStyle = 2131952091;

    public static final int NpsQuestionTitleEmojiStyle = 2131952092;

    public static final int NpsRateEmojiStyle = 2131952093;

    public static final int NpsRateNumberTextStyle = 2131952094;

    public static final int NpsRateStyle = 2131952095;

    public static final int NpsRateTextEmojiRedesignedStyle = 2131952096;

    public static final int NpsRateTextEmojiStyle = 2131952097;

    public static final int NpsRateTextStyle = 2131952098;

    public static final int NpsTitleStyle = 2131952099;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] NpsView = {2130969414, 2130969415};

    public static final int NpsView_npsPageName = 0;

    public static final int NpsView_nps_events = 1;
  }
}
