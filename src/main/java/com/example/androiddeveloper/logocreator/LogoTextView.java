/*
 * Pairs a text view with the ImageView that shows it as a bitmap; MainActivity re-renders the
 * image after each font or color change.
 */
package com.example.androiddeveloper.logocreator;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class LogoTextView {
    public TextView logoText;
    public ImageView logoTextImage;

    public LogoTextView(Context mContext) {
        logoTextImage = new ImageView(mContext);
        logoText = new TextView(mContext);
        logoText.setTextSize(60.5f);
    }
}
