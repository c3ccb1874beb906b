package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers that build the view for a Flurry native ad.
 */
public class NativeAdsController {

    /**
     * Inflate a native ad view from a FlurryAdNative asset list.
     * Returns null if building the view fails.
     */
    public static View generateFlurryNative(Context c, FlurryAdNative mFlurryAdNative) {
        // Empty defaults let the length checks below run without null checks when an asset is
        // absent.
        String titleForAd = "";
        String iconForAd = "";
        String titleForAdButton = "";
        String textForAdBody = "";
        String sponsorText = "";
        String sponsorIcon = "";

        // Assets are matched by exact name. Unknown names are ignored, and if a name repeats, the
        // last value wins.
        FlurryAdNativeAsset in_array[] = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
        mFlurryAdNative.getAssetList().toArray(in_array);
        for (int i=0; i<in_array.length; i++) {
            FlurryAdNativeAsset asset = in_array[i];
            if (asset.getName().equals("source")) { //sponsor
                sponsorText = asset.getValue();
            } else if (asset.getName().equals("headline")) { //title
                titleForAd = asset.getValue();
            } else if (asset.getName().equals("summary")) { //description
                textForAdBody = asset.getValue();
            } else if (asset.getName().equals("callToAction")) {
                titleForAdButton = asset.getValue();
            } else if (asset.getName().equals("secImage")) {
                iconForAd = asset.getValue();
            } else if (asset.getName().equals("secHqBrandingLogo")) {
                sponsorIcon = asset.getValue();
            }
        }

        ViewGroup ads_layout = null;
        try {
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);

            //Icon & sponsor
            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            if (sponsorText.length() > 0) {
                ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorText);
            }

