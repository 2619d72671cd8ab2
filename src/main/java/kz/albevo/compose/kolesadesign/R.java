package kz.albevo.compose.kolesadesign;

public final class R {
    private R() {}

    public static final class attr {
        public static final int buttonContentType = 0x7f040086;
        public static final int hasBigSpacer = 0x7f0401e9;
        public static final int icon = 0x7f040205;
        public static final int subtitle = 0x7f04042c;
        public static final int title = 0x7f0404aa;
        private attr() {}
    }

    public static final class drawable {
        public static final int ic_compose_torvilio_design_button_back = 0x7f080284;
        public static final int ic_kaspi = 0x7f0802f1;
        private drawable() {}
    }

    public static final class id {
        public static final int Default = 0x7f0a0004;
        public static final int Icon = 0x7f0a0006;
        public static final int Micro = 0x7f0a0009;
        public static final int Small = 0x7f0a0010;
        public static final int SmallIcon = 0x7f0a0011;
        public static final int SmallTextAndIcon = 0x7f0a0012;
        public static final int TextAndIcon = 0x7f0a0016;
        public static final int TwoLines = 0x7f0a0017;
        private id() {}
    }

    public static final class styleable {
        /**
         * <p>Attributes that can be used with a DefaultButton.
         */
        public static final int[] DefaultButton = {
            0x7f040086, 0x7f0401e9, 0x7f040205, 0x7f04042c, 0x7f0404aa
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#buttonContentType}
         * attribute's value can be found in the {@link #DefaultButton} array.
         */
        public static final int DefaultButton_buttonContentType = 0;
        /**
         * <p>This symbol is the offset where the {@link R.attr#hasBigSpacer}
         * attribute's value can be found in the {@link #DefaultButton} array.
         */
        public static final int DefaultButton_hasBigSpacer = 1;
        /**
         * <p>This symbol is the offset where the {@link R.attr#icon}
         * attribute's value can be found in the {@link #DefaultButton} array.
         */
        public static final int DefaultButton_icon = 2;
        /**
         * <p>This symbol is the offset where the {@link R.attr#subtitle}
         * attribute's value can be found in the {@link #DefaultButton} array.
         */
        public static final int DefaultButton_subtitle = 3;
        /**
         * <p>This symbol is the offset where the {@link R.attr#title}
         * attribute's value can be found in the {@link #DefaultButton} array.
         */
        public static final int DefaultButton_title = 4;
        private styleable() {}
    }
}
