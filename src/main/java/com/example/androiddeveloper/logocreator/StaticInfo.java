package com.example.androiddeveloper.logocreator;

import android.graphics.Color;

/**
 * Values the screens share: the art and fonts on offer, the picked text colour, the last text
 * typed, and the keys of the extras the screens hand back.
 */
public class StaticInfo {
    public static final String[] fonts = EditorItems.getAllFontsArrayList().toArray(new String[0]);
    public static final int[] ALL_LOGOS = {R.drawable.logo_circle, R.drawable.logo_square,
            R.drawable.logo_triangle, R.drawable.logo_diamond};
    public static final int[] ALL_BACKGROUNDS = {R.drawable.background_yellow,
            R.drawable.background_blue, R.drawable.background_pink};
    public static final String BACKGROUND_ID = "background_id";
    public static final String FONT = "font";
    public static final String COLOR_CODES = "color_codes";
    public static String LOGO_TEXT = "logo_text";
    public static int COLOR_PICK = Color.BLACK;
}
