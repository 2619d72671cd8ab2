package kz.albevo.base;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int pinAnimationType = 0x7f040376;
        public static final int pinBackgroundDrawable = 0x7f040377;
        public static final int pinBackgroundIsSquare = 0x7f040378;
        public static final int pinCharacterMask = 0x7f040379;
        public static final int pinCharacterSpacing = 0x7f04037a;
        public static final int pinLineColors = 0x7f04037b;
        public static final int pinLineStroke = 0x7f04037c;
        public static final int pinLineStrokeSelected = 0x7f04037d;
        public static final int pinRepeatedHint = 0x7f04037e;
        public static final int pinTextBottomPadding = 0x7f04037f;
    }

    public static final class color {
        private color() {
        }

        public static final int app_black = 0x7f060024;
        public static final int app_black_85 = 0x7f060025;
        public static final int app_blue = 0x7f060027;
        public static final int app_blue_button_pressed = 0x7f060028;
        public static final int app_white = 0x7f060038;
        public static final int pin_normal = 0x7f060239;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int any_corner_radius = 0x7f07007f;
        public static final int button_large = 0x7f0700a2;
        public static final int error_button_padding_bottom = 0x7f07018e;
        public static final int error_button_width = 0x7f07018f;
        public static final int error_description_bottom_margin = 0x7f070190;
        public static final int error_description_line_spacing = 0x7f070191;
        public static final int error_description_side_margin = 0x7f070192;
        public static final int error_logo_bottom_margin = 0x7f070193;
        public static final int error_text_bottom_margin = 0x7f070194;
        public static final int line_spacing_large = 0x7f07024a;
        public static final int line_spacing_medium = 0x7f07024b;
        public static final int line_spacing_small = 0x7f07024c;
        public static final int separator_height = 0x7f070402;
        public static final int stroke_width = 0x7f070425;
        public static final int text_extra_large_size = 0x7f070440;
        public static final int text_large_size = 0x7f070445;
        public static final int text_medium_extra_size = 0x7f07044d;
        public static final int text_medium_extra_space = 0x7f07044e;
        public static final int text_medium_size = 0x7f070450;
        public static final int text_moderate_extra_size = 0x7f070451;
        public static final int text_moderate_size = 0x7f070452;
        public static final int text_size_20x = 0x7f070466;
        public static final int text_small_extra_size = 0x7f070470;
        public static final int text_small_size = 0x7f070471;
        public static final int text_tiny_size = 0x7f070474;
        public static final int view_extra_huge_margin = 0x7f070496;
        public static final int view_extra_large_margin = 0x7f070497;
        public static final int view_extra_large_padding = 0x7f070498;
        public static final int view_huge_margin = 0x7f07049b;
        public static final int view_large_margin = 0x7f07049c;
        public static final int view_large_padding = 0x7f07049d;
        public static final int view_medium_margin = 0x7f0704b4;
        public static final int view_medium_padding = 0x7f0704b5;
        public static final int view_slarge_margin = 0x7f0704d8;
        public static final int view_small_margin = 0x7f0704da;
        public static final int view_small_padding = 0x7f0704db;
        public static final int view_smedium_margin = 0x7f0704dc;
        public static final int view_smedium_padding = 0x7f0704dd;
        public static final int view_special_large_padding = 0x7f0704de;
        public static final int view_standard_margin = 0x7f0704df;
        public static final int view_standard_padding = 0x7f0704e0;
        public static final int view_tiny_margin = 0x7f0704e3;
        public static final int view_tiny_padding = 0x7f0704e4;
    }

    public static final class id {
        private id() {
        }

        public static final int fromBottom = 0x7f0a05e0;
        public static final int none = 0x7f0a0981;
        public static final int popIn = 0x7f0a09da;
    }

    public static final class string {
        private string() {
        }

        public static final int error_description_access_problem = 0x7f12022d;
        public static final int error_description_no_connection = 0x7f12022e;
        public static final int error_description_nothing_found = 0x7f12022f;
        public static final int error_description_something_went_wrong = 0x7f120230;
        public static final int error_go_to_cabinet = 0x7f120234;
        public static final int error_text_access_problem = 0x7f120259;
        public static final int error_text_no_connection = 0x7f12025a;
        public static final int error_text_nothing_found = 0x7f12025b;
        public static final int error_text_something_went_wrong = 0x7f12025c;
        public static final int error_try_connect_again = 0x7f120260;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PinEntryEditText = {
                0x7f040376, 0x7f040377, 0x7f040378, 0x7f040379,
                0x7f04037a, 0x7f04037b, 0x7f04037c, 0x7f04037d,
                0x7f04037e, 0x7f04037f
        };
        public static final int PinEntryEditText_pinAnimationType = 0;
        public static final int PinEntryEditText_pinBackgroundDrawable = 1;
        public static final int PinEntryEditText_pinBackgroundIsSquare = 2;
        public static final int PinEntryEditText_pinCharacterMask = 3;
        public static final int PinEntryEditText_pinCharacterSpacing = 4;
        public static final int PinEntryEditText_pinLineColors = 5;
        public static final int PinEntryEditText_pinLineStroke = 6;
        public static final int PinEntryEditText_pinLineStrokeSelected = 7;
        public static final int PinEntryEditText_pinRepeatedHint = 8;
        public static final int PinEntryEditText_pinTextBottomPadding = 9;
    }
}
