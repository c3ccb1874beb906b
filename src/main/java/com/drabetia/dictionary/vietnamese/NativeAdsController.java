package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Native ad helpers: storing and reading a recent-ad record in preferences,
 * adding a close control to an ad layout, and building a Facebook native ad
 * view from its parts.
 */
public class NativeAdsController{

    public static final String RECORD_TAG = "nativeRecord";
    public static final int total_record_limit = 100;

    private static String getTodayCode(){
        // The day code uses the device's local time zone, for example 20240131.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * The stored date always comes from getTodayCode(). Any failure while encoding or saving is
     * swallowed, and that ad is simply not recorded.
     */
    public static void recordNativeAd(Context c, String title, String date, int type) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        String native_record_str = settings.getString(RECORD_TAG, "");
        try {
            // Each entry is Base64 of "urlencodedTitle|yyyyMMdd|type". URL-encoding turns any "|"
            // in the title into %7C, and Base64 output has no "|", so the outer "|" split can
            // never cut an entry. Line breaks that Base64.DEFAULT inserts are stripped so the
            // stored string stays on one line.
            String encoded_str = Base64.encodeToString((URLEncoder.encode(title, "UTF-8") + "|" + getTodayCode()+"|"+type).getBytes("UTF-8"), Base64.DEFAULT).replace("\r\n", "").replace("\n", "");
            if (native_record_str.length() > 0) {
                // newest entry first, keep at most total_record_limit entries
                String[] cache_list = (encoded_str + "|" + native_record_str).split("\\|");
                native_record_str = "";
                for (int i = 0; i < Math.min(total_record_limit, cache_list.length); i++) {
                    if (native_record_str.length() > 0) {
                        native_record_str += "|";
                    }
                    native_record_str += cache_list[i];
                }
            }
            else{
                native_record_str = encoded_str;
            }


            settings.edit();
            SharedPreferences.Editor editor1 = settings.edit();
            editor1.putString(RECORD_TAG, native_record_str);
            editor1.commit();
        }
        catch (Exception e){
        }
    }

    public static String[] getNativeAdRecordList(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        String record_str = settings.getString(RECORD_TAG, "");
        // An empty or whitespace-only record gives null, not an empty array, so callers must
        // null-check. Each element is still Base64 and must be decoded.
        if(record_str.trim().length()>0) {
            return record_str.split("\\|");
        }
        else{
            return null;
        }
    }

