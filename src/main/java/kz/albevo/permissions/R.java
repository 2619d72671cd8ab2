package kz.albevo.permissions;

public final class R {
    private R() {}

    public static final class attr {
        public static final int acceptButtonStyle = 2130968578;
        public static final int background = 2130968650;
        public static final int closeButtonStyle = 2130968798;
        public static final int imageResource = 2130969109;
        public static final int textColor = 2130969728;
        public static final int textSize = 2130969741;
        public static final int textStyle = 2130969743;
        public static final int titleStyle = 2130969780;

        private attr() {}
    }

    public static final class color {
        public static final int permission_blue = 2131100206;
        public static final int permission_white = 2131100207;
        public static final int permission_yellow = 2131100208;
        public static final int permission_yellow_dark = 2131100209;
        public static final int styled_permission_dialog_text = 2131100274;
        public static final int styled_permission_dialog_title = 2131100275;

        private color() {}
    }

    public static final class dimen {
        public static final int permission_body_text_size = 2131166172;
        public static final int permission_button_text_size = 2131166173;
        public static final int permission_text_large_size = 2131166174;
        public static final int permission_view_large_margin = 2131166175;
        public static final int permission_view_large_padding = 2131166176;
        public static final int permission_view_medium_margin = 2131166177;
        public static final int permission_view_standard_padding = 2131166178;
        public static final int styled_permission_dialog_close_button_size = 2131166246;
        public static final int styled_permission_dialog_image_view_margin_top = 2131166247;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_permission_dialog_rounded_button = 2131231034;
        public static final int ic_close = 2131231341;
        public static final int ic_permission_dialog_close_button = 2131231576;
        public static final int ic_permission_dialog_gps_example = 2131231577;

        private drawable() {}
    }

    public static final class id {
        public static final int styled_permission_dialog_accept_button = 2131364437;
        public static final int styled_permission_dialog_body_view = 2131364438;
        public static final int styled_permission_dialog_close_button = 2131364439;
        public static final int styled_permission_dialog_decorate_image = 2131364440;
        public static final int styled_permission_dialog_title_view = 2131364441;

        private id() {}
    }

    public static final class layout {
        public static final int styled_permission_dialog = 2131559014;

        private layout() {}
    }

    public static final class string {
        public static final int styled_permission_dialog_example_button = 2131887739;
        public static final int styled_permission_dialog_example_text = 2131887740;
        public static final int styled_permission_dialog_example_title = 2131887741;

        private string() {}
    }

    public static final class style {
        public static final int DefaultTransparentDialogStyle = 2131951922;
        public static final int DefaultTransparentDialogTheme = 2131951923;
        public static final int PermissionDialog = 2131952116;
        public static final int Permissions_Theme_Transparent = 2131952117;
        public static final int StyleableDialogButton = 2131952233;
        public static final int StyleableDialogImageButton = 2131952234;
        public static final int StyleableDialogTextView = 2131952235;
        public static final int StyleableDialogTitleTextView = 2131952236;
        public static final int StyleablePermissionDialog = 2131952237;

        private style() {}
    }

    public static final class styleable {
        public static final int StyleableDialogButton_background = 0;
        public static final int StyleableDialogImageButton_imageResource = 0;
        public static final int StyleableDialogTextView_textColor = 0;
        public static final int StyleableDialogTextView_textSize = 1;
        public static final int StyleablePermissionDialog_acceptButtonStyle = 0;
        public static final int StyleablePermissionDialog_closeButtonStyle = 1;
        public static final int StyleablePermissionDialog_textStyle = 2;
        public static final int StyleablePermissionDialog_titleStyle = 3;
        public static final int[] StyleableDialogButton;
        public static final int[] StyleableDialogImageButton;
        public static final int[] StyleableDialogTextView;
        public static final int[] StyleablePermissionDialog;

        static {
            int[] buttonAttrs = new int[1];
            buttonAttrs[0] = R.attr.background;
            StyleableDialogButton = buttonAttrs;
            int[] imageButtonAttrs = new int[1];
            imageButtonAttrs[0] = R.attr.imageResource;
            StyleableDialogImageButton = imageButtonAttrs;
            int[] textViewAttrs = new int[2];
            textViewAttrs[0] = R.attr.textColor;
            textViewAttrs[1] = R.attr.textSize;
            StyleableDialogTextView = textViewAttrs;
            int[] dialogAttrs = new int[4];
            dialogAttrs[0] = R.attr.acceptButtonStyle;
            dialogAttrs[1] = R.attr.closeButtonStyle;
            dialogAttrs[2] = R.attr.textStyle;
            dialogAttrs[3] = R.attr.titleStyle;
            StyleablePermissionDialog = dialogAttrs;
        }

        private styleable() {}
    }
}