            ImageView iconView = ads_layout.findViewById(R.id.icon_sponsor);
            NetworkImageView iconView2 = ads_layout.findViewById(R.id.icon_sponsor_network);
            if (sponsorIcon.length() > 0) {
                try {
                    // The prefix test also matches "https". Anything else is treated as a local or
                    // content URI.
                    if (sponsorIcon.startsWith("http")) { //Network image
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView2.getLayoutParams();
                        // The cast binds before the division, so the dimension is truncated first.
                        // For example, 144.7 px becomes 144 and then 48, a third of the main icon
                        // size.
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        iconView2.setLayoutParams(lp);

                        // This fetch runs on the calling thread and tints the decoded bitmap. On
                        // any failure it falls back to the Volley loader, which shows the image
                        // without the tint.
                        try {
                            URL url = new URL(sponsorIcon);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            SharedClass.setTint(c, iconView2, new BitmapDrawable(bitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            ImageLoader mImageLoader = MySingleton.getInstance(c).getImageLoader();
                            iconView2.setImageUrl(sponsorIcon, mImageLoader);
                        }

                        iconView.setVisibility(View.GONE);
                        iconView2.setVisibility(View.VISIBLE);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        iconView.setLayoutParams(lp);

                        // The URI is set before the tinted load, so the icon still shows if
                        // reading the stream fails.
                        iconView.setImageURI(Uri.parse(sponsorIcon));
                        try {
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable d = Drawable.createFromStream(inputStream , sponsorIcon );
                            SharedClass.setTint(c, iconView, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            iconView.setImageURI(Uri.parse(sponsorIcon));
                        }

                        iconView.setVisibility(View.VISIBLE);
                        iconView2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                    lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                    iconView.setLayoutParams(lp);

                    SharedClass.setTint(c, iconView, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                    iconView.setVisibility(View.VISIBLE);
                    iconView2.setVisibility(View.GONE);
                }
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                iconView.setLayoutParams(lp);

                SharedClass.setTint(c, iconView, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                iconView.setVisibility(View.VISIBLE);
                iconView2.setVisibility(View.GONE);
            }

            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

            //More Button
            ads_layout.findViewById(R.id.btn_more).setVisibility(View.GONE);

            //Button, icon
            Button btn_cta = ads_layout.findViewById(R.id.call_to_action);
            iconView = ads_layout.findViewById(R.id.icon);
            iconView2 = ads_layout.findViewById(R.id.icon_network);
            if (iconForAd != null && iconForAd.length() > 0) {
                try {
                    if (iconForAd.startsWith("http")) { //Network image
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        iconView.setLayoutParams(lp);

                        ImageLoader mImageLoader = MySingleton.getInstance(c).getImageLoader();
                        iconView2.setImageUrl(iconForAd, mImageLoader);
                        iconView.setVisibility(View.GONE);
                        iconView2.setVisibility(View.VISIBLE);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        iconView.setLayoutParams(lp);

                        iconView.setImageURI(Uri.parse(iconForAd));
                        iconView.setVisibility(View.VISIBLE);
                        iconView2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);
                }
            } else {
                iconView.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
            }

            if (titleForAdButton.length() > 0) {
                // The cast requires c to be an Activity. Any other Context throws here, the outer
                // catch handles it, and the method returns null.
                SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", titleForAdButton);
            }

            // The button shows the raw call-to-action text unless it matches an entry in cta_list.
            // In that case the entry at the same index in cta_str_list replaces it. The two arrays
            // must stay in the same order, and the first match wins.
            if (titleForAdButton.length() > 0) {
                if (titleForAdButton.length() > 0) {
                    String cta_list[] = c.getResources().getStringArray(R.array.cta_list);
                    String cta_str_list[] = c.getResources().getStringArray(R.array.cta_str_list);
                    btn_cta.setText(titleForAdButton);
                    for (int i = 0; i < cta_list.length; i++) {
                        if (cta_list[i].equals(titleForAdButton)) {
                            btn_cta.setText(cta_str_list[i]);
                            break;
                        }
                    }
                }
                btn_cta.setVisibility(View.VISIBLE);

                SharedClass.resizeTextView(btn_cta, c);
                SharedClass.resizePadding(btn_cta, c);
            } else {
                btn_cta.setVisibility(View.GONE);
                // With no button, bottom padding goes on the wrapper instead, so the text does not
                // touch the edge.
                ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
            }

            //Title & Text
            ViewGroup wrapper = ads_layout.findViewById(R.id.text);
            ViewGroup wrapper2 = ads_layout.findViewById(R.id.wrapper);
            View title = inflater.inflate(R.layout.word_list_title2, null);
            TextView titleView = title.findViewById(R.id.title);

            SharedClass.resizeTextView(titleView, c);
            SharedClass.resizePadding(title, c);
            wrapper.addView(title);

            // Newlines are stripped before the emptiness test, so a headline made only of line
            // breaks counts as empty.
            titleForAd = titleForAd.replace("\n", "").trim();
            if (titleForAd.length() > 0) {
                titleView.setText(titleForAd);
                titleView.setSingleLine(false);
            }

            // With no body text, the title alone is centred and the layout returns early.
            if (textForAdBody == null || textForAdBody.replace("\n", "").trim().length() <= 0) {
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER);
                return ads_layout;
            }

            String content_list[] = textForAdBody.split("\n");
            int add_count = 0;
            for (int i = 0; i < content_list.length; i++) {
                if (content_list[i].trim().length() == 0) continue;

                // Only lines actually added count toward the limit. Blank lines are skipped before
                // this check.
                if (add_count >= SharedClass.native_line_limit) break;

                View v = inflater.inflate(R.layout.word_list_item2, null);
                ((TextView) v.findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit);
                ((TextView) v.findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                v.setPadding((int) c.getResources().getDimension(R.dimen.content_margin), 0, (int) c.getResources().getDimension(R.dimen.content_margin), 0);

                SharedClass.resizeTextView((TextView) v.findViewById(R.id.word), c);
                SharedClass.resizePadding((TextView) v.findViewById(R.id.word), c);
                SharedClass.resizeTextView((TextView) v.findViewById(R.id.bullet), c);
                SharedClass.resizePadding((TextView) v.findViewById(R.id.bullet), c);

                v.findViewById(R.id.btn_sound).setVisibility(View.GONE);

                // The first line (and the second at small font sizes) goes next to the icon
                if (add_count == 0 || (add_count == 1 && SharedClass.font_size_index < 2)) {
                    // Without a headline, the first body line becomes the title. It is not added
                    // as a row, and add_count is not increased.
                    if (add_count == 0 && titleForAd.length() == 0) {
                        titleView.setText(content_list[i]);
                        titleView.setSingleLine(false);
                        continue;
                    }
                    wrapper.addView(v);
                } else {
                    // Later lines go below the icon row, in the outer wrapper.
                    wrapper2.addView(v);
                }

                ((TextView) v.findViewById(R.id.word)).setText(content_list[i]);
                ((TextView) v.findViewById(R.id.word)).setVisibility(View.VISIBLE);

                add_count++;
            }

            // At the same small font sizes that put two lines beside the icon, the text block is
            // centred.
            if (SharedClass.font_size_index < 2) {
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            // The error is logged before null is returned.
            SharedClass.appendLog(e);
            ads_layout = null;
        }

        return ads_layout;
    }

}
