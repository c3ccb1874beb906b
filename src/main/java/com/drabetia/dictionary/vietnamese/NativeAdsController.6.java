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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NativeAdsController {
    /**
     * Builds one native ad view from the Flurry asset list. A non-null bigImg selects the
     * full-image panel (ads_content) and a null one selects the icon panel (ads_content2). Both
     * panels come from the same layout. Failures inside the try are logged and give null. Failures
     * in asset parsing or the tracker call are not caught here and reach the caller.
     */
    public static ViewGroup generateFlurryNative3(Context c, FlurryAdNative mFlurryAdNative, Bitmap bigImg){

        String contentHead= "";
        String contentIcon= "";
        String contentCta= "";
        String contentBody= "";
        String isAppInstall= "";
        String sponsorName= "";
        String sponsorIcon= "";

        FlurryAdNativeAsset[] asset_list = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
        mFlurryAdNative.getAssetList().toArray(asset_list);

        // Each field starts as "" so an absent asset reads as length 0 below. Asset names not
        // listed are ignored, and a repeated name keeps the last value seen.
        for(int i=0; i<asset_list.length; i++){
            FlurryAdNativeAsset asset = asset_list[i];
            if(asset.getName().equals("source")){
                sponsorName = asset.getValue();
            }
            else if(asset.getName().equals("headline")){
                contentHead = asset.getValue();
            }
            else if(asset.getName().equals("summary")){
                contentBody = asset.getValue();
            }
            else if(asset.getName().equals("callToAction")){
                contentCta = asset.getValue();
            }
            else if(asset.getName().equals("secImage")){
                contentIcon = asset.getValue();
            }
            else if(asset.getName().equals("secHqBrandingLogo")){
                sponsorIcon = asset.getValue();
            }
            else if(asset.getName().equals("secHqImage")){
                isAppInstall = asset.getValue();
            }
        }

        if(contentCta.length()>0) {
            // The cast requires c to be an Activity whenever a call-to-action is present. It sits
            // outside the try, so a ClassCastException reaches the caller instead of producing
            // null.
            SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", contentCta);
        }

        try {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            boolean full_image=false;
            if(bigImg!=null){
                full_image=true;
            }

            SharedClass.appendLog("full_image "+full_image);
            ViewGroup ads_layout = null;

            if(full_image){
                // Both branches inflate this same layout. The panel toggle at the end of each
                // branch decides which half is shown.
                ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
                final ImageView icon = (ImageView) ads_layout.findViewById(R.id.icon);
                final NetworkImageView icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
                // Both image views start hidden, and only the one that receives content is shown
                // again.
                icon.setVisibility(View.GONE);
                icon_network.setVisibility(View.GONE);
                if(bigImg!=null){
                    icon.setImageBitmap(bigImg);
                    icon.setVisibility(View.VISIBLE);
                    icon_network.setVisibility(View.GONE);
                }
                else{
                    icon.setVisibility(View.GONE);
                    icon_network.setVisibility(View.GONE);
                }

                ImageView sponsor_icon = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
                NetworkImageView sponsor_icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);
                sponsor_icon.setVisibility(View.GONE);
                sponsor_icon_network.setVisibility(View.GONE);

                // An http(s) logo is fetched and decoded here, then tinted into the network view.
                // If any step throws, the URL goes to the Volley ImageLoader instead and is shown
                // untinted. Any other value is treated as a URI for the local ImageView.
                if (sponsorIcon.length() > 0){
                    SharedClass.appendLog("sponsorIcon "+sponsorIcon);
                    try {
                        // The "http" prefix also matches "https" URLs.
                        if (sponsorIcon.startsWith("http")) {
                            try {
                                URL url = new URL(sponsorIcon);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                SharedClass.setTint(c, sponsor_icon_network, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                ImageLoader mImageLoader;
                                mImageLoader = MySingleton.getInstance(c).getImageLoader();
                                sponsor_icon_network.setImageUrl(sponsorIcon, mImageLoader);
                            }
                            sponsor_icon_network.setVisibility(View.VISIBLE);
                        } else {
                            // The plain image is set before the tinted copy is attempted, so it
                            // stays visible if opening or decoding the stream throws.
                            sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            try {
                                InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                                Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                                SharedClass.setTint(c, sponsor_icon, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            }
                            sponsor_icon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                        try {
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                            SharedClass.setTint(c, sponsor_icon, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                        }
                        sponsor_icon.setVisibility(View.VISIBLE);
                    }
                }else {
                    // With no sponsor logo, a tinted starburst is shown in the local view.
                    SharedClass.setTint(c, sponsor_icon, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                    sponsor_icon.setVisibility(View.VISIBLE);
                }

                // The button first shows the raw CTA text, then swaps in the entry at the same
                // index of cta_str_list when cta_list holds an exact match. The two arrays must
                // stay parallel. For example, a match at cta_list[2] shows cta_str_list[2]. The
                // first match wins.
                if(contentCta.length()>0){
                    String[] cta_list=c.getResources().getStringArray(R.array.cta_list);
                    String[] cta_str_list=c.getResources().getStringArray(R.array.cta_str_list);
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(contentCta);
                    for(int i=0; i<cta_list.length; i++){
                        if(cta_list[i].equals(contentCta)){
                            ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(cta_str_list[i]);
                            break;
                        }
                    }
                }
                // These calls run even when no CTA arrived, so the layout's default button text is
                // sized as well.
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);
                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);

                int count_content=0;
                // Newlines are removed before trimming, with no space put in their place. For
                // example, " Big\nSale " becomes "BigSale".
                contentHead = contentHead.replace("\n", "").trim();
                // Title rules: a headline gets the sponsor name, or the sponsored label when there
                // is none, as its subtitle. With no headline, the sponsor name becomes the title
                // and the label becomes the subtitle. With neither, the label is the title and the
                // subtitle is hidden.
                if(contentHead!=null && contentHead.length()>0) {
                    count_content+=1;
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(contentHead);
                    if(sponsorName.length()>0){
                        ((TextView)ads_layout.findViewById(R.id.sponsor_title)).setText(sponsorName);
                    }
                    else {
                        ((TextView)ads_layout.findViewById(R.id.sponsor_title)).setText(R.string.sponsored);
                    }
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title), c);
                }
                else if(sponsorName.length()>0) {
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorName);

                    ((TextView)ads_layout.findViewById(R.id.sponsor_title)).setText(R.string.sponsored);
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title), c);
                }
                else{
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
                    ads_layout.findViewById(R.id.sponsor_title).setVisibility(View.GONE);
                }
                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

                if(contentBody!=null && contentBody.replace("\n","").trim().length()>0) {
                    count_content+=1;
                }
                // Bottom padding is added only while the sponsor line is visible, which is when a
                // headline or sponsor name exists. The body text uses the same newline removal as
                // the headline, is capped at SharedClass.native_line_limit2 lines and ends in an
                // ellipsis.
                if(contentBody!=null && contentBody.replace("\n","").trim().length()>0) {
                    if(ads_layout.findViewById(R.id.sponsor_title).getVisibility()==View.VISIBLE) {
                        ads_layout.findViewById(R.id.body_text).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half_small));
                }
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word), c);
                    SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word), c);
                    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit2);
                    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setText(contentBody.replace("\n","").trim());
                    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setVisibility(View.VISIBLE);
                }
                else{
                    // A blank or newline-only body hides the whole body_text block.
                    ads_layout.findViewById(R.id.body_text).setVisibility(View.GONE);
                }

                // Shows the full-image panel and hides the icon panel.
                ads_layout.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
                ads_layout.findViewById(R.id.ads_content2).setVisibility(View.GONE);
            }
            else{
                ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
                final ImageView icon2 = (ImageView) ads_layout.findViewById(R.id.icon2);
                final NetworkImageView icon_network2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network2);
                icon2.setVisibility(View.GONE);
                icon_network2.setVisibility(View.GONE);
                // An http(s) icon loads through Volley into the network view. Any other value is
                // set as a URI on the local view. Either view is sized to native_ads_icon_size in
                // both dimensions.
                if(contentIcon!=null){
                    if (contentIcon.length() > 0){
                        try {
                            if (contentIcon.startsWith("http")) {
                                ImageLoader mImageLoader;
                                mImageLoader = MySingleton.getInstance(c).getImageLoader();
                                icon_network2.setImageUrl(contentIcon, mImageLoader);
                                // This cast requires the icon's parent to be a RelativeLayout. A
                                // different parent throws, and the catch below hides both icons.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon2.getLayoutParams();
                                layoutParams.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                                layoutParams.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                                icon_network2.setLayoutParams(layoutParams);
                                icon2.setVisibility(View.GONE);
                                icon_network2.setVisibility(View.VISIBLE);
                            } else {
                                icon2.setImageURI(Uri.parse(contentIcon));
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon2.getLayoutParams();
                                layoutParams.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                                layoutParams.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                                icon2.setLayoutParams(layoutParams);
                                icon2.setVisibility(View.VISIBLE);
                                icon_network2.setVisibility(View.GONE);
                            }
                        }catch (Exception ex){
                            // A failure leaves neither icon visible, which collapses img_area2
                            // further down.
                            icon2.setVisibility(View.GONE);
                            icon_network2.setVisibility(View.GONE);
                        }
                    }
                    else{
                        icon2.setVisibility(View.GONE);
                        icon_network2.setVisibility(View.GONE);
                    }
                } else{
                    icon2.setVisibility(View.GONE);
                    icon_network2.setVisibility(View.GONE);
                }

                // With no visible icon the whole image area is removed so the text takes the full
                // width. Otherwise its width is fixed to the icon size, which requires a
                // LinearLayout parent.
                if(icon_network2.getVisibility() != View.VISIBLE && icon2.getVisibility() != View.VISIBLE){
                    ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
                }
                else{
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.img_area2).getLayoutParams();
                    layoutParams2.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    ads_layout.findViewById(R.id.img_area2).setLayoutParams(layoutParams2);
                }

                ImageView sponsor_icon = (ImageView) ads_layout.findViewById(R.id.icon_sponsor2);
                NetworkImageView sponsor_icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network2);
                sponsor_icon.setVisibility(View.GONE);
                sponsor_icon_network.setVisibility(View.GONE);

                // The sponsor logo follows the same rules as in the full-image panel, using the
                // views suffixed 2.
                if (sponsorIcon.length() > 0){
                    try {
                        if (sponsorIcon.startsWith("http")) {
                            try {
                                URL url = new URL(sponsorIcon);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                SharedClass.setTint(c, sponsor_icon_network, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                ImageLoader mImageLoader;
                                mImageLoader = MySingleton.getInstance(c).getImageLoader();
                                sponsor_icon_network.setImageUrl(sponsorIcon, mImageLoader);
                            }
                            sponsor_icon_network.setVisibility(View.VISIBLE);
                        } else {
                            sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            try {
                                InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                                Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                                SharedClass.setTint(c, sponsor_icon, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            }
                            sponsor_icon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                        try {
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                            SharedClass.setTint(c, sponsor_icon, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                        }
                        sponsor_icon.setVisibility(View.VISIBLE);
                    }
                }else {
                    SharedClass.setTint(c, sponsor_icon, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                    sponsor_icon.setVisibility(View.VISIBLE);
                }

                // The icon panel shows the CTA text as received, with no cta_list lookup.
                if(contentCta.length()>0){
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(contentCta);
                }
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);
                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);

                int count_content=0;
                contentHead = contentHead.replace("\n", "").trim();
                if(contentHead!=null && contentHead.length()>0) {
                    count_content+=1;
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(contentHead);

                    if(sponsorName.length()>0){
                        ((TextView)ads_layout.findViewById(R.id.sponsor_title2)).setText(sponsorName);
                    }
                    else {
                        ((TextView)ads_layout.findViewById(R.id.sponsor_title2)).setText(R.string.sponsored);
                    }
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title2), c);
                }
                else if(sponsorName.length()>0) {
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorName);

                    ((TextView)ads_layout.findViewById(R.id.sponsor_title2)).setText(R.string.sponsored);
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title2), c);
                }
                else{
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
                    ads_layout.findViewById(R.id.sponsor_title2).setVisibility(View.GONE);
                }

                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

                if(contentBody!=null && contentBody.replace("\n","").trim().length()>0) {
                    count_content+=1;
                }
                if(contentBody!=null && contentBody.replace("\n","").trim().length()>0) {
                    // The same padding rule as the full-image panel applies, keyed on
                    // sponsor_title2 instead.
                    if(ads_layout.findViewById(R.id.sponsor_title2).getVisibility()==View.VISIBLE) {
                        ads_layout.findViewById(R.id.body_text2).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half_small));
                    }
                    SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word), c);
                    SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word), c);
                    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit2);
                    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setText(contentBody.replace("\n","").trim());
                    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setVisibility(View.VISIBLE);
                }
                else{
                    ads_layout.findViewById(R.id.body_text2).setVisibility(View.GONE);
                }

                // Shows the icon panel and hides the full-image panel.
                ads_layout.findViewById(R.id.ads_content).setVisibility(View.GONE);
                ads_layout.findViewById(R.id.ads_content2).setVisibility(View.VISIBLE);
            }

            // The view has no parent yet because it was inflated with a null root, so the caller
            // must attach it.
            return ads_layout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
        }
        // Reached only after a logged exception, so callers must handle a null view.
        return null;
    }
}
