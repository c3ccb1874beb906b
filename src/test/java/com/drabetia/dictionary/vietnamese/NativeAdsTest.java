/*
 * Robolectric tests build native ads directly and run NativeAdsController's builders and
 * MainActivity's home card against those ads. A local HTTP server on the loopback interface serves
 * the icon image, so image views load it over real HTTP. Each test starts a fresh server in
 * startServer and stops it in tearDown. Asynchronous work such as image downloads, deferred layout
 * work and ad loads is waited for with await, which alternates real sleeps with idle, which
 * advances the paused main looper. Records of shown ads are read back Base64-decoded and compared
 * with the URL-encoded title, today's date as yyyyMMdd and a count, separated by bars.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Native ads: the home card's ad slot, the view builders of each network, the close control,
 * the record of shown ads and the text-measure helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeAdsTest {

    /**
     * Bytes the icon endpoint returns as image/png; the image assertions below only check that
     * some drawable arrived, so the picture itself is never inspected.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Call-to-action text given to the ads; the builders are expected to show CTA_LOCAL in its
     * place, and the home card test checks that this English text is absent.
     */
    private static final String CTA = "Install Now";
    private static final String CTA_LOCAL = "Cài đặt ngay";

    /**
     * Fresh for each test: created and started in startServer, stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Absolute URL of the icon on the current server, built from the port the system chose, so it
     * differs from test to test.
     */
    private String iconUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The content length is sent up front, so the body must be exactly PNG.length bytes;
            // closing the body stream through try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        // The server answers on its own thread, which is why await sleeps in real time instead of
        // only advancing the looper.
        server.start();
        iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the listener at once without waiting for open exchanges.
        server.stop(0);
        // The pro flag is static, so a test that turns it on, such as proUserGetsNoAd, would
        // otherwise leave later tests without ads.
        SharedClass.pro = false;
        new NativeAd(null, "").loadAd(); // drops an ad a test served but nobody loaded
    }

    // ---------------------------------------------------------------- home card

    @Test
    public void homeCardShowsServedBannerRecordsItAndRefreshAsksAgain() throws Exception {
        // Served before launch, since the card is expected to load its ad while the activity is
        // being set up.
        NativeAd.serve("Learn Vietnamese fast", "Lessons every day", CTA, iconUrl);
        MainActivity activity = launch();
        View container = activity.findViewById(R.id.ads_container);
        ViewGroup wrapper = activity.findViewById(R.id.ads_wrapper_suggest);
        // The slot turns visible only with an ad; homeCardWithoutFillHidesSlot shows it stays GONE
        // without one.
        await(() -> container.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, wrapper.getChildCount());
        View banner = wrapper.getChildAt(0);
        assertNotNull(findText(banner, "Learn Vietnamese fast"));
        assertNotNull(findText(banner, "Lessons every day"));
        // The button shows the Vietnamese label for "Install Now", and the next line checks the
        // English text passed in is not shown.
        assertNotNull(findText(banner, CTA_LOCAL));
        assertNull(findText(banner, CTA));
        awaitImage(banner.findViewById(R.id.icon));

        // One record per shown ad; for this title the decoded record reads
        // "Learn+Vietnamese+fast|<yyyyMMdd>|1", since URLEncoder turns spaces into plus signs.
        String[] records = NativeAdsController.getNativeAdRecordList(activity);
        assertEquals(1, records.length);
        assertEquals(URLEncoder.encode("Learn Vietnamese fast", "UTF-8") + "|" + today() + "|1", decode(records[0]));

        // A null icon URL is accepted; "Shop Now" is expected to appear as "Mua ngay".
        NativeAd.serve("Second ad", "Other body", "Shop Now", null);
        activity.suggestionFragment.refreshAd();
        await(() -> findText(wrapper, "Second ad") != null && container.getVisibility() == View.VISIBLE);
        // Refreshing replaces the banner instead of adding a second child, while the record list
        // grows to two entries.
        assertEquals(1, wrapper.getChildCount());
        assertNotNull(findText(wrapper, "Mua ngay"));
        assertEquals(2, NativeAdsController.getNativeAdRecordList(activity).length);
    }

    @Test
    public void homeCardWithoutFillHidesSlot() {
        MainActivity activity = launch();
        idle();
        // With no ad served, the slot stays GONE, the wrapper stays empty and
        // getNativeAdRecordList returns null rather than an empty array.
        assertEquals(View.GONE, activity.findViewById(R.id.ads_container).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ads_wrapper_suggest)).getChildCount());
        assertNull(NativeAdsController.getNativeAdRecordList(activity));
    }

    @Test
    public void proUserGetsNoAd() throws Exception {
        // MainActivity sets SharedClass.pro from the "noads" file that unLock writes
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("noads", 0)) {
            // Mode 0 is Context.MODE_PRIVATE; the file holds the single byte 'T'.
            out.write('T');
        }
        NativeAd.serve("Unwanted", "Body", CTA, null);
        MainActivity activity = launch();
        assertTrue(SharedClass.pro);
        // An explicit refresh after launch checks that asking again also yields nothing while pro
        // is set, even though an ad was served.
        activity.suggestionFragment.refreshAd();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ads_container).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ads_wrapper_suggest)).getChildCount());
        assertNull(NativeAdsController.getNativeAdRecordList(activity));
    }

    // ---------------------------------------------------------------- builders

    @Test
    public void facebookBuildersShowTextsLocalizedCtaAndIcon() throws Exception {
        Activity activity = plainActivity();

        // The icon is downloaded from the local server into R.id.icon, and awaitImage waits for it
        // without attaching the view.
        View v1 = NativeAdsController.generateFBNative(activity, fbAd("FB one", "Body one", CTA, iconUrl));
        assertTexts(v1, "FB one", "Body one", CTA_LOCAL);
        awaitImage(v1.findViewById(R.id.icon));

        View v2 = NativeAdsController.generateFBNative2(activity, fbAd("FB two", "Body two", CTA, iconUrl));
        assertTexts(v2, "FB two", "Body two", CTA_LOCAL);

        // The third builder shows its content in ads_content2, which must be visible, and loads
        // the icon into icon2.
        View v3 = NativeAdsController.generateFBNative3(activity, fbAd("FB three", "Body three", CTA, iconUrl), null);
        assertTexts(v3, "FB three", "Body three", CTA_LOCAL);
        assertEquals(View.VISIBLE, v3.findViewById(R.id.ads_content2).getVisibility());
        awaitImage(v3.findViewById(R.id.icon2));

        // a null title fails inside the builder's try: no view
        assertNull(NativeAdsController.generateFBNative(activity, fbAd(null, "Body", CTA, iconUrl)));
    }

    @Test
    public void flurryBuildersShowTextsLocalizedCtaAndSponsorLogo() throws Exception {
        Activity activity = plainActivity();

        View v1 = NativeAdsController.generateFlurryNative(activity, flurryAd("Flurry one"));
        assertTexts(v1, "Flurry one", "Summary text", CTA_LOCAL);
        assertNotNull(findText(v1, "Sponsor Co"));
        // The sponsor network logo has a drawable right after building, while icon_network only
        // gets its image once the view is attached and laid out.
        assertNotNull(((ImageView) v1.findViewById(R.id.icon_sponsor_network)).getDrawable());
        awaitNetworkImage(activity, v1, R.id.icon_network);

        ViewGroup v2 = NativeAdsController.generateFlurryNative2(activity, flurryAd("Flurry two"));
        assertTexts(v2, "Flurry two", "Summary text", CTA_LOCAL);
        assertNotNull(findText(v2, "Sponsor Co"));
        ViewGroup provider = v2.findViewById(R.id.provider_icon);
        // The provider badge is the last child of provider_icon, and only that child is checked
        // for a drawable.
        assertNotNull(((ImageView) provider.getChildAt(provider.getChildCount() - 1)).getDrawable());

        // A caller-supplied bitmap: generateFlurryNative3 must put this very object into
        // R.id.icon, as assertSame checks.
        Bitmap big = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ViewGroup v3 = NativeAdsController.generateFlurryNative3(activity, flurryAd("Flurry three"), big);
        assertTexts(v3, "Flurry three", "Summary text", CTA_LOCAL);
        assertNotNull(findText(v3, "Sponsor Co"));
        assertSame(big, ((android.graphics.drawable.BitmapDrawable) ((ImageView) v3.findViewById(R.id.icon)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) v3.findViewById(R.id.icon_sponsor_network)).getDrawable());

        // the banner shows headline, summary and source; it reports the CTA but shows none
        View v4 = NativeAdsController.generateFlurryNativeBanner(activity, flurryAd("Flurry banner"), 640, true);
        assertNotNull(findText(v4, "Flurry banner"));
        assertNotNull(findText(v4, "Summary text"));
        assertNotNull(findText(v4, "Sponsor Co"));
        assertNotNull(((ImageView) v4.findViewById(R.id.icon_sponsor_network)).getDrawable());
        awaitNetworkImage(activity, v4, R.id.icon_network);

        // a context that is no Activity fails the tracker cast inside the try: no view
        assertNull(NativeAdsController.generateFlurryNative(activity.getApplicationContext(), flurryAd("X")));
    }

    @Test
    public void googleBannersShowTextsLocalizedCtaAndIcon() throws Exception {
        Activity activity = plainActivity();
        // An image with no drawable and only a URI, so the builders must fetch the icon from the
        // URL themselves.
        com.google.android.gms.ads.formats.NativeAd.Image icon =
                new com.google.android.gms.ads.formats.NativeAd.Image(null, Uri.parse(iconUrl));

        NativeContentAdView contentView = new NativeContentAdView(activity);
        NativeContentAd content = new NativeContentAd("Content head", "Content body", CTA, icon,
                Collections.<com.google.android.gms.ads.formats.NativeAd.Image>emptyList());
        View v1 = NativeAdsController.generateContentAdBanner(activity, content, contentView, 640, true);
        assertTexts(v1, "Content head", "Content body", CTA_LOCAL);
        // The builder places its view inside the ad view passed in, so that ad view is the
        // returned view's parent.
        assertSame(contentView, v1.getParent());
        // awaitNetworkImage makes the ad view the activity's content, so the network image view
        // gets laid out and can start its load.
        awaitNetworkImage(activity, contentView, R.id.icon_network);

        NativeAppInstallAdView installView = new NativeAppInstallAdView(activity);
        NativeAppInstallAd install = new NativeAppInstallAd("Install head", "Install body", CTA, icon,
                new ArrayList<com.google.android.gms.ads.formats.NativeAd.Image>());
        View v2 = NativeAdsController.generateInstallAdBanner(activity, install, installView, 640, false);
        assertTexts(v2, "Install head", "Install body", CTA_LOCAL);
        assertSame(installView, v2.getParent());
        awaitNetworkImage(activity, installView, R.id.icon_network);

        // a failure inside the try (no ad view to fill) gives no view
        assertNull(NativeAdsController.generateContentAdBanner(activity, content, null, 640, true));
    }

    @Test
    public void googleBannersFitTallTextAndMissingAssets() throws Exception {
        Activity activity = plainActivity();
        com.google.android.gms.ads.formats.NativeAd.Image icon =
                new com.google.android.gms.ads.formats.NativeAd.Image(null, Uri.parse(iconUrl));
        // Both strings are long enough to wrap at this width, which makes the text block taller
        // than the icon.
        String head = "A headline long enough to wrap over every line that the banner allows it, and then a few words more";
        String body = "A body that runs on over several lines of text, with more to say and more again after that, and still more";

        // text taller than the icon: the button goes below it, and the body keeps a line
        View v1 = NativeAdsController.generateInstallAdBanner(activity, new NativeAppInstallAd(head, body, CTA, icon,
                new ArrayList<com.google.android.gms.ads.formats.NativeAd.Image>()), new NativeAppInstallAdView(activity), 640, false);
        // call_to_action3 is the button placed below the text, and it must be visible in this
        // layout.
        assertEquals(View.VISIBLE, v1.findViewById(R.id.call_to_action3).getVisibility());
        assertTrue(((TextView) v1.findViewById(R.id.content)).getMaxLines() >= 1);

        // no call to action and no body: the headline alone
        View v2 = NativeAdsController.generateContentAdBanner(activity, new NativeContentAd("Only a head", null, null, icon,
                Collections.<com.google.android.gms.ads.formats.NativeAd.Image>emptyList()), new NativeContentAdView(activity), 640, true);
        // A null body and a null call to action must not make the builder fail; it still returns a
        // view holding the headline.
        assertNotNull(findText(v2, "Only a head"));
    }

    // ---------------------------------------------------------------- helpers of the controller

    @Test
    public void closeButtonIsAddedToCardAfterLayout() throws Exception {
        Activity activity = plainActivity();
        // A null icon spares this test any network wait.
        ViewGroup ad = NativeAdsController.generateFBNative3(activity, fbAd("Closable", "Body", CTA, null), null);
        ViewGroup card = ad.findViewById(R.id.card_ads);
        int before = card.getChildCount();
        boolean[] clicked = {false};
        NativeAdsController.addCloseButton(activity, ad, v -> clicked[0] = true);
        // addCloseButton defers its work until the ad is laid out, so the card has no extra child
        // yet.
        assertEquals(before, card.getChildCount());

        // Attaching the ad to the activity triggers the layout pass the close button waits for.
        activity.setContentView(ad);
        await(() -> card.getChildCount() > before);
        assertEquals(before + 1, card.getChildCount());
        // The new child is a holder that wraps the control, and the control in turn wraps an
        // ImageView.
        ViewGroup holder = (ViewGroup) card.getChildAt(before);
        View control = holder.getChildAt(0);
        assertTrue(((ViewGroup) control).getChildAt(0) instanceof ImageView);
        // The control is aligned with the content area: its top margin equals the top of
        // ads_content2 after layout.
        assertEquals(ad.findViewById(R.id.ads_content2).getTop(),
                ((ViewGroup.MarginLayoutParams) control.getLayoutParams()).topMargin);
        control.performClick();
        assertTrue(clicked[0]);

        // one layout pass only: later passes add nothing
        ad.requestLayout();
        idle();
        assertEquals(before + 1, card.getChildCount());
    }

    @Test
    public void recordKeepsNewestFirstAndAtMostLimit() throws Exception {
        Activity activity = plainActivity();
        // Before anything is recorded, the list is null, not empty.
        assertNull(NativeAdsController.getNativeAdRecordList(activity));

        // The bar inside the title is URL-encoded, giving "Oldest+%7C+ad", so it cannot be
        // confused with the field separators; the last field is the count passed in, 2 here.
        NativeAdsController.recordNativeAd(activity, "Oldest | ad", "", 2);
        assertEquals(URLEncoder.encode("Oldest | ad", "UTF-8") + "|" + today() + "|2",
                decode(NativeAdsController.getNativeAdRecordList(activity)[0]));
        // The ad100 assertion implies a limit of 100, so 101 records are written in all: the
        // oldest is dropped and ad1 ends up last.
        for (int i = 1; i <= NativeAdsController.total_record_limit; i++) {
            NativeAdsController.recordNativeAd(activity, "ad" + i, "", 1);
        }
        String[] records = NativeAdsController.getNativeAdRecordList(activity);
        assertEquals(NativeAdsController.total_record_limit, records.length);
        // Newest first: the last title recorded leads the list.
        assertEquals("ad100|" + today() + "|1", decode(records[0]));
        assertEquals("ad1|" + today() + "|1", decode(records[records.length - 1]));
    }

    @Test
    public void textMeasureHelpers() {
        Paint paint = new Paint();
        paint.setTextSize(30);
        String text = "Vietnamese dictionary";
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Half the measured text width, so the text must wrap onto two lines.
        float half = bounds.width() / 2f;
        assertTrue(bounds.width() > 0);

        // getTextLine counts wrapped lines: 2 at half width and 1 at exactly the measured width,
        // so text as wide as the limit still fits on one line.
        assertEquals(2, NativeAdsController.getTextLine(paint, half, text));
        assertEquals(1, NativeAdsController.getTextLine(paint, bounds.width(), text));
        // one more line per newline
        assertEquals(2, NativeAdsController.getTextLine(paint, 100000f, "ab\ncd"));
        // The ratio is the text width over the available width: at half width it is 2.0, within
        // 1e-4.
        assertEquals(2f, NativeAdsController.getTextLineRatio(paint, half, text), 1e-4f);

        int lineHeight = NativeAdsController.getTextLineHeight(paint, text);
        assertTrue(lineHeight > 0);
        // The line height equals the height of the bounds from getTextBounds.
        assertEquals(bounds.height(), lineHeight);
        // getTextHeight is lines times line height: two lines at half width give exactly 2 ×
        // lineHeight.
        assertEquals(2f * lineHeight, NativeAdsController.getTextHeight(paint, half, text), 0f);
    }

    // ---------------------------------------------------------------- test helpers

    private static MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible; idle then runs the work
        // those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static Activity plainActivity() {
        // A bare Activity, enough for builders that need an Activity context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A Facebook ad as the SDK hands it over after a load. */
    private static NativeAd fbAd(String title, String body, String cta, String icon) {
        // serve must come before loadAd, as that load is the one expected to deliver this ad; the
        // listener callbacks are empty because only the loaded ad is needed.
        NativeAd.serve(title, body, cta, icon);
        NativeAd ad = new NativeAd(RuntimeEnvironment.getApplication(), "test");
        ad.setAdListener(new AdListener() {
            @Override
            public void onError(Ad a, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad a) {
            }
        });
        ad.loadAd();
        // Runs callbacks posted to the main looper before the ad is handed back.
        idle();
        return ad;
    }

    private FlurryAdNative flurryAd(String headline) {
        // Assets are added straight to the ad's list under the names the builders read; both image
        // assets point at the local icon URL.
        FlurryAdNative ad = new FlurryAdNative(RuntimeEnvironment.getApplication(), "space");
        ad.getAssetList().add(new FlurryAdNativeAsset("source", "Sponsor Co"));
        ad.getAssetList().add(new FlurryAdNativeAsset("headline", headline));
        ad.getAssetList().add(new FlurryAdNativeAsset("summary", "Summary text"));
        ad.getAssetList().add(new FlurryAdNativeAsset("callToAction", CTA));
        ad.getAssetList().add(new FlurryAdNativeAsset("secImage", iconUrl));
        ad.getAssetList().add(new FlurryAdNativeAsset("secHqBrandingLogo", iconUrl));
        return ad;
    }

    private static void assertTexts(View view, String title, String body, String cta) {
        assertNotNull(view);
        assertNotNull("title " + title, findText(view, title));
        assertNotNull("body " + body, findText(view, body));
        assertNotNull("cta " + cta, findText(view, cta));
    }

    private static TextView findText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string exactly, or
        // null; text must not be null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Five steps of 20 ms advance the paused main looper's clock by 100 ms in all, running the
        // tasks that fall due on the way.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles the main looper until the condition holds or about 5 s have passed. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 20 ms of real time so the server and loader threads can progress, then
        // idles the looper; the final check fails the test with a message if the condition never
        // held.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Volley's NetworkImageView loads once laid out: shows the view, then waits for its image. */
    private static void awaitNetworkImage(Activity activity, View root, int id) throws Exception {
        // Replaces the activity's content, detaching whatever root was shown before.
        activity.setContentView(root);
        awaitImage(root.findViewById(id));
    }

    private static void awaitImage(ImageView view) throws Exception {
        await(() -> view.getDrawable() != null);
    }

    /**
     * Records are stored as Base64 of UTF-8 text, and decoding gives the bar-separated form.
     */
    private static String decode(String record) {
        return new String(Base64.getDecoder().decode(record), StandardCharsets.UTF_8);
    }

    private static String today() {
        // The yyyyMMdd form the records are compared against, in the JVM's default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
