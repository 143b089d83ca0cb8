/*
 * Pairs an ImageView with a TextView whose starting text size comes from the display width. The
 * context must be a MainActivity, because the constructor casts it to reach the window's display.
 */
package com.example.androiddeveloper.logocreator;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

public class Logo {
    private TextView logoName;
    Point screenSize;
    private ImageView logoImage;


    public Logo(Context mContext) {
        logoImage = new ImageView(mContext);
        logoName = new TextView(mContext);
        screenSize = new Point();
        ((MainActivity) (mContext)).getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // setTextSize(float) takes sp, and the integer division drops the remainder: a display
        // 1080 px wide gives 43.
        logoName.setTextSize(screenSize.x / 25);
    }


    public TextView getLogoName() {
        return logoName;
    }

    public ImageView getLogoImage() {
        return logoImage;
    }

    /**
     * Both in pixels, as getTextSize returns them, so a size read can be set back unchanged.
     */
    public int getLogoTextSize() {
        return (int) logoName.getTextSize();
    }

    public void setLogoTextSize(int size) {
        logoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
