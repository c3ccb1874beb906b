package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NativeAdsController {
    // Builds a native ad view from the assets of a Flurry native ad, filling in the title, body,
    // call-to-action and sponsor icon, and applying the shared sizing and tint helpers.
    // Returns null if building the view fails.
    public static ViewGroup generateFlurryNative2(final Context c, final FlurryAdNative mFlurryAdNative) {
        ViewGroup result = null;

        // Missing assets stay as empty strings, so the length checks below treat them as absent
        // instead of failing on null.
        String titleForAd = "";
        String titleForAdButton = "";
        String textForAdBody = "";

        String sponsorText = "";
        String sponsorIcon = "";

        // The asset list is copied into an array and each asset is matched by name. Unknown names
        // are ignored. If a name appears twice, the later value wins.
        FlurryAdNativeAsset[] asset_list = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
        mFlurryAdNative.getAssetList().toArray(asset_list);
        for (int i = 0; i < asset_list.length; i++) {
            FlurryAdNativeAsset asset = asset_list[i];
            if (asset.getName().equals("source")) {
                sponsorText = asset.getValue();
            }else if (asset.getName().equals("headline")) {
                titleForAd = asset.getValue();
            }else if (asset.getName().equals("summary")) {
                textForAdBody = asset.getValue();
            }else if (asset.getName().equals("callToAction")) {
                titleForAdButton = asset.getValue();
            }else if (asset.getName().equals("secImage")) {
                asset.getValue();
            }else if (asset.getName().equals("secHqBrandingLogo")) {
                sponsorIcon = asset.getValue();
            }
        }

        if (titleForAdButton.length() > 0) {
            // This cast requires the caller to pass an Activity as the context. It runs before the
            // try block, so a failure here propagates instead of returning null.
            SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", titleForAdButton);
        }

        try {
            final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so the caller decides where it is attached.
            ViewGroup ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);
            result = ads_layout;

            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            if (sponsorText.length() > 0) {
                ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorText);
            }
            ImageView icon_sponsor = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
            NetworkImageView icon_sponsor_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);

            // Both icon views from the layout stay hidden. The icon that is shown is always a new
            // view added to provider_icon.
            icon_sponsor.setVisibility(View.GONE);
            icon_sponsor_network.setVisibility(View.GONE);

            if (sponsorIcon.length() > 0) {
                try {
                    // This prefix matches both http and https values. Anything else is opened as a
                    // local or content URI.
                    if (sponsorIcon.startsWith("http")) {
                        icon_sponsor_network = new NetworkImageView(c);
                        final NetworkImageView finalView = icon_sponsor_network;

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                        params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor_network, params);

                        try {
                            // The bitmap is downloaded and decoded within this call, so the method
                            // blocks until the fetch finishes or fails.
                            URL url = new URL(sponsorIcon);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            SharedClass.setTint(c, finalView, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color,
                                    R.color.theme_color, false);
                        } catch (Exception ex) {
                            // Fall back to loading the icon through the shared image loader
                            ImageLoader mImageLoader = MySingleton.getInstance(c).getImageLoader();
                            finalView.setImageUrl(sponsorIcon, mImageLoader);
                        }
                    } else {
                        // The URI is set before tinting is tried, so the plain image still shows
                        // if tinting fails.
                        icon_sponsor = new ImageView(c);
                        final ImageView finalView = icon_sponsor;

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                        params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor, params);
                        icon_sponsor.setImageURI(Uri.parse(sponsorIcon));

                        try {
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable drawable = Drawable.createFromStream(inputStream, sponsorIcon);
                            SharedClass.setTint(c, finalView, drawable, R.color.theme_color, R.color.theme_color,
                                    R.color.theme_color, false);
                        } catch (Exception ex) {
                            finalView.setImageURI(Uri.parse(sponsorIcon));
                        }
                    }
                } catch (Exception ex) {
                    // If anything above fails, the icon is loaded again as a local URI, using the
                    // same size and margins.
                    icon_sponsor = new ImageView(c);
                    final ImageView finalView = icon_sponsor;

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                            (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                    params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                    params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor, params);
                    icon_sponsor.setImageURI(Uri.parse(sponsorIcon));

                    try {
                        InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                        Drawable drawable = Drawable.createFromStream(inputStream, sponsorIcon);
                        SharedClass.setTint(c, finalView, drawable, R.color.theme_color, R.color.theme_color,
                                R.color.theme_color, false);
                    } catch (Exception ex2) {
                        finalView.setImageURI(Uri.parse(sponsorIcon));
                    }
                }
            } else {
                // With no branding logo, a starburst drawable tinted with the theme color is shown
                // instead.
                icon_sponsor = new ImageView(c);
                final ImageView finalView = icon_sponsor;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                        (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor, params);
                SharedClass.setTint(c, finalView, R.drawable.starburst, R.color.theme_color, R.color.theme_color,
                        R.color.theme_color, false);
            }
            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

            final Button btn_cta = (Button) ads_layout.findViewById(R.id.call_to_action);

            // The button stays hidden. The call-to-action text is shown in btn_more inside the
            // title row.
            btn_cta.setVisibility(View.GONE);

            ((ViewGroup) ads_layout.findViewById(R.id.wrapper)).setPadding(
                    0,
                    0,
                    0,
                    (int)c.getResources().getDimension(R.dimen.content_margin_half)
            );
            SharedClass.resizePadding(((ViewGroup) ads_layout.findViewById(R.id.wrapper)), c);
            final ImageView icon = (ImageView) ads_layout.findViewById(R.id.icon);
            final NetworkImageView icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);

            icon.setVisibility(View.GONE);
            icon_network.setVisibility(View.GONE);

            if (titleForAdButton.length() > 0) {
                // cta_list and cta_str_list are parallel arrays, so index i of one maps to index i
                // of the other. cta_str_list must be at least as long as cta_list. Text with no
                // match is shown unchanged.
                String[] cta_list = c.getResources().getStringArray(R.array.cta_list);
                String[] cta_str_list = c.getResources().getStringArray(R.array.cta_str_list);
                ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more))
                        .setText(titleForAdButton);
                // Replace a known call-to-action text with its localized string
                for (int i = 0; i < cta_list.length; i++) {
                    if (cta_list[i].equals(titleForAdButton)) {
                        ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more))
                                .setText(cta_str_list[i]);
                        break;
                    }
                }
            }

            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);
            SharedClass.resizePadding((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);

            ViewGroup wrapper = (ViewGroup) ads_layout.findViewById(R.id.text);
            ViewGroup wrapper2 = (ViewGroup) ads_layout.findViewById(R.id.wrapper);

            // This counts how many of the title and body have visible text, from 0 to 2. With 2,
            // the title gets its own row and the body lines get bullets. With 1, the single item
            // is shown without bullets.
            int count_content = 0;

            // Newlines are removed from the title, so it is never split across rows the way the
            // body is.
            titleForAd = titleForAd.replace("\n", "").trim();
            if (titleForAd != null && titleForAd.length() > 0) {
                count_content += 1;
            }

            if (textForAdBody != null &&
                    textForAdBody.replace("\n", "").trim().length() > 0) {
                count_content += 1;
            }

            if (count_content > 1) {
                View v = inflater.inflate(R.layout.word_list_title2, null);
                TextView title = (TextView) (v.findViewById(R.id.title));

                SharedClass.resizeTextView(title, c);
                SharedClass.resizePadding(v, c);
                wrapper.addView(v);
                title.setText(titleForAd);
                // The title may wrap here because it is alone in its own row.
                title.setSingleLine(false);
            } else if (titleForAd != null && titleForAd.length() > 0) {
                View v = inflater.inflate(R.layout.word_list_item2, null);
                v.setPadding((int)c.getResources().getDimension(R.dimen.content_margin), 0,
                        (int)c.getResources().getDimension(R.dimen.content_margin), 0);
                v.findViewById(R.id.bullet).setVisibility(View.GONE);

                SharedClass.resizeTextView((TextView) v.findViewById(R.id.word), c);
                SharedClass.resizePadding(((TextView) v.findViewById(R.id.word)), c);
                v.findViewById(R.id.btn_sound).setVisibility(View.GONE);

                wrapper.addView(v);
                ((TextView) v.findViewById(R.id.word)).setText(titleForAd);
            }

            if (textForAdBody != null &&
                    textForAdBody.replace("\n", "").trim().length() > 0) {
                // Each non-blank line of the body becomes one row. Blank lines are skipped and do
                // not count toward native_line_limit2. For example, "A\n\nB\nC" with a limit of 2
                // shows A and B.
                String[] content_list = textForAdBody.split("\n");

                int add_count = 0;
                for (int i = 0; i < content_list.length; i++) {
                    if (content_list[i].trim().length() == 0) continue;
                    if (add_count >= SharedClass.native_line_limit2) {
                        break;
                    }
                    View v = inflater.inflate(R.layout.word_list_item2, null);
                    v.setPadding((int)c.getResources().getDimension(R.dimen.content_margin), 0,
                            (int)c.getResources().getDimension(R.dimen.content_margin), 0);

                    // When a title is also present, each body row shows a bullet and is cut to
                    // native_line_limit lines with an ellipsis.
                    if (count_content > 1) {
                        ((TextView) v.findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                        SharedClass.resizeTextView((TextView) v.findViewById(R.id.bullet), c);
                        SharedClass.resizePadding((TextView) v.findViewById(R.id.bullet), c);
                        ((TextView) v.findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit);
                    } else {
                        v.findViewById(R.id.bullet).setVisibility(View.GONE);
                    }

                    SharedClass.resizeTextView((TextView) v.findViewById(R.id.word), c);
                    SharedClass.resizePadding(((TextView) v.findViewById(R.id.word)), c);
                    v.findViewById(R.id.btn_sound).setVisibility(View.GONE);

                    // The first body line goes next to the title, the rest into the outer wrapper
                    if (add_count == 0) {
                        wrapper.addView(v);
                    } else {
                        wrapper2.addView(v);
                    }
                    ((TextView) v.findViewById(R.id.word)).setText(content_list[i]);
                    ((TextView) v.findViewById(R.id.word)).setVisibility(View.VISIBLE);
                    add_count += 1;
                }
            }

            // With only one item, the text block gets top padding so it does not sit against the
            // title row.
            if (count_content == 1) {
                wrapper.setPadding(
                        0,
                        (int) c.getResources().getDimension(R.dimen.content_margin_half),
                        0,
                        0
                );
                SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
            }
        }catch (Exception ex) {
            // Any failure while building the layout is logged, and the method returns null.
            // Callers must handle a null view.
            SharedClass.appendLog(ex);
            result = null;
        }
        return result;
    }
}
