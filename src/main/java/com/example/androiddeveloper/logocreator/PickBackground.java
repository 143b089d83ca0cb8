/*
 * Shows each drawable in StaticInfo.ALL_BACKGROUNDS as a full-width strip, 150 pixels high, in the
 * pick_list column. A tap finishes the screen with RESULT_OK and puts that drawable's id under the
 * StaticInfo.BACKGROUND_ID extra.
 */
package com.example.androiddeveloper.logocreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of the backgrounds on offer; a tap returns that background's drawable id.
 */
public class PickBackground extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_list);
        LinearLayout backgrounds = (LinearLayout) findViewById(R.id.pick_list);
        for (int backgroundId : StaticInfo.ALL_BACKGROUNDS) {
            View background = new View(this);
            background.setBackgroundResource(backgroundId);
            // The drawable id rides on the view's tag, so the single onClick can read it back
            // without an index lookup.
            background.setTag(backgroundId);
            background.setOnClickListener(this);
            backgrounds.addView(background, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag was stored as a boxed Integer in onCreate, and only the strips built there get
        // this listener.
        setResult(RESULT_OK, new Intent().putExtra(StaticInfo.BACKGROUND_ID, (Integer) view.getTag()));
        finish();
    }
}
