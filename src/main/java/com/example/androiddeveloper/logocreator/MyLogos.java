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

/**
 * Pager over the saved logo files listed by LogoAdapter, with share, delete and a link to the
 * developer's store page.
 */
public class MyLogos extends Activity implements View.OnClickListener {

    LogoAdapter myLogoAdater;
    ViewPager logoPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylogos);
        myLogoAdater = new LogoAdapter(this);
        findViewById(R.id.share).setOnClickListener(this);
        logoPage = (ViewPager) findViewById(R.id.logopager);
        logoPage.setAdapter(myLogoAdater);

        InterstitialAd insterstrialAd = new InterstitialAd(this);
        insterstrialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest3 = new AdRequest.Builder().build();
        insterstrialAd.loadAd(adRequest3);
        // Shows the interstitial the moment it loads, once each time this screen is created.
        insterstrialAd.setAdListener(new InterstitialShowListener(insterstrialAd));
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
                if (myLogoAdater.getCount() == 0) break;
                myLogoAdater.getCurrentImage(logoPage.getCurrentItem()).delete();
                myLogoAdater = new LogoAdapter(this);
                logoPage.setAdapter(myLogoAdater);
                break;

            case R.id.more_apps:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                break;

            case R.id.share:
                if (myLogoAdater.getCount() == 0) break;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Shares the current page's file as a file Uri.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myLogoAdater.getCurrentImage(logoPage.getCurrentItem())));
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

    /**
     * Keeps the ad it listens to so onAdLoaded can show it.
     */
    class InterstitialShowListener extends AdListener {

        final InterstitialAd interstitialAd;

        InterstitialShowListener(InterstitialAd interestitialAd) {
            this.interstitialAd = interestitialAd;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            interstitialAd.show();


        }
    }
}
