package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Holds only static layout code and keeps no state between calls, so each call inflates a new
 * banner.
 */
public class NativeAdsController {

    // Builds the banner view for a Google content ad, placing the logo, sponsor label, title,
    // body and call-to-action button, and sizing the text to fit.
    public static View generateContentAdBanner(Activity activity, NativeContentAd nativeContentAd,
                                               NativeContentAdView curView, float ads_width, boolean colorFul) {
        // These three toString calls sit outside the try block, so an exception here reaches the
        // caller instead of the null return. ads_width is mixed with getDimension results and so
        // must be in pixels.
        String title = nativeContentAd.getHeadline().toString();
        String action = nativeContentAd.getCallToAction().toString();
        String content = nativeContentAd.getBody().toString();

        boolean show_icon = false;
        boolean show_title = false;
        float left_height = 0;
        float right_height = 0;
        float left_width = 0;

        // check for empty action
        if (action.length() > 0) {
            // Tracking sends the raw CTA text from the ad, before trimming and before the label
            // swap below.
            SharedClass.sendTrackerEvent(activity, "Native Ad behavior", "CTA Text by Content Ad", nativeContentAd.getCallToAction().toString());
        }

        try {
            // inflate the banner layout
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the root's layout_ attributes. The view gets its
            // layout params only when it is added to curView at the end.
            ViewGroup adView = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);

            Drawable icon = null;
            Uri iconUri = null;
            // The logo drawable is used only when it has a positive intrinsic size. The fallbacks,
            // in order, are the logo URI, the first image's drawable and then the first image's
            // URI, so at most one of icon and iconUri ends up non-null.
            if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null && nativeContentAd.getLogo().getDrawable().getIntrinsicWidth() > 0 && nativeContentAd.getLogo().getDrawable().getIntrinsicHeight() > 0) {

                icon = nativeContentAd.getLogo().getDrawable();
            } else if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getUri() != null && nativeContentAd.getLogo().getUri().toString().length() > 0) {

                iconUri = nativeContentAd.getLogo().getUri();
            } else if (nativeContentAd.getImages().size() > 0) {
                if (nativeContentAd.getImages().get(0).getDrawable() != null) {
                    icon = nativeContentAd.getImages().get(0).getDrawable();
                } else if (nativeContentAd.getImages().get(0).getUri() != null && nativeContentAd.getImages().get(0).getUri().toString().length() > 0) {
                    iconUri = nativeContentAd.getImages().get(0).getUri();
                }
            }
            // check icon
            {
                // set icon
                ImageView ivIcon = (ImageView) adView.findViewById(R.id.icon);
                NetworkImageView ivIcon_network = (NetworkImageView) adView.findViewById(R.id.icon_network);
                if (iconUri != null) {
                    // The "http" prefix also matches https. Those URLs load through Volley's
                    // NetworkImageView with the shared ImageLoader, while other schemes go to
                    // ImageView.setImageURI.
                    if (iconUri.toString().startsWith("http")) {
                        // Both icon views must sit directly in a LinearLayout. Any other parent
                        // makes this cast throw, and the catch below then returns null.
                        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) ivIcon_network.getLayoutParams();
                        iconLayoutParams.width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        iconLayoutParams.height = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        ivIcon_network.setLayoutParams(iconLayoutParams);

                        ImageLoader mImageLoader = MySingleton.getInstance(activity).getImageLoader();
                        ivIcon_network.setImageUrl(iconUri.toString(), mImageLoader);

                        ivIcon_network.setVisibility(View.VISIBLE);
                        ivIcon.setVisibility(View.GONE);
                        // Only the view that is actually shown is registered as the logo view.
                        curView.setLogoView(ivIcon_network);
                    } else {
                        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        iconLayoutParams.width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        iconLayoutParams.height = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        ivIcon.setLayoutParams(iconLayoutParams);

                        ivIcon.setImageURI(iconUri);
                        ivIcon.setVisibility(View.VISIBLE);
                        ivIcon_network.setVisibility(View.GONE);
                        curView.setLogoView(ivIcon);
                    }
                    show_icon = true;
                } else if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                    LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                    iconLayoutParams.width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    iconLayoutParams.height = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    ivIcon.setLayoutParams(iconLayoutParams);

                    ivIcon.setImageDrawable(icon);
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon_network.setVisibility(View.GONE);
                    curView.setLogoView(ivIcon);
                } else {
                    // With no usable image both icon views are hidden and no logo view is
                    // registered.
                    ivIcon.setVisibility(View.GONE);
                    ivIcon_network.setVisibility(View.GONE);
                }
            }

            TextView tvSponsor = (TextView) adView.findViewById(R.id.sponsor);
            // set sponsoredTV dimension
            View sponsor_wrapper = adView.findViewById(R.id.sponsor_wrapper);

            Rect bounds_sponsor = new Rect();
            {
                Paint paintText = tvSponsor.getPaint();
                // getTextBounds gives the tight ink box of the text, which is smaller than the
                // full line height, so every height built from it excludes ascent and descent
                // padding.
                paintText.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), bounds_sponsor);
            }
            float sponsor_height;
            // With an icon the sponsor label sits under it in the left column, so its height
            // counts toward left_height and not toward the right side. For example, an icon of 48,
            // a gap of 4, a label of 12 and two margins of 8 give 48 + 4 + 12 + 16 = 80.
            if (show_icon) {
                left_width = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_small);

                if (SharedClass.isLargeScreen(activity)) {
                    left_width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half);
                    left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
                sponsor_height = bounds_sponsor.height();

            } else {
                // Without an icon the label moves to sponsor2 in the right column. Its height plus
                // margins becomes sponsor_height, which is later added to right_height.
                tvSponsor = (TextView) adView.findViewById(R.id.sponsor2);
                sponsor_wrapper = adView.findViewById(R.id.sponsor_wrapper2);
                {
                    Paint paintText = tvSponsor.getPaint();
                    paintText.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), bounds_sponsor);
                }
                sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half_small) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                if (SharedClass.isLargeScreen(activity)) {
                    sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
            }
            sponsor_wrapper.setVisibility(View.VISIBLE);
            tvSponsor.setVisibility(View.VISIBLE);
            tvSponsor.setText(R.string.sponsored);
            tvSponsor.setTextColor(Color.parseColor("#999999"));
            // The colourful style replaces the grey label text with white on a rounded background.
            if (colorFul) {
                tvSponsor.setTextColor(Color.parseColor("#ffffff"));
                sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
            }

            // The right column gets what is left after the left column and two side margins. For
            // example, an ads_width of 320, a left width of 52 and a half_small of 4 give 320 - 52
            // - 8 = 260.
            float right_width = ads_width - left_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
            if (SharedClass.isLargeScreen(activity)) {
                right_width = ads_width - left_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half);
            }
            TextView tvTitle = (TextView) adView.findViewById(R.id.title);
            TextView tvContent = (TextView) adView.findViewById(R.id.content);
            tvContent.setTextColor(Color.parseColor("#cccccc"));
            if (colorFul) {
                tvTitle.setTextColor(activity.getResources().getColor(R.color.word_color));
                tvContent.setTextColor(activity.getResources().getColor(R.color.word_color5));
            }

            // set title
            title = title.replace("\n", "");
            if (title.trim().length() > 0) {
                tvTitle.setText(title);
                show_title = true;
            }

            // set content; without a title the body takes the title's place
            boolean hasContent = false;
            // A body made only of whitespace or newlines counts as empty. When there is no title,
            // the body is moved into the title view and hasContent stays false, so the body view
            // stays empty.
            if (content != null && content.replace("\n", "").trim().length() > 0) {
                content = content.trim();
                if (show_title) {
                    hasContent = true;
                    tvContent.setText(content.trim());
                } else {
                    tvTitle.setText(content.trim());
                }
            }
            Rect bounds_title = new Rect();
            {
                Paint paintText = tvTitle.getPaint();
                // The text is measured as one unbroken line, so these widths can exceed
                // right_width. They are only used for fit comparisons with the button width.
                paintText.getTextBounds(tvTitle.getText().toString(), 0, tvTitle.getText().toString().length(), bounds_title);
            }

            Rect bounds_content = new Rect();
            {
                Paint paintText = tvContent.getPaint();
                paintText.getTextBounds(tvContent.getText().toString(), 0, tvContent.getText().toString().length(), bounds_content);
            }
            int max_content_line = 0;
            // Line counts are first taken at the full right width, before any button shares the
            // row.
            int max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), 1 * right_width, tvTitle.getText().toString());
            if (hasContent) {
                max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), 1 * right_width, tvContent.getText().toString());
            } else {
                // The divider between title and body is hidden whenever there is no separate body.
                adView.findViewById(R.id.central_bar).setVisibility(View.GONE);
            }

            // This is the widest single-line width of title or body, used to test whether both fit
            // beside the button.
            float max_content_width = Math.max(bounds_title.width(), bounds_content.width());

            float actual_width = right_width;

            // set CTA
            View call_to_action = adView.findViewById(R.id.call_to_action);
            TextView call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv);

            // The CTA text is trimmed and then swapped for the label at the same index in
            // cta_str_list when it exactly matches an entry of cta_list. The two arrays must stay
            // in the same order, and cta_str_list must be at least as long. Matching is
            // case-sensitive, the first match wins, and unmatched text is shown unchanged.
            action = action.trim();
            if (action.length() > 0) {
                String[] action_list = activity.getResources().getStringArray(R.array.cta_list);
                String[] action_str_list = activity.getResources().getStringArray(R.array.cta_str_list);

                for (int i = 0; i < action_list.length; i++) {
                    if (action_list[i].equals(action)) {
                        action = action_str_list[i];
                        break;
                    }
                }
            }
            Rect action_bounds = new Rect();
            {
                Paint paintText = call_to_action_tv.getPaint();
                paintText.getTextBounds(action, 0, action.length(), action_bounds);
            }

            // The first measurement uses the first button variant's paint. For example, with text
            // 60 wide, half of 8 and small of 8, the width is 60 + 16 + 8 = 84 and the height is
            // text plus 2 * small.
            float actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_small);

            float actual_action_height = action_bounds.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_small);

            if (SharedClass.isLargeScreen(activity)) {
                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                actual_action_height = action_bounds.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
            }
            // A non-empty CTA always switches to button variant 2, measured with its own paint.
            // Its width uses half_small instead of small, so the same 60-wide text gives 60 + 16 +
            // 4 = 80. actual_action_height keeps the earlier measurement.
            if (action.length() > 0) {

                int action_case = 2;

                call_to_action = adView.findViewById(R.id.call_to_action2);
                call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                Paint paintText = call_to_action_tv.getPaint();
                paintText.getTextBounds(action, 0, action.length(), action_bounds);

                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if (SharedClass.isLargeScreen(activity)) {
                    actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }

                if (show_icon) {
                    if (left_height > right_height) {
                        // A max_content_line of 0 means there is no separate body. The title is
                        // then padded, enlarged by 20 percent and narrowed by the button width so
                        // they share one row. For example, (260 - 8) - 80 leaves 172 for the
                        // title.
                        if (max_content_line == 0) {
                            action_case = 2;

                            call_to_action = adView.findViewById(R.id.call_to_action2);
                            call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                            paintText = call_to_action_tv.getPaint();
                            paintText.getTextBounds(action, 0, action.length(), action_bounds);

                            actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                            // getTextSize returns pixels, so the size is set back with
                            // COMPLEX_UNIT_PX. Each call multiplies the current size, so 14 px
                            // becomes 16.8 px, and bounds measured earlier no longer match the new
                            // size.
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.2f);

                            actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f - actual_action_width;

                        } else if (max_content_line <= 1) {
                            // A single-line body puts the button beside the text only if the wider
                            // of title and body still fits next to it within right_width.
                            if (max_content_width + actual_action_width <= right_width) {
                                action_case = 2;

                                call_to_action = adView.findViewById(R.id.call_to_action2);
                                call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                                paintText = call_to_action_tv.getPaint();
                                paintText.getTextBounds(action, 0, action.length(), action_bounds);

                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }
                                // With a further 2 * half of slack, the text gets side padding and
                                // uses the full width less that padding. Otherwise actual_width
                                // stays at right_width.
                                if (max_content_width + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f;

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                // The 10 percent enlargement applies only when the title fit on
                                // one line at full width.
                                if (max_title_line == 1) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
                                // The text area is narrowed by the button width so title and
                                // button share the row.
                                actual_width -= actual_action_width;
                            } else if (bounds_content.width() + actual_action_width <= right_width) {
                                action_case = 2;

                                call_to_action = adView.findViewById(R.id.call_to_action2);
                                call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                                paintText = call_to_action_tv.getPaint();
                                paintText.getTextBounds(action, 0, action.length(), action_bounds);

                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }
                                if (bounds_content.width() + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f;

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }

                                if (max_title_line == 1) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
                                actual_width -= actual_action_width;
                            } else {
                                // When neither fits, the variant-2 button chosen above stays and
                                // actual_width is not reduced by the button width.
                                if (max_title_line == 1 && bounds_title.width() + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f;

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }
                                if (max_title_line <= 2) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
                            }
                        } else {
                            // With a multi-line body only the title is enlarged. The button goes
                            // beside the text only when the body's single-line width fits next to
                            // it.
                            if (bounds_content.width() + actual_action_width <= right_width) {
                                action_case = 2;

                                call_to_action = adView.findViewById(R.id.call_to_action2);
                                call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                                paintText = call_to_action_tv.getPaint();
                                paintText.getTextBounds(action, 0, action.length(), action_bounds);

                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }
                                if (max_title_line == 1) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                }
                                if (bounds_content.width() + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f;

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }
                                actual_width -= actual_action_width;
                            }
                        }
                    } else {
                        action_case = 3;

                        call_to_action = adView.findViewById(R.id.call_to_action3);
                        call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv3);

                        paintText = call_to_action_tv.getPaint();
                        paintText.getTextBounds(action, 0, action.length(), action_bounds);
                    }

                    if (action_case != 3 && action_case != 2) {
                        if (hasContent) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                            } else {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                            }
                        }
                        max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString());

                        if (hasContent) {
                            max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                        }
                    } else {
                        // In the icon layout right_height is the title plus the body plus the gap
                        // between them. The sponsor label is not counted because it sits in the
                        // left column.
                        if (hasContent) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                            } else {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                            }
                        }
                        // Line counts are taken again at the final text width and with the
                        // enlarged paints, because the layout-height and line-budget steps below
                        // rely on them.
                        if (action_case == 2) {
                            max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                            if (hasContent) {
                                max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                            }
                        } else {
                            actual_action_height = 0;
                        }
                    }
                } else {
                    // In the no-icon layout actual_width is not narrowed by the button, even when
                    // the title is enlarged by 20 percent here.
                    if (max_content_line == 0) {
                        action_case = 2;
                        call_to_action = adView.findViewById(R.id.call_to_action2);
                        call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                        paintText = call_to_action_tv.getPaint();
                        paintText.getTextBounds(action, 0, action.length(), action_bounds);

                        actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.2f);

                        if (SharedClass.isLargeScreen(activity)) {
                            actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else if (max_content_line == 1) {
                        if (max_content_width + actual_action_width <= right_width) {
                            action_case = 2;

                            call_to_action = adView.findViewById(R.id.call_to_action2);
                            call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                            paintText = call_to_action_tv.getPaint();
                            paintText.getTextBounds(action, 0, action.length(), action_bounds);

                            actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (max_title_line == 1) {
                                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                            }
                        } else if (bounds_content.width() + actual_action_width <= right_width) {
                            action_case = 2;

                            call_to_action = adView.findViewById(R.id.call_to_action2);
                            call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                            paintText = call_to_action_tv.getPaint();
                            paintText.getTextBounds(action, 0, action.length(), action_bounds);

                            actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (max_title_line == 1) {
                                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                            }
                        } else if (max_title_line == 1) {
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                        }
                    } else {
                        // A multi-line body that fits beside the button enlarges the title twice
                        // when the title is one line: 14 px becomes 15.4 px and then 16.94 px.
                        if (bounds_content.width() + actual_action_width <= right_width) {
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);

                            action_case = 2;

                            call_to_action = adView.findViewById(R.id.call_to_action2);
                            call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv2);

                            paintText = call_to_action_tv.getPaint();
                            paintText.getTextBounds(action, 0, action.length(), action_bounds);

                            if (max_title_line == 1) {
                                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                            }

                            actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        }
                    }

                    if (action_case != 3 && action_case != 2) {
                        if (hasContent) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()) + sponsor_height) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);

                            } else {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()) + sponsor_height) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()) + sponsor_height);
                            } else {
                                right_height = Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()) + sponsor_height);
                            }
                        }
                        max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString());

                        if (hasContent) {
                            max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                        } else if (max_title_line == 1) {
                            tvTitle.setGravity(Gravity.CENTER);
                        }
                    } else {
                        // Without an icon the sponsor label is in the right column, so
                        // sponsor_height is added to right_height.
                        if (hasContent) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                            } else {
                                right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                            }
                        }
                        if (action_case == 2) {
                            max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                            if (hasContent) {
                                max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                            } else if (max_title_line == 1) {
                                tvTitle.setGravity(Gravity.CENTER);
                            }
                        } else {
                            actual_action_height = 0;
                        }
                    }
                }

                // Button variant 2 gets a bottom margin of half plus half_small. Its parent must
                // be a LinearLayout for this cast to work.
                if (action_case == 2) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) call_to_action.getLayoutParams();
                    lp.bottomMargin = (int) (activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    call_to_action.setLayoutParams(lp);
                }
                // ColorStateList picks the first state set that matches, so the empty default set
                // must stay last. Pressed, focused and selected use theme_color4, and any other
                // state uses word_color3.
                ColorStateList colorText = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_focused},
                                new int[]{android.R.attr.state_selected},
                                new int[]{}
                        },
                        new int[]{
                                activity.getResources().getColor(R.color.theme_color4),
                                activity.getResources().getColor(R.color.theme_color4),
                                activity.getResources().getColor(R.color.theme_color4),
                                activity.getResources().getColor(R.color.word_color3)
                        }
                );
                call_to_action_tv.setTextColor(colorText);

                // The colourful style uses a rounded background and swaps the colours: word_color3
                // when pressed, focused or selected, and theme_color otherwise.
                if (colorFul) {
                    call_to_action.setBackgroundResource(R.drawable.bg_round3);
                    colorText = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_pressed},
                                    new int[]{android.R.attr.state_focused},
                                    new int[]{android.R.attr.state_selected},
                                    new int[]{}
                            },
                            new int[]{
                                    activity.getResources().getColor(R.color.word_color3),
                                    activity.getResources().getColor(R.color.word_color3),
                                    activity.getResources().getColor(R.color.word_color3),
                                    activity.getResources().getColor(R.color.theme_color)
                            }
                    );
                    call_to_action_tv.setTextColor(colorText);
                }
                call_to_action_tv.setText(action);
                call_to_action.setVisibility(View.VISIBLE);
            } else {
                // With no CTA this block runs unless the title is more than one line and the body
                // is also more than one line. It pads the text and uses the full width less the
                // padding.
                if (max_title_line == 1 || max_content_line <= 1) {

                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1f;
                    max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());

                    if (hasContent) {
                        max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                        if (max_title_line == 1) {
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                        }
                    } else if (max_title_line == 1) {
                        // With no CTA and no body, a one-line title is enlarged by 20 percent and
                        // centred.
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.2f);
                        tvTitle.setGravity(Gravity.CENTER);
                    }
                }

                // get right height
                if (show_icon) {
                    if (hasContent) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        } else {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        }
                    }

                } else {

                    if (hasContent) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height + NativeAdsController.getTextHeight(tvContent.getPaint(), actual_width, tvContent.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        } else {
                            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        }
                    }
                }
            }

            SharedClass.appendLog("fb native " + left_height + " " + right_height + " " + show_icon);

            // set height
            if (show_icon) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView.findViewById(R.id.right_first).getLayoutParams();

                float h = right_height;

                // When the left column (icon plus sponsor) is taller, h follows it. A short right
                // side (body at most one line, title at most two) gets right_first stretched to
                // that height so both columns line up. Otherwise the left column is pushed down by
                // the right column's bottom padding.
                if (left_height > right_height) {
                    SharedClass.appendLog("fb native h case 1");
                    h = left_height;
                    if (max_content_line <= 1 && max_title_line <= 2) {
                        lp.height = (int) h;
                        adView.findViewById(R.id.right_first).setLayoutParams(lp);
                    } else {

                        adView.findViewById(R.id.left).setPadding(adView.findViewById(R.id.left).getPaddingLeft(), adView.findViewById(R.id.left).getPaddingTop() + adView.findViewById(R.id.right).getPaddingBottom(), adView.findViewById(R.id.left).getPaddingRight(), adView.findViewById(R.id.left).getPaddingBottom());
                    }
                } else {
                    // A right column taller than 1.2 times the left caps the body budget at that
                    // height. For example, a left height of 80 gives a cap of 96, and the extra
                    // body lines are then cut by setMaxLines.
                    if (left_height * 1.2f < right_height) {
                        SharedClass.appendLog("fb native h case 2");
                        h = left_height * 1.2f;
                    } else {
                        SharedClass.appendLog("fb native h case 3");
                    }
                }
                // leftHeight is the height left for the body. It starts from h and subtracts the
                // title row, plus the sponsor label when that sits in the right column, and then
                // the gap between title and body.
                if (hasContent) {
                    float leftHeight = h;
                    if (show_icon) {
                        // A zero actual_action_height means no button shares the title row, so
                        // only the title's own height at full width is subtracted. Otherwise the
                        // row is as tall as the taller of the button and the title wrapped beside
                        // it.
                        if (actual_action_height == 0) {
                            leftHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        } else {
                            leftHeight -= Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                        }
                    } else {
                        if (actual_action_height == 0) {
                            leftHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        } else {
                            leftHeight -= (Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        leftHeight -= activity.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        leftHeight -= activity.getResources().getDimension(R.dimen.content_margin_half_small);
                    }
                    // The body's line budget is the leftover height divided by one body line's
                    // height, floored and capped at native_line_limit. For example, with h of 96,
                    // a title row of 20 and a gap of 4, 72 is left; at 17 per line that gives
                    // floor(4.23) = 4 lines. A negative leftover floors below zero, and a zero
                    // line height divides to Infinity, which the int cast turns into
                    // Integer.MAX_VALUE, so native_line_limit becomes the cap.
                    int maxContent = Math.min(SharedClass.native_line_limit, (int) Math.floor(leftHeight / NativeAdsController.getTextLineHeight(tvContent.getPaint(), tvContent.getText().toString())));
                    SharedClass.appendLog("fb native 2s line_no " + maxContent + " " + max_content_line);

                    maxContent = Math.min(maxContent, max_content_line);

                    if (maxContent > 1) {
                        // Above one line, the budget is also kept within what the title leaves of
                        // native_line_limit. With a limit of 4 and a two-line title, the body gets
                        // at most 2 lines.
                        maxContent = Math.min(maxContent, SharedClass.native_line_limit - max_title_line);

                        tvContent.setMaxLines(maxContent);
                    } else {
                        // A budget of one line or less, including zero or negative, still shows
                        // the body on a single line rather than hiding it.
                        tvContent.setSingleLine(true);
                    }
                }

            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView.findViewById(R.id.right_first).getLayoutParams();

                float h = right_height;
                // Vertical padding is half_small on phones and half on large screens, counted once
                // above and once below.
                float padding = activity.getResources().getDimension(R.dimen.content_margin_half_small);
                if (SharedClass.isLargeScreen(activity)) {
                    padding = activity.getResources().getDimension(R.dimen.content_margin_half);
                }

                // Without an icon the target height comes from AdsController.getAdsHeight. For
                // example, with an ads height of 100 and padding of 4: a right height of 80 (88
                // with padding) grows h to 92, and a right height of 130 (138 with padding, above
                // 120) caps h at 120.
                if (right_height + 2 * padding < AdsController.getAdsHeight(activity, ads_width)) {
                    if (max_content_line <= 1 && max_title_line <= 2) {
                        h = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    } else {
                        h = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    }
                } else if (right_height + 2 * padding > AdsController.getAdsHeight(activity, ads_width) * 1.2f) {
                    h = AdsController.getAdsHeight(activity, ads_width) * 1.2f;
                }
                if (hasContent) {
                    float leftHeight = h;
                    if (show_icon) {
                        if (actual_action_height == 0) {
                            leftHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        } else {
                            leftHeight -= Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                        }
                    } else {
                        if (actual_action_height == 0) {
                            leftHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        } else {
                            leftHeight -= (Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        leftHeight -= activity.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        leftHeight -= activity.getResources().getDimension(R.dimen.content_margin_half_small);
                    }
                    int maxContent = Math.min(SharedClass.native_line_limit, (int) Math.floor(leftHeight / NativeAdsController.getTextLineHeight(tvContent.getPaint(), tvContent.getText().toString())));
                    SharedClass.appendLog("fb native 2s line_no " + maxContent + " " + max_content_line);

                    maxContent = Math.min(maxContent, max_content_line);

                    if (maxContent > 1) {
                        maxContent = Math.min(maxContent, SharedClass.native_line_limit - max_title_line);

                        tvContent.setMaxLines(maxContent);
                    } else {
                        tvContent.setSingleLine(true);
                    }
                }
            }

            // set action view
            {

                // The asset views are registered before setNativeAd so the ad is bound to the
                // views that are actually shown.
                curView.setCallToActionView(call_to_action);
            }

            // set headline
            {

                curView.setHeadlineView(tvTitle);
            }

            // set body
            {
                curView.setBodyView(tvContent);
            }

            curView.setNativeAd(nativeContentAd);
            // attach the banner layout to the ad view
            curView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return adView;
        } catch (Exception ex) {
            // Any failure, such as a missing view id or a layout-params cast, is logged and ends
            // in a null return. curView may by then hold a logo view set earlier.
            SharedClass.appendLog(ex);
        }
        return null;
    }

}
