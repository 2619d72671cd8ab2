package kz.albevo.custom_snack_bar;

public final class R {
    private R() {}

    public static final class color {
        public static final int green_snack_bar = 0x7f06010e;
        public static final int green_snack_bar_action = 0x7f06010f;
        public static final int green_snack_bar_count_down_progress = 0x7f060110;
        public static final int green_snack_bar_description = 0x7f060111;
        public static final int green_snack_bar_title = 0x7f060112;
        public static final int grey_snack_bar = 0x7f06011b;
        public static final int grey_snack_bar_action = 0x7f06011c;
        public static final int grey_snack_bar_count_down_progress = 0x7f06011d;
        public static final int grey_snack_bar_description = 0x7f06011e;
        public static final int grey_snack_bar_title = 0x7f06011f;
        public static final int red_snack_bar = 0x7f060254;
        public static final int red_snack_bar_action = 0x7f060255;
        public static final int red_snack_bar_count_down_progress = 0x7f060256;
        public static final int red_snack_bar_description = 0x7f060257;
        public static final int red_snack_bar_title = 0x7f060258;
        public static final int white_snack_bar = 0x7f0602b1;
        public static final int white_snack_bar_action = 0x7f0602b2;
        public static final int white_snack_bar_count_down_progress = 0x7f0602b3;
        public static final int white_snack_bar_description = 0x7f0602b4;
        public static final int white_snack_bar_title = 0x7f0602b5;
        private color() {}
    }

    public static final class dimen {
        public static final int snack_bar_count_down_progress_view_size = 0x7f07040c;
        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_grey_snack_bar_count_down_progress_view = 0x7f080102;
        public static final int bg_red_snack_bar_count_down_progress_view = 0x7f08014e;
        public static final int bg_white_snack_bar_count_down_progress_view = 0x7f080199;
        public static final int ic_snack_bar_white_warning = 0x7f0803a8;
        public static final int ic_success_green_plug = 0x7f0803ae;
        public static final int ic_success_white_plugin = 0x7f0803af;
        private drawable() {}
    }

    public static final class id {
        public static final int layout_custom_snack_bar_action_button = 0x7f0a0729;
        public static final int layout_custom_snack_bar_counting_progress_bar = 0x7f0a072a;
        public static final int layout_custom_snack_bar_description_text_view = 0x7f0a072b;
        public static final int layout_custom_snack_bar_frame_layout = 0x7f0a072c;
        public static final int layout_custom_snack_bar_image_view = 0x7f0a072d;
        public static final int layout_custom_snack_bar_root_card_view = 0x7f0a072e;
        public static final int layout_custom_snack_bar_text_container = 0x7f0a072f;
        public static final int layout_custom_snack_bar_title_text_view = 0x7f0a0730;
        private id() {}
    }

    public static final class layout {
        public static final int layout_custom_snack_bar = 0x7f0d017f;
        public static final int layout_custom_snack_bar_view = 0x7f0d0180;
        public static final int layout_new_custom_snack_bar_view = 0x7f0d01cd;
        private layout() {}
    }

    public static final class string {
        public static final int snack_bar_auth_error_description = 0x7f12065c;
        public static final int snack_bar_auth_error_title = 0x7f12065d;
        public static final int snack_bar_no_connection_error_title = 0x7f12065e;
        public static final int snack_bar_not_found_error_description = 0x7f120660;
        public static final int snack_bar_not_found_error_title = 0x7f120661;
        private string() {}
    }

    public static final class style {
        public static final int SnackBarActionButtonStyle = 0x7f130264;
        public static final int SnackBarCardViewStyle = 0x7f130265;
        public static final int SnackBarDescriptionStyle = 0x7f130266;
        public static final int SnackBarTextViewStyle = 0x7f130267;
        public static final int SnackBarTitleStyle = 0x7f130268;
        private style() {}
    }
}
