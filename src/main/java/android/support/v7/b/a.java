/*
 * Holds static final int constants whose names all concern CardView, grouped into color, dimen,
 * style and styleable classes, with no methods or state. The styleable CardView array is paired
 * with index constants that name its positions.
 */
package android.support.v7.b;

public final class a {
    public static final class color {
        public static final int cardview_dark_background = 2131624004;
        public static final int cardview_light_background = 2131624005;
        public static final int cardview_shadow_end_color = 2131624006;
        public static final int cardview_shadow_start_color = 2131624007;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131361896;
        public static final int cardview_default_elevation = 2131361897;
        public static final int cardview_default_radius = 2131361898;
    }

    public static final class style {
        public static final int Base_CardView = 2131427537;
        public static final int CardView = 2131427492;
        public static final int CardView_Dark = 2131427586;
        public static final int CardView_Light = 2131427587;
    }

    public static final class styleable {
        /**
         * Has thirteen entries, and the thirteen CardView_ index constants below cover 0 to 12
         * once each, so CardView_contentPaddingBottom (12) selects the last entry.
         */
        public static final int[] CardView = {16843071, 16843072, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244, 2130772245, 2130772246, 2130772247, 2130772248};
        /**
         * Declared alphabetically, so values come out of array order. cardUseCompatPadding is 6,
         * while cardPreventCornerOverlap, listed before it, is 7.
         */
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 12;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
    }
}
