/*
 * Lookup tables for the bubble widgets: the layout resources for each bubble pattern, two shadow
 * style tables and the arrow direction codes. Callers index the arrays directly, so the order of
 * entries is part of their meaning.
 */
package com.hihonor.uikit.hnbubble.widget;

import com.hihonor.devicemanager.R;

public interface BubbleStyleTable {

    /**
     * Twelve entries in light/dark pairs: even indexes are light layouts and the following odd
     * index is the dark variant of the same pattern. The pattern order is single-line text with
     * cancel button, text only, then horizontal and vertical image-text layouts, each without and
     * with a cancel button.
     */
    public static final int[] BUBBLE_LAYOUTS = {R.layout.hnbubble_text_single_line_cancel_button_pattern_light, R.layout.hnbubble_text_single_line_cancel_button_pattern_dark, R.layout.hnbubble_text_only_pattern_light, R.layout.hnbubble_text_only_pattern_dark, R.layout.hnbubble_image_text_horizontal_pattern_light, R.layout.hnbubble_image_text_horizontal_pattern_dark, R.layout.hnbubble_image_text_horizontal_cancel_button_pattern_light, R.layout.hnbubble_image_text_horizontal_cancel_button_pattern_dark, R.layout.hnbubble_image_text_vertical_pattern_light, R.layout.hnbubble_image_text_vertical_pattern_dark, R.layout.hnbubble_image_text_vertical_cancel_button_pattern_light, R.layout.hnbubble_image_text_vertical_cancel_button_pattern_dark};

    /**
     * Four rows, one per shadow style; each row holds two integers and a shadow color resource.
     */
    public static final int[][] SHADOW_STYLES_DEFAULT = {new int[]{1, 8, R.color.default_shadow_color}, new int[]{2, 12, R.color.default_shadow_color}, new int[]{3, 16, R.color.default_shadow_color}, new int[]{8, 24, R.color.default_shadow_color}};

    /**
     * Same shape as the default table; the first row differs in its first value, and the other
     * rows use the light shadow color.
     */
    public static final int[][] SHADOW_STYLES_LIGHT = {new int[]{2, 8, R.color.default_shadow_color}, new int[]{2, 12, R.color.light_shadow_color}, new int[]{3, 16, R.color.light_shadow_color}, new int[]{8, 24, R.color.light_shadow_color}};

    /**
     * NONE has value 7 but is declared before START (5) and END (6), so ordinal order differs from
     * value order; use value for stored codes.
     */
    public enum Direction {
        AUTO(0),
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4),
        NONE(7),
        START(5),
        END(6);
        
        public int value;

        Direction(int i) {
            this.value = i;
        }

        /**
         * Any code outside 0–6, including NONE's own value 7 and negative numbers, maps to NONE.
         */
        public static Direction getDirection(int i) {
            Direction direction;
            switch (i) {
                case 0:
                    direction = AUTO;
                    break;
                case 1:
                    direction = LEFT;
                    break;
                case 2:
                    direction = TOP;
                    break;
                case 3:
                    direction = RIGHT;
                    break;
                case 4:
                    direction = BOTTOM;
                    break;
                case 5:
                    direction = START;
                    break;
                case 6:
                    direction = END;
                    break;
                default:
                    direction = NONE;
                    break;
            }
            return direction;
        }
    }
}
