/*
 * Runs the app's home screen: it sizes its views from a 1080 by 1920 reference layout, asks for
 * storage, camera and microphone permissions, and builds a popup menu for rating, sharing and
 * opening a privacy policy. On each start, when AdPolicy allows ads, a banner is loaded into the
 * ad container; otherwise the container is hidden, and each stop clears it. The two main buttons
 * open the Camera_Photo and My_Creation screens, first showing an interstitial when ads are
 * allowed. Both banner and interstitial code step through AdMob, Facebook and StartApp in turn,
 * re-entering the same method with new flags whenever one network fails. Static state in
 * AdConfigHolder and AdManager supplies the policy link and the ad objects.
 */
package com.prinefen.glitchvideoeffect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.prinefen.glitchvideoeffect.adsconfig.AdManager;
import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;
import com.prinefen.glitchvideoeffect.util.AdPolicy;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Suppresses Android lint's WrongConstant check for the whole class.
 */
@SuppressLint("WrongConstant")
public class MainActivity extends AppCompatActivity {

    /**
     * Views looked up in onCreate and resized by layoutViews; they stay null until onCreate has
     * run setContentView and the findViewById calls.
     */
    ImageView myCreationButton,createVideoButton,topImage,bottomImage,moreButton;
    LinearLayout centerLayout;
    /**
     * Loaded from assets in onCreate before createPopupMenu runs, since the menu entries are given
     * this typeface.
     */
    Typeface typeface;
    /**
     * Built once by createPopupMenu at the end of onCreate; the more button shows it and every
     * menu entry dismisses it.
     */
    PopupWindow popupWindow;
    /**
     * Looked up again in every onStart, so the banner loaders and onStop act on the current
     * container.
     */
    RelativeLayout adContainer;

    /**
     * Inflates the menu layout, scales its panel from the 1080 by 1920 reference and wires the
     * three entries; each entry's handler ends by dismissing popupWindow.
     */
    private void createPopupMenu(){
        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_manu, null);
        LinearLayout mainLayout=(LinearLayout)popupView.findViewById(R.id.mainlay);
        TextView rate=(TextView)popupView.findViewById(R.id.rate);
        TextView share=(TextView)popupView.findViewById(R.id.share);
        TextView policy=(TextView)popupView.findViewById(R.id.policy);
        int deviceWidth= getResources().getDisplayMetrics().widthPixels;
        int deviceHeight= getResources().getDisplayMetrics().heightPixels;
        // Width and height scale by screen size over the reference size, multiplying first so
        // integer division drops only the final fraction: on a 720 by 1280 screen, 720*386/1080
        // gives 257 and 1280*416/1920 gives 277 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth * 386 / 1080, deviceHeight * 416 / 1920);
        // The right margin is 85/1080 of the screen width, which is 56 pixels on a 720-wide
        // screen.
        params.setMargins(0, 0, deviceWidth * 85 / 1080, 0);
        mainLayout.setLayoutParams(params);
        rate.setTypeface(typeface);
        share.setTypeface(typeface);
        policy.setTypeface(typeface);
        // Every entry gets a fixed size of 17 scaled pixels, which is not scaled with the screen.
        rate.setTextSize(17);
        share.setTextSize(17);
        policy.setTextSize(17);

