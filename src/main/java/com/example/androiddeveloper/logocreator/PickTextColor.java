/*
 * Shows each entry of COLORS as a full-width swatch, 100 pixels high, in the pick_list column. A
 * tap stores that colour in the shared StaticInfo.COLOR_PICK and finishes with RESULT_OK, with the
 * colour under the COLOR_CODES extra. The swatch's tag carries the colour from onCreate to
 * onClick.
 */
package com.example.androiddeveloper.logocreator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of colour swatches; a tap keeps that colour as the picked one and returns it.
 */
public class PickTextColor extends Activity implements View.OnClickListener {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.MAGENTA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_list);
        LinearLayout swatches = (LinearLayout) findViewById(R.id.pick_list);
        for (int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            swatches.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        }
    }

    @Override
    public void onClick(View view) {
        // The shared field is written first, so the extra and any later reader of COLOR_PICK see
        // the same value.
        StaticInfo.COLOR_PICK = (Integer) view.getTag();
        setResult(RESULT_OK, new Intent().putExtra(StaticInfo.COLOR_CODES, StaticInfo.COLOR_PICK));
        finish();
    }
}
