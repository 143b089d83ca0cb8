/*
 * Shows saved logos one per page in a ViewPager backed by LogoAdapter, with buttons to delete or
 * share the logo in view and to open a store listing. Because LogoAdapter lists the folder only
 * once, a delete removes the file and then swaps in a new adapter. An interstitial ad is requested
 * on open, and InterstitialShowListener shows it as soon as it loads.
 */
package com.example.androiddeveloper.logocreator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyLogos extends Activity implements View.OnClickListener {

    LogoAdapter myLogoAdapter;
    ViewPager logoPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylogos);
        myLogoAdapter = new LogoAdapter(this);
        findViewById(R.id.share).setOnClickListener(this);
        logoPage = (ViewPager) findViewById(R.id.logopager);
        logoPage.setAdapter(myLogoAdapter);

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener holds this same ad and shows it the moment loading finishes.
        interstitialAd.setAdListener(new InterstitialShowListener(interstitialAd));
        initListener();



    }

    private void initListener() {
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.more_apps).setOnClickListener(this);
        findViewById(R.id.delete_logo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_logo:
                // Deletes the file, then lists the folder anew so the pager shows what is left.
                if (myLogoAdapter.getCount() == 0) break;
                // The index comes from the pager's current page, which matches the position in the
                // adapter's snapshot.
                myLogoAdapter.getCurrentImage(logoPage.getCurrentItem()).delete();
                myLogoAdapter = new LogoAdapter(this);
                logoPage.setAdapter(myLogoAdapter);
                break;

            case R.id.more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                break;

            case R.id.share:
                // With an empty folder there is no current file, so there is nothing to share.
                if (myLogoAdapter.getCount() == 0) break;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The current page's file goes out as a file Uri in the stream extra.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myLogoAdapter.getCurrentImage(logoPage.getCurrentItem())));
                shareIntent.setType("image/jpeg");
                startActivity(shareIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    class InterstitialShowListener extends AdListener {

        /**
         * The ad this listener shows once its load completes.
         */
        final InterstitialAd interstitialAd;

        InterstitialShowListener(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            interstitialAd.show();


        }
    }
}
