/*
 * Collects logo text from the user and returns it to the calling activity, while showing a banner
 * ad and keeping an interstitial ad loaded. On creation it loads the banner, wires the input
 * views, then requests the first interstitial; closing an interstitial triggers the next request.
 * Tapping the set-text view reads the input and finishes the activity.
 */
package com.example.androiddeveloper.logocreator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TextAreaEnter extends Activity implements View.OnClickListener {

    /**
     * Kept as a field so the close listener and requestNewInterstitial can reach the same ad
     * instance.
     */
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_text_layout);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        initComponents();


        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Requesting again on each close keeps an ad ready for the next display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void initComponents() {
        TextView setText = (TextView) findViewById(R.id.setText);
        // The font file must exist in assets, otherwise createFromAsset throws.
        setText.setTypeface(Typeface.createFromAsset(getAssets(), "f28.ttf"));
        setText.setOnClickListener(this);

        EditText editText = (EditText) findViewById(R.id.input_logo);
        // The colour comes from shared static state rather than the layout.
        editText.setTextColor(StaticInfo.COLOR_PICK);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String input = ((EditText)findViewById(R.id.input_logo)).getText().toString();
        Intent output = new Intent();
        // With empty input no result is set, so the caller receives RESULT_CANCELED.
        if (!input.isEmpty()) {
            output.putExtra(StaticInfo.LOGO_TEXT, input);
            StaticInfo.LOGO_TEXT = input;
            setResult(RESULT_OK, output);
        }

        // Finishes whether or not text was entered.
        finish();
    }
}
