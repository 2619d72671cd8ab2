package kz.albevo.devoptions;

public final class R {
    private R() {}

    public static final class color {
        public static final int app_white = 2131099704;
        public static final int button_color = 2131099764;
        public static final int button_pressed_color = 2131099769;
        public static final int color_black = 2131099783;
        public static final int color_transparent = 2131099786;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_analytics_events_button_margin_bottom = 2131165266;
        public static final int activity_analytics_events_button_side_margin = 2131165267;
        public static final int activity_headers_add_button_margin_bottom = 2131165291;
        public static final int activity_headers_add_button_margin_top = 2131165292;
        public static final int activity_headers_button_side_margin = 2131165293;
        public static final int activity_headers_item_recycler_delete_button_margin_top = 2131165294;
        public static final int activity_headers_item_recycler_view_margin_top = 2131165295;
        public static final int activity_headers_save_button_margin_bottom = 2131165296;
        public static final int activity_headers_toolbar_elevation = 2131165297;
        public static final int activity_identifiers_copy_button_size = 2131165298;
        public static final int blue_button_background_radius = 2131165315;
        public static final int blue_button_stroke_width = 2131165316;
        public static final int text_large_size = 2131166277;
        public static final int text_medium_extra_size = 2131166285;
        public static final int view_medium_margin = 2131166388;
        public static final int view_medium_padding = 2131166389;
        public static final int view_small_margin = 2131166426;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_any_button_blue_rounded_corners = 2131230870;
        public static final int ic_copy = 2131231387;
        public static final int ic_push_notification;
        public static final int ic_refresh = 2131231617;

        private drawable() {}

        static {
            ic_push_notification = 2131231607;
        }
    }

    public static final class id {
        public static final int activity_headers_button_add;
        public static final int activity_headers_button_save;
        public static final int activity_headers_recycler_view;
        public static final int activity_identifiers_recycler_view;
        public static final int activity_remote_config_values_recycler_view;
        public static final int activity_remote_config_values_refresh_button;
        public static final int item_activity_include_headers_delete_button;
        public static final int item_activity_include_headers_key_edit_text;
        public static final int item_activity_include_headers_value_edit_text;
        public static final int item_recycler_view_identifier_copy_button;
        public static final int item_recycler_view_identifier_title;
        public static final int item_recycler_view_identifier_value;
        public static final int item_recycler_view_remote_config_key;
        public static final int item_recycler_view_remote_config_value;
        public static final int menu_search;

        private id() {}

        static {
            activity_headers_button_add = 2131362041;
            activity_headers_button_save = 2131362042;
            activity_headers_recycler_view = 2131362043;
            activity_identifiers_recycler_view = 2131362044;
            activity_remote_config_values_recycler_view = 2131362097;
            activity_remote_config_values_refresh_button = 2131362098;
            item_activity_include_headers_delete_button = 2131363352;
            item_activity_include_headers_key_edit_text = 2131363353;
            item_activity_include_headers_value_edit_text = 2131363354;
            item_recycler_view_identifier_copy_button = 2131363390;
            item_recycler_view_identifier_title = 2131363391;
            item_recycler_view_identifier_value = 2131363392;
            item_recycler_view_remote_config_key = 2131363393;
            item_recycler_view_remote_config_value = 2131363394;
            menu_search = 2131364174;
        }
    }

    public static final class layout {
        public static final int activity_headers;
        public static final int activity_identifiers;
        public static final int activity_remote_config_values;
        public static final int item_recycler_activity_headers;
        public static final int item_recycler_activity_identifiers;
        public static final int item_recycler_view_remote_config_values;

        private layout() {}

        static {
            activity_headers = 2131558457;
            activity_identifiers = 2131558458;
            activity_remote_config_values = 2131558476;
            item_recycler_activity_headers = 2131558713;
            item_recycler_activity_identifiers = 2131558714;
            item_recycler_view_remote_config_values = 2131558715;
        }
    }

    public static final class menu {
        public static final int menu_activity_remote_config_values;

        private menu() {}

        static {
            menu_activity_remote_config_values = 2131623954;
        }
    }

    public static final class string {
        public static final int action_copied;
        public static final int action_copy_value;
        public static final int activity_analytics_events_clear_text;
        public static final int activity_analytics_events_toolbar_title;
        public static final int activity_cookies_toolbar_title = 2131886280;
        public static final int activity_headers_add_button_text = 2131886283;
        public static final int activity_headers_item_delete_button_text = 2131886284;
        public static final int activity_headers_item_key_hint_text = 2131886285;
        public static final int activity_headers_item_value_hint_text = 2131886286;
        public static final int activity_headers_save_button_text = 2131886287;
        public static final int activity_headers_toolbar_title = 2131886288;
        public static final int activity_identifiers_toolbar_title = 2131886289;
        public static final int activity_remote_config_values_toolbar_title = 2131886350;
        public static final int gitBranch;
        public static final int key_hint_text = 2131887061;
        public static final int search_hint_text = 2131887653;
        public static final int value_hint_text = 2131887793;

        private string() {}

        static {
            action_copied = 2131886182;
            action_copy_value = 2131886184;
            activity_analytics_events_clear_text = 2131886223;
            activity_analytics_events_toolbar_title = 2131886224;
            gitBranch = 2131887023;
        }
    }

    public static final class style {
        public static final int BlueButton = 2131951873;

        private style() {}
    }

    public static final class xml {
        public static final int searchable = 2132082692;

        private xml() {}
    }
}
