/*
 * Feeds a ViewPager from a list of the My Logos folder taken once, when the adapter is built, so
 * files saved or deleted later appear only in a new adapter. MyLogos builds a new one after each
 * delete for this reason. Each page is an ImageView decoded from its file when the pager asks for
 * it, and that view object is also the page's key.
 */
package com.example.androiddeveloper.logocreator;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * One ImageView page per file in the My Logos folder on external storage, where the editor saves.
 */
public class LogoAdapter extends PagerAdapter {
    Context mContext;
    /**
     * listFiles returns null when the folder is missing or unreadable, and its order isn't
     * defined, so page order follows whatever the file system reports.
     */
    File[] myPhotos = new File(Environment.getExternalStorageDirectory() + "/My Logos").listFiles();

    LogoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            count = myPhotos.length;
        } catch (NullPointerException e) {
            // directory missing or unreadable: no pages
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ImageView imageView = new ImageView(mContext);

        int padding = 5;
        imageView.setPadding(padding, 10, padding, 10);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The whole file is decoded at full size each time the page is built; a file that can't be
        // decoded gives a null bitmap and an empty page.
        imageView.setImageBitmap(BitmapFactory.decodeFile(myPhotos[position].getAbsolutePath()));
        container.addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    public File getCurrentImage(int currentItem) {
        // currentItem must index this adapter's own snapshot; a position outside it throws.
        return myPhotos[currentItem];
    }
}
