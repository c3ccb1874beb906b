package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Static helpers that lay out native ad banners by measuring text with each view's Paint before
 * the views are drawn.
 */
public class NativeAdsController {

    /**
     * Builds the banner for an app-install native ad and places it inside nativeAppInstallAdView.
     * ads_width is in pixels, like the getDimension values it is compared with. leftBold switches
     * the sponsor, headline, body and button to the alternate colours and backgrounds.
     */
    public static View generateInstallAdBanner(Activity activity, NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView, float ads_width, boolean leftBold) {
        // These calls sit before the try. If any asset returns null, toString throws here and the
        // exception reaches the caller instead of producing a null return.
        String titleForAd = nativeAppInstallAd.getHeadline().toString();
        String titleForAdButton = nativeAppInstallAd.getCallToAction().toString();
        String textForAdBody = nativeAppInstallAd.getBody().toString();

        boolean imageAvailableFlag = false;
        boolean headlineFlag = false;

        float left_height = 0;
        float right_height = 0;
        float left_width = 0;

        if(titleForAdButton.length() > 0) {
            // The tracker event is sent only for a non-empty call to action, and it uses the text
            // before trimming and mapping.
            SharedClass.sendTrackerEvent(activity, "Native Ad behavior", "CTA Text by App Install Ad", nativeAppInstallAd.getCallToAction().toString());
        }

        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so its root layout params from the XML are
            // dropped. The FrameLayout params given at addView below take their place.
            ViewGroup ads_layout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);

            Drawable imageForAd = null;
            Uri imageUriForAd = null;

