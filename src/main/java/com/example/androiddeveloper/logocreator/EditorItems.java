/*
 * Loads typefaces from the app's asset folder by file name, and builds the list of bundled font
 * names that callers pass back to getFonts as asset paths.
 */
package com.example.androiddeveloper.logocreator;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

public class EditorItems {
    public static Typeface getFonts(Context myContext, String font) {
        return Typeface.createFromAsset(myContext.getResources().getAssets(), font);

    }

    public static ArrayList<String> getAllFontsArrayList() {
        ArrayList<String> allFonts = new ArrayList<>();
        // Nine names come out: i = 0 gives "f1.ttf" and i = 8 gives "f9.ttf".
        for (int i = 0; i < 9; i++)
            allFonts.add("f" + (i + 1) + ".ttf");
        return allFonts;
    }


}
