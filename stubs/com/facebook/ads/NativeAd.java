package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * STAND-IN for the Facebook Audience Network SDK. There is no ad server: loadAd() answers
 * "no fill", unless a test has handed an ad to serve() first; that ad is served once.
 */
public class NativeAd implements Ad {

    private static NativeAd served;

    private AdListener listener;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Test hook: the next load gets this ad's texts and icon.
     */
    public static void serve(String title, String body, String callToAction, String iconUrl) {
        served = new NativeAd(null, "");
        served.title = title;
        served.body = body;
        served.callToAction = callToAction;
        served.icon = iconUrl == null ? null : new Image(iconUrl);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final NativeAd ad = served;
        served = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ad == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    title = ad.title;
                    body = ad.body;
                    callToAction = ad.callToAction;
                    icon = ad.icon;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    /**
     * The real SDK reports clicks on these views; with no ad server there is nothing to report to.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /**
     * Downloads the image on a worker thread and shows it in the view.
     */
    public static void downloadAndDisplayImage(final Image image, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(image.getUrl()).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // the view keeps no image
                }
            }
        }).start();
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
