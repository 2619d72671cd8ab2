package kz.albevo.firstlaunchlocalechooser;

public final class R {
    private R() {}

    public static final class color {
        public static final int app_white_button_pressed = 2131099705;
        public static final int app_white_button_stroke_color = 2131099706;
        public static final int app_white_button_text_color = 2131099707;

        private color() {}
    }

    public static final class drawable {
        public static final int first_launch_language_chooser_button = 2131231235;

        private drawable() {}
    }

    public static final class id {
        public static final int fragment_select_language_background;
        public static final int fragment_select_language_first_button;
        public static final int fragment_select_language_logo_image;
        public static final int fragment_select_language_second_button;
        public static final int fragment_select_language_select_text;

        private id() {}

        static {
            fragment_select_language_background = 2131363229;
            fragment_select_language_first_button = 2131363230;
            fragment_select_language_logo_image = 2131363231;
            fragment_select_language_second_button = 2131363232;
            fragment_select_language_select_text = 2131363233;
        }
    }

    public static final class layout {
        public static final int fragment_select_language;

        private layout() {}

        static {
            fragment_select_language = 2131558686;
        }
    }

    public static final class string {
        public static final int fragment_select_language_kaz = 2131886992;
        public static final int fragment_select_language_rus = 2131886993;
        public static final int fragment_select_language_select = 2131886994;

        private string() {}
    }

    public static final class style {
        public static final int SelectLanguage = 2131952181;
        public static final int SelectLanguage_Button = 2131952182;
        public static final int SelectLanguage_Button_First = 2131952183;
        public static final int SelectLanguage_Button_Second = 2131952184;
        public static final int SelectLanguage_Text = 2131952185;

        private style() {}
    }
}
