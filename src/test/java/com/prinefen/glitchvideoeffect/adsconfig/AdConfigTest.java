/*
 * Runs the ad-config fetch against a MockWebServer on the port the build puts in ads.base.url, so
 * ApiClient's shared client reaches it. Each test queues a canned response, reruns
 * AppController.onCreate to trigger the fetch, and polls the OkHttp dispatcher until it is idle.
 * It then checks the recorded request, the static AdConfigHolder.adConfig and the saved file.
 * Tests in one process share that static field, so it is cleared before and after each test.
 */
package com.prinefen.glitchvideoeffect.adsconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.prinefen.glitchvideoeffect.adsconfig.api.AdsService;
import com.prinefen.glitchvideoeffect.adsconfig.api.ApiClient;
import com.prinefen.glitchvideoeffect.adsconfig.api.model.AppVersionConfig;
import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;
import com.prinefen.glitchvideoeffect.storage.AdDataStorage;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * One privacy policy and no ads. The saved file is compared byte for byte with this text, so
     * the fetch must store the raw body unchanged.
     */
    private static final String CONFIG = "{\"PrivacyPolicy\":[{\"policy\":\"https://policy.example/p\"}],\"adsDetails\":[]}";
    private final MockWebServer server = new MockWebServer();
    private final AppController app = (AppController) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The fetch of the app's own start has nothing to reach; let it fail first.
        awaitCalls();
        // The surefire configuration points ads.base.url at this port on this machine.
        server.start(URI.create(System.getProperty("ads.base.url")).getPort());
        AdConfigHolder.adConfig = null;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        AdConfigHolder.adConfig = null;
    }

    /**
     * Waits until the client has no running or queued call, or until 10 s pass. At the deadline it
     * returns quietly, so a stuck fetch fails the assertions instead of hanging the test.
     */
    private static void awaitCalls() throws InterruptedException {
        // The cast holds only while ApiClient's Retrofit instance uses an OkHttpClient as its call
        // factory.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        long end = System.currentTimeMillis() + 10_000;
        while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startFetchesTheAdConfigHoldsItAndSavesIt() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));
        app.onCreate();
        awaitCalls();

        // Returns null if nothing arrives within 5 s, which makes the next line throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/appServices/getQuckcodeAds.php", request.getPath());
        // The form body carries a single pkgname field holding the app's package.
        assertEquals("pkgname=com.prinefen.glitchvideoeffect", request.getBody().readUtf8());
        assertEquals("https://policy.example/p", AdConfigHolder.adConfig.getPrivacyPolicies().get(0).getPolicy());
        assertEquals(CONFIG, new String(Files.readAllBytes(AdDataStorage.getHomeAdDataFile(app).toPath()), "UTF-8"));
    }

    @Test
    public void offlineOrAnErrorLeavesAdsOff() throws Exception {
        // The first pass covers an HTTP error and the second covers a refused connection; neither
        // may set adConfig.
        server.enqueue(new MockResponse().setResponseCode(500));
        app.onCreate();
        awaitCalls();
        assertNull(AdConfigHolder.adConfig);

        server.shutdown();
        app.onCreate();
        awaitCalls();
        assertNull(AdConfigHolder.adConfig);
    }

    @Test
    public void fetchUrlReadsTheVersionConfig() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"version\":[{\"version_code\":7,\"play_store_version_code\":9},{}]}"));
        // fetchUrl takes a full URL and runs synchronously on the test thread; string() reads the
        // whole body.
        String body = ApiClient.getClient().create(AdsService.class)
                .fetchUrl(server.url("/config/version.json").toString()).execute().body().string();

        assertEquals("/config/version.json", server.takeRequest().getPath());
        AppVersionConfig config = new Gson().fromJson(body, AppVersionConfig.class);
        assertEquals(9, config.getVersions().get(0).getPlayStoreVersionCode());
        assertEquals(1, config.getVersions().get(1).getPlayStoreVersionCode());
    }
}
