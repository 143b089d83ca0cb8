/*
 * Runs the logo editor: a RelativeLayout canvas onto which logo drawables, rendered text and
 * picked pictures are placed as draggable ImageViews. Toolbar buttons start picker screens under
 * request codes, and onActivityResult routes each returned Intent to the method that changes the
 * canvas. Every added view is pushed onto addViews, which undo pops and clear-all empties; text
 * entries also go into logoTextViews so font and color results can re-render them. Saving
 * snapshots the canvas's drawing cache and writes it as a PNG into the My Logos folder on a
 * background task, the folder MyLogos pages through.
 */
package com.example.androiddeveloper.logocreator;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androiddeveloper.logocreator.collageviews.MultiTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout drawLayout;
    /**
     * Every text added by addTextLogo; setLogoFont and setTextLogoColor re-render the image of
     * each entry.
     */
    ArrayList<LogoTextView> logoTextViews;
    /**
     * Canvas items in the order they were added; undo takes from the end, so the newest item goes
     * first.
     */
    ArrayList<View> addViews ;
    /**
     * Scratch file in the external storage root that the picture picker is asked to write to, and
     * that addGalleryPicture reads and then deletes.
     */
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    /**
     * Set by the first successful text add; font and color results do nothing until then.
     */
    private boolean isTextAdded=false;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents and initListeners look up views by id.
        setContentView(R.layout.activity_main);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        initComponents();
        initListeners();
        checkForReadPermission();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After a shown ad closes, another is requested so one can be ready for the next
                // result or save.
                requestNewInterstitial();
            }
        });


        requestNewInterstitial();
        // The ad is shown here only if it has already loaded; later show points check isLoaded
        // again.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void initComponents() {
        logoTextViews = new ArrayList<>();
       addViews=new ArrayList<>();
        drawLayout = (RelativeLayout) findViewById(R.id.drawer_layout);
        initLogoScroller();

    }

    private void initLogoScroller() {
        // Builds the logo strip once: one thumbnail per drawable in StaticInfo.ALL_LOGOS, each
        // tapping through AddLogoListener.
        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.logoGrid);
        LinearLayout mGrid = new LinearLayout(this);
        mGrid.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < StaticInfo.ALL_LOGOS.length; i++) {
            ImageView gridImage = new ImageView(this);
            gridImage.setImageBitmap(getScaledBitmap(StaticInfo.ALL_LOGOS[i]));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            gridImage.setBackgroundResource(R.drawable.glass_button);
            mGrid.addView(gridImage, layoutParams);
            // the tag carries the drawable id for AddLogoListener
            gridImage.setTag(String.valueOf(StaticInfo.ALL_LOGOS[i]));
            gridImage.setOnClickListener(new AddLogoListener());
        }
        scrollView.addView(mGrid);
    }

    private Bitmap getScaledBitmap(int imgId) {
        int targetW = 50;
        int targetH = 50;

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        // The first decode only fills outWidth and outHeight; no pixels are allocated.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imgId, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;


        // For a 400x300 image, min(400/50, 300/50) = min(8, 6) = 6; the decoder rounds the sample
        // size down to a power of two, 4, giving 100x75. An image under 50 px on a side gives 0,
        // which the decoder treats as 1, so it loads at full size.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        return BitmapFactory.decodeResource(getResources(), imgId, bmOptions);
    }


    private void initListeners() {
        findViewById(R.id.add_text).setOnClickListener(this);
        findViewById(R.id.font_style).setOnClickListener(this);
        findViewById(R.id.font_color).setOnClickListener(this);
        findViewById(R.id.save_logo).setOnClickListener(this);
        findViewById(R.id.clear_all).setOnClickListener(this);
        findViewById(R.id.undo).setOnClickListener(this);
        findViewById(R.id.add_background).setOnClickListener(this);
        findViewById(R.id.add_photo).setOnClickListener(this);
        findViewById(R.id.my_logos).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Cancelled pickers return another result code and leave the canvas unchanged.
        if (resultCode == RESULT_OK) {

            // 100, 99, 101, 108 and 104 are the codes onClick uses to start TextAreaEnter,
            // FontActivity, PickTextColor, PickBackground and the picture app.
            switch (requestCode) {
                case 100:
                    addTextLogo(data);
                    break;
                case 99:
                    setLogoFont(data);
                    break;
                case 101:
                    setTextLogoColor(data);
                    break;
                case 108:
                    addBackground(data);
                    break;

                // The picture picker was asked to write into the temp file, so the picture is read
                // from there first; addBackground then reads a background id from the same Intent.
                case 104:
                    addGalleryPicture();
                    addBackground(data);
                    break;
                default:
                    break;
            }
        }

    }

    private void addBackground(Intent data) {
        // A missing extra gives 0, and setBackgroundResource(0) removes the background.
        int selectedBackground = data.getIntExtra(StaticInfo.BACKGROUND_ID, 0);
        drawLayout.setBackgroundResource(selectedBackground);
    }

    private void addGalleryPicture() {
        File f = getTempFile();
        // Decoding happens before the delete, so the bitmap is held in memory by then; an empty or
        // undecodable file gives null and a blank view.
        final Bitmap selectedImage = BitmapFactory.decodeFile(f.getAbsolutePath());
        ImageView galleryPic = new ImageView(this);
        galleryPic.setOnTouchListener(new MultiTouchListener());
        if (f.exists()) {
            f.delete();
        }
        galleryPic.invalidate();

        galleryPic.setImageBitmap(selectedImage);
        // Index 0 puts the picture beneath every existing child, since RelativeLayout draws
        // children in index order.
        drawLayout.addView(galleryPic,0);
        addViews.add(galleryPic);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkForReadPermission() {
        // Before API 23, manifest permissions are granted at install, so the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // The request is made only when neither read nor write is granted, and false is
            // returned right after asking; the user's answer arrives later under request code 1.
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();

                return false;
            } else {
                return true;
            }
        } else
            return true;

    }

    private void addTextLogo(Intent data) {
        String logoText = data.getExtras().getString(StaticInfo.LOGO_TEXT);
        // The LogoTextView's own views are replaced below: its text view by one at 50.7 sp, and
        // its image by a fresh ImageView holding the render.
        LogoTextView logoTextView=new LogoTextView(this);
        TextView viewLogoText = new TextView(this);
        viewLogoText.setTextSize(50.7f);
        logoTextView.logoText=viewLogoText;
        logoTextView.logoText.setText(StaticInfo.LOGO_TEXT);
        logoTextView.logoText.setTextColor(StaticInfo.COLOR_PICK);

        // On the canvas the text exists only as this bitmap; MultiTouchListener moves the image,
        // not the TextView.
        Bitmap img = getBitmapFromTextView(logoTextView.logoText);
        logoTextView.logoTextImage = new ImageView(this);
        logoTextView.logoTextImage .setOnTouchListener(new MultiTouchListener());
     
        logoTextView.logoTextImage.setImageBitmap(img);
        try {
            // Index 0 places the text beneath existing items. If adding throws, the text is logged
            // and left out of both lists, so undo and restyling never see it.
            drawLayout.addView(logoTextView.logoTextImage,0);
            addViews.add(logoTextView.logoTextImage);

            isTextAdded = true;

            logoTextViews.add(logoTextView);
        } catch (Exception e)
            {
                Log.e("EXCEPTION ", e.getMessage());
            }

    }

    private void addLogo(int logoId) {

        ImageView logo = new ImageView(this);
        // Decoded at full resolution and shown in a fixed 300x300 px box; appended last, so it is
        // drawn above earlier items.
        Bitmap b = BitmapFactory.decodeResource(getResources(), logoId);
        logo.setOnTouchListener(new MultiTouchListener());
        logo.setImageBitmap(b);
        drawLayout.addView(logo, new RelativeLayout.LayoutParams(300,300));
        addViews.add(logo);

    }

    private void undo(){
        // An empty stack does nothing. logoTextViews keeps its entry, so later font or color
        // changes still re-render the image of undone text.
        if(addViews.size()>0){

            drawLayout.removeView(addViews.get(addViews.size()-1));
            addViews.remove(addViews.size()-1);
        }

    }

    // renders an unattached view into a bitmap via its drawing cache
    private Bitmap getBitmapFromTextView(View logoText) {
        Bitmap b = null;
        try {
            // Size 0 with UNSPECIFIED lets the view measure to its natural text size; the layout
            // call that follows gives the drawing cache those bounds to draw into.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            logoText.measure(width, height);
            logoText.layout(0, 0, logoText.getMeasuredWidth(), logoText.getMeasuredHeight());

            logoText.buildDrawingCache();
            b = logoText.getDrawingCache();
        } catch (NullPointerException e) {
            // On failure the method returns null, and the ImageView that receives it shows
            // nothing.
            Toast.makeText(getApplicationContext(), "Nothing to save", Toast.LENGTH_LONG).show();

        }
        return b;
    }

    @Override
    public void onClick(View view) {

        // Each button is matched by looking its view up again by id. The request codes passed here
        // must match the cases in onActivityResult; add_photo hands the temp file's Uri as
        // EXTRA_OUTPUT, and my_logos starts without waiting for a result.
        if (view.equals(findViewById(R.id.add_text)))
            startActivityForResult(new Intent(MainActivity.this, TextAreaEnter.class), 100);
        else if (view.equals(findViewById(R.id.undo)))
            undo();
        else if (view.equals(findViewById(R.id.font_style)))
            startActivityForResult(new Intent(MainActivity.this, FontActivity.class), 99);
        else if (view.equals(findViewById(R.id.font_color)))
            startActivityForResult(new Intent(MainActivity.this, PickTextColor.class), 101);
        else if (view.equals(findViewById(R.id.clear_all)))
            showDeleteConfirmationDialog();
        else if (view.equals(findViewById(R.id.add_background)))
            startActivityForResult(new Intent(MainActivity.this, PickBackground.class), 108);
        else if (view.equals(findViewById(R.id.add_photo)))
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(MediaStore.EXTRA_OUTPUT, getTempUri()), 104);
        else if (view.equals(findViewById(R.id.my_logos)))
            startActivity(new Intent(MainActivity.this, MyLogos.class));
        else if (view.equals(findViewById(R.id.save_logo))) {
            // The save runs first; the ad shows only if one is already loaded.
            saveBitmap();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }
    }

    private void saveBitmap() {
        // Replaces any background chosen through PickBackground, so the PNG holds only the placed
        // items on a transparent ground.
        drawLayout.setBackgroundColor(Color.TRANSPARENT);
        // The cache stays enabled until Save's onPostExecute disables it, so the cached bitmap
        // stays in place while another thread writes it.
        drawLayout.setDrawingCacheEnabled(true);
        drawLayout.buildDrawingCache();
        Bitmap saveLogo = drawLayout.getDrawingCache();
        // When no cache could be built, nothing is saved and no message appears.
        if (saveLogo != null) {
            try {
                saveImageInSdCard(saveLogo);
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Clear Everything ");


        // Yes clears the canvas through ClearAllListener; No only closes the dialog.
        dialog.setPositiveButton("Yes", new ClearAllListener());
        dialog.setNegativeButton("No", new CancelClearListener());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back asks first: Yes finishes the activity, No closes the dialog, and the neutral button
        // opens a share chooser.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Close Application");
        dialog.setPositiveButton("Yes", new ExitListener());
        dialog.setNegativeButton("No", new CancelExitListener());
        dialog.setNeutralButton("Share App", new ShareListener());
        dialog.show();

    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private File getTempFile() {


        // Always the same path. createNewFile makes the file if it is absent and leaves an
        // existing one alone; an IOException is ignored and the File is returned anyway.
        File f = new File(Environment.getExternalStorageDirectory(),
                TEMP_PHOTO_FILE);
        try {
            f.createNewFile();
        } catch (IOException e) {

        }

        return f;
    }

    private class ClearAllListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int k) {

            // Each view is removed from whatever parent holds it.
            for (int i = 0; i < addViews.size(); i++) {
                addViews.get(i).setVisibility(View.VISIBLE);

                ((ViewGroup) (addViews.get(i).getParent())).removeView(addViews.get(i));
            }
            // isTextAdded stays true, but with logoTextViews empty the font and color loops have
            // nothing to do.
            addViews.clear();
            logoTextViews.clear();
            
        }
    }


    private class CancelClearListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }


    private void saveImageInSdCard(final Bitmap saveLogo) throws IOException {
        // The PNG write runs off the UI thread in doInBackground; onPreExecute and onPostExecute
        // run on the UI thread and bracket it with a progress dialog.
        class Save extends AsyncTask<Void, Void, Void> {
            ProgressDialog dialog;
            // True only once the whole PNG is written and closed.
            boolean saved;


            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setMessage("Saving In Progress");
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Created on first save; it is the folder LogoAdapter lists.
                File directory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "My Logos");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                FileOutputStream fs = null;
                try {
                    // Named after the current time in milliseconds, so saves don't overwrite each
                    // other unless two fall in the same millisecond.
                    fs = new FileOutputStream(new File(directory, System.currentTimeMillis() + ".png"));

                    try {
                        // PNG is lossless, so the quality value 100 is ignored; compress returns
                        // false when writing fails.
                        saved = saveLogo.compress(Bitmap.CompressFormat.PNG, 100, fs);
                        fs.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        saved = false;
                        e.printStackTrace();
                    } finally {
                        // Closes the stream even when compress or flush throws.
                        fs.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                dialog.dismiss();
                Toast.makeText(MainActivity.this, saved ? "Logo Saved Successfully" : "Logo Not Saved", Toast.LENGTH_LONG).show();
                // The cache is released only here, after the write has ended; the next save builds
                // a fresh one.
                drawLayout.setDrawingCacheEnabled(false);
            }
        }
        new Save().execute();
    }

    public void setLogoFont(Intent data) {
        if (isTextAdded) {
            // The returned extra names an asset font file; it is loaded once and applied to every
            // text.
            Typeface selectedFont = EditorItems.getFonts(this,data.getExtras().getString(StaticInfo.FONT));
            for(int i=0;i<logoTextViews.size();i++) {
                logoTextViews.get(i).logoText.setTypeface(selectedFont);
                // The canvas shows a snapshot image, so each text is rendered again to make the
                // new font visible.
                logoTextViews.get(i).logoTextImage.setImageBitmap(getBitmapFromTextView(logoTextViews.get(i).logoText));
            }
        }
    }

    public void setTextLogoColor(Intent data) {
        if (isTextAdded) {
            // The color arrives as an int extra and is applied to every text, each then rendered
            // again.
            int selectedColor = data.getExtras().getInt(StaticInfo.COLOR_CODES);
            for(int i=0;i<logoTextViews.size();i++) {
                logoTextViews.get(i).logoText.setTextColor(selectedColor);
                   logoTextViews.get(i).logoTextImage.setImageBitmap(getBitmapFromTextView(logoTextViews.get(i).logoText));

            }
        }
    }

    private class CancelExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            dialogInterface.cancel();
        }
    }

    private class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int k) {
            finish();
        }
    }

    private class AddLogoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag holds the drawable id as a string, set in initLogoScroller; it is parsed
            // back here.
            addLogo(Integer.parseInt(view.getTag().toString()));

        }
    }

    class ShareListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Shares plain text through a chooser, so the user picks the receiving app.
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_TEXT, "Check out My App :) \n' https://play.google.com/store/apps/details?id=com.example.app");
            it.setType("text/plain");
            startActivity(Intent.createChooser(it, "Send Text To"));

        }
    }


}
