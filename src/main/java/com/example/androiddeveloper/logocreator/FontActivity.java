package com.example.androiddeveloper.logocreator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the fonts, each row in its own typeface; a tap returns that font's asset name.
 */
public class FontActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new FontAdapter(this));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(StaticInfo.FONT, StaticInfo.fonts[position]));
        finish();
    }
}