        // Creating the PopupWindow
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,true);

        // Opens the store listing through a market URI; when no installed app handles that scheme,
        // startActivity throws ActivityNotFoundException and the web listing opens instead.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prinefen.glitchvideoeffect")));
                }
                popupWindow.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the listing link as plain text through a chooser, so the user picks the
                // target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.prinefen.glitchvideoeffect");
                startActivity(Intent.createChooser(share, "Share via"));
                popupWindow.dismiss();
            }
        });

        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdPolicy.isAdsAllowed()) {
                    // The checks short-circuit in order, so each later call runs only once the
                    // earlier value exists: no config, no policy list, an empty list or a blank
                    // first link all end in a toast. Only the first list entry is ever used.
                    if (AdConfigHolder.adConfig == null || AdConfigHolder.adConfig.getPrivacyPolicies() == null || AdConfigHolder.adConfig.getPrivacyPolicies().size() == 0 || TextUtils.isEmpty(AdConfigHolder.adConfig.getPrivacyPolicies().get(0).getPolicy())) {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Privacy Policy Not Available Right Now", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.adConfig.getPrivacyPolicies().get(0).getPolicy())));
                    }
                } else {
                    // When AdPolicy.isAdsAllowed() is false, no link is opened and the
                    // no_internet_message string is shown instead.
                    Toast.makeText(MainActivity.this.getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Sizes every main-screen view as a fraction of the 1080 by 1920 reference, so each view keeps
     * the same share of the screen on any device.
     */
    void layoutViews(){
        int deviceWidth= getResources().getDisplayMetrics().widthPixels;
        int deviceHeight= getResources().getDisplayMetrics().heightPixels;

        // On a 720 by 1280 screen the top image becomes 559 by 662 pixels and sits 33 pixels below
        // the top.
        RelativeLayout.LayoutParams topImgParams=new RelativeLayout.LayoutParams(deviceWidth * 839 / 1080, deviceHeight * 993 / 1920);
        topImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topImgParams.setMargins(0,  deviceHeight * 50 / 1920, 0,0);
        topImage.setLayoutParams(topImgParams);

        // Spans the full screen width, since 1080/1080 is one, and 1219/1920 of the height, pinned
        // to the bottom.
        RelativeLayout.LayoutParams bottomImgParams=new RelativeLayout.LayoutParams(deviceWidth * 1080 / 1080, deviceHeight * 1219 / 1920);
        bottomImgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomImage.setLayoutParams(bottomImgParams);

        RelativeLayout.LayoutParams centerLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Lifts the button column 200/1920 of the screen height above the bottom edge.
        centerLayoutParams.setMargins(0,0,0,deviceHeight * 200 / 1920);
        centerLayout.setLayoutParams(centerLayoutParams);
        // Both buttons share one params object, so they get the same size and the same 30/1920 gap
        // below; on a 720 by 1280 screen that is 544 by 167 pixels with a 20 pixel gap.
        LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(deviceWidth * 817 / 1080, deviceHeight * 251 / 1920);
        buttonParams.setMargins(0,0,0, deviceHeight * 30 / 1920);
        myCreationButton.setLayoutParams(buttonParams);
        createVideoButton.setLayoutParams(buttonParams);

        RelativeLayout.LayoutParams moreParams=new RelativeLayout.LayoutParams(deviceWidth * 75 / 1080, deviceHeight * 75 / 1920);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both the top and right margins of the more button come from the screen width, not the
        // height.
        moreParams.setMargins(0, deviceWidth * 50 / 1080,deviceWidth * 50 / 1080,0);
        moreButton.setLayoutParams(moreParams);

    }

    /**
     * Order matters: onRequestPermissionsResult reads grantResults by index against this array,
     * from index 0 for read storage to index 3 for audio.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Installs a VM policy built with no detections enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the four is not granted, all four are requested together under code
            // 100, and the answer arrives in onRequestPermissionsResult. Below API 23 nothing is
            // asked, as runtime permission requests start at that level.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(permissions, 100);
        }

        // The font file must exist in assets. It is loaded before the popup is built because the
        // menu uses it.
        typeface = Typeface.createFromAsset(getAssets(), "HELR45W.ttf");
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        createVideoButton=(ImageView)findViewById(R.id.create_video);
        myCreationButton=(ImageView)findViewById(R.id.my_creation);
        topImage=(ImageView)findViewById(R.id.top_img);
        bottomImage=(ImageView)findViewById(R.id.btm_img);
        moreButton=(ImageView)findViewById(R.id.more);
        centerLayout=(LinearLayout)findViewById(R.id.center_lay);

        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToCameraPhoto(true,false);
            }
        });

        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToMyCreation(true,false);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupWindow is set here because createPopupMenu runs at the end of onCreate,
                // before any click can reach this listener.
                popupWindow.showAsDropDown(view, 0, 0); 
            }
        });

        // Sets another empty VM policy, replacing the one installed above.
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        // layoutViews must follow the findViewById calls above, since it sets params on those
        // fields.
        layoutViews();
        createPopupMenu();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Indices 0 to 3 map to the permissions array; a cancelled
        // dialog brings empty arrays and asks nothing. The first denied entry that the system would
        // still show a dialog for issues one fresh request for all four, which calls back into this
        // method again. One denied for good asks nothing, as its denial would come back at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length == this.permissions.length) {

            // Branches are checked in array order and only the first match fires, so each callback
            // makes at most one new request.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(this.permissions[0])) {

                requestPermissions(this.permissions, 100);

            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(this.permissions[1])) {

                requestPermissions(this.permissions, 100);

            } else if (grantResults[2] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(this.permissions[2])) {

                requestPermissions(this.permissions, 100);

            } else if (grantResults[3] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(this.permissions[3])) {

                requestPermissions(this.permissions, 100);

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner is rebuilt on every start; onStop removes it, so banner views do not pile up
        // across restarts.
        adContainer = (RelativeLayout) findViewById(R.id.adView);

        try {
            if (AdPolicy.isAdsAllowed()) {
                // Starts the banner chain at AdMob; loadBannerAd passes itself new flags on each
                // failure.
                loadBannerAd(true, false);
            } else {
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
            // Clears every banner the chain added, so the next onStart begins with an empty
            // container.
            adContainer.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    // Tries AdMob first, then Facebook, then StartApp before opening the screen.
    private void navigateToCameraPhoto(boolean admob, boolean facebook) {
        // With ads off, the screen opens at once. Otherwise the flag pair picks the network:
        // true,false for AdMob, false,true for Facebook and false,false for StartApp.
        if (AdPolicy.isAdsAllowed()) {
            if (admob) {
                AdManager.showAdMobInterstitial(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // The screen opens only once the AdMob ad is closed; a load failure moves
                        // on to Facebook instead.
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Camera_Photo.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        navigateToCameraPhoto(false, true);
                    }
                });
            } else if (facebook) {
                // If no Facebook interstitial is loaded yet, the chain skips straight to StartApp
                // rather than waiting.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // An error from the Facebook interstitial moves on to StartApp.
                            navigateToCameraPhoto(false, false);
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

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Camera_Photo.class));
                        }
                    });
                } else {
                    navigateToCameraPhoto(false, false);
                }
            } else {
                // StartApp is the last step, so both adHidden and adNotDisplayed open the screen,
                // and no further network is tried.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Camera_Photo.class));
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Camera_Photo.class));
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            }
        } else {
            startActivity(new Intent(MainActivity.this.getApplicationContext(), Camera_Photo.class));
        }
    }

    // Falls back from an AdMob banner to a Facebook one and then to StartApp.
    private void loadBannerAd(boolean admob, boolean facebook) {
        try {
            // The flags pick the network as in the navigate methods. Each failure callback adds
            // the next network's banner to the same container, and the chain ends at StartApp,
            // which has no failure handler here.
            if (admob) {
                adContainer.addView(AdManager.createAdMobBanner(this, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(false, true);
                    }
                }));
            } else if (facebook) {
                adContainer.addView(AdManager.createFacebookBanner(this, new AdListener() {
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
                adContainer.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception e) {
        }


    }

    // Tries AdMob first, then Facebook, then StartApp before opening the screen.
    private void navigateToMyCreation(boolean admob, boolean facebook) {
        // Uses the same chain as navigateToCameraPhoto, with My_Creation as the target screen.
        if (AdPolicy.isAdsAllowed()) {
            if (admob) {
                AdManager.showAdMobInterstitial(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), My_Creation.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // An AdMob load failure moves this navigation on to Facebook.
                        navigateToMyCreation(false, true);
                    }
                });
            } else if (facebook) {
                // Skips to StartApp when the Facebook interstitial has not loaded.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            navigateToMyCreation(false, false);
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

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), My_Creation.class));
                        }
                    });
                } else {
                    navigateToMyCreation(false, false);
                }
            } else {
                // Both StartApp outcome callbacks, hidden and not displayed, open My_Creation, so
                // this step does not depend on the ad showing.
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), My_Creation.class));
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), My_Creation.class));
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            }
        } else {
            // With ads off, My_Creation opens without any interstitial.
            startActivity(new Intent(MainActivity.this.getApplicationContext(), My_Creation.class));
        }

    }
}
