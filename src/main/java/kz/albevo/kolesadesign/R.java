package kz.albevo.kolesadesign;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int raised_button_state_list_animator = 2130837535;

        private animator() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;

        private array() {
        }
    }

    public static final class attr {
        public static final int arrow = 2130968636;
        public static final int buttonBackgroundColor = 2130968703;
        public static final int buttonCornerRadius = 2130968711;
        public static final int buttonLeftIconImage = 2130968714;
        public static final int buttonLeftIconMargin = 2130968715;
        public static final int buttonRightIconImage = 2130968717;
        public static final int buttonRightIconMargin = 2130968718;
        public static final int buttonText = 2130968722;
        public static final int buttonType = 2130968725;
        public static final int civ_message_text = 2130968791;
        public static final int colorState = 2130968836;
        public static final int commentHint = 2130968839;
        public static final int counter = 2130968879;
        public static final int description = 2130968920;
        public static final int dividerColor = 2130968929;
        public static final int email = 2130968965;
        public static final int emptyColor = 2130968967;
        public static final int enableError = 2130968969;
        public static final int enableErrorIcon = 2130968970;
        public static final int errorState = 2130968985;
        public static final int errorText = 2130968986;
        public static final int filledColor = 2130969019;
        public static final int hintText = 2130969080;
        public static final int icon = 2130969093;
        public static final int infoText = 2130969120;
        public static final int iv_background = 2130969150;
        public static final int iv_description = 2130969151;
        public static final int iv_icon = 2130969152;
        public static final int iv_title = 2130969153;
        public static final int labelBackgroundColor = 2130969161;
        public static final int labelColor = 2130969163;
        public static final int labelIconSrc = 2130969164;
        public static final int labelText = 2130969166;
        public static final int labelTextColor = 2130969167;
        public static final int labelTextSize = 2130969168;
        public static final int labelTextWeight = 2130969169;
        public static final int labelTintColor = 2130969170;
        public static final int labelType = 2130969171;
        public static final int mainText = 2130969317;
        public static final int message = 2130969359;
        public static final int pb_buttonType = 2130969448;
        public static final int pb_label_text = 2130969449;
        public static final int sendButtonText = 2130969539;
        public static final int sendText = 2130969540;
        public static final int shouldShowTextErrors = 2130969570;
        public static final int stepNumber = 2130969638;
        public static final int subtitle = 2130969644;
        public static final int text = 2130969699;
        public static final int title = 2130969770;
        public static final int valueText = 2130969819;
        public static final int vpli_gapWidth = 2130969829;
        public static final int vpli_segmentCornerRadius = 2130969830;
        public static final int vpli_segmentCount = 2130969831;
        public static final int vpli_selectedSegmentColor = 2130969832;
        public static final int vpli_unselectedSegmentColor = 2130969833;

        private attr() {
        }
    }

    public static final class color {
        public static final int app_grey_400 = 2131099694;
        public static final int app_grey_500 = 2131099695;
        public static final int app_grey_darker = 2131099700;
        public static final int app_grey_white = 2131099701;
        public static final int app_text_black_primary_transparent = 2131099703;
        public static final int bg_blue_light_button = 2131099726;
        public static final int bg_chip_state_list = 2131099727;
        public static final int bg_grey = 2131099729;
        public static final int black = 2131099732;
        public static final int black_10_opacity = 2131099734;
        public static final int black_30 = 2131099735;
        public static final int black_primary_01_opacity = 2131099736;
        public static final int black_primary_02 = 2131099737;
        public static final int blue_darkest = 2131099739;
        public static final int blue_lighter = 2131099740;
        public static final int blue_primary = 2131099741;
        public static final int blue_primary_01 = 2131099742;

        public static final int chip_stroke_color = 2131099778;
        public static final int credit_yellow = 2131099817;
        public static final int default_line_indicator_selected_color = 2131099827;
        public static final int default_line_indicator_unselected_color = 2131099828;
        public static final int error_text_primary = 2131099901;
        public static final int gray_lightest = 2131099913;
        public static final int green = 2131099914;
        public static final int green_dark = 2131099915;
        public static final int green_darker = 2131099916;
        public static final int green_light = 2131099917;
        public static final int grey_05_opacity = 2131099924;
        public static final int grey_10_opacity = 2131099925;
        public static final int grey_20_opacity = 2131099926;
        public static final int grey_60_opacity = 2131099927;
        public static final int grey_border = 2131099928;
        public static final int grey_medium_light = 2131099929;
        public static final int grey_primary = 2131099930;
        public static final int information_view_warning_background = 2131099938;
        public static final int torvilio_black = 2131099942;
        public static final int torvilio_black_90_opacity = 2131099943;
        public static final int list_text_item_stroke_color = 2131100006;
        public static final int material_design_asterisk_color = 2131100013;
        public static final int material_design_close_icon_color_tint = 2131100014;
        public static final int non_transparent_grey = 2131100152;
        public static final int old_filterable_spinner_error_color = 2131100179;
        public static final int outlined_edit_text_text_color = 2131100180;
        public static final int payed_yellow = 2131100196;
        public static final int raised_button_blue = 2131100240;
        public static final int raised_button_grey_stroke = 2131100241;
        public static final int raised_button_white = 2131100242;
        public static final int red = 2131100243;
        public static final int second_double_text_step_color = 2131100259;
        public static final int segment_item_view_background = 2131100264;
        public static final int segment_item_view_selected_background = 2131100265;
        public static final int segment_layout_view_border = 2131100266;
        public static final int stroke_chip_state_list = 2131100273;
        public static final int text_any_button_state_list = 2131100286;
        public static final int text_chip_state_list = 2131100287;
        public static final int text_hint = 2131100292;
        public static final int text_primary = 2131100296;
        public static final int text_primary_transparent_40 = 2131100297;
        public static final int text_primary_transparent_50 = 2131100298;
        public static final int text_primary_transparent_60 = 2131100299;
        public static final int text_secondary = 2131100300;
        public static final int text_white_transparent_20 = 2131100301;
        public static final int transparent = 2131100306;
        public static final int transparent_navigation_bar = 2131100307;
        public static final int white = 2131100334;
        public static final int white_darker = 2131100335;
        public static final int white_darkest = 2131100336;
        public static final int yellow_light = 2131100371;
        public static final int yellow_lightest = 2131100372;
        public static final int yellow_primary = 2131100374;

        private color() {
        }
    }

    public static final class dimen {
        public static final int advert_preview_image_height = 2131165305;
        public static final int advert_preview_image_width = 2131165306;
        public static final int any_button_height = 2131165310;
        public static final int border_thickness_1x = 2131165321;
        public static final int border_thickness_2x = 2131165322;
        public static final int bottom_text_size = 2131165339;
        public static final int chip_min_touch_target_size = 2131165350;
        public static final int corner_radius_12x = 2131165404;
        public static final int corner_radius_16x = 2131165405;
        public static final int corner_radius_1x = 2131165406;
        public static final int corner_radius_20x = 2131165407;
        public static final int corner_radius_24x = 2131165408;
        public static final int corner_radius_2x = 2131165409;
        public static final int corner_radius_3x = 2131165410;
        public static final int corner_radius_4x = 2131165411;
        public static final int corner_radius_5x = 2131165412;
        public static final int corner_radius_6x = 2131165413;
        public static final int corner_radius_8x = 2131165414;
        public static final int default_button_height = 2131165425;
        public static final int default_dialog_close_icon_size = 2131165426;
        public static final int default_dialog_icon_size = 2131165427;
        public static final int default_elevation = 2131165430;
        public static final int default_input_height = 2131165432;
        public static final int default_line_indicator_corner_radius = 2131165434;
        public static final int default_line_indicator_gap_width = 2131165435;
        public static final int default_line_indicator_height = 2131165436;
        public static final int default_shadow_height = 2131165438;
        public static final int default_translation_z = 2131165440;
        public static final int dialog_advert_info_preview_link_image_height = 2131165488;
        public static final int dialog_advert_info_preview_link_image_width = 2131165489;
        public static final int dialog_schedule_reel_picker_first_divider_margin = 2131165491;
        public static final int dialog_schedule_reel_picker_list_height = 2131165492;
        public static final int dialog_schedule_reel_picker_second_divider_margin = 2131165493;
        public static final int double_text_item_height = 2131165568;
        public static final int elevation_10x = 2131165569;
        public static final int elevation_12x = 2131165570;
        public static final int elevation_2x = 2131165572;
        public static final int elevation_4x = 2131165574;
        public static final int elevation_6x = 2131165576;
        public static final int error_button_padding_bottom = 2131165582;
        public static final int error_button_width = 2131165583;
        public static final int error_description_bottom_margin = 2131165584;
        public static final int error_description_line_spacing = 2131165585;
        public static final int error_description_side_margin = 2131165586;
        public static final int error_logo_bottom_margin = 2131165587;
        public static final int error_text_bottom_margin = 2131165588;
        public static final int extra_large_line_height = 2131165589;
        public static final int icon_default_size = 2131165635;
        public static final int icon_size_12 = 2131165636;
        public static final int icon_size_24 = 2131165637;
        public static final int icon_size_28 = 2131165638;
        public static final int icon_size_40x = 2131165639;
        public static final int icon_size_8 = 2131165640;
        public static final int icon_size_medium = 2131165641;
        public static final int icon_size_normal = 2131165642;
        public static final int item_share_alert_dialog_arrow_right_image_view_size = 2131165653;
        public static final int item_share_alert_dialog_logo_image_view_size = 2131165654;
        public static final int torvilio_switch_height = 2131165676;
        public static final int torvilio_toolbar_height = 2131165677;
        public static final int layout_search_view_input_height = 2131165725;
        public static final int layout_tab_buttons_min_height = 2131165763;
        public static final int line_height_20x = 2131165768;
        public static final int line_height_22x = 2131165769;
        public static final int margin_10x = 2131165776;
        public static final int margin_12x = 2131165778;
        public static final int margin_14x = 2131165780;
        public static final int margin_16x = 2131165782;
        public static final int margin_18x = 2131165784;
        public static final int margin_20x = 2131165786;
        public static final int margin_22x = 2131165787;
        public static final int margin_24x = 2131165789;
        public static final int margin_26x = 2131165791;
        public static final int margin_28x = 2131165793;
        public static final int margin_2x = 2131165795;
        public static final int margin_32x = 2131165797;
        public static final int margin_36x = 2131165799;
        public static final int margin_3x = 2131165801;
        public static final int margin_40x = 2131165802;
        public static final int margin_44x = 2131165803;
        public static final int margin_48x = 2131165804;
        public static final int margin_4x = 2131165805;
        public static final int margin_50x = 2131165807;
        public static final int margin_52x = 2131165808;
        public static final int margin_5x = 2131165810;
        public static final int margin_6x = 2131165811;
        public static final int margin_70x = 2131165812;
        public static final int margin_76x = 2131165813;
        public static final int margin_7x = 2131165814;
        public static final int margin_80x = 2131165815;
        public static final int margin_8x = 2131165816;
        public static final int margin_9x = 2131165818;
        public static final int no_elevation = 2131166063;
        public static final int outline_stroke_width = 2131166114;
        public static final int outlined_edit_text_horizontal_padding = 2131166115;
        public static final int outlined_edit_text_padding_for_error_icon = 2131166116;
        public static final int outlined_edit_text_text_size = 2131166117;
        public static final int outlined_edit_text_vertical_padding = 2131166118;
        public static final int padding_10x = 2131166123;
        public static final int padding_12x = 2131166125;
        public static final int padding_14x = 2131166127;
        public static final int padding_16x = 2131166129;
        public static final int padding_18x = 2131166130;
        public static final int padding_1x = 2131166131;
        public static final int padding_24x = 2131166135;
        public static final int padding_28x = 2131166137;
        public static final int padding_2x = 2131166138;
        public static final int padding_32x = 2131166140;
        public static final int padding_36x = 2131166141;
        public static final int padding_40x = 2131166143;
        public static final int padding_4x = 2131166145;
        public static final int padding_68x = 2131166148;
        public static final int padding_6x = 2131166149;
        public static final int padding_8x = 2131166152;
        public static final int padding_9x = 2131166153;
        public static final int primary_button_height = 2131166183;
        public static final int progress_button_height = 2131166186;
        public static final int regular_list_item_height = 2131166194;
        public static final int separator_height = 2131166210;
        public static final int separator_height_8x = 2131166211;
        public static final int specifications_chip_spacing_horizontal = 2131166231;
        public static final int specifications_chip_spacing_vertical = 2131166232;
        public static final int step_view_size = 2131166244;
        public static final int text_line_spacing_10x = 2131166279;
        public static final int text_line_spacing_2x = 2131166280;
        public static final int text_line_spacing_4x = 2131166281;
        public static final int text_line_spacing_5x = 2131166282;
        public static final int text_line_spacing_6x = 2131166283;
        public static final int text_line_spacing_8x = 2131166284;
        public static final int text_size_10x = 2131166293;
        public static final int text_size_11x = 2131166295;
        public static final int text_size_12x = 2131166297;
        public static final int text_size_13x = 2131166299;
        public static final int text_size_14x = 2131166301;
        public static final int text_size_15x = 2131166303;
        public static final int text_size_16x = 2131166305;
        public static final int text_size_17x = 2131166306;
        public static final int text_size_18x = 2131166308;
        public static final int text_size_20x = 2131166310;
        public static final int text_size_24x = 2131166313;
        public static final int text_size_34x = 2131166315;
        public static final int text_size_9x = 2131166319;
        public static final int top_info_block_button_height = 2131166339;
        public static final int top_toolbar_height = 2131166340;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_advert_border = 2131230858;
        public static final int bg_advert_photo_placeholder = 2131230865;
        public static final int bg_advert_photo_rounded_4_placeholder = 2131230866;
        public static final int bg_any_blue_button = 2131230867;
        public static final int bg_any_blue_button_rounded = 2131230868;
        public static final int bg_any_blue_light_button_rounded = 2131230869;

        public static final int bg_any_button_rounded = 2131230871;
        public static final int bg_any_grey_button_rounded = 2131230873;
        public static final int bg_any_primary_button_green = 2131230874;
        public static final int bg_any_shadow = 2131230875;
        public static final int bg_any_white_button_rounded = 2131230876;
        public static final int bg_any_white_view_with_rounded_stroke = 2131230877;
        public static final int bg_blue_stroke = 2131230886;

        public static final int bg_bottom_dialog_rounded_white = 2131230893;

        public static final int bg_bottom_sheet_white = 2131230911;
        public static final int bg_bottom_sheet_white_smooth = 2131230912;

        public static final int bg_checkbox = 2131230919;

        public static final int bg_dialog_schedule_reel_picker_list = 2131230957;

        public static final int bg_dialog_white = 2131230958;
        public static final int bg_divider_shadow = 2131230959;
        public static final int bg_edit_text = 2131230960;
        public static final int bg_edit_text_error = 2131230961;
        public static final int bg_edit_text_focused = 2131230962;
        public static final int bg_edit_text_material = 2131230963;
        public static final int bg_edit_text_rounded = 2131230964;

        public static final int bg_favorites_rounded_blue_button = 2131230967;

        public static final int bg_gradient_white_button = 2131230972;
        public static final int bg_gray_border = 2131230973;
        public static final int bg_grey_progress_button_rounded = 2131230976;

        public static final int bg_information_view = 2131230979;
        public static final int bg_information_view_rounded_white = 2131230980;
        public static final int bg_item_segment = 2131230986;
        public static final int bg_item_segment_grey = 2131230987;
        public static final int bg_item_segment_selected = 2131230988;
        public static final int bg_item_segment_selected_white = 2131230989;
        public static final int bg_item_selectable = 2131230990;

        public static final int bg_torvilio_switch_thumb = 2131230992;
        public static final int bg_torvilio_switch_track = 2131230993;
        public static final int bg_torvilio_switch_track_checked = 2131230994;
        public static final int bg_torvilio_switch_track_not_checked = 2131230995;

        public static final int bg_layout_choice_label_view_radio_btn = 2131230998;
        public static final int bg_layout_segment = 2131230999;
        public static final int bg_layout_tab_buttons = 2131231000;
        public static final int bg_layout_tab_buttons_item = 2131231001;
        public static final int bg_map_current_location = 2131231003;
        public static final int bg_map_zoom_in = 2131231004;
        public static final int bg_map_zoom_out = 2131231005;

        public static final int bg_non_transparent_button_rounded = 2131231014;
        public static final int bg_non_transparent_grey_button_rounded = 2131231015;
        public static final int bg_note_gray = 2131231016;

        public static final int bg_outlined_edit_text = 2131231026;
        public static final int bg_outlined_edit_text_disabled = 2131231027;
        public static final int bg_outlined_edit_text_error = 2131231028;
        public static final int bg_outlined_edit_text_focused = 2131231029;

        public static final int bg_outlined_edit_text_not_focused = 2131231031;

        public static final int bg_raised_button_blue_disabled = 2131231049;
        public static final int bg_raised_button_blue_enabled = 2131231050;
        public static final int bg_raised_button_white = 2131231051;

        public static final int bg_red_circle_filters = 2131231053;

        public static final int bg_rounded_16_white_layout = 2131231058;
        public static final int bg_rounded_2_white_darkest = 2131231059;
        public static final int bg_rounded_3_blue_left = 2131231060;
        public static final int bg_rounded_3_blue_right = 2131231061;
        public static final int bg_rounded_3_white_left = 2131231062;
        public static final int bg_rounded_3_white_right = 2131231063;
        public static final int bg_rounded_4_blue_button = 2131231064;

        public static final int bg_rounded_8_black_lightest_border = 2131231066;
        public static final int bg_rounded_8_blue_button = 2131231067;
        public static final int bg_rounded_8_blue_button_shape = 2131231068;
        public static final int bg_rounded_8_edit_text = 2131231069;
        public static final int bg_rounded_8_gray_lightest_border = 2131231070;

        public static final int bg_rounded_8_light_blue = 2131231072;
        public static final int bg_rounded_8_light_blue_button = 2131231073;
        public static final int bg_rounded_8_light_blue_button_shape = 2131231074;

        public static final int bg_rounded_8_white_layout = 2131231079;
        public static final int bg_rounded_8_white_with_borders = 2131231080;
        public static final int bg_rounded_blue_button = 2131231081;
        public static final int bg_rounded_bordered_white_card = 2131231082;

        public static final int bg_rounded_white_button = 2131231093;

        public static final int bg_schedule_main_page_time = 2131231100;
        public static final int bg_schedule_main_page_time_disabled = 2131231101;
        public static final int bg_schedule_main_page_time_enabled = 2131231102;

        public static final int bg_search_blue_button_rounded = 2131231103;
        public static final int bg_search_button_disabled_rounded = 2131231104;

        public static final int bg_step_view_step_text = 2131231107;
        public static final int bg_styled_rounded_button_black = 2131231108;
        public static final int bg_styled_rounded_button_grey = 2131231109;

        public static final int bg_toggle_thumb = 2131231114;
        public static final int bg_toggle_track = 2131231115;
        public static final int bg_toggle_track_disabled = 2131231116;
        public static final int bg_toggle_track_selected = 2131231117;
        public static final int bg_toggle_track_unselected = 2131231118;

        public static final int bg_white_dialog = 2131231127;
        public static final int bg_white_progress_button_rounded = 2131231128;

        public static final int bg_yellow_progress_button_rounded = 2131231136;

        public static final int ic_about_app_whatsapp = 2131231242;

        public static final int ic_alert_blue = 2131231263;
        public static final int ic_alert_filled = 2131231264;
        public static final int ic_alert_outlined = 2131231265;

        public static final int ic_arrow_back_black = 2131231269;
        public static final int ic_arrow_back_blue = 2131231270;

        public static final int ic_arrow_back_white = 2131231273;

        public static final int ic_arrow_onboarding_up = 2131231278;
        public static final int ic_arrow_right = 2131231279;
        public static final int ic_arrow_right_blue = 2131231280;

        public static final int ic_arrow_small_bottom = 2131231285;
        public static final int ic_arrow_small_right = 2131231286;

        public static final int ic_arrow_small_top = 2131231288;

        public static final int ic_back_blue = 2131231299;

        public static final int ic_beta = 2131231308;
        public static final int ic_borderred_off_star = 2131231313;
        public static final int ic_check_blue_28 = 2131231322;

        public static final int ic_checkbox_disabled = 2131231326;
        public static final int ic_checkbox_inactive = 2131231327;

        public static final int ic_checkbox_selected = 2131231329;

        public static final int ic_circle = 2131231335;
        public static final int ic_circle_grey_border = 2131231336;

        public static final int ic_close_big_black = 2131231345;

        public static final int ic_close_big_grey = 2131231347;
        public static final int ic_close_blue = 2131231348;
        public static final int ic_close_grey_bold = 2131231351;
        public static final int ic_close_primary_bold = 2131231352;

        public static final int ic_close_small = 2131231354;

        public static final int ic_close_small_grey = 2131231356;

        public static final int ic_cross_gray = 2131231395;
        public static final int ic_current_geoposition = 2131231397;

        public static final int ic_error_403 = 2131231417;
        public static final int ic_error_404 = 2131231418;
        public static final int ic_error_500 = 2131231419;
        public static final int ic_error_small = 2131231421;

        public static final int ic_error_small_outlined = 2131231422;

        public static final int ic_filter_blue = 2131231446;
        public static final int ic_goto_current_location = 2131231454;
        public static final int ic_heart_empty_24 = 2131231455;
        public static final int ic_info = 2131231469;
        public static final int ic_torvilio_group = 2131231478;
        public static final int ic_torvilio_group_brand = 2131231479;

        public static final int ic_layout_choice_label_view_radio_btn_not_selected = 2131231486;
        public static final int ic_layout_choice_label_view_radio_btn_not_selected_disabled = 2131231487;
        public static final int ic_layout_choice_label_view_radio_btn_selected = 2131231488;
        public static final int ic_layout_choice_label_view_radio_btn_selected_disabled = 2131231489;

        public static final int ic_login = 2131231500;
        public static final int ic_menu_meatballs = 2131231517;
        public static final int ic_minus_24 = 2131231533;
        public static final int ic_more_horizontal = 2131231536;
        public static final int ic_no_connection_dino = 2131231550;

        public static final int ic_ok_big_blue = 2131231567;

        public static final int ic_plus_24 = 2131231597;
        public static final int ic_plus_blue_24 = 2131231599;

        public static final int ic_plus_white_24 = 2131231602;

        public static final int ic_rating_off_star = 2131231612;
        public static final int ic_rating_on_star = 2131231613;
        public static final int ic_reset_darker_grey = 2131231619;
        public static final int ic_reset_grey = 2131231620;
        public static final int ic_retry = 2131231621;
        public static final int ic_search_grey = 2131231631;
        public static final int ic_selected_blue = 2131231633;

        public static final int ic_selected_location = 2131231634;
        public static final int ic_settings_blue = 2131231640;
        public static final int ic_share_blue = 2131231643;
        public static final int ic_small_error_fill_blue = 2131231649;

        public static final int ic_small_ok_fill_gray = 2131231653;
        public static final int ic_small_ok_fill_green = 2131231654;
        public static final int ic_small_ok_fill_white = 2131231655;
        public static final int ic_som_grey = 2131231657;
        public static final int ic_sort_blue = 2131231658;
        public static final int ic_tenge_black = 2131231664;
        public static final int ic_tenge_grey = 2131231665;
        public static final int ic_timer_outlined = 2131231667;
        public static final int list_divider = 2131231722;
        public static final int list_divider_with_left_padding = 2131231725;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto = 2131296256;
        public static final int roboto_bold = 2131296257;
        public static final int roboto_bold_font = 2131296258;
        public static final int roboto_font = 2131296259;
        public static final int roboto_light = 2131296260;
        public static final int roboto_light_font = 2131296261;
        public static final int roboto_medium = 2131296262;
        public static final int roboto_medium_font = 2131296263;

        private font() {
        }
    }

    public static final class id {
        public static final int big = 2131362172;
        public static final int black = 2131362174;
        public static final int blue = 2131362176;
        public static final int bottom_dialog_vertical_buttons_close_image_view = 2131362195;
        public static final int bottom_dialog_vertical_buttons_recycler_view = 2131362196;
        public static final int bottom_dialog_vertical_buttons_title_text_view = 2131362197;

        public static final int button_subtitle = 2131362275;
        public static final int button_title = 2131362276;

        public static final int confirm_dialog_negative = 2131362459;
        public static final int confirm_dialog_positive = 2131362460;
        public static final int confirm_dialog_progress = 2131362461;
        public static final int confirm_dialog_text = 2131362462;
        public static final int confirm_dialog_title = 2131362463;
        public static final int contact_us_form_bottom_space = 2131362470;
        public static final int contact_us_form_email_alert_text = 2131362471;
        public static final int contact_us_form_email_edittext = 2131362472;
        public static final int contact_us_form_message_edittext = 2131362473;
        public static final int contact_us_form_send_button = 2131362474;

        public static final int dialog_advert_info_close_image_button = 2131362542;
        public static final int dialog_advert_info_description_text_view = 2131362543;
        public static final int dialog_advert_info_preview_container = 2131362544;
        public static final int dialog_advert_info_preview_link_image = 2131362545;
        public static final int dialog_advert_info_preview_link_model = 2131362546;
        public static final int dialog_advert_info_preview_link_price = 2131362547;
        public static final int dialog_advert_info_primary_button = 2131362548;
        public static final int dialog_advert_info_secondary_button = 2131362549;
        public static final int dialog_advert_info_title_text_view = 2131362550;
        public static final int dialog_bottom_input_button = 2131362551;
        public static final int dialog_bottom_input_close = 2131362552;
        public static final int dialog_bottom_input_edit = 2131362553;
        public static final int dialog_bottom_input_title = 2131362554;

        public static final int dialog_bottom_progress_with_errors_error_accent_button = 2131362563;
        public static final int dialog_bottom_progress_with_errors_error_close = 2131362564;
        public static final int dialog_bottom_progress_with_errors_error_icon = 2131362565;
        public static final int dialog_bottom_progress_with_errors_error_regular_button = 2131362566;
        public static final int dialog_bottom_progress_with_errors_error_text = 2131362567;
        public static final int dialog_bottom_progress_with_errors_error_title = 2131362568;
        public static final int dialog_bottom_progress_with_errors_loading_view = 2131362569;
        public static final int dialog_bottom_progress_with_errors_progress_text = 2131362570;
        public static final int dialog_cabinet_type_cancel_close_button = 2131362572;
        public static final int dialog_cabinet_type_cancel_negative_button = 2131362573;
        public static final int dialog_cabinet_type_cancel_text = 2131362574;
        public static final int dialog_cabinet_type_cancel_title = 2131362575;

        public static final int dialog_closed_question_close_icon = 2131362580;
        public static final int dialog_closed_question_negative_button = 2131362581;
        public static final int dialog_closed_question_positive_button = 2131362582;
        public static final int dialog_closed_question_title = 2131362583;
        public static final int dialog_info_close_image_button = 2131362590;
        public static final int dialog_info_description_text_view = 2131362591;
        public static final int dialog_info_primary_button = 2131362592;
        public static final int dialog_info_secondary_button = 2131362593;
        public static final int dialog_info_title_text_view = 2131362594;

        public static final int dialog_schedule_main_page_close = 2131362598;
        public static final int dialog_schedule_main_page_end_time = 2131362599;
        public static final int dialog_schedule_main_page_save = 2131362600;
        public static final int dialog_schedule_main_page_start_time = 2131362601;
        public static final int dialog_schedule_main_page_switch = 2131362602;
        public static final int dialog_schedule_main_page_switch_title = 2131362603;
        public static final int dialog_schedule_main_page_title = 2131362604;
        public static final int dialog_schedule_reel_picker_close = 2131362605;
        public static final int dialog_schedule_reel_picker_list_from = 2131362606;
        public static final int dialog_schedule_reel_picker_list_to = 2131362607;
        public static final int dialog_schedule_reel_picker_select = 2131362608;
        public static final int dialog_schedule_reel_picker_title = 2131362609;
        public static final int dialog_success_info_icon_image_view = 2131362611;
        public static final int dialog_success_info_subtitle_text_view = 2131362612;
        public static final int dialog_success_info_title_text_view = 2131362613;

        public static final int dialog_vertical_buttons_negative_button = 2131362614;
        public static final int dialog_vertical_buttons_positive_button = 2131362615;
        public static final int dialog_vertical_buttons_text = 2131362616;
        public static final int dialog_vertical_buttons_title = 2131362617;
        public static final int dialog_vertical_buttons_with_view_barrier = 2131362618;
        public static final int dialog_vertical_buttons_with_view_close = 2131362619;
        public static final int dialog_vertical_buttons_with_view_content = 2131362620;
        public static final int dialog_vertical_buttons_with_view_negative_button = 2131362621;
        public static final int dialog_vertical_buttons_with_view_positive_button = 2131362622;
        public static final int dialog_vertical_buttons_with_view_progress_bar = 2131362623;
        public static final int dialog_vertical_buttons_with_view_text = 2131362624;
        public static final int dialog_vertical_buttons_with_view_title = 2131362625;

        public static final int edit_text_outline_shape = 2131362675;
        public static final int fragment_dialog_search_select_edittext = 2131363002;
        public static final int fragment_dialog_search_select_listview = 2131363003;
        public static final int fragment_select_list_reset = 2131363237;
        public static final int fragment_select_list_search = 2131363238;
        public static final int fragment_select_list_select_list = 2131363241;
        public static final int fragment_select_list_toolbar = 2131363242;
        public static final int green = 2131363304;
        public static final int grey = 2131363305;
        public static final int icon = 2131363319;
        public static final int item_schedule_reel_picker_text = 2131363395;

        public static final int torvilio_design_layout_toolbar = 2131363406;

        public static final int layout_brand_model_generation_item_add_action_text = 2131363518;
        public static final int layout_brand_model_generation_item_add_icon = 2131363519;
        public static final int layout_brand_model_generation_item_add_layout = 2131363520;
        public static final int layout_brand_model_generation_item_add_text = 2131363521;
        public static final int layout_brand_model_generation_item_clear_icon = 2131363522;
        public static final int layout_brand_model_generation_item_extra_clear_icon = 2131363523;
        public static final int layout_brand_model_generation_item_extra_layout = 2131363524;
        public static final int layout_brand_model_generation_item_extra_title_text = 2131363525;
        public static final int layout_brand_model_generation_item_layout = 2131363526;
        public static final int layout_brand_model_generation_item_subtitle_text = 2131363527;
        public static final int layout_brand_model_generation_item_title_text = 2131363528;
        public static final int layout_choice_label_view_radio_btn = 2131363532;
        public static final int layout_choice_label_view_title = 2131363533;
        public static final int layout_choice_widget_container = 2131363534;
        public static final int layout_choice_widget_title = 2131363535;
        public static final int layout_closable_information_view_close_image = 2131363537;
        public static final int layout_closable_information_view_message_text = 2131363538;
        public static final int layout_counter_with_double_text_arrow = 2131363608;
        public static final int layout_counter_with_double_text_container = 2131363609;
        public static final int layout_counter_with_double_text_counter = 2131363610;
        public static final int layout_counter_with_double_text_subtitle = 2131363611;
        public static final int layout_counter_with_double_text_title = 2131363612;
        public static final int layout_counting_progress_bar_progress_indicator = 2131363613;
        public static final int layout_counting_progress_bar_text_view = 2131363614;
        public static final int layout_double_text_item_view_subtitle = 2131363633;
        public static final int layout_double_text_item_view_title = 2131363634;
        public static final int layout_empty_with_action_button = 2131363635;
        public static final int layout_empty_with_action_text = 2131363636;
        public static final int layout_empty_with_action_title = 2131363637;
        public static final int layout_error_with_action_button = 2131363641;
        public static final int layout_error_with_action_main_container = 2131363642;
        public static final int layout_error_with_action_text = 2131363643;
        public static final int layout_error_with_action_title = 2131363644;
        public static final int layout_expandable_view_arrow = 2131363645;
        public static final int layout_expandable_view_content_container = 2131363646;
        public static final int layout_expandable_view_divider = 2131363647;
        public static final int layout_expandable_view_error_icon = 2131363648;
        public static final int layout_expandable_view_error_text = 2131363649;
        public static final int layout_expandable_view_selected_count = 2131363650;
        public static final int layout_expandable_view_title = 2131363651;
        public static final int layout_expandable_view_title_container = 2131363652;
        public static final int layout_icon_button_label_text = 2131363670;
        public static final int layout_icon_button_left_image = 2131363671;
        public static final int layout_icon_button_right_image = 2131363672;
        public static final int layout_information_description = 2131363673;
        public static final int layout_information_icon = 2131363674;
        public static final int layout_information_title = 2131363675;
        public static final int layout_input_price_input_view = 2131363676;
        public static final int layout_input_price_text_view = 2131363677;
        public static final int layout_input_view_clear = 2131363678;
        public static final int layout_input_view_container = 2131363679;
        public static final int layout_input_view_count_text = 2131363680;
        public static final int layout_input_view_edit_text = 2131363681;
        public static final int layout_input_view_edit_text_error = 2131363682;
        public static final int layout_input_view_edit_text_warning = 2131363683;
        public static final int layout_input_view_edit_text_warning_text = 2131363684;
        public static final int layout_input_view_error_icon = 2131363685;
        public static final int layout_input_view_icon = 2131363686;
        public static final int layout_input_view_max_count_text = 2131363687;
        public static final int layout_input_view_title = 2131363688;
        public static final int layout_input_with_segment_error_text = 2131363689;
        public static final int layout_input_with_segment_guideline = 2131363690;
        public static final int layout_input_with_segment_hint_text = 2131363691;
        public static final int layout_input_with_segment_input_view = 2131363692;
        public static final int layout_input_with_segment_segment_view = 2131363693;
        public static final int layout_input_with_segment_title = 2131363694;
        public static final int layout_item_bottom_dialog_vertical_buttons_text_view = 2131363704;
        public static final int layout_item_paid_service_advert_container = 2131363737;
        public static final int layout_item_paid_service_advert_icon = 2131363738;
        public static final int layout_item_paid_service_advert_image = 2131363739;
        public static final int layout_item_paid_service_advert_price = 2131363740;
        public static final int layout_item_paid_service_advert_region = 2131363741;
        public static final int layout_item_paid_service_advert_title = 2131363742;

        public static final int layout_torvilio_toolbar_badge_text_view = 2131363771;
        public static final int layout_torvilio_toolbar_container = 2131363772;
        public static final int layout_torvilio_toolbar_filter_button = 2131363773;
        public static final int layout_torvilio_toolbar_log_out_button = 2131363774;
        public static final int layout_torvilio_toolbar_navigation_button = 2131363775;
        public static final int layout_torvilio_toolbar_news_button = 2131363776;
        public static final int layout_torvilio_toolbar_reset_button = 2131363777;
        public static final int layout_torvilio_toolbar_right_buttons_container = 2131363778;
        public static final int layout_torvilio_toolbar_separator = 2131363779;
        public static final int layout_torvilio_toolbar_settings_button = 2131363780;
        public static final int layout_torvilio_toolbar_share_button = 2131363781;
        public static final int layout_torvilio_toolbar_sort_button = 2131363782;
        public static final int layout_torvilio_toolbar_subtitle = 2131363783;
        public static final int layout_torvilio_toolbar_text_button = 2131363784;
        public static final int layout_torvilio_toolbar_title = 2131363785;
        public static final int layout_torvilio_toolbar_title_container = 2131363786;
        public static final int layout_load_list_error_button = 2131363792;
        public static final int layout_load_list_error_text = 2131363793;
        public static final int layout_material_design_input_clear_btn = 2131363794;
        public static final int layout_material_design_input_edittext = 2131363795;
        public static final int layout_material_design_input_edittext_layout = 2131363796;
        public static final int layout_material_design_input_title = 2131363797;
        public static final int layout_old_filterable_spinner_clear_btn = 2131363931;
        public static final int layout_old_filterable_spinner_error_text = 2131363932;
        public static final int layout_old_filterable_spinner_spinner_view = 2131363933;
        public static final int layout_old_filterable_spinner_title_text = 2131363934;
        public static final int layout_other_error_view_action_button = 2131363935;
        public static final int layout_other_error_view_close = 2131363936;
        public static final int layout_other_error_view_container = 2131363937;
        public static final int layout_other_error_view_content = 2131363938;
        public static final int layout_other_error_view_description = 2131363939;
        public static final int layout_other_error_view_logo = 2131363940;
        public static final int layout_other_error_view_title = 2131363941;
        public static final int layout_parameter_value_arrow_icon = 2131363944;
        public static final int layout_parameter_value_arrow_text = 2131363945;
        public static final int layout_parameter_value_arrow_value = 2131363946;
        public static final int layout_parameter_value_error_group = 2131363947;
        public static final int layout_parameter_value_error_icon = 2131363948;
        public static final int layout_parameter_value_error_text = 2131363949;
        public static final int layout_progress_button_button = 2131363978;
        public static final int layout_progress_button_progress_bar = 2131363979;
        public static final int layout_rounded_button_card_view = 2131363981;
        public static final int layout_schedule_item_view_title = 2131363994;
        public static final int layout_schedule_item_view_value = 2131363995;
        public static final int layout_schedule_list_day_setup_container = 2131363996;
        public static final int layout_schedule_list_day_setup_switch = 2131363997;
        public static final int layout_schedule_list_day_setup_title = 2131363998;
        public static final int layout_schedule_list_schedule_container = 2131363999;
        public static final int layout_schedule_list_title = 2131364000;
        public static final int layout_search_view_cancel = 2131364001;
        public static final int layout_search_view_input = 2131364002;
        public static final int layout_search_view_input_background = 2131364003;
        public static final int layout_search_view_input_clear_icon = 2131364004;
        public static final int layout_search_view_input_search_icon = 2131364005;
        public static final int layout_select_color_arrow = 2131364007;
        public static final int layout_select_color_divider = 2131364008;
        public static final int layout_select_color_icon = 2131364009;
        public static final int layout_select_color_name = 2131364010;
        public static final int layout_select_color_title = 2131364011;
        public static final int layout_select_list_item_selected_icon = 2131364012;
        public static final int layout_select_list_item_subtitle = 2131364013;
        public static final int layout_select_list_item_title = 2131364014;
        public static final int layout_select_view_button = 2131364015;
        public static final int layout_select_view_icon = 2131364016;
        public static final int layout_select_view_options_container = 2131364017;
        public static final int layout_select_view_selected_option = 2131364018;
        public static final int layout_select_view_title = 2131364019;
        public static final int layout_select_view_title_container = 2131364020;
        public static final int layout_single_text_item_view_text = 2131364060;
        public static final int layout_step_view_info_text = 2131364084;
        public static final int layout_step_view_step_text = 2131364085;
        public static final int layout_success_view_text = 2131364086;
        public static final int layout_tab_buttons_root = 2131364089;
        public static final int layout_tooltip_dialog_alert_image = 2131364091;
        public static final int layout_tooltip_dialog_arrow = 2131364092;
        public static final int layout_tooltip_dialog_close = 2131364095;
        public static final int layout_tooltip_dialog_container = 2131364096;
        public static final int layout_tooltip_dialog_description = 2131364097;
        public static final int layout_tooltip_dialog_title = 2131364098;
        public static final int layout_tooltip_dialog_title_container = 2131364099;
        public static final int layout_vertical_title_value_arrow_button_label = 2131364108;
        public static final int layout_vertical_title_value_arrow_icon = 2131364109;
        public static final int layout_vertical_title_value_arrow_title = 2131364110;
        public static final int layout_vertical_title_value_arrow_value = 2131364111;
        public static final int layout_vertical_title_value_clear_icon = 2131364112;
        public static final int layout_vertical_title_value_icon_barrier = 2131364113;
        public static final int layout_vertical_title_value_title = 2131364114;
        public static final int layout_vertical_title_value_value = 2131364115;
        public static final int layout_whatsapp_button_text = 2131364116;
        public static final int layout_white_button_image = 2131364117;
        public static final int layout_white_button_text = 2131364118;
        public static final int my_container = 2131364211;
        public static final int outline_input_end_icon_clickable_view = 2131364253;
        public static final int outlined_input_view_counter_text = 2131364255;
        public static final int outlined_input_view_error_icon_image = 2131364256;
        public static final int outlined_input_view_error_text = 2131364257;
        public static final int outlined_input_view_input_edit_text = 2131364258;
        public static final int outlined_input_view_label_text = 2131364259;
        public static final int parameter_checkbox_view_box = 2131364265;
        public static final int parameter_checkbox_view_error_text = 2131364266;
        public static final int parameter_selector_view_arrow_icon = 2131364284;
        public static final int parameter_selector_view_divider = 2131364285;
        public static final int parameter_selector_view_label_text = 2131364286;
        public static final int parameter_selector_view_value_text = 2131364287;
        public static final int parentContainer = 2131364289;
        public static final int pb_default = 2131364297;
        public static final int pb_raised_blue = 2131364298;
        public static final int pb_raised_blue_with_white_text = 2131364299;
        public static final int pb_raised_light_blue_with_blue_text = 2131364300;
        public static final int pb_raised_red = 2131364301;
        public static final int red = 2131364331;
        public static final int segment_view_label_text = 2131364375;
        public static final int segment_view_segment_items_container = 2131364376;
        public static final int small = 2131364396;
        public static final int tooltipp = 2131364492;
        public static final int top_info_block_button = 2131364495;
        public static final int top_info_block_icon = 2131364496;
        public static final int top_info_block_title = 2131364497;
        public static final int transparent = 2131364510;
        public static final int white = 2131364544;
        public static final int yellow = 2131364634;
        public static final int yellowLight = 2131364635;

        private id() {
        }
    }

    public static final class layout {
        public static final int bottom_dialog_vertical_buttons = 2131558491;
        public static final int dialog_advert_info = 2131558578;
        public static final int dialog_bottom_input = 2131558579;
        public static final int dialog_bottom_payment_success = 2131558581;
        public static final int dialog_bottom_progress_with_errors_container = 2131558582;
        public static final int dialog_bottom_progress_with_errors_error = 2131558583;
        public static final int dialog_bottom_progress_with_errors_progress = 2131558584;
        public static final int dialog_cabinet_type_cancel = 2131558585;
        public static final int dialog_closed_question = 2131558587;
        public static final int dialog_confirm_with_loader = 2131558589;
        public static final int dialog_info = 2131558591;

        public static final int dialog_schedule_main_page = 2131558595;
        public static final int dialog_schedule_reel_picker = 2131558596;

        public static final int dialog_tooltip = 2131558598;
        public static final int dialog_vertical_buttons = 2131558599;
        public static final int dialog_vertical_buttons_with_view = 2131558600;

        public static final int fragment_dialog_search_select = 2131558639;

        public static final int fragment_select_list = 2131558687;
        public static final int item_schedule_reel_picker = 2131558716;
        public static final int torvilio_design_layout_brand_model_generation_item = 2131558722;
        public static final int torvilio_design_layout_toolbar = 2131558723;
        public static final int layout_chip = 2131558753;
        public static final int layout_choice_label_view = 2131558754;
        public static final int layout_choice_widget = 2131558755;

        public static final int layout_closable_information_view = 2131558757;

        public static final int layout_contact_us_form = 2131558769;
        public static final int layout_counter_with_double_text_item_view = 2131558779;
        public static final int layout_counting_progress_bar = 2131558780;
        public static final int layout_double_text_item_view = 2131558786;
        public static final int layout_empty_with_action = 2131558789;
        public static final int layout_error_with_action = 2131558791;
        public static final int layout_expandable_view = 2131558792;

        public static final int layout_icon_button = 2131558798;
        public static final int layout_information_view = 2131558799;
        public static final int layout_input_price_view = 2131558801;
        public static final int layout_input_view = 2131558802;
        public static final int layout_input_with_segment_view = 2131558803;
        public static final int layout_item_bottom_dialog_vertical_buttons = 2131558807;

        public static final int layout_torvilio_toolbar_view = 2131558827;

        public static final int layout_load_list_error = 2131558830;
        public static final int layout_material_design_input = 2131558831;
        public static final int layout_old_filterable_spinner = 2131558868;
        public static final int layout_old_filterable_spinner_item = 2131558869;
        public static final int layout_other_error_view = 2131558870;
        public static final int layout_other_full_screen_error_view = 2131558871;
        public static final int layout_parameter_value_arrow_view = 2131558872;

        public static final int layout_progress_button = 2131558881;

        public static final int layout_rounded_button = 2131558886;

        public static final int layout_schedule_item_view = 2131558889;
        public static final int layout_schedule_list_view = 2131558890;
        public static final int layout_search_view = 2131558891;

        public static final int layout_select_color_view = 2131558893;
        public static final int layout_select_list_item = 2131558894;

        public static final int layout_select_view = 2131558895;

        public static final int layout_single_text_item_view = 2131558907;
        public static final int layout_step_view = 2131558913;

        public static final int layout_success_view = 2131558914;

        public static final int layout_tab_buttons = 2131558915;
        public static final int layout_tooltip_item_view = 2131558921;
        public static final int layout_vertical_title_value_arrow_view = 2131558926;
        public static final int layout_vertical_title_value_view = 2131558927;
        public static final int layout_whatsapp_button = 2131558928;
        public static final int layout_white_button = 2131558929;
        public static final int outlined_input_view = 2131558996;
        public static final int parameter_checkbox_view = 2131558997;
        public static final int parameter_selector_view = 2131559004;
        public static final int segment_view = 2131559009;
        public static final int top_info_block = 2131559031;

        private layout() {
        }
    }

    public static final class menu {
        public static final int fragment_select_list = 2131623952;

        private menu() {
        }
    }

    public static final class raw {
        public static final int rating_clicking_animation = 2131820549;
        public static final int rating_filling_animation = 2131820550;

        private raw() {
        }
    }

    public static final class string {
        public static final int cancel = 2131886466;
        public static final int day_off = 2131886556;
        public static final int dialog_cabinet_type_cancel_text = 2131886572;
        public static final int dialog_cabinet_type_cancel_title = 2131886573;
        public static final int dialog_cabinet_type_close_button_text = 2131886574;
        public static final int dialog_cabinet_type_negative_button_text = 2131886575;
        public static final int dialog_schedule_main_page_from_time_format = 2131886593;
        public static final int dialog_schedule_main_page_till_time_format = 2131886594;
        public static final int dialog_schedule_reel_picker_closing_title = 2131886595;
        public static final int dialog_schedule_reel_picker_opening_title = 2131886596;
        public static final int dialog_schedule_reel_picker_time_error = 2131886597;
        public static final int ellipsis = 2131886611;
        public static final int error_advert_not_found = 2131886627;
        public static final int error_advert_not_found_archive_subtitle = 2131886628;
        public static final int error_advert_not_found_live_subtitle = 2131886629;
        public static final int error_advert_not_found_main_button = 2131886630;
        public static final int error_description_access_problem = 2131886637;
        public static final int error_description_no_connection = 2131886638;
        public static final int error_description_nothing_found = 2131886639;
        public static final int error_description_something_went_wrong = 2131886640;
        public static final int error_text_access_problem = 2131886681;
        public static final int error_text_nothing_found = 2131886683;
        public static final int error_text_something_went_wrong = 2131886684;
        public static final int error_try_connect_again = 2131886688;
        public static final int error_try_connect_once_again = 2131886689;
        public static final int layout_torvilio_toolbar_filter_text = 2131887157;
        public static final int layout_torvilio_toolbar_news_text = 2131887158;
        public static final int layout_torvilio_toolbar_reset_text = 2131887159;
        public static final int reset = 2131887606;
        public static final int review_max_symbol_count = 2131887613;
        public static final int review_min_symbol_count = 2131887614;
        public static final int save = 2131887643;
        public static final int schedule_item_view_day_off = 2131887647;
        public static final int search = 2131887649;
        public static final int select = 2131887660;
        public static final int snack_bar_auth_error_description = 2131887708;
        public static final int snack_bar_auth_error_title = 2131887709;
        public static final int snack_bar_no_connection_error_title = 2131887710;
        public static final int snack_bar_not_found__error_description = 2131887711;
        public static final int snack_bar_not_found_error_title = 2131887713;
        public static final int som_sign = 2131887715;

        public static final int tenge_sign = 2131887765;

        private string() {
        }
    }

    public static final class style {
        public static final int BlueProgressBar = 2131951874;
        public static final int Body1DarkRegularLeftAligned = 2131951875;
        public static final int BorderlessTransparentButton = 2131951877;
        public static final int BottomMenuDialogText = 2131951878;

        public static final int ConfirmDialogStyle = 2131951894;
        public static final int CounterWithDoubleTextSubTitle = 2131951920;
        public static final int DefaultTransparentDialogStyle = 2131951922;
        public static final int DefaultTransparentDialogTheme = 2131951923;
        public static final int DialogStyle = 2131951925;
        public static final int DialogTooltipSubTitle = 2131951926;
        public static final int EditTextStyle = 2131951937;
        public static final int EmptyViewWithActionText = 2131951939;
        public static final int EmptyViewWithActionTitle = 2131951940;
        public static final int ErrorViewWithActionButtonText = 2131951941;
        public static final int ErrorViewWithActionText = 2131951942;
        public static final int ErrorViewWithActionTitle = 2131951943;
        public static final int FavoriteRoundedBlueButton = 2131951945;

        public static final int FullScreenDialogNoToolbar = 2131951957;
        public static final int InformationViewDescription = 2131951962;
        public static final int InformationViewTitle = 2131951963;
        public static final int InputBottomDialogStyle = 2131951964;
        public static final int InputBottomDialogTheme = 2131951965;

        public static final int TorvilioDesignToolBarStyle = 2131951973;
        public static final int TorvilioDesignToolbarSubtitleTextAppearance = 2131951974;
        public static final int TorvilioDesignToolbarTitleTextAppearance = 2131951975;
        public static final int TorvilioToolbarButtonStyle = 2131952020;

        public static final int ProgressButton = 2131952144;
        public static final int ProgressButtonLoader = 2131952145;
        public static final int Rounded = 2131952149;
        public static final int RoundedBlueButton = 2131952150;
        public static final int RoundedBottomSheetStyle = 2131952151;

        public static final int RoundedWhiteButton = 2131952154;

        public static final int SegmentItemView = 2131952179;

        public static final int TooltipDialogTitle = 2131952480;
        public static final int TopInfoBlock = 2131952481;
        public static final int TopInfoBlock_Button = 2131952482;
        public static final int TopInfoBlock_Container = 2131952483;
        public static final int TopInfoBlock_Icon = 2131952484;
        public static final int TopInfoBlock_Title = 2131952485;
        public static final int WhiteProgressBar = 2131952496;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ChoicesWidget_title = 0;
        public static final int[] ChoicesWidget = {R.attr.title};
        public static final int ClosableInformationView_civ_message_text = 0;
        public static final int[] ClosableInformationView = {R.attr.civ_message_text};
        public static final int ContactUsFormView_email = 0;
        public static final int ContactUsFormView_message = 1;
        public static final int ContactUsFormView_sendButtonText = 2;
        public static final int[] ContactUsFormView = {R.attr.email, R.attr.message, R.attr.sendButtonText};
        public static final int CounterWithDoubleTextView_arrow = 0;
        public static final int CounterWithDoubleTextView_counter = 1;
        public static final int CounterWithDoubleTextView_subtitle = 2;
        public static final int CounterWithDoubleTextView_title = 3;
        public static final int[] CounterWithDoubleTextView = {R.attr.arrow, R.attr.counter, R.attr.subtitle, R.attr.title};
        public static final int DoubleTextStepView_icon = 0;
        public static final int DoubleTextStepView_subtitle = 1;
        public static final int DoubleTextStepView_title = 2;
        public static final int[] DoubleTextStepView = {R.attr.icon, R.attr.subtitle, R.attr.title};
        public static final int DoubleTextView_colorState = 0;
        public static final int DoubleTextView_subtitle = 1;
        public static final int DoubleTextView_title = 2;
        public static final int[] DoubleTextView = {R.attr.colorState, R.attr.subtitle, R.attr.title};
        public static final int EmptyViewWithAction_buttonText = 0;
        public static final int EmptyViewWithAction_mainText = 1;
        public static final int EmptyViewWithAction_title = 2;
        public static final int[] EmptyViewWithAction = {R.attr.buttonText, R.attr.mainText, R.attr.title};
        public static final int ErrorViewWithAction_buttonText = 0;
        public static final int ErrorViewWithAction_mainText = 1;
        public static final int ErrorViewWithAction_title = 2;
        public static final int[] ErrorViewWithAction = {R.attr.buttonText, R.attr.mainText, R.attr.title};
        public static final int FeedbackFormView_commentHint = 0;
        public static final int FeedbackFormView_sendText = 1;
        public static final int FeedbackFormView_title = 2;
        public static final int[] FeedbackFormView = {R.attr.commentHint, R.attr.sendText, R.attr.title};
        public static final int IconButton_buttonBackgroundColor = 0;
        public static final int IconButton_buttonCornerRadius = 1;
        public static final int IconButton_buttonLeftIconImage = 2;
        public static final int IconButton_buttonLeftIconMargin = 3;
        public static final int IconButton_buttonRightIconImage = 4;
        public static final int IconButton_buttonRightIconMargin = 5;
        public static final int IconButton_ib_padding_left = 6;
        public static final int IconButton_ib_padding_right = 7;
        public static final int IconButton_ib_size_left = 8;
        public static final int IconButton_ib_size_right = 9;
        public static final int IconButton_ib_src_left = 10;
        public static final int IconButton_ib_src_right = 11;
        public static final int IconButton_labelText = 12;
        public static final int IconButton_labelTextColor = 13;
        public static final int IconButton_labelTextSize = 14;
        public static final int IconButton_labelTextWeight = 15;
        public static final int[] IconButton = {R.attr.buttonBackgroundColor, R.attr.buttonCornerRadius, R.attr.buttonLeftIconImage, R.attr.buttonLeftIconMargin, R.attr.buttonRightIconImage, R.attr.buttonRightIconMargin, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, R.attr.labelText, R.attr.labelTextColor, R.attr.labelTextSize, R.attr.labelTextWeight};
        public static final int InformationView_iv_background = 0;
        public static final int InformationView_iv_description = 1;
        public static final int InformationView_iv_icon = 2;
        public static final int InformationView_iv_title = 3;
        public static final int[] InformationView = {R.attr.iv_background, R.attr.iv_description, R.attr.iv_icon, R.attr.iv_title};
        public static final int InputView_shouldShowTextErrors = 0;
        public static final int[] InputView = {R.attr.shouldShowTextErrors};
        public static final int LabelView_labelBackgroundColor = 0;
        public static final int LabelView_labelColor = 1;
        public static final int LabelView_labelIconSrc = 2;
        public static final int LabelView_labelText = 3;
        public static final int LabelView_labelTintColor = 4;
        public static final int LabelView_labelType = 5;
        public static final int[] LabelView = {R.attr.labelBackgroundColor, R.attr.labelColor, R.attr.labelIconSrc, R.attr.labelText, R.attr.labelTintColor, R.attr.labelType};
        public static final int OutlinedEditText_errorState = 0;
        public static final int[] OutlinedEditText = {R.attr.errorState};
        public static final int OutlinedInputView_android_clickable = 2;
        public static final int OutlinedInputView_android_focusable = 0;
        public static final int OutlinedInputView_android_focusableInTouchMode = 1;
        public static final int OutlinedInputView_android_inputType = 3;
        public static final int OutlinedInputView_enableError = 4;
        public static final int OutlinedInputView_enableErrorIcon = 5;
        public static final int OutlinedInputView_errorText = 6;
        public static final int OutlinedInputView_hintText = 7;
        public static final int OutlinedInputView_labelText = 8;
        public static final int[] OutlinedInputView = {android.R.attr.focusable, android.R.attr.focusableInTouchMode, android.R.attr.clickable, android.R.attr.inputType, R.attr.enableError, R.attr.enableErrorIcon, R.attr.errorText, R.attr.hintText, R.attr.labelText};
        public static final int ParameterCheckboxView_labelText = 0;
        public static final int[] ParameterCheckboxView = {R.attr.labelText};
        public static final int ProgressButton_pb_buttonType = 0;
        public static final int ProgressButton_pb_label_text = 1;
        public static final int[] ProgressButton = {R.attr.pb_buttonType, R.attr.pb_label_text};
        public static final int RaisedButton_buttonType = 0;
        public static final int[] RaisedButton = {R.attr.buttonType};
        public static final int SegmentView_labelText = 0;
        public static final int[] SegmentView = {R.attr.labelText};
        public static final int SegmentedProgressBar_dividerColor = 0;
        public static final int SegmentedProgressBar_emptyColor = 1;
        public static final int SegmentedProgressBar_filledColor = 2;
        public static final int[] SegmentedProgressBar = {R.attr.dividerColor, R.attr.emptyColor, R.attr.filledColor};
        public static final int SelectPostParameterView_labelText = 0;
        public static final int SelectPostParameterView_valueText = 1;
        public static final int[] SelectPostParameterView = {R.attr.labelText, R.attr.valueText};
        public static final int SelectView_title = 0;
        public static final int[] SelectView = {R.attr.title};
        public static final int SingleTextView_colorState = 0;
        public static final int SingleTextView_text = 1;
        public static final int[] SingleTextView = {R.attr.colorState, R.attr.text};
        public static final int StepView_infoText = 0;
        public static final int StepView_stepNumber = 1;
        public static final int[] StepView = {R.attr.infoText, R.attr.stepNumber};
        public static final int TextSuccessView_mainText = 0;
        public static final int[] TextSuccessView = {R.attr.mainText};
        public static final int ToolTipAlert_description = 0;
        public static final int ToolTipAlert_title = 1;
        public static final int[] ToolTipAlert = {R.attr.description, R.attr.title};
        public static final int TopInfoBlockView_buttonText = 0;
        public static final int TopInfoBlockView_title = 1;
        public static final int[] TopInfoBlockView = {R.attr.buttonText, R.attr.title};
        public static final int ViewPagerLineIndicator_vpli_gapWidth = 0;
        public static final int ViewPagerLineIndicator_vpli_segmentCornerRadius = 1;
        public static final int ViewPagerLineIndicator_vpli_segmentCount = 2;
        public static final int ViewPagerLineIndicator_vpli_selectedSegmentColor = 3;
        public static final int ViewPagerLineIndicator_vpli_unselectedSegmentColor = 4;
        public static final int[] ViewPagerLineIndicator = {R.attr.vpli_gapWidth, R.attr.vpli_segmentCornerRadius, R.attr.vpli_segmentCount, R.attr.vpli_selectedSegmentColor, R.attr.vpli_unselectedSegmentColor};

        private styleable() {
        }
    }
}
