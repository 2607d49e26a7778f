/*
 * Robolectric tests of the home screen, MainActivity: its runtime permission request, the two
 * buttons that open the camera and gallery screens, the overflow menu's rate, share and privacy
 * actions, and the banner chain. Every test starts with all four permissions granted and ends with
 * AdConfigHolder.adConfig cleared. adsOn stores a config parsed from JSON, so each case can choose
 * between no config, an empty one and one with privacy policies.
 */
package com.prinefen.glitchvideoeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.prinefen.glitchvideoeffect.adsconfig.AppController;
import com.prinefen.glitchvideoeffect.adsconfig.api.model.AdsConfig;
import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the request and the results below are compared element by element with
     * this array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Before
    public void grantPermissions() {
        // Granted here, so only tests that deny one see a request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @After
    public void adsOff() {
        AdConfigHolder.adConfig = null;
    }

    private static void adsOn(String configJson) {
        // Fields missing from the JSON keep their defaults, so "{}" yields a config that only
        // switches ads on.
        AdConfigHolder.adConfig = new Gson().fromJson(configJson, AdsConfig.class);
        // Splash starts both interstitials loading before MainActivity opens.
        AppController.loadFacebookInterstitial();
        AppController.loadAdMobInterstitial();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() runs tasks still queued from startup before the test reads requests or views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String clickAndGetStarted(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; with nothing started, getComponent would throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void clickMenu(MainActivity activity, int id) {
        activity.findViewById(R.id.more).performClick();
        // The menu items live in the popup window's content view, which exists only after the more
        // button has been clicked.
        activity.popupWindow.getContentView().findViewById(id).performClick();
    }

    @Test
    public void permissionsAreAskedWhenMissingAndAgainOnDenial() {
        // With every permission granted, start() requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());

        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = start();
        // One denied permission is enough for all four to be requested under code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // The user grants the storage permissions and denies the camera and the microphone.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        // The answer's arrays pair each name with its result by index.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Rationale still allowed for the camera means the user may be asked again, so the
        // activity repeats the full request.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(activity).receiveResult(dialog, android.app.Activity.RESULT_OK, answer);
        Intent askedAgain = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, askedAgain.getAction());
        assertArrayEquals(PERMISSIONS, askedAgain.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Only one new request is started for the denials.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Denied for good, the system would answer at once: nothing is asked again.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        shadowOf(activity).receiveResult(askedAgain, android.app.Activity.RESULT_OK, answer);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A cancelled dialog brings empty results: the screen stays and nothing is asked.
        activity.requestPermissions(PERMISSIONS, 100);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createVideoAndMyCreationOpenTheirScreensWithAndWithoutAds() {
        MainActivity activity = start();
        // Without a config, each button opens its screen directly.
        assertEquals(Camera_Photo.class.getName(), clickAndGetStarted(activity, R.id.create_video));
        assertEquals(My_Creation.class.getName(), clickAndGetStarted(activity, R.id.my_creation));

        adsOn("{}");
        activity = start();
        // AdMob and Facebook have no ad loaded, StartApp displays none: each chain ends in the screen.
        assertEquals(Camera_Photo.class.getName(), clickAndGetStarted(activity, R.id.create_video));
        assertEquals(My_Creation.class.getName(), clickAndGetStarted(activity, R.id.my_creation));
    }

    private static void installApp(String scheme) {
        ComponentName app = new ComponentName(scheme, scheme + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The fake activity is added once and given a VIEW filter for the scheme, so links of that
        // scheme resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        MainActivity activity = start();
        // With activity checking on, starting an intent that nothing resolves throws instead of
        // being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installApp("https");
        // Only https resolves so far, so rate ends with the web page.
        clickMenu(activity, R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.prinefen.glitchvideoeffect",
                shadowOf(activity).getNextStartedActivity().getDataString());

        installApp("market");
        // Once a market handler exists the store link is used instead, so the market URI is
        // preferred when it resolves.
        clickMenu(activity, R.id.rate);
        assertEquals("market://details?id=com.prinefen.glitchvideoeffect",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        MainActivity activity = start();
        clickMenu(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.prinefen.glitchvideoeffect",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensTheFirstPolicyOrTellsWhyNot() {
        MainActivity activity = start();
        clickMenu(activity, R.id.policy);
        // Without any config the action stops at a toast and starts nothing.
        assertEquals(activity.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        adsOn("{\"PrivacyPolicy\":[]}");
        // The same activity is reused, so the policy list is read from AdConfigHolder at click
        // time.
        clickMenu(activity, R.id.policy);
        assertEquals("Privacy Policy Not Available Right Now", ShadowToast.getTextOfLatestToast());

        // Only the first policy is opened; the second is ignored.
        adsOn("{\"PrivacyPolicy\":[{\"policy\":\"https://policy.example/first\"},{\"policy\":\"https://policy.example/second\"}]}");
        clickMenu(activity, R.id.policy);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://policy.example/first", view.getDataString());
    }

    @Test
    public void bannerChainEndsInStartAppWithAdsAndIsHiddenWithout() {
        RelativeLayout container = start().findViewById(R.id.adView);
        assertEquals(View.GONE, container.getVisibility());

        adsOn("{}");
        container = start().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, container.getVisibility());
        // With ads on, the container ends up holding the AdMob and Facebook banners and, last, the
        // StartApp banner.
        assertEquals(3, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
        assertTrue(container.getChildAt(2) instanceof Banner);
    }
}