            // If there is an adIcon image...
            if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null && nativeAppInstallAd.getIcon().getDrawable().getIntrinsicWidth() > 0 && nativeAppInstallAd.getIcon().getDrawable().getIntrinsicHeight() > 0) {
                imageForAd = nativeAppInstallAd.getIcon().getDrawable();
            } else if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getUri() != null && nativeAppInstallAd.getIcon().getUri().toString().length() > 0) {
                imageUriForAd = nativeAppInstallAd.getIcon().getUri();
            } else if (nativeAppInstallAd.getImages().size() > 0) {
                if(nativeAppInstallAd.getImages().get(0).getDrawable() != null) {
                    imageForAd = nativeAppInstallAd.getImages().get(0).getDrawable();
                }
                else if(nativeAppInstallAd.getImages().get(0).getUri() != null && nativeAppInstallAd.getImages().get(0).getUri().toString().length() > 0) {
                    imageUriForAd = nativeAppInstallAd.getImages().get(0).getUri();
                }
            }
            ImageView icon_imageview = (ImageView) ads_layout.findViewById(R.id.icon);
            NetworkImageView icon_networkimageview = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);

            if (imageUriForAd != null) {
                // Any URI starting with "http" (this includes https) is loaded through the shared
                // Volley ImageLoader into the NetworkImageView. Any other URI is handed to the
                // plain ImageView. Only the view that becomes visible is registered as the icon
                // view.
                if(imageUriForAd.toString().startsWith("http")){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_networkimageview.getLayoutParams();
                    lp.width =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                    lp.height =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                    icon_networkimageview.setLayoutParams(lp);

                    ImageLoader mImageLoader = MySingleton.getInstance(activity).getImageLoader();
                    icon_networkimageview.setImageUrl(imageUriForAd.toString(), mImageLoader);
                    icon_networkimageview.setVisibility(View.VISIBLE);
                    icon_imageview.setVisibility(View.GONE);

                    nativeAppInstallAdView.setIconView(icon_networkimageview);
                }
                else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_imageview.getLayoutParams();
                    lp.width =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                    lp.height =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                    icon_imageview.setLayoutParams(lp);
                    icon_imageview.setImageURI(imageUriForAd);
                    icon_imageview.setVisibility(View.VISIBLE);
                    icon_networkimageview.setVisibility(View.GONE);

                    nativeAppInstallAdView.setIconView(icon_imageview);
                }

                imageAvailableFlag = true;
            } else if (imageForAd != null && imageForAd.getIntrinsicWidth() > 0 && imageForAd.getIntrinsicHeight() > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_imageview.getLayoutParams();
                lp.width =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                lp.height =  (int) activity.getResources().getDimension((R.dimen.native_ads_icon_size2));
                icon_imageview.setLayoutParams(lp);
                icon_imageview.setImageDrawable(imageForAd);
                icon_imageview.setVisibility(View.VISIBLE);
                icon_networkimageview.setVisibility(View.GONE);
                nativeAppInstallAdView.setIconView(icon_imageview);

                imageAvailableFlag = true;
            }else {
                // With no usable image, both icon views are hidden and no icon view is registered
                // with the ad view.
                icon_imageview.setVisibility(View.GONE);
                icon_networkimageview.setVisibility(View.GONE);
            }

            TextView tv_sponsor = (TextView) ads_layout.findViewById(R.id.sponsor);
            View sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper);
            Rect sponsor_rect = new Rect();
            Paint sponsor_paint = tv_sponsor.getPaint();
            // The sponsored label is measured with its own view's Paint so its height matches how
            // it is drawn.
            sponsor_paint.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), sponsor_rect);
            float sponsor_height;

            if(imageAvailableFlag) {
                left_width = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                // The icon column is the icon plus a margin, and its height adds the sponsor label
                // and its padding. For example, an icon of 48px, half_small of 4px, a label of
                // 10px and small of 8px give a width of 52px and a height of 48+4+10+16 = 78px.
                // Large screens use the wider margins.
                left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_small);

                if(SharedClass.isLargeScreen(activity)) {
                    left_width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half);
                    left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
                sponsor_height = sponsor_rect.height();
            }
            else{
                // Without an icon the sponsor label sits above the text instead
                tv_sponsor = (TextView) ads_layout.findViewById(R.id.sponsor2);
                sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper2);

                sponsor_paint = tv_sponsor.getPaint();
                sponsor_paint.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), sponsor_rect);

                // The sponsor row sits above the text here, so its full height, including the
                // margins, is later added to the text column height.
                sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half_small) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if(SharedClass.isLargeScreen(activity)) {
                    sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
            }

            sponsor_wrapper.setVisibility(View.VISIBLE);
            tv_sponsor.setVisibility(View.VISIBLE);

            tv_sponsor.setText(R.string.sponsored);
            tv_sponsor.setTextColor(Color.parseColor("#999999"));

            if(leftBold){
                tv_sponsor.setTextColor(Color.parseColor("#ffffff"));
                sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
            }

            // This is the width the text column may use. For example, a 320px banner with a 52px
            // icon column and 4px margins leaves 260px. With no icon, left_width is 0 and the text
            // gets the whole width minus margins.
            float right_width = ads_width - left_width - 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);

            if(SharedClass.isLargeScreen(activity)) {
                right_width = ads_width - left_width - 2*activity.getResources().getDimension(R.dimen.content_margin_half);
            }

            TextView headline_tv = (TextView)ads_layout.findViewById(R.id.title);
            TextView body_tv = (TextView)ads_layout.findViewById(R.id.content);

            body_tv.setTextColor(Color.parseColor("#cccccc"));
            if(leftBold){
                headline_tv.setTextColor(activity.getResources().getColor(R.color.word_color));
                body_tv.setTextColor(activity.getResources().getColor(R.color.word_color5));
            }

            // Newlines are removed so the headline measures and wraps as one paragraph. A headline
            // that is blank after trimming leaves headlineFlag false.
            titleForAd = titleForAd.replace("\n", "");
            if(titleForAd.trim().length() > 0) {
                headline_tv.setText(titleForAd);
                headlineFlag = true;
            }

            boolean bodyFlag;
            // When the headline is blank, the body text is moved into the headline view. bodyFlag
            // stays false in that case, so body_tv stays empty and the central bar is hidden
            // below. Newlines are removed only for this blank check; the body keeps them when
            // shown.
            if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
                textForAdBody = textForAdBody.trim();
                if(headlineFlag){
                    bodyFlag = true;
                    body_tv.setText(textForAdBody.trim());
                }
                else{
                    bodyFlag = false;
                    headline_tv.setText(textForAdBody.trim());
                }
            }
            else{
                bodyFlag = false;
            }

            Rect rect2 = new Rect();
            Paint paint2 = headline_tv.getPaint();
            // These bounds measure each text as one unwrapped line. The widths say whether the
            // text would fit on a single row beside the button. rect3 is empty when the body was
            // moved into the headline.
            paint2.getTextBounds(headline_tv.getText().toString(), 0, headline_tv.getText().toString().length(), rect2);

            Rect rect3 = new Rect();
            Paint paint3 = body_tv.getPaint();
            paint3.getTextBounds(body_tv.getText().toString(), 0, body_tv.getText().toString().length(), rect3);

            int body_line = 0;
            int line = getTextLine(paint2, 1.0f*right_width, headline_tv.getText().toString());
            if(bodyFlag){
                body_line = getTextLine(paint3, 1.0f*right_width, body_tv.getText().toString());
            }
            else{
                ads_layout.findViewById(R.id.central_bar).setVisibility(View.GONE);
            }

            float max_content_width = Math.max(rect2.width(), rect3.width());

            // The text column's wrap width starts as the full right width; it is narrowed when
            // padding or a button takes part of the row.
            float cur_width = right_width;

            View btn = ads_layout.findViewById(R.id.call_to_action);
            TextView btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv);

            titleForAdButton = titleForAdButton.trim();

            if(titleForAdButton.length() > 0) {
                String[] cta_list = activity.getResources().getStringArray(R.array.cta_list);
                String[] cta_str_list = activity.getResources().getStringArray(R.array.cta_str_list);

                // cta_list and cta_str_list are matched by index, so the two arrays must stay the
                // same length and in the same order. The first exact, case-sensitive match
                // replaces the text. A call to action with no match is shown as received. If
                // cta_str_list is shorter, the index error is caught below and the method returns
                // null.
                for (int i = 0; i < cta_list.length; i++) {
                    if (cta_list[i].equals(titleForAdButton)) {
                        titleForAdButton = cta_str_list[i];
                        break;
                    }
                }
            }

            Rect rect4 = new Rect();
            Paint paint4 = btn_tv.getPaint();

            paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

            // The button width is the text plus horizontal padding and an inner margin, and its
            // height is the text plus vertical padding. For an empty call to action, the text
            // bounds are empty, so only the padding remains.
            float call_to_action_width = rect4.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_small);
            float call_to_action_height = rect4.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_small);

            if(SharedClass.isLargeScreen(activity)) {
                call_to_action_width = rect4.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                call_to_action_height = rect4.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
            }

            // A non-empty call to action always starts with the second button slot (cta_case 2),
            // placed beside the text. Case 3 switches to the third slot.
            if(titleForAdButton.length() > 0) {
                int cta_case = 2;
                btn = ads_layout.findViewById(R.id.call_to_action2);
                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                paint4 = btn_tv.getPaint();
                paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                call_to_action_width = rect4.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if(SharedClass.isLargeScreen(activity)) {
                    call_to_action_width = rect4.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }

                if(imageAvailableFlag) {
                    if (left_height > right_height) {

                        if(body_line == 0) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint4 = btn_tv.getPaint();
                            paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                            // getTextSize() returns pixels, so passing the product back with
                            // COMPLEX_UNIT_PX scales the current size. Each call compounds on the
                            // last, so the order and number of these calls decide the final size.
                            // For example, a 14px headline grows to 16.8px here.
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.2f);

                            // With no body, the headline gets side padding. The width it wraps in
                            // drops by that padding and by the button width.
                            cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f - call_to_action_width;
                        }
                        else if(body_line <= 1){
                            // Both texts fit on one row next to the button. If the extra margin
                            // also fits, the texts get side padding and wrap in the padded width.
                            if (max_content_width + call_to_action_width <= right_width) {
                                cta_case = 2;
                                btn = ads_layout.findViewById(R.id.call_to_action2);
                                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                                paint4 = btn_tv.getPaint();
                                paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }

                                if (max_content_width + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f;
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (line == 1) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                                }

                                // The text column wraps in whatever width the button leaves.
                                cur_width = cur_width - call_to_action_width;
                            } else if (rect3.width() + call_to_action_width <= right_width) {
                                cta_case = 2;
                                btn = ads_layout.findViewById(R.id.call_to_action2);
                                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                                paint4 = btn_tv.getPaint();
                                paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }

                                if (rect3.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f;
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (line == 1) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                                }

                                cur_width = cur_width - call_to_action_width;
                            } else {
                                if (line == 1 && rect2.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f;
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (line <= 2) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                                }
                            }

                        }
                        else if (rect3.width() + call_to_action_width <= right_width) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint4 = btn_tv.getPaint();
                            paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                            }

                            if (rect3.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f;
                                headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                            }

                            cur_width = cur_width - call_to_action_width;
                        }
                    } else {
                        // The third slot is used when the text column is at least as tall as the
                        // icon column. Its height is later set to 0 so it is not counted in the
                        // headline row.
                        cta_case = 3;
                        btn = ads_layout.findViewById(R.id.call_to_action3);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv3);

                        paint4 = btn_tv.getPaint();
                        paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);
                    }

                    if (cta_case == 3 || cta_case == 2) {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                            } else {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                            }
                        }

                        // Line counts are redone at the final wrap width. The later max-line
                        // limits use these counts, not the first estimate.
                        if (cta_case == 2) {
                            line = getTextLine(paint2, cur_width, headline_tv.getText().toString());
                            if (bodyFlag) {
                                body_line = getTextLine(paint3, cur_width, body_tv.getText().toString());
                            }
                        } else {
                            call_to_action_height = 0;
                        }
                    } else {

                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString())) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString())) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {

                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()));
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()));
                            }
                        }
                        line = getTextLine(paint2, cur_width - call_to_action_width, headline_tv.getText().toString());

                        if (bodyFlag) {
                            body_line = getTextLine(paint3, cur_width, body_tv.getText().toString());
                        }
                    }
                }
                else{
                    if (body_line == 0) {
                        cta_case = 2;
                        btn = ads_layout.findViewById(R.id.call_to_action2);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                        paint4 = btn_tv.getPaint();
                        paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                        call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.2f);

                        if (SharedClass.isLargeScreen(activity)) {
                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    }
                    else if (body_line == 1) {
                        if (max_content_width + call_to_action_width <= right_width) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint4 = btn_tv.getPaint();
                            paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                                body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                            }
                        } else if (rect3.width() + call_to_action_width <= right_width) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint4 = btn_tv.getPaint();
                            paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                                body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                            }
                        } else if (line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                            body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                        }
                    }
                    else if (rect3.width() + call_to_action_width <= right_width) {
                        // This 1.1x enlargement is applied unconditionally. A single-line headline
                        // gets another 1.1x just below, which compounds: 14px becomes 15.4px and
                        // then 16.94px.
                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                        cta_case = 2;
                        btn = ads_layout.findViewById(R.id.call_to_action2);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                        paint4 = btn_tv.getPaint();
                        paint4.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect4);

                        if (line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                        }

                        call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                        if (SharedClass.isLargeScreen(activity)) {
                            call_to_action_width = rect4.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    }

                    if (cta_case == 3 || cta_case == 2) {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                // Without an icon, the sponsor row is part of the text column. Its
                                // height is added to every right_height in this branch.
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height;
                            } else {
                                right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height;
                            }
                        }

                        if (cta_case == 2) {
                            line = getTextLine(paint2, cur_width, headline_tv.getText().toString());
                            if (bodyFlag) {
                                body_line = getTextLine(paint3, cur_width, body_tv.getText().toString());
                            } else if (line == 1) {
                                headline_tv.setGravity(Gravity.CENTER);
                            }
                        } else {
                            call_to_action_height = 0;
                        }
                    } else {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height);
                            }
                        }
                        line = getTextLine(paint2, cur_width - call_to_action_width, headline_tv.getText().toString());

                        if (bodyFlag) {
                            body_line = getTextLine(paint3, cur_width, body_tv.getText().toString());
                        } else if (line == 1) {
                            headline_tv.setGravity(Gravity.CENTER);
                        }
                    }
                }

                if(cta_case == 2) {
                    LinearLayout.LayoutParams btn_layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
                    // The bottom margin is half plus half_small.
                    btn_layoutParams.bottomMargin = (int) (activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small));

                    btn.setLayoutParams(btn_layoutParams);
                }

                // ColorStateList takes the first state set that matches. The empty set must stay
                // last as the default, or it would override the pressed, focused and selected
                // colours.
                ColorStateList word_color_list = new ColorStateList(new int[][]{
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
                btn_tv.setTextColor(word_color_list);

                // The alternate scheme swaps in a different button background and colours; it is
                // applied after the defaults so it wins.
                if(leftBold){
                    btn.setBackgroundResource(R.drawable.bg_round3);

                    word_color_list = new ColorStateList(new int[][]{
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
                    btn_tv.setTextColor(word_color_list);
                }

                btn_tv.setText(titleForAdButton);
                btn.setVisibility(View.VISIBLE);
            }
            else {
                // With no call to action, the text gets side padding and line counts are redone at
                // the padded width. A single-line headline is enlarged, and when there is no body
                // it is also centred.
                if (line == 1 || body_line <= 1) {
                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.0f;

                    line = getTextLine(paint2, cur_width, headline_tv.getText().toString());

                    if(bodyFlag){
                        body_line = getTextLine(paint3, cur_width, body_tv.getText().toString());

                        if (line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.1f);
                            body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) body_tv.getTextSize() * 1.1f);
                        }
                    }
                    else{
                        if (line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) headline_tv.getTextSize() * 1.2f);
                            headline_tv.setGravity(Gravity.CENTER);
                        }
                    }
                }

                // With no call to action, the text column height is just the headline plus the
                // optional body and gap. The sponsor row is added only when there is no icon.
                if(imageAvailableFlag){
                    if (bodyFlag) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                        } else {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                        }
                    }
                }
                else{
                    if (bodyFlag) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint3, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height;
                        } else {
                            right_height = getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height;
                        }
                    }
                }
            }

            SharedClass.appendLog("fb native "+left_height+" "+right_height+" "+imageAvailableFlag);
            if(imageAvailableFlag){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.right_first).getLayoutParams();
                float cur_height = right_height;

                // If the icon column is taller, the text side is stretched to the icon height.
                // When the text wraps a lot (body over 1 line or headline over 2 lines), the left
                // column is pushed down by the right column's bottom padding instead. If the text
                // is more than 1.2x the icon height, the space used for the body is capped at
                // 1.2x. For example, with left 78px and right 100px, the cap is 93.6px.
                if (left_height > right_height) {
                    SharedClass.appendLog("fb native h case 1");
                    cur_height = left_height;

                    if (body_line > 1 || line > 2) {
                        ads_layout.findViewById(R.id.left).setPadding(ads_layout.findViewById(R.id.left).getPaddingLeft(), ads_layout.findViewById(R.id.left).getPaddingTop() + ads_layout.findViewById(R.id.right).getPaddingBottom(), ads_layout.findViewById(R.id.left).getPaddingRight(), ads_layout.findViewById(R.id.left).getPaddingBottom());
                    } else {
                        lp.height = (int) cur_height;
                        ads_layout.findViewById(R.id.right_first).setLayoutParams(lp);
                    }
                } else if (left_height*1.2f < right_height) {
                    SharedClass.appendLog("fb native h case 2");
                    cur_height = left_height*1.2f;
                }
                else{
                    SharedClass.appendLog("fb native h case 3");
                }

                // The body's space is what remains after the headline row and the gap between
                // headline and body.
                if (bodyFlag) {
                    // Space left for the body once the headline row is taken off
                    if(imageAvailableFlag) {
                        // Only case 3 sets call_to_action_height to 0; that button does not share
                        // the headline row. In every other case, the headline row is as tall as
                        // the higher of the button and the headline, wrapped beside the button.
                        if(call_to_action_height == 0){
                            cur_height = cur_height - getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                        }
                        else{
                            cur_height = cur_height - Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()));
                        }
                    }
                    else{
                        if(call_to_action_height == 0){
                            cur_height = cur_height - (getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height);
                        }
                        else{
                            cur_height = cur_height - (Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    }

                    // This is how many body lines fit in the height that is left. For example,
                    // 40px left with 16px lines gives 2. It is capped by native_line_limit, and
                    // below by the line count the body actually needs.
                    int line_no = Math.min(SharedClass.native_line_limit, (int) Math.floor(cur_height / getTextLineHeight(paint3, body_tv.getText().toString())));

                    SharedClass.appendLog("fb native 2s line_no "+line_no+" "+body_line);

                    line_no = Math.min(line_no, body_line);

                    // setMaxLines is used only for more than one line; otherwise the body is
                    // forced onto a single line.
                    if(line_no > 1) {
                        // Headline lines count against the same native_line_limit. For example,
                        // with a limit of 4, a 1-line headline and 3 fitting body lines, the body
                        // may show up to 3 lines. A result of 1 or less, including zero or a
                        // negative height, makes the body a single line rather than hiding it.
                        line_no = Math.min(line_no, SharedClass.native_line_limit - line);

                        body_tv.setMaxLines(line_no);
                    }
                    else{
                        body_tv.setSingleLine(true);
                    }
                }
            }
            else{
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.right_first).getLayoutParams();
                float cur_height = right_height;

                float padding =  activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if (SharedClass.isLargeScreen(activity)) {
                    padding =  activity.getResources().getDimension(R.dimen.content_margin_half);
                }

                // Without an icon, the text height is compared with the banner height from
                // AdsController.getAdsHeight, minus top and bottom padding. Shorter text is grown
                // to fill it; text taller than 1.2x the banner height is capped. For example, with
                // a banner of 100px and padding of 4px, a right height of 80px becomes 92px and a
                // right height of 130px becomes 120px.
                if(right_height + 2 * padding < AdsController.getAdsHeight(activity, ads_width)){
                    if (body_line > 1 || line > 2) {
                        cur_height = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    } else {
                        cur_height = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    }
                }
                else if(right_height + 2 * padding > AdsController.getAdsHeight(activity, ads_width) * 1.2f){
                    cur_height = AdsController.getAdsHeight(activity, ads_width) * 1.2f;
                }

                if (bodyFlag) {
                    if(imageAvailableFlag) {
                        if(call_to_action_height == 0){
                            cur_height = cur_height - getTextHeight(paint2, cur_width, headline_tv.getText().toString());
                        }
                        else{
                            cur_height = cur_height - Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString()));
                        }
                    }
                    else{
                        if(call_to_action_height == 0){
                            cur_height = cur_height - (getTextHeight(paint2, cur_width, headline_tv.getText().toString()) + sponsor_height);
                        }
                        else{
                            cur_height = cur_height - (Math.max(call_to_action_height, getTextHeight(paint2, cur_width - call_to_action_width, headline_tv.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    }

                    // Same calculation as the icon case. The sponsor row was already subtracted
                    // above, so only the body lines are counted here.
                    int line_no = Math.min(SharedClass.native_line_limit, (int) Math.floor(cur_height / getTextLineHeight(paint3, body_tv.getText().toString())));

                    SharedClass.appendLog("fb native 2s line_no "+line_no+" "+body_line);

                    line_no = Math.min(line_no, body_line);

                    if(line_no > 1) {
                        line_no = Math.min(line_no, SharedClass.native_line_limit - line);

                        body_tv.setMaxLines(line_no);
                    }
                    else{
                        body_tv.setSingleLine(true);
                    }
                }
            }

            // The asset views are registered before setNativeAd so the ad view can bind clicks and
            // impressions to them. With an empty call to action, the first button slot from the
            // layout is registered while still as inflated.
            nativeAppInstallAdView.setCallToActionView(btn);
            nativeAppInstallAdView.setHeadlineView(headline_tv);
            nativeAppInstallAdView.setBodyView(body_tv);

            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);

            // After this call, ads_layout has nativeAppInstallAdView as its parent. The returned
            // view cannot be added to another parent unless it is removed from this one first.
            nativeAppInstallAdView.addView(ads_layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return ads_layout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            return null;
        }
    }

}
