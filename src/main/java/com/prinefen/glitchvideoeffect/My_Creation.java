/*
 * Shows the saved videos from a folder on external storage in a grid, and opens a tapped video in
 * Video_Save_Show, showing an interstitial ad first when AdPolicy allows ads. onCreate clears the
 * static videoPaths list, refills it through loadVideoFiles and binds it to a GalleryAdapter.
 * videoPaths and fromList are static so Video_Save_Show can read them and remove a deleted path
 * before onResume refreshes the grid. onStart fills the banner container and onStop empties it. Ad
 * fallbacks recurse through showAdThenOpen and loadBannerAd, with two boolean flags choosing which
 * network to try next.
 */
package com.prinefen.glitchvideoeffect;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.prinefen.glitchvideoeffect.adapter.GalleryAdapter;
import com.prinefen.glitchvideoeffect.adsconfig.AdManager;
import com.prinefen.glitchvideoeffect.util.AdPolicy;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.util.ArrayList;

public class My_Creation extends AppCompatActivity {

    ImageView backButton;
    GridView gridView;
    TextView titleView;
    Typeface typeface;
    /**
     * Built by the grid click and started later from inside the ad callbacks, so it must be set
     * before showAdThenOpen runs.
     */
    Intent nextIntent;
    /**
     * Static and shared with Video_Save_Show, which removes a deleted file's path from it.
     */
    public static ArrayList<String> videoPaths = new ArrayList<String>();
    /**
     * Set true just before a grid item opens Video_Save_Show and reset in onResume.
     * Video_Save_Show reads it to decide whether to start playback at once and whether to prune
     * videoPaths.
     */
    public static boolean fromList = false;
    RelativeLayout adContainer;
    /**
     * Holds the last directory listing; it stays null until a listing succeeds.
     */
    File[] videoFiles=null;

    public static GalleryAdapter adapter;

    /**
     * Appends to videoPaths without clearing it, so the caller clears first. If the folder is
     * absent, not a directory or can't be listed, nothing is added and the grid stays empty.
     */
    public void loadVideoFiles() {
        // The path is <external storage>/<app_name string>/<video_folder string>.
        File directory = new File(Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name)
                + File.separator + getString(R.string.video_folder));


        if (directory.isDirectory()) {
            videoFiles = directory.listFiles();
            // listFiles returns null on an I/O error, so the method returns with nothing added.
            if (videoFiles == null) {
                return;
            }
            // newest files last on disk, listed first here
            for (int i = videoFiles.length-1; i>=0; i--) {
                videoPaths.add(videoFiles[i].getAbsolutePath());
            }
        }
    }

    /**
     * Sizes are scaled from a 1080x1920 reference with integer division. On a 720x1280 screen, w =
     * 73*720/1080 = 48, h = 50*1280/1920 = 33 and the left margin is 50*720/1080 = 33.
     */
    void layoutBackButton() {

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Multiplying before dividing keeps precision. 73*(720/1080) would give 0 in integer math.
        int w = 73 * width / 1080;
        int h = 50 * height / 1920;
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                w, h);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);

        int leftMargin = 50 * width / 1080;

        backParams.setMargins(leftMargin, 0, 0, 0);

        backButton.setLayoutParams(backParams);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_creation);
        typeface = Typeface.createFromAsset(getAssets(), "HELR45W.ttf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(typeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        // The list is static and loadVideoFiles only appends, so without this clear, paths from an
        // earlier instance would show up twice.
        videoPaths.clear();
        loadVideoFiles();
        adapter = new GalleryAdapter(this, videoPaths);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes videoPaths, the same list given to the grid's adapter. The
                // ad chain starts with its AdMob step.
                fromList = true;
                nextIntent = new Intent(getApplicationContext(), Video_Save_Show.class);
                nextIntent.putExtra("path", videoPaths.get(position));
                showAdThenOpen(true, false);
            }
        });

        adapter.notifyDataSetChanged();

        // This must run after findViewById has set backButton.
        layoutBackButton();
    }

    @Override
    protected void onResume() {
        // Resetting here means a Video_Save_Show opened later from another screen sees false.
        fromList = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {


        super.onStart();

        // The banner is rebuilt on every start, because onStop empties this container. An
        // exception during ad setup is only printed, so the screen still shows.
        adContainer=(RelativeLayout) findViewById(R.id.adView);

        try {
            if (AdPolicy.isAdsAllowed()) {
                loadBannerAd(true,false);
            }else{
                adContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Emptying the container keeps the next onStart's banner from stacking on the old one.
            adContainer.removeAllViews();
        } catch (Exception e){
        }
    }

    // Tries AdMob, then Facebook, then StartApp before opening the next screen
    private void showAdThenOpen(boolean showAdMobInterstitial, boolean showFacebookInterstitial) {

        // When ads are not allowed, the next screen opens straight away with no ad.
        if (AdPolicy.isAdsAllowed()) {
            if (showAdMobInterstitial) {

                // A load failure moves on to the Facebook step. The next screen opens only when
                // the shown ad is closed.
                AdManager.showAdMobInterstitial(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        showAdThenOpen(false, true);
                    }

                    @Override
                    public void onAdClosed() {
                        startActivity(nextIntent);
                    }
                });
            } else if (showFacebookInterstitial) {
                // An unloaded or failing Facebook interstitial falls through to the StartApp step
                // via (false, false).
                if (!AdManager.facebookInterstitial.isAdLoaded()){
                    showAdThenOpen(false, false);
                }else{
                    AdManager.showInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(nextIntent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            showAdThenOpen(false, false);

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }
            } else {
                // The next screen opens both when the StartApp ad is hidden and when it is not
                // displayed.
                AdManager.showStartAppAd(My_Creation.this, StartAppAd.AdMode.AUTOMATIC,
                        new AdDisplayListener() {

                            @Override
                            public void adHidden(
                                    com.startapp.android.publish.adsCommon.Ad ad) {

                                startActivity(nextIntent);
                            }

                            @Override
                            public void adDisplayed(
                                    com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adClicked(
                                    com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(
                                    com.startapp.android.publish.adsCommon.Ad ad) {

                                startActivity(nextIntent);

                            }
                        });
            }
        } else {
            startActivity(nextIntent);
        }
    }

    // Tries an AdMob banner, then Facebook, then a StartApp ad
    private void loadBannerAd(boolean showAdMobBanner, boolean showFacebookBanner) {
        try {
            // onStart calls this with (true, false). The banner view is added before its load
            // result is known. An AdMob failure recurses to the Facebook step, and a Facebook
            // error recurses to the StartApp native ad in the same container.
            if (showAdMobBanner) {

                adContainer.addView(AdManager.createAdMobBanner(My_Creation.this,
                        new com.google.android.gms.ads.AdListener() {

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                loadBannerAd(false, true);
                            }

                        }));
            } else if (showFacebookBanner) {
                adContainer.addView(AdManager.createFacebookBanner(
                        My_Creation.this, new AdListener() {

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                loadBannerAd(false, false);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }));
            } else {
                // This is the last step, with no further fallback.
                AdManager.showStartAppNativeAd(
                        getApplicationContext(), adContainer);
            }
        } catch (Exception e) {

        }
    }

}
