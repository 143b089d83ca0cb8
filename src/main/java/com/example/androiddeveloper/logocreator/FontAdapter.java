/*
 * Backs a font picker list with one row per entry of StaticInfo.fonts, each row a font_view layout
 * whose TextView is drawn in that font. A row is inflated only when the list hands back no
 * recycled view. The typeface is set on both paths because a recycled row still shows the font of
 * the position it held before.
 */
package com.example.androiddeveloper.logocreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontAdapter extends ArrayAdapter {

    public FontAdapter(Context mContext) {
        super(mContext, R.layout.font_view);
    }

    @Override
    public int getCount() {
        // The count comes from StaticInfo.fonts, not from the adapter's own item list, which stays
        // empty.
        return StaticInfo.fonts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.font_view, parent, false);
            TextView fontSample = (TextView) view.findViewById(R.id.font);
            // Each call reads the font file from assets again through EditorItems.getFonts; no
            // typeface is cached here.
            fontSample.setTypeface(EditorItems.getFonts(getContext(), StaticInfo.fonts[position]));
        } else {
            view = convertView;
            TextView fontSample = (TextView) view.findViewById(R.id.font);
            fontSample.setTypeface(EditorItems.getFonts(getContext(), StaticInfo.fonts[position]));
        }
        return view;
    }


}