    public static void addCloseButton(final Context c, ViewGroup layout, View.OnClickListener listener){
        final Context mContext = c;
        final ViewGroup ads_layout = layout;
        final View.OnClickListener clickListener = listener;
        ViewTreeObserver vto = ads_layout.getViewTreeObserver();
        // The close control is built on the first layout pass, once getTop() of the content views
        // holds real positions. The listener removes itself first so this runs only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
               if(ads_layout!=null && mContext!=null) {
                   try {
                       // removeOnGlobalLayoutListener exists from API 16. Older devices fall back
                       // to the deprecated name.
                       if (Build.VERSION.SDK_INT >= 16) {
                           ads_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                       } else {
                           ads_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                       }
                   } catch (NoSuchMethodError e) {
                       ads_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                   } catch (Exception e) {
                       try {
                           ads_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                       } catch (Exception e1) {

                       }
                   }

                   // The layout must contain card_ads, ads_content and ads_content2. Otherwise the
                   // exception is swallowed and no close control is added.
                   try {
                       ImageView iv = new ImageView(mContext);
                       iv.setBackgroundResource(R.color.title_bg);
                       SharedClass.setTint(mContext, iv, R.drawable.abc_ic_clear_material, R.color.word_color5, R.color.word_color5, R.color.word_color5, false);
                       RelativeLayout p_v = new RelativeLayout(mContext);
                       ((ViewGroup) ads_layout.findViewById(R.id.card_ads)).addView(p_v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                       FrameLayout p_v2 = new FrameLayout(mContext);
                       p_v2.setPadding((int) mContext.getResources().getDimension(R.dimen.content_margin_half), 0, 0, (int) mContext.getResources().getDimension(R.dimen.content_margin_half));
                       p_v2.setOnClickListener(clickListener);
                       RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                       lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                       // This lines the close control up with the top of whichever content block
                       // is visible. If neither block is visible, the top margin stays 0.
                       if (ads_layout.findViewById(R.id.ads_content).getVisibility() == View.VISIBLE) {
                           lp.topMargin = ads_layout.findViewById(R.id.ads_content).getTop();
                       } else if (ads_layout.findViewById(R.id.ads_content2).getVisibility() == View.VISIBLE) {
                           lp.topMargin = ads_layout.findViewById(R.id.ads_content2).getTop();
                       }
                       p_v.addView(p_v2, lp);


                       FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.native_ads_icon_size_small2), (int) mContext.getResources().getDimension(R.dimen.native_ads_icon_size_small2));
                       p_v2.addView(iv, lp2);
                   }
                   catch (Exception e){

                   }
               }
            }
        });

    }

    /**
     * Returns null if anything fails, including a null title or call-to-action from the ad, which
     * throws inside the try. c must be an Activity, because of the tracker cast below.
     */
    public static View generateFBNative(Context c, NativeAd fbNativeAd){
        View vv = null;
            String titleForAd = fbNativeAd.getAdTitle();
            NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
            String titleForAdButton = fbNativeAd.getAdCallToAction();
            String textForAdBody = fbNativeAd.getAdBody();
        try {
        final ViewGroup ads_layout;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            List<View> clickableList = new ArrayList<>();
            ads_layout = (ViewGroup)inflater.inflate(R.layout.item_native_ad_layout, null);
            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            ads_layout.findViewById(R.id.btn_more).setVisibility(View.GONE);
            ads_layout.findViewById(R.id.icon).setVisibility(View.GONE);
            final ImageView iconView = (ImageView)ads_layout.findViewById(R.id.icon);
            final NetworkImageView iconView2 = (NetworkImageView)ads_layout.findViewById(R.id.icon_network);
            Button btn_cta = (Button)ads_layout.findViewById(R.id.call_to_action);
            if(iconForAd!=null) {
                if (iconForAd.getUrl().length() > 0) {
                    // This cast requires the icon's parent in item_native_ad_layout to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    iconView.setLayoutParams(lp);
                    iconView.setVisibility(View.VISIBLE);
                    iconView2.setVisibility(View.GONE);
                    NativeAd.downloadAndDisplayImage(iconForAd, iconView);
                } else {
                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);
                    // With no icon, the wrapper gets bottom padding instead.
                    ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                    SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
                }
            }
            else{
                iconView.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
                ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
            }
            if(titleForAdButton.length()>0) {
                // replace the network's CTA text with a localized one when known
                String[] cta_list = c.getResources().getStringArray(R.array.cta_list);
                String[] cta_str_list = c.getResources().getStringArray(R.array.cta_str_list);
                btn_cta.setText(titleForAdButton);
                for(int i=0;i<cta_list.length;i++){
                    if(cta_list[i].equals(titleForAdButton)){
                        btn_cta.setText(cta_str_list[i]);
                        break;
                    }
                }
            }
            btn_cta.setVisibility(View.VISIBLE);
            if(titleForAdButton.length()>0) {
                SharedClass.sendTrackerEvent((Activity)c, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
            }

            SharedClass.resizeTextView(btn_cta, c);
            SharedClass.resizePadding(btn_cta, c);
            clickableList.add(btn_cta);
            ViewGroup wrapper = (ViewGroup) ads_layout.findViewById(R.id.text);
            ViewGroup wrapper2 = (ViewGroup) ads_layout.findViewById(R.id.wrapper);
            View title = inflater.inflate(R.layout.word_list_title2, null);
            TextView titleView = ((TextView) title.findViewById(R.id.title));

            SharedClass.resizeTextView(titleView, c);
            SharedClass.resizePadding(title, c);

            wrapper.addView(title);
            // Newlines are removed so a multi-line ad title cannot add empty lines. The view is
            // still allowed to wrap.
            titleForAd = titleForAd.replace("\n","").trim();
            if(titleForAd.length()>0) {
                titleView.setText(titleForAd);
                titleView.setSingleLine(false);
            }
            clickableList.add(title);
        if(textForAdBody!=null && textForAdBody.replace("\n","").trim().length()>0) {
            String[] content_list = textForAdBody.split("\n");
            int add_count = 0;
            for (int i=0;i<content_list.length; i++) {
                // Blank body lines are skipped and do not count toward native_line_limit.
                if(content_list[i].trim().length()==0) continue;
                    if (add_count >= SharedClass.native_line_limit) break;
                    View v = inflater.inflate(R.layout.word_list_item2, null);

                    ((TextView) v.findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit);
                    ((TextView) v.findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                    v.setPadding((int)c.getResources().getDimension(R.dimen.content_margin), 0, (int)c.getResources().getDimension(R.dimen.content_margin), 0);
                    SharedClass.resizeTextView((TextView) v.findViewById(R.id.word), c);
                    SharedClass.resizePadding((TextView)v.findViewById(R.id.word), c);
                    SharedClass.resizeTextView((TextView)v.findViewById(R.id.bullet), c);
                    SharedClass.resizePadding((TextView)v.findViewById(R.id.bullet), c);
                    v.findViewById(R.id.btn_sound).setVisibility(View.GONE);
                    // the first line (and the second one on small fonts) goes next to the title
                    if (add_count == 0 || (add_count == 1 && SharedClass.font_size_index < 2)) {
                            if (add_count == 0 && titleForAd.length() == 0) {
                                titleView.setText(content_list[i]);
                                titleView.setSingleLine(false);
                                continue;
                            }
                            wrapper.addView(v);
                    } else {
                            wrapper2.addView(v);
                    }

                    ((TextView) v.findViewById(R.id.word)).setText(content_list[i]);
                    ((TextView) v.findViewById(R.id.word)).setVisibility(View.VISIBLE);
                    clickableList.add(v);
                    add_count++;

            }
            // Content is centered at the smaller font sizes, or when no body row was added.
            if(SharedClass.font_size_index<2){
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }
            if(add_count==0){
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }
        }
        else{
            ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        }

        // Registering the ad for interaction comes last, so that every clickable view is already
        // in clickableList. Only the CTA, the title and the body rows respond to clicks.
        AdChoicesView adChoicesView2 = new AdChoicesView(c, fbNativeAd, true);
        ((ViewGroup)ads_layout.findViewById(R.id.provider_icon)).addView(adChoicesView2);
        fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
        vv = ads_layout;
    }   catch (Exception e) {
        SharedClass.appendLog(e);
    }
        return vv;
    }
}
