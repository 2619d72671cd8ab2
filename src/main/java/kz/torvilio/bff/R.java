package kz.torvilio.bff;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int component_carousel_page_indicator_background = 0x7f0600a1;
        public static final int component_checkable_icon_button_tint_color = 0x7f0600a2;
        public static final int component_group_divider_color = 0x7f0600a5;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int component_button_drawable_padding = 0x7f0700b6;
        public static final int component_cardview_bottom_margin = 0x7f0700b7;
        public static final int component_cardview_elevation = 0x7f0700b8;
        public static final int component_carousel_page_indicator_margin = 0x7f0700b9;
        public static final int component_carousel_page_indicator_padding_horizontal = 0x7f0700ba;
        public static final int component_carousel_page_indicator_padding_vertical = 0x7f0700bb;
        public static final int component_group_divider_size_medium = 0x7f0700c3;
        public static final int component_group_divider_size_thick = 0x7f0700c4;
        public static final int component_group_divider_size_thin = 0x7f0700c5;
        public static final int component_group_padding_vertical = 0x7f0700c6;
        public static final int component_space_height = 0x7f0700cc;
        public static final int header_component_height = 0x7f0701b9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int component_carousel_page_indicator_bg = 0x7f0801dd;
        public static final int component_group_divider_medium = 0x7f0801de;
        public static final int component_group_divider_thick = 0x7f0801df;
        public static final int component_group_divider_thin = 0x7f0801e0;
    }

    public static final class id {
        private id() {
        }

        public static final int component_carousel_page_indicator = 0x7f0a022c;
        public static final int component_carousel_view_pager = 0x7f0a022d;
        public static final int icon = 0x7f0a05f7;
        public static final int layout_bff_view_model_body = 0x7f0a06aa;
        public static final int layout_bff_view_model_header = 0x7f0a06ab;
        public static final int layout_bff_view_model_navigation = 0x7f0a06ac;
        public static final int layout_bff_view_model_overlays = 0x7f0a06ae;
        public static final int title = 0x7f0a0a84;
    }

    public static final class layout {
        private layout() {
        }

        public static final int component_carousel = 0x7f0d0072;
        public static final int component_checkable_icon_button = 0x7f0d0073;
    }

    public static final class string {
        private string() {
        }

        public static final int component_carousel_page_indicator_text_fmt = 0x7f1201c1;
    }
}
