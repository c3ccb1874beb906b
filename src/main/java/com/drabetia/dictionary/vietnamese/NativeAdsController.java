/*
 * Builds native ad views from three ad libraries and keeps a small preference-backed record of
 * recent ads. Facebook NativeAd objects go through the generateFBNative methods, Flurry
 * FlurryAdNative asset lists through the generateFlurryNative methods, and Google content and
 * app-install ads through generateContentAdBanner and generateInstallAdBanner. Each builder
 * inflates an app layout, fills in title, body, images and call-to-action, swaps known
 * call-to-action texts for localized ones through the parallel cta_list and cta_str_list arrays,
 * and sends a tracker event with the raw text. The banner builders measure text with getTextLine,
 * getTextHeight and getTextLineHeight to place the button and sponsor label and to cap body lines,
 * reading SharedClass statics such as native_line_limit and font_size_index. Failures inside each
 * builder's try block are logged through SharedClass.appendLog and give null.
 */
package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /**
     * Preference key for the record list. recordNativeAd writes one string under it and
     * getNativeAdRecordList splits that same string, so both must keep this key and the default
     * shared preferences file.
     */
    public static final String RECORD_TAG = "nativeRecord";
    /**
     * Upper bound on entries kept by recordNativeAd. It counts pipe-separated pieces of the stored
     * string. That equals the entry count because each entry is Base64 text, and Base64 output
     * never contains a pipe.
     */
    public static final int total_record_limit = 100;

    /**
     * Returns the current day as eight digits, year then month then day, in the device's default
     * time zone. Each call builds its own SimpleDateFormat, so no formatter instance is shared
     * between callers or threads.
     */
    private static String getTodayCode(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * Prepends one entry to the stored record list and trims the list to total_record_limit
     * entries, newest first. The stored day comes from getTodayCode at the time of the call. Any
     * exception inside the try, for example from a null title in URLEncoder.encode, is swallowed
     * and leaves the stored list unchanged.
     */
    public static void recordNativeAd(Context c, String title, String date, int type) {
        // The same default preferences file that getNativeAdRecordList reads, so both methods see
        // one list.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        // An empty string when nothing has been recorded yet, which selects the first-entry branch
        // below.
        String native_record_str = settings.getString(RECORD_TAG, "");
        try {
            // The entry is the URL-encoded title, the day code and the type joined by pipes,
            // turned into UTF-8 bytes and then Base64. URL-encoding turns a pipe inside the title
            // into %7C, so the three inner fields stay separable after decoding. Base64.DEFAULT
            // breaks long output into lines; both replace calls strip those breaks so the entry is
            // one token. Example: title a b with type 2 becomes a+b, then a+b|day code|2, which is
            // then encoded.
            String encoded_str = Base64.encodeToString((URLEncoder.encode(title, "UTF-8") + "|" + getTodayCode()+"|"+type).getBytes("UTF-8"), Base64.DEFAULT).replace("\r\n", "").replace("\n", "");
            // A non-empty old string means at least one earlier entry exists, so the new entry is
            // merged in front and the list trimmed.
            if (native_record_str.length() > 0) {
                // newest entry first, keep at most total_record_limit entries
                String[] cache_list = (encoded_str + "|" + native_record_str).split("\\|");
                // The old string has already been split into cache_list, so the result is rebuilt
                // from scratch out of those pieces.
                native_record_str = "";
                // Keeps the first min(total_record_limit, pieces) pieces. The new entry is piece
                // 0, so the oldest entries fall off the end. Example: with 100 stored entries plus
                // the new one there are 101 pieces, the loop copies indices 0 to 99 and the oldest
                // entry is dropped.
                for (int i = 0; i < Math.min(total_record_limit, cache_list.length); i++) {
                    // The separator is added only between pieces, so the stored string never
                    // starts or ends with a pipe and splitting it gives no empty pieces.
                    if (native_record_str.length() > 0) {
                        native_record_str += "|";
                    }
                    native_record_str += cache_list[i];
                }
            }
            else{
                // First entry ever: stored on its own with no separator.
                native_record_str = encoded_str;
            }


            // commit writes to storage on the calling thread before returning; the new string
            // fully replaces the old one under RECORD_TAG.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(RECORD_TAG, native_record_str);
            editor.commit();
        }
        catch (Exception e){
        }
    }

    /**
     * Returns the stored entries newest first, still Base64-encoded; callers must decode each one
     * to get the title, day code and type. Returns null instead of an empty array when nothing is
     * stored, so every caller has to check for null.
     */
    public static String[] getNativeAdRecordList(Context c){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
        String record_str = settings.getString(RECORD_TAG, "");
        // trim makes a whitespace-only string count as empty, giving null rather than an array
        // holding one blank entry.
        if(record_str.trim().length()>0) {
            return record_str.split("\\|");
        }
        else{
            return null;
        }
    }

    /**
     * Adds a tappable close control to an ad layout after its next layout pass. The position comes
     * from getTop of the visible content area, which only holds real values once the view has been
     * laid out, so the work is deferred to a global layout listener. layout must contain card_ads
     * and ads_content, plus ads_content2 when ads_content is not visible; a missing view ends in
     * the swallowed exception and no control is added.
     */
    public static void addCloseButton(final Context c, ViewGroup layout, View.OnClickListener listener){
        // Final copies so the anonymous listener below can capture the layout and the click
        // listener.
        final ViewGroup ads_layout = layout;
        final View.OnClickListener clickListener = listener;
        ViewTreeObserver vto = ads_layout.getViewTreeObserver();
        // The callback runs on the UI thread after a layout pass. It removes itself before
        // building, so later layout passes normally do not add a second close control.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
               // Skips all work when the context is null; ads_layout cannot be null here because
               // it was used to register this listener.
               if(ads_layout!=null && c!=null) {
                   try {
                       // removeOnGlobalLayoutListener exists from API 16; older releases only have
                       // the deprecated removeGlobalOnLayoutListener. Removing before building
                       // means an exception while building the control below does not make it
                       // retry on every later layout pass.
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

                   // Building the control has its own try, so a missing view id or resource leaves
                   // the ad without a close control but does not disturb the layout pass.
                   try {
                       // The icon view gets the title_bg background and a clear drawable tinted
                       // word_color5 through SharedClass.setTint.
                       ImageView iv = new ImageView(c);
                       iv.setBackgroundResource(R.color.title_bg);
                       SharedClass.setTint(c, iv, R.drawable.abc_ic_clear_material, R.color.word_color5, R.color.word_color5, R.color.word_color5, false);
                       // A RelativeLayout wrapper lets the button be pinned to the right edge. It
                       // is appended as the last child of card_ads with wrap-content size in both
                       // directions.
                       RelativeLayout close_wrapper = new RelativeLayout(c);
                       ((ViewGroup) ads_layout.findViewById(R.id.card_ads)).addView(close_wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                       // The clickable area is this FrameLayout, not the icon inside it; its left
                       // and bottom padding of content_margin_half enlarge the touch target around
                       // the icon.
                       FrameLayout close_button = new FrameLayout(c);
                       close_button.setPadding((int) c.getResources().getDimension(R.dimen.content_margin_half), 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                       close_button.setOnClickListener(clickListener);
                       RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                       lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                       // The top margin lines the button up with whichever content area is
                       // visible, ads_content taking priority over ads_content2. getTop is
                       // relative to that view's parent and is only valid after layout, which is
                       // why this runs inside the listener. If neither area is visible, topMargin
                       // stays 0.
                       if (ads_layout.findViewById(R.id.ads_content).getVisibility() == View.VISIBLE) {
                           lp.topMargin = ads_layout.findViewById(R.id.ads_content).getTop();
                       } else if (ads_layout.findViewById(R.id.ads_content2).getVisibility() == View.VISIBLE) {
                           lp.topMargin = ads_layout.findViewById(R.id.ads_content2).getTop();
                       }
                       close_wrapper.addView(close_button, lp);


                       // The icon is a square of native_ads_icon_size_small2 pixels inside the
                       // padded button.
                       FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) c.getResources().getDimension(R.dimen.native_ads_icon_size_small2), (int) c.getResources().getDimension(R.dimen.native_ads_icon_size_small2));
                       close_button.addView(iv, lp2);
                   }
                   catch (Exception e){

                   }
               }
            }
        });

    }

    /**
     * Builds a Facebook native ad view from item_native_ad_layout with a visible call-to-action
     * button, an optional icon, a title row and up to native_line_limit body rows, then registers
     * the collected clickable views with the ad. The four ad fields are read before the try, so a
     * failure there reaches the caller; failures afterwards are logged and give null. The returned
     * view has no parent yet.
     */
    public static View generateFBNative(Context c, NativeAd fbNativeAd){
        View result = null;
            // Read outside the try: a null fbNativeAd throws to the caller instead of returning
            // null.
            String titleForAd = fbNativeAd.getAdTitle();
            NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
            String titleForAdButton = fbNativeAd.getAdCallToAction();
            String textForAdBody = fbNativeAd.getAdBody();
        try {
        final ViewGroup ads_layout;
        // The tracker call below casts the context to Activity; a non-Activity context makes that
        // cast fail inside the try, which logs it and returns null.
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Views the SDK will treat as clickable; each part built below is appended here before
            // registerViewForInteraction.
            List<View> clickableList = new ArrayList<>();
            // Inflated with no parent, so the layout params of the XML root are not applied until
            // the caller attaches the view somewhere.
            ads_layout = (ViewGroup)inflater.inflate(R.layout.item_native_ad_layout, null);
            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            // The header shows the sponsored string; SharedClass then adjusts its padding and text
            // size.
            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            // The more button is not used in this arrangement.
            ads_layout.findViewById(R.id.btn_more).setVisibility(View.GONE);
            // The icon starts hidden and is shown below only for an icon object with a non-empty
            // URL.
            ads_layout.findViewById(R.id.icon).setVisibility(View.GONE);
            final ImageView iconView = (ImageView)ads_layout.findViewById(R.id.icon);
            final NetworkImageView iconView2 = (NetworkImageView)ads_layout.findViewById(R.id.icon_network);
            Button btn_cta = (Button)ads_layout.findViewById(R.id.call_to_action);
            // A non-null icon with an empty URL is handled exactly like a missing icon.
            if(iconForAd!=null) {
                if (iconForAd.getUrl().length() > 0) {
                    // The params are cast to LinearLayout.LayoutParams, so the icon's parent must
                    // be a LinearLayout; the icon becomes a square of native_ads_icon_size.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    iconView.setLayoutParams(lp);
                    iconView.setVisibility(View.VISIBLE);
                    iconView2.setVisibility(View.GONE);
                    // The SDK helper fetches the icon and sets it on iconView, while the network
                    // image view stays hidden.
                    NativeAd.downloadAndDisplayImage(iconForAd, iconView);
                } else {
                    // No usable icon: both icon views stay hidden and the wrapper gets a bottom
                    // padding of content_margin_half, which resizePadding then adjusts.
                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);
                    ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                    SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
                }
            }
            else{
                // No icon object at all: same handling as an icon with an empty URL.
                iconView.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
                ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
            }
            // length() is called without a null check, so a null call-to-action text throws into
            // the catch and the whole method returns null.
            if(titleForAdButton.length()>0) {
                // replace the network's CTA text with a localized one when known
                String[] cta_list = c.getResources().getStringArray(R.array.cta_list);
                String[] cta_str_list = c.getResources().getStringArray(R.array.cta_str_list);
                // The raw text is set first, so it stays on the button when no entry of cta_list
                // matches.
                btn_cta.setText(titleForAdButton);
                for(int i=0;i<cta_list.length;i++){
                    if(cta_list[i].equals(titleForAdButton)){
                        btn_cta.setText(cta_str_list[i]);
                        break;
                    }
                }
            }
            // The button is shown even when the call-to-action text is empty.
            btn_cta.setVisibility(View.VISIBLE);
            // The tracker receives the raw network text, not the localized replacement set on the
            // button.
            if(titleForAdButton.length()>0) {
                SharedClass.sendTrackerEvent((Activity)c, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
            }

            SharedClass.resizeTextView(btn_cta, c);
            SharedClass.resizePadding(btn_cta, c);
            // The button is the first view in the clickable list.
            clickableList.add(btn_cta);
            // text holds the title row and the first body rows; wrapper receives the rows placed
            // after them.
            ViewGroup wrapper = (ViewGroup) ads_layout.findViewById(R.id.text);
            ViewGroup wrapper2 = (ViewGroup) ads_layout.findViewById(R.id.wrapper);
            // A fresh title row is inflated for every call and added even when the title is empty,
            // because a body line may fill it below.
            View title = inflater.inflate(R.layout.word_list_title2, null);
            TextView titleView = ((TextView) title.findViewById(R.id.title));

            SharedClass.resizeTextView(titleView, c);
            SharedClass.resizePadding(title, c);

            wrapper.addView(title);
            // Newlines are removed rather than replaced with spaces, and the result trimmed; an
            // empty result leaves the title row blank for the body loop.
            titleForAd = titleForAd.replace("\n","").trim();
            if(titleForAd.length()>0) {
                titleView.setText(titleForAd);
                // setSingleLine(false) lets a long title wrap onto several lines.
                titleView.setSingleLine(false);
            }
            // The title row is clickable even if it stays empty.
            clickableList.add(title);
        // Rows are built only for a body with something besides newlines and spaces; otherwise the
        // else branch centres the columns.
        if(textForAdBody!=null && textForAdBody.replace("\n","").trim().length()>0) {
            // One piece per line of the body; blank pieces are skipped and do not count toward the
            // row limit.
            String[] content_list = textForAdBody.split("\n");
            int add_count = 0;
            for (int i=0;i<content_list.length; i++) {
                if(content_list[i].trim().length()==0) continue;
                    // add_count counts rows actually added, so at most native_line_limit rows are
                    // built. Example with title T, body A, blank, B, C, limit 3 and
                    // font_size_index 1: A goes to text, the blank is skipped, B goes to text as
                    // the second row on a small font, C goes to wrapper, and add_count ends at 3.
                    if (add_count >= SharedClass.native_line_limit) break;
                    // Each row reuses word_list_item2 from the word lists, with its text
                    // ellipsized at the end after native_line_limit lines.
                    View v = inflater.inflate(R.layout.word_list_item2, null);

                    ((TextView) v.findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit);
                    ((TextView) v.findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
                    // Rows get content_margin padding on left and right and none on top or bottom.
                    v.setPadding((int)c.getResources().getDimension(R.dimen.content_margin), 0, (int)c.getResources().getDimension(R.dimen.content_margin), 0);
                    SharedClass.resizeTextView((TextView) v.findViewById(R.id.word), c);
                    SharedClass.resizePadding((TextView)v.findViewById(R.id.word), c);
                    SharedClass.resizeTextView((TextView)v.findViewById(R.id.bullet), c);
                    SharedClass.resizePadding((TextView)v.findViewById(R.id.bullet), c);
                    // The row layout carries a sound button that ad rows do not use.
                    v.findViewById(R.id.btn_sound).setVisibility(View.GONE);
                    // the first line (and the second one on small fonts) goes next to the title
                    if (add_count == 0 || (add_count == 1 && SharedClass.font_size_index < 2)) {
                            // With an empty title the current line is written into the title view,
                            // and the loop moves on without adding a row or incrementing
                            // add_count.
                            if (add_count == 0 && titleForAd.length() == 0) {
                                titleView.setText(content_list[i]);
                                titleView.setSingleLine(false);
                                continue;
                            }
                            // Row placed in the text column next to the title.
                            wrapper.addView(v);
                    } else {
                            // Later rows go into the outer wrapper.
                            wrapper2.addView(v);
                    }

                    ((TextView) v.findViewById(R.id.word)).setText(content_list[i]);
                    ((TextView) v.findViewById(R.id.word)).setVisibility(View.VISIBLE);
                    // Every body row is clickable.
                    clickableList.add(v);
                    // Counted only after the row is added, so a line written into the title is not
                    // counted.
                    add_count++;

            }
            // On small fonts, font_size_index below 2, the text column and first_area are centred
            // both ways.
            if(SharedClass.font_size_index<2){
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }
            // If no row was added, the columns are centred as well.
            if(add_count==0){
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }
        }
        else{
            ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        }

        // The AdChoices view supplied by the SDK is placed inside provider_icon.
        AdChoicesView adChoicesView = new AdChoicesView(c, fbNativeAd, true);
        ((ViewGroup)ads_layout.findViewById(R.id.provider_icon)).addView(adChoicesView);
        // Passes ads_layout and clickableList to the SDK, which uses the list as the views that
        // respond to taps on the ad.
        fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
        // Set only after every step succeeded, so any exception leaves result null.
        result = ads_layout;
    }   catch (Exception e) {
        // Logged through SharedClass; the caller then receives null.
        SharedClass.appendLog(e);
    }
        return result;
    }

	/**
	 * Builds a Facebook native ad view from item_native_ad_layout where the call-to-action text
	 * goes into the header's btn_more view and the separate button is hidden. count_content
	 * decides the style: with both title and body the title gets a title row and body rows show
	 * bullets, with only one of them the text appears as plain rows without bullets. Up to
	 * native_line_limit2 body rows are added, all into the text column. Exceptions after the field
	 * reads are logged and give null.
	 */
	public static ViewGroup generateFBNative2(Context context, NativeAd fbNativeAd) {
		ViewGroup ads_layout;
		// Read outside the try, so a null ad throws to the caller.
		String titleForAd = fbNativeAd.getAdTitle();
		String titleForAdButton = fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();
		
		try {
			// The context is later cast to Activity for the tracker when the call-to-action text
			// is non-empty.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<View> clickableList = new ArrayList<View>();
	        
	        // Inflated without a parent; the caller attaches the returned view.
	        ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);
	
	        // Sponsor
	        ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
			// The sponsored header is padded and sized by SharedClass as in generateFBNative.
			SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        
	        // Media
	        ads_layout.findViewById(R.id.icon).setVisibility(View.GONE);
	        // This variant never shows an icon, so the wrapper always gets the bottom padding that
	        // generateFBNative uses for the no-icon case.
	        ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half)));
			SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), context);
	        // Both icon views are looked up only so they can be hidden.
	        ImageView iconView = (ImageView) ads_layout.findViewById(R.id.icon);
	        NetworkImageView iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
	        // Looked up so it can be hidden; the call-to-action text goes into btn_more instead.
	        Button btn_cta = (Button)ads_layout.findViewById(R.id.call_to_action);
	        iconView.setVisibility(View.GONE);
	        iconView2.setVisibility(View.GONE);
	        
	        // Call to action
	        if(titleForAdButton.length() > 0) {
	        	// Same parallel-array lookup as generateFBNative, but the result is set on
	        	// btn_more inside the header; the raw text stays when nothing matches.
	        	String[] cta_list = context.getResources().getStringArray(R.array.cta_list);
	        	String[] cta_str_list = context.getResources().getStringArray(R.array.cta_str_list);
	        	
	        	((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(titleForAdButton);
	        	
	        	// The first matching index wins, and cta_str_list is read at that same index.
	        	for(int i = 0; i < cta_list.length; i++) {
	        		if(cta_list[i].equals(titleForAdButton)) {
	        			((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(cta_str_list[i]);
	        			break;
	        		}
	        	}
	        }
	        
	        // Track the call-to-action label
	        if(titleForAdButton.length() > 0) {
				// The tracker gets the raw network text, before any mapping.
				SharedClass.sendTrackerEvent((Activity) context, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
	        }
	        
			// btn_more is resized whether or not it received text.
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
			SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
	        
	        // btn_more is the first clickable view in this variant.
	        clickableList.add((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more));
	
		    // Hide the separate CTA button
	        btn_cta.setVisibility(View.GONE);
	        
	        // Conditions
	        int count_content = 0;
	        
	        // 1 - Title
	        titleForAd = titleForAd.replace("\n", "").trim();
	        // The title was already stripped of newlines and trimmed, so this tests for real text.
	        if(titleForAd != null && titleForAd.length() > 0) {
	        	// count_content ends as 0, 1 or 2: one for a non-blank title and one for a body
	        	// with characters besides newlines and spaces.
	        	count_content++;
	        }
	        
	        // 2 - Paragraph
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	        	// A body counts only if it has characters besides newlines and spaces, the same
	        	// test used before building its rows.
	        	count_content++;
	        }
			
	        // ============= Start: Paragraph =====================================
	        ViewGroup wrapper = (ViewGroup) ads_layout.findViewById(R.id.text);
	        ViewGroup wrapper2 = (ViewGroup) ads_layout.findViewById(R.id.wrapper);
	        
	        // Title and body both present: the title goes into its own word_list_title2 row, which
	        // may wrap, and the body rows below carry bullets.
	        if(count_content > 1) {
	        	View title = inflater.inflate(R.layout.word_list_title2, null);
	        	TextView titleView = ((TextView)title.findViewById(R.id.title));
	        	
	        	SharedClass.resizeTextView(titleView, context);
	        	SharedClass.resizePadding(title, context);
	        	
	        	wrapper.addView(title);
	        	
	        	titleView.setText(titleForAd);
	        	titleView.setSingleLine(false);
	        	
	        	// The title row is clickable.
	        	clickableList.add(title);
	        }
	        else if(titleForAd != null && titleForAd.length() > 0) {
	            // Only a title: it is shown as a plain word_list_item2 row with its bullet hidden
	            // instead of a title row.
	            View v = inflater.inflate(R.layout.word_list_item2, null);
	            
	            // content_margin on both sides, matching the body rows.
	            v.setPadding((int)(context.getResources().getDimension(R.dimen.content_margin)), 0, (int)(context.getResources().getDimension(R.dimen.content_margin)), 0);
	        	
	        	v.findViewById(R.id.bullet).setVisibility(View.GONE);

			    SharedClass.resizeTextView((TextView)(v.findViewById(R.id.word)), context);
			    SharedClass.resizePadding((TextView)(v.findViewById(R.id.word)), context);

	        	v.findViewById(R.id.btn_sound).setVisibility(View.GONE);
	
	            wrapper.addView(v);
	            
	            ((TextView)v.findViewById(R.id.word)).setText(titleForAd);
	            
	            // The single plain title row is clickable.
	            clickableList.add(v);
	        }
	        
			// With exactly one of title or body, the text column gets a top padding of
			// content_margin_half. With neither, no padding is set and no text rows exist.
			if(count_content == 1) {
				wrapper.setPadding(0, (int)(context.getResources().getDimension(R.dimen.content_margin_half)), 0, 0);
				SharedClass.resizePadding(wrapper, context);	
			}
	        
	        // Body rows are built whether or not a title exists; only their style depends on
	        // count_content.
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	            // Split at each newline; A, blank, B yields three pieces and the blank one is
	            // skipped.
	            String[] content_list = textForAdBody.split("\n");
	        	
	        	int add_count = 0;
	        	
	        	for(int i = 0; i < content_list.length; i++) {
			    	if(content_list[i].trim().length() == 0) {
			    		continue;
			    	}
			    	
			    	// Caps the rows at native_line_limit2, a separate limit from
			    	// native_line_limit, which only caps the lines inside each row here.
			    	if(add_count >= SharedClass.native_line_limit2) {
			    		break;
			    	}

		            View v = inflater.inflate(R.layout.word_list_item2, null);
		            
		            v.setPadding((int)(context.getResources().getDimension(R.dimen.content_margin)), 0, (int)(context.getResources().getDimension(R.dimen.content_margin)), 0);

				    SharedClass.resizeTextView((TextView)(v.findViewById(R.id.word)), context);
				    SharedClass.resizePadding((TextView)(v.findViewById(R.id.word)), context);

			    	// Title present: rows keep bullets, resized by SharedClass, and each row is
			    	// ellipsized after native_line_limit lines. Body alone: the bullet is hidden
			    	// and no line limit is set on the row.
			    	if(count_content > 1) {
					    ((TextView)v.findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
					    
					    SharedClass.resizeTextView((TextView)(v.findViewById(R.id.bullet)), context);
					    SharedClass.resizePadding((TextView)(v.findViewById(R.id.bullet)), context);
					    
				    	((TextView)v.findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit);
			    	}
			    	else {
				    	v.findViewById(R.id.bullet).setVisibility(View.GONE);
			    	}
			    	
		        	v.findViewById(R.id.btn_sound).setVisibility(View.GONE);
			    	
		            // Every body row goes into the text column here, unlike generateFBNative,
		            // which moves later rows into the outer wrapper.
		            wrapper.addView(v);
			            
			        ((TextView)v.findViewById(R.id.word)).setText(content_list[i]);
			        ((TextView)v.findViewById(R.id.word)).setVisibility(View.VISIBLE);
			            
		            // Each body row is clickable.
		            clickableList.add(v);
		            
			    	// Counted after adding, so the limit check above sees the rows already built.
			    	add_count++;
	        	}
	        }
	        // ============= End: Paragraph =======================================
	        
		    // AdChoices
		    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(new AdChoicesView(context, fbNativeAd, true));
		        
	        // Registers the layout with the collected clickable views: btn_more, the title row or
	        // plain title row, and the body rows.
	        fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
		} catch (Exception e) {
			SharedClass.appendLog(e);
			// Any failure drops the partly built layout and returns null.
			ads_layout = null;
		}
        
		return ads_layout;
    }

	/**
	 * Generates a Native Ad with Android layout & image
	 * @param context
	 * @param fbNativeAd Source Facebook Native Ad
	 * @param bigImg Full-size image; when null, the ad icon is shown instead
	 * @return ViewGroup that has Native Ad, or null on failure
	 */
	@SuppressWarnings("deprecation")
	public static ViewGroup generateFBNative3(Context context, NativeAd fbNativeAd, Bitmap bigImg) {
		// Builds into item_native_ad_layout2, which holds two arrangements: ads_content for a
		// full-size image and ads_content2 for an icon. Views whose ids end in 2 belong to the
		// icon arrangement. Which one is filled and shown depends only on whether bigImg is null.
		ViewGroup ads_layout;
		// Read outside the try, so a null ad throws to the caller.
		String titleForAd = fbNativeAd.getAdTitle();
		NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
		String titleForAdButton = fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();
		
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<View> clickableList = new ArrayList<View>();
			// full_image picks the arrangement for the whole method: sponsor_title, body_text and
			// provider_icon when true, their 2-suffixed twins when false.
			boolean full_image = bigImg != null;
			
			ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
	
	        // Media
	        ImageView iconView = (ImageView) ads_layout.findViewById(R.id.icon);
	        NetworkImageView iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
	        // The full-image views start hidden; in the icon arrangement they stay hidden.
	        iconView.setVisibility(View.GONE);
	        iconView2.setVisibility(View.GONE);

	        if(full_image) {
		        if(bigImg != null) {
		        	// The caller's bitmap is shown as given; no scaling is set here.
		        	iconView.setImageBitmap(bigImg);
		        	iconView.setVisibility(View.VISIBLE);
		        	iconView2.setVisibility(View.GONE);
		        	
		        	clickableList.add(iconView);
		        }
		        else {
		        	iconView.setVisibility(View.GONE);
		        	iconView2.setVisibility(View.GONE);
		        }
	        }
	        else {
		        // Icon arrangement: the same variables now point at icon2 and icon_network2.
		        iconView = (ImageView) ads_layout.findViewById(R.id.icon2);
		        iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network2);
		        
				if(iconForAd != null) {
				    if(iconForAd.getUrl().length() > 0) {
				    	// The SDK helper loads the ad icon into icon2.
				    	NativeAd.downloadAndDisplayImage(iconForAd, iconView);
				        
					    // img_area2's width is set to native_ads_icon_size; the cast needs its
					    // parent to be a LinearLayout, and its height is left as the layout
					    // defines it.
					    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.img_area2).getLayoutParams();
					    lp.width = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size);    
					    ads_layout.findViewById(R.id.img_area2).setLayoutParams(lp);
				    	
				    	clickableList.add(iconView);
				    }
				    else {
				    	// An icon with an empty URL hides the whole img_area2 column along with
				    	// both icon views.
				    	iconView.setVisibility(View.GONE);
				    	iconView2.setVisibility(View.GONE);
				    	
				        ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
				    }
				}
				else {
				    // No icon object: the same result as an empty URL.
				    iconView.setVisibility(View.GONE);
				    iconView2.setVisibility(View.GONE);
				    
			        ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
				}
	        }

	        // Call to action
	        if(titleForAdButton.length() > 0) {
	        	// Parallel-array lookup into btn_more in the header, as in generateFBNative2.
	        	String[] cta_list = context.getResources().getStringArray(R.array.cta_list);
	        	String[] cta_str_list = context.getResources().getStringArray(R.array.cta_str_list);
	        	
	        	((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(titleForAdButton);
	        	
	        	for(int i = 0; i < cta_list.length; i++) {
	        		if(cta_list[i].equals(titleForAdButton)) {
	        			((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(cta_str_list[i]);
	        			break;
	        		}
	        	}
	        }
	        
	        // Track the call-to-action label
	        if(titleForAdButton.length() > 0) {
				// The tracker gets the raw text.
				SharedClass.sendTrackerEvent((Activity) context, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
	        }
	        
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
			SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
	        
	        // btn_more is clickable.
	        clickableList.add((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more));
	        
	        // Conditions
	        int count_content = 0;
	        
	        // 1 - Sponsored
	        // 2 - Title
	        titleForAd = titleForAd.replace("\n", "").trim();
	        // A non-blank title goes into the header title, and the sponsor label of the active
	        // arrangement shows the ads string.
	        if(titleForAd != null && titleForAd.length() > 0) {
	        	count_content++;
	
	        	// Title
		        ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(titleForAd);
		        
		        // Sponsor
		        if(full_image) {
		        	((TextView)ads_layout.findViewById(R.id.sponsor_title)).setText(R.string.ads);
		        	// Only the full-image sponsor label is filled in this branch.
		        	SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title), context);
					clickableList.add(ads_layout.findViewById(R.id.sponsor_title));
		        }
		        else {
		        	((TextView)ads_layout.findViewById(R.id.sponsor_title2)).setText(R.string.ads);
		        	SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.sponsor_title2), context);
					clickableList.add(ads_layout.findViewById(R.id.sponsor_title2));
		        }
	        }
	        else {
		        // Sponsor
		        ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
		        
		        // No title: the header shows the sponsored string itself, so the separate sponsor
		        // label of the active arrangement is hidden.
		        if(full_image) {
		        	ads_layout.findViewById(R.id.sponsor_title).setVisibility(View.GONE);
		        }
		        else {
		        	ads_layout.findViewById(R.id.sponsor_title2).setVisibility(View.GONE);
		        }
	        }
	        
	        // Header title padding and size are adjusted after its text is chosen, in both cases.
	        SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        
			// The whole header view is clickable.
			clickableList.add(ads_layout.findViewById(R.id.ads_title));
	        
	        // 3 - Paragraph
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	        	count_content++;
	        }
	        
			// A body with real text fills the active arrangement's body view; otherwise that body
			// container is hidden.
			if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
				// ============= Start: Paragraph =====================================
			    if(ads_layout.findViewById(R.id.sponsor_title).getVisibility() == View.VISIBLE && full_image) {
			        // When the full-image sponsor label is visible, the body container gets a
			        // bottom padding of content_margin_half_small.
			        ads_layout.findViewById(R.id.body_text).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half_small)));
			    }
			    else if(ads_layout.findViewById(R.id.sponsor_title2).getVisibility() == View.VISIBLE && !full_image) {
			        ads_layout.findViewById(R.id.body_text2).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half_small)));
			    }
		   
		        if(full_image) {
				    // Full-image body: one text view, line breaks removed without adding spaces,
				    // trimmed and ellipsized after native_line_limit2 lines. Fast, newline, Free
				    // shows as FastFree.
				    SharedClass.resizeTextView((TextView)(ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)), context);
				    SharedClass.resizePadding((TextView)(ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)), context);	    
					
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit2);
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
					
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setText(textForAdBody.replace("\n", "").trim());
				        
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setVisibility(View.VISIBLE);
				            
				    clickableList.add((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word));
		        }
		        else {
				    // Icon arrangement body: the same treatment applied to body_text2.
				    SharedClass.resizeTextView((TextView)(ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)), context);
				    SharedClass.resizePadding((TextView)(ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)), context);	    
					
				    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit2);
				    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
					
				    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setText(textForAdBody.replace("\n", "").trim());
				        
				    ((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word)).setVisibility(View.VISIBLE);
				            
				    clickableList.add((TextView)ads_layout.findViewById(R.id.body_text2).findViewById(R.id.word));
		        }
			}
			else {
				if(full_image) {
					// No body text: the active body container is GONE so it takes no space.
					ads_layout.findViewById(R.id.body_text).setVisibility(View.GONE);
				}
				else {
					ads_layout.findViewById(R.id.body_text2).setVisibility(View.GONE);
				}
			}
	        // ============= End: Paragraph =======================================
	        
		    // AdChoices
		    if(full_image) {
			    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(new AdChoicesView(context, fbNativeAd, true));
			    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).setBackgroundColor(Color.parseColor("#50000000"));
		    }
		    else {
			    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon2)).addView(new AdChoicesView(context, fbNativeAd, true));
			    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon2)).setBackgroundColor(Color.parseColor("#50000000"));
		    }
		        
		    // Only the active arrangement is visible; the other one is GONE.
		    if(full_image) {
			    ads_layout.findViewById(R.id.ads_content2).setVisibility(View.GONE);
			    ads_layout.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
		    }
		    else {
				ads_layout.findViewById(R.id.ads_content).setVisibility(View.GONE);
				ads_layout.findViewById(R.id.ads_content2).setVisibility(View.VISIBLE);
		    }
		    
		    // The list is emptied and the one-argument registerViewForInteraction is used, so the
		    // views collected above are not passed to the SDK.
		    clickableList.clear();
		    
	        // Registers ads_layout itself with the SDK.
	        fbNativeAd.registerViewForInteraction(ads_layout);
		} catch (Exception e) {
			SharedClass.appendLog(e);
			// A failure drops the layout and returns null.
			ads_layout = null;
		}
        
		return ads_layout;
    }


	/**
	 * Builds a banner-sized Facebook native ad from native_ad_layout_banner. It measures the icon
	 * and sponsor column on the left and the title and body on the right, with ads_width in
	 * pixels, then picks the call-to-action slot (cta_case 2 uses call_to_action2, cta_case 3 uses
	 * call_to_action3), may enlarge text by 1.1× or 1.2×, fixes column heights and caps the body's
	 * lines. light switches label, text and button to alternate colours. The tracker call is
	 * before the try; later failures return null.
	 */
	public static View generateFBNativeBanner(Context c, NativeAd fbNativeAd, float ads_width, boolean light) {

		// Title and body are read without null checks; a null title throws at the newline removal
		// inside the try and the method returns null.
		String titleForAd = fbNativeAd.getAdTitle();
		NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
		String titleForAdButton = fbNativeAd.getAdCallToAction() == null ? "" : fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();

		// has_title and has_body record what is shown; has_body is set only when a title also
		// exists, because otherwise the body takes the title's place.
		boolean has_title = false;
		boolean has_body = false;
		// left_* describe the icon column and right_height the text column, all in pixels.
		float left_height = 0, right_height = 0, left_width = 0;
		// Set only when the icon has a non-empty URL and is shown.
		boolean has_icon = false;
		// A missing call-to-action reads as empty. The Activity cast in the tracker call runs
		// before the try, so its failure reaches the caller instead of returning null.
		// The tracker gets the raw text, before any mapping through cta_list.
		if (titleForAdButton.length() > 0) {
			SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
		}

		try {
		// Inflated with no parent; the caller attaches the returned view.
		LayoutInflater inflater = (LayoutInflater)
				c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		List<View> clickableList = new ArrayList<View>();
		ViewGroup ads_layout = (ViewGroup) inflater.inflate(
				R.layout.native_ad_layout_banner, null);
		
		ImageView iconView = (ImageView) ads_layout
				.findViewById(R.id.icon);
		NetworkImageView iconView2 = (NetworkImageView) ads_layout
				.findViewById(R.id.icon_network);		
		// The icon is shown only for a non-null icon with a non-empty URL.
		if (iconForAd != null) {		
			if (iconForAd.getUrl().length() > 0) {				
				// The icon becomes a square of native_ads_icon_size2; the parent must be a
				// LinearLayout for this cast.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iconView.getLayoutParams();
				lp.width = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2);
				lp.height = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2);
				iconView.setLayoutParams(lp);
				
				
				iconView.setVisibility(View.VISIBLE);
				iconView2.setVisibility(View.GONE);
				NativeAd.downloadAndDisplayImage(iconForAd, iconView);					
				// The icon is clickable, and has_icon switches the rest of the method to the
				// two-column measurements.
				clickableList.add(iconView);
				has_icon = true;				
			}	
			else {
				iconView.setVisibility(View.GONE);
				iconView2.setVisibility(View.GONE);
			}			
		}		
		else {
			iconView.setVisibility(View.GONE);
			iconView2.setVisibility(View.GONE);
		}
		// These default to the sponsor label in the icon column; without an icon they are switched
		// to sponsor2 and sponsor_wrapper2 in the text column.
		TextView sponsor_tv = (TextView)ads_layout.findViewById(R.id.sponsor);
		View sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper);
		Rect rect_sponsor = new Rect();
		Paint paint_sponsor = sponsor_tv.getPaint();
		// Measures the sponsored string with the label's paint. getTextBounds gives the tight
		// glyph box, so heights built from it are smaller than a laid-out line with its spacing.
		paint_sponsor.getTextBounds(c.getString(R.string.sponsored), 0, c.getString(R.string.sponsored).length(), rect_sponsor);
		float sponsor_height = 0;
		if (has_icon) {	
			// Icon column size: width is the icon plus a gap; height stacks the icon, that gap,
			// the sponsor text and twice content_margin_small. Large screens use
			// content_margin_half and content_margin_half_small instead. Example with icon 150,
			// half_small 8, small 4 and a 20-pixel label: width 158, height 150 + 8 + 20 + 8 =
			// 186.
			left_width = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			left_height = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half_small) + 
					rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				left_width = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half);
				left_height = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half) + 
						rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			}
			// With an icon the label belongs to the icon column, so only its text height is kept,
			// and it is not added to text column heights below.
			sponsor_height = rect_sponsor.height();			
		}
		else {
			// No icon: the label moves to sponsor2 in the text column, so sponsor_height includes
			// its margins and is added to the text column later.
			sponsor_tv = (TextView)ads_layout.findViewById(R.id.sponsor2);
			sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper2);	
			Paint paint_sponsor2 = sponsor_tv.getPaint();		
			paint_sponsor2.getTextBounds(c.getString(R.string.sponsored), 0, c.getString(R.string.sponsored).length(), rect_sponsor);
			// Example with half_small 8 and a 20-pixel label: 8 + 20 + 16 = 44 pixels.
			sponsor_height = c.getResources().getDimension(R.dimen.content_margin_half_small) + 
					rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				sponsor_height = c.getResources().getDimension(R.dimen.content_margin_half) + 
						rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			}			
		}
		// The chosen label and its wrapper are made visible; the other pair keeps the layout's
		// default.
		sponsor_wrapper.setVisibility(View.VISIBLE);
		sponsor_tv.setVisibility(View.VISIBLE);
		sponsor_tv.setText(R.string.sponsored);
		// Default label colour from a fixed hex string; light replaces it and adds the bg_round4
		// background.
		sponsor_tv.setTextColor(Color.parseColor("#999999"));
		if (light) {
			sponsor_tv.setTextColor(Color.parseColor("#ffffff"));
			sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
		}
		// The sponsor label is clickable.
		clickableList.add(sponsor_tv);		
		// Width left for text: ads_width minus the icon column and two outer margins. Example:
		// ads_width 1080 with the 158-pixel icon column and half_small 8 gives 1080 − 158 − 16 =
		// 906. Without an icon left_width is 0.
		float right_width = ads_width - left_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
		if (SharedClass.isLargeScreen((Activity)c)) {
			right_width = ads_width - left_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half);
		}
		
		TextView titleView = (TextView)ads_layout.findViewById(R.id.title);
		TextView contentView = (TextView)ads_layout.findViewById(R.id.content);		
		// Body colour from a fixed hex string; light switches title and body to word_color and
		// word_color5.
		contentView.setTextColor(Color.parseColor("#cccccc"));
		if (light) {
			titleView.setTextColor(c.getResources().getColor(R.color.word_color));
			contentView.setTextColor(c.getResources().getColor(R.color.word_color5));
		}
		// Newlines are dropped from the title; a whitespace-only title leaves has_title false and
		// the title view untouched.
		titleForAd = titleForAd.replace("\n", "");
		if (titleForAd.trim().length() > 0) {
			titleView.setText(titleForAd);
			clickableList.add(titleView);
			has_title = true;
		}
		// A body with real text goes into contentView only when there is a title; otherwise it
		// replaces the title text and has_body stays false, so the banner shows one text block.
		if (textForAdBody != null) {
			if (textForAdBody.replace("\n","").trim().length() > 0) {
				textForAdBody = textForAdBody.trim();
				if (has_title) {
					has_body = true;
					contentView.setText(textForAdBody.trim());
					clickableList.add(contentView);
				}
				else {
					// without a title the body text takes the title's place
					titleView.setText(textForAdBody.trim());
					clickableList.add(titleView);
				}
			}
		}
		// Unwrapped single-run widths of title and body; below they decide whether the text fits
		// on one row next to the button.
		Rect rect_title = new Rect();
		Paint paint_title = titleView.getPaint();
		paint_title.getTextBounds(titleView.getText().toString(), 0, titleView.getText().toString().length(), rect_title);
		Rect rect_content = new Rect();
		Paint paint_content = contentView.getPaint();
		paint_content.getTextBounds(contentView.getText().toString(), 0, contentView.getText().toString().length(), rect_content);
		
		// Both counts start as wrap counts at right_width; content_line stays 0 without a body,
		// which the branches below read as having no body.
		int title_line = 0, content_line = 0;		
		// Example: a title measuring 1500 pixels in 906 gives ceil(1.66) = 2 lines.
		title_line = getTextLine(paint_title, right_width, titleView.getText().toString());
		if (has_body) {			
			content_line = getTextLine(paint_content, right_width, contentView.getText().toString());
		}
		else {		
			// No body: the central_bar view is hidden.
			ads_layout.findViewById(R.id.central_bar).setVisibility(View.GONE);			
		}		
		// The text column at the full width, which the button's placement compares with the icon.
		right_height = getTextHeight(paint_title, right_width, titleView.getText().toString());
		if (has_body) {
			right_height += getTextHeight(paint_content, right_width, contentView.getText().toString()) + c.getResources().getDimension(SharedClass.isLargeScreen((Activity)c) ? R.dimen.content_margin_half : R.dimen.content_margin_half_small);
		}
		
		// Widest unwrapped text of title and body; if it plus the button fits in right_width, each
		// text fits on one row beside the button.
		float max_content_width = Math.max(rect_title.width(), rect_content.width());
		
		// available_w is the text width once paddings and the button are accounted for; the
		// branches below narrow it.
		float available_w = right_width;
		// Defaults to the first button slot; non-empty text switches to call_to_action2 or
		// call_to_action3 below.
		View btn_cta = ads_layout.findViewById(R.id.call_to_action);		
		TextView btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv);			
		// Trimmed before the lookup, so surrounding spaces do not prevent a cta_list match.
		titleForAdButton = titleForAdButton.trim();
		if (titleForAdButton.length() > 0) { 
			String[] cta_list = c.getResources().getStringArray(R.array.cta_list);
			String[] cta_str_list = c.getResources().getStringArray(R.array.cta_str_list);
			// Parallel arrays: raw text equal to cta_list[i] is replaced by cta_str_list[i], the
			// first match winning.
			for (int i = 0; i < cta_list.length; i++) {
				if (cta_list[i].equals(titleForAdButton)) {	
					titleForAdButton = cta_str_list[i];
					break;
				}
			}		
		}
		// Button size from the measured text: width adds content_margin_half on each side plus
		// content_margin_small, height adds content_margin_small above and below. Example with
		// text 120 by 30, half 16 and small 4: width 120 + 32 + 4 = 156, height 30 + 8 = 38.
		Rect rect_cta = new Rect();
		Paint paint_cta = btn_cta_tv.getPaint();
		paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
		float cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_small);
		float cta_height = rect_cta.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_small);		
		if (SharedClass.isLargeScreen((Activity)c)) {
			cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			cta_height = rect_cta.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
		}
		// Non-empty text shows a button. cta_case starts at 2 and becomes 3 only when there is an
		// icon and the text column is at least as tall as the icon column; every other path keeps
		// call_to_action2.
		if (titleForAdButton.length() > 0) {	
			int cta_case = 2;
			
			// call_to_action2's paint is measured again because it can differ from the first
			// slot's; this width formula uses content_margin_half_small in place of
			// content_margin_small.
			btn_cta = ads_layout.findViewById(R.id.call_to_action2);
			btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
			paint_cta = btn_cta_tv.getPaint();
			paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
			cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			}			
			// With an icon, a text column shorter than the icon column leaves spare height that
			// the branches below spend on padding and larger text.
			if (has_icon) {				
				// Example: an icon column of 186 with text 120 tall takes this branch; text 200
				// tall goes to the call_to_action3 case.
				if (left_height > right_height) {						
					// Title only: the title gets half_small side padding and 1.2× size, and
					// available_w becomes right_width minus both paddings and the button, for
					// example 906 − 16 − 156 = 734.
					if (content_line == 0) {
						cta_case = 2;
						btn_cta = ads_layout.findViewById(R.id.call_to_action2);
						btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
						paint_cta = btn_cta_tv.getPaint();
						paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
						cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						if (SharedClass.isLargeScreen((Activity)c)) {
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}
						
						titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
						// getTextSize returns pixels, so COMPLEX_UNIT_PX rescales the current
						// size. Repeated calls compound: two calls of × 1.1 in a row give
						// 1.1 × 1.1 = 1.21×. paint_title is this view's paint, so later height and line
						// measurements use the enlarged size, while rect_title keeps the size
						// measured before.
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.2f);
						available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
						available_w -= cta_width;
					}			
					else if (content_line <= 1) {
						// content_line is 1 here, 0 having been handled above. When the widest
						// text plus the button fits, slot 2 stays and, if there is also room for
						// two content_margin_half gaps, both views get half_small side padding and
						// available_w loses those paddings.
						if (max_content_width + cta_width <= right_width) {
							cta_case = 2;
							btn_cta = ads_layout.findViewById(R.id.call_to_action2);
							btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
							paint_cta = btn_cta_tv.getPaint();
							paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							if (SharedClass.isLargeScreen((Activity)c)) {
								cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							}
							
							if (max_content_width + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
								available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
								titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
							}
							// A one-line title lets both texts grow by 1.1×; paint_title and
							// paint_content belong to these views, so later measurements see the
							// new sizes.
							if (title_line == 1) {
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
								contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
							}	
							// The button's width comes off the text width last, whichever padding
							// was applied.
							available_w -= cta_width;
						}
						else if (rect_content.width() + cta_width <= right_width) {
							// Otherwise, if only the body fits with the button, the same
							// adjustments apply using the body's width.
							cta_case = 2;
							btn_cta = ads_layout.findViewById(R.id.call_to_action2);
							btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
							paint_cta = btn_cta_tv.getPaint();
							paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							if (SharedClass.isLargeScreen((Activity)c)) {
								cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							}							
							if (rect_content.width() + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
								available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
								titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
							}
							if (title_line == 1) {
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
								contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
							}	
							available_w -= cta_width;
						}
						else {
							// Neither fits with the button: available_w is only changed for a
							// one-line title that fits with the button, and titles of up to two
							// lines grow both texts by 1.1×.
							if (title_line == 1) {
								if (rect_title.width() + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
									available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
									titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
									contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								}
							}
							if (title_line <= 2) {
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
								contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);								
							}
						}				
					}
					else {
						// A body of two or more lines: padding, narrowing and the button width are
						// applied only if the body's unwrapped width plus the button fits; a
						// one-line title grows 1.1× alone.
						if (rect_content.width() + cta_width <= right_width) {							
							cta_case = 2;
							btn_cta = ads_layout.findViewById(R.id.call_to_action2);
							btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
							paint_cta = btn_cta_tv.getPaint();
							paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							if (SharedClass.isLargeScreen((Activity)c)) {
								cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
							}							
							if (title_line == 1) {
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
							}
							if (rect_content.width() + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
								available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
								titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
							}
							available_w -= cta_width;
						}
					}
				}
				else {
					// Text column as tall as the icon column or taller: the button goes to the
					// call_to_action3 slot and is measured with that slot's paint.
					cta_case = 3;
					btn_cta = ads_layout.findViewById(R.id.call_to_action3);
					btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv3);			
					paint_cta = btn_cta_tv.getPaint();
					paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
				}		
				// The text column height is recomputed at available_w with the current text sizes,
				// since paint_title and paint_content are the views' own paints.
				if (cta_case == 3 || cta_case == 2) {								
					if (has_body) {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + 
										getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
						}
						else {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + 
							getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}					
					}
					else {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString());
						}
						else {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString());			
						}
					}	
					
					// Slot 2 refreshes the line counts at the new width; slot 3 sets cta_height to
					// 0, which makes the body budget below subtract only the title's height.
					if (cta_case == 2) {
						title_line = getTextLine(paint_title, available_w, titleView.getText().toString()); 
						if (has_body) {				
							content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
						}
					}	
					else {
						cta_height = 0;
					}
				}
				else {
					if (has_body) {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString())) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
						}
						else {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString())) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);			
						}					
					}
					else {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()));
						}
						else {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()));			
						}
					}		
					
					title_line = getTextLine(paint_title, available_w - cta_width, titleView.getText().toString()); 
					if (has_body) {				
						content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
					}
				}					
			}	
			else {			
				// No icon: the label sits in the text column, so the heights here include
				// sponsor_height, and available_w is never narrowed in this branch. Title only: a
				// 1.2× title.
				if (content_line == 0) {
					cta_case = 2;
					btn_cta = ads_layout.findViewById(R.id.call_to_action2);
					btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
					paint_cta = btn_cta_tv.getPaint();
					paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
					cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.2f);
					if (SharedClass.isLargeScreen((Activity)c)) {
						cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
					}
				}			
				else if (content_line == 1) {					
					// One-line body: both texts grow 1.1× exactly when the title is one line; the
					// fit tests only repeat the call_to_action2 measurement.
					if (max_content_width + cta_width <= right_width) {
						cta_case = 2;
						btn_cta = ads_layout.findViewById(R.id.call_to_action2);
						btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
						paint_cta = btn_cta_tv.getPaint();
						paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
						cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						if (SharedClass.isLargeScreen((Activity)c)) {
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}					
						
						if (title_line == 1) {
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
							contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
						}		
					}
					else if (rect_content.width() + cta_width <= right_width) {
						cta_case = 2;
						btn_cta = ads_layout.findViewById(R.id.call_to_action2);
						btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
						paint_cta = btn_cta_tv.getPaint();
						paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
						cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						if (SharedClass.isLargeScreen((Activity)c)) {
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}
						
						if (title_line == 1) {
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
							contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
						}		
					}				
					else if (title_line == 1) {
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
					}
				}			
				else {
					// Multi-line body: when the body fits with the button, the title grows 1.1×
					// and, if it is one line, 1.1× again, giving 1.21× in all; otherwise nothing
					// changes here.
					if (rect_content.width() + cta_width <= right_width) {
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
						cta_case = 2;
						btn_cta = ads_layout.findViewById(R.id.call_to_action2);
						btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
						paint_cta = btn_cta_tv.getPaint();
						paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
						if (title_line == 1) {
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
						}
						cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						if (SharedClass.isLargeScreen((Activity)c)) {
							cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}
					}
				}	

				// Text column height with the sponsor row added; a title-only banner whose title
				// is one line at available_w is centred.
				if (cta_case == 3 || cta_case == 2) {									
					if (has_body) {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height + 
										getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
						}
						else {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height + 
							getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);
						}					
					}
					else {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height;
						}
						else {
							right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height;			
						}
					}	
					
					if (cta_case == 2) {
						title_line = getTextLine(paint_title, available_w, titleView.getText().toString()); 
						if (has_body) {				
							content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
						}
						else {
							if (title_line == 1) {					
								titleView.setGravity(Gravity.CENTER);
							}
						}	
					}
					else {
						cta_height = 0;
					}
				}		
				else {
					if (has_body) {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()) + sponsor_height) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
						}
						else {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()) + sponsor_height) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);			
						}					
					}
					else {
						if (SharedClass.isLargeScreen((Activity)c)) {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()) + sponsor_height);
						}
						else {
							right_height = Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()) + sponsor_height);			
						}
					}
					title_line = getTextLine(paint_title, available_w - cta_width, titleView.getText().toString()); 
					if (has_body) {				
						content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
					}
					else {
						if (title_line == 1) {					
							titleView.setGravity(Gravity.CENTER);
						}
					}	
				}								
			}
			
			// Slot 2 gets a bottom margin of content_margin_half plus content_margin_half_small;
			// the cast needs call_to_action2's parent to be a LinearLayout.
			if (cta_case == 2) {				
				LinearLayout.LayoutParams btn_lp = (LinearLayout.LayoutParams)btn_cta.getLayoutParams();
				btn_lp.bottomMargin = (int)(c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small));
				btn_cta.setLayoutParams(btn_lp);
			}	
			// Text colour per state: pressed, focused and selected use theme_color4, anything else
			// word_color3. The empty state set matches every state, so it must stay last or it
			// would hide the others.
			ColorStateList word_color_list = new ColorStateList(
				new int[][] { 
						new int[]{ android.R.attr.state_pressed},  
                        new int[]{ android.R.attr.state_focused},
                        new int[]{ android.R.attr.state_selected},                        
                        new int[]{ },  
                },
				new int[] { 
						c.getResources().getColor(R.color.theme_color4),
						c.getResources().getColor(R.color.theme_color4),
						c.getResources().getColor(R.color.theme_color4),
	                    c.getResources().getColor(R.color.word_color3)
				}
			);		
			btn_cta_tv.setTextColor(word_color_list);
			// light swaps the colours, word_color3 for the pressed states and theme_color
			// otherwise, and gives the button the bg_round3 background.
			if (light) {	
				btn_cta.setBackgroundResource(R.drawable.bg_round3);
				ColorStateList light_word_color_list = new ColorStateList(
					new int[][] { 
							new int[]{ android.R.attr.state_pressed},  
	                        new int[]{ android.R.attr.state_focused},
	                        new int[]{ android.R.attr.state_selected},                        
	                        new int[]{ },  
	                },
					new int[] { 
							c.getResources().getColor(R.color.word_color3),
							c.getResources().getColor(R.color.word_color3),
							c.getResources().getColor(R.color.word_color3),
		                    c.getResources().getColor(R.color.theme_color)
					}
				);		
				btn_cta_tv.setTextColor(light_word_color_list);				
			}
			// The localized text when a cta_list entry matched, otherwise the trimmed raw text.
			btn_cta_tv.setText(titleForAdButton);
			btn_cta.setVisibility(View.VISIBLE);
			// The visible button slot is clickable.
			clickableList.add(btn_cta);
		}
		else {
			// No button: when the title is one line or the body at most one line, both texts get
			// half_small side padding and are recounted at right_width minus those paddings.
			// content_line is 0 without a body, so title-only banners always take this path.
			if (title_line == 1 || content_line <= 1) {					
				titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
				contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
				available_w = right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);		
				title_line = getTextLine(paint_title, available_w, titleView.getText().toString()); 
				if (has_body) {				
					content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
					// One-line title: both texts 1.1×; a title alone on one line gets 1.2× and is
					// centred instead.
					if (title_line == 1) {
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
						contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
					}
				}	
				else if (title_line == 1) {	
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.2f);
					titleView.setGravity(Gravity.CENTER);
				}
			}			
			
			// Final text column height with no button; sponsor_height is added only when the label
			// sits in the text column.
			if (has_icon) {
				if (has_body) {
					if (SharedClass.isLargeScreen((Activity)c)) {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
					}
					else {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);
					}					
				}
				else {
					if (SharedClass.isLargeScreen((Activity)c)) {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString());
					}
					else {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString());			
					}
				}	
			}
			else {	
				if (has_body) {
					if (SharedClass.isLargeScreen((Activity)c)) {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half);
					}
					else {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height + 
								getTextHeight(paint_content, available_w, contentView.getText().toString()) + c.getResources().getDimension(R.dimen.content_margin_half_small);
					}					
				}
				else {
					if (SharedClass.isLargeScreen((Activity)c)) {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height;
					}
					else {
						right_height = getTextHeight(paint_title, available_w, titleView.getText().toString()) + sponsor_height;			
					}
				}	
			}			
		}		
		
		// Logs both column heights and whether an icon is shown.
		SharedClass.appendLog("fb native " + left_height + " " + right_height + " " + has_icon);
		// With an icon, cur_height is the height the text column is given. Example: icon column
		// 186 and text 150 takes case 1 at 186; text 250 exceeds 1.2 × 186 = 223.2, so case 2 caps
		// it at 223.2; text 200 lies between and stays 200.
		if (has_icon) {			
			View rightLayout = ads_layout.findViewById(R.id.right_first);				
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();		
			float cur_height = right_height;
			
			if (left_height > right_height) {		
				SharedClass.appendLog("fb native h case 1");
				cur_height = left_height;
				// Short text, a body of at most one line and a title of at most two, gets
				// right_first fixed to the icon column's height; longer text instead pushes the
				// left column down by the right column's bottom padding.
				if (content_line <= 1 && title_line <= 2) {
					lp.height = (int)left_height;			
					ads_layout.findViewById(R.id.right_first).setLayoutParams(lp);
				}
				else {
					((View)ads_layout.findViewById(R.id.left)).setPadding(ads_layout.findViewById(R.id.left).getPaddingLeft(), ads_layout.findViewById(R.id.left).getPaddingTop() + 
							ads_layout.findViewById(R.id.right).getPaddingBottom(), ads_layout.findViewById(R.id.left).getPaddingRight(), ads_layout.findViewById(R.id.left).getPaddingBottom());
				}
			}
			else if (1.2f * left_height < right_height) {
				SharedClass.appendLog("fb native h case 2");
				cur_height = 1.2f * left_height;
			}
			else {
				SharedClass.appendLog("fb native h case 3");
			}
			
			// Body lines allowed: from cur_height subtract the title row, or the taller of title
			// and button when the button shares it, and the gap; divide by one body line's glyph
			// height rounding down; then cap by native_line_limit, the body's line count and what
			// the title leaves of native_line_limit.
			if (has_body) {				
				// has_icon is true throughout this branch, so the sponsor label is not subtracted.
				if (has_icon) {						
					if (cta_height == 0) {						
						cur_height -= getTextHeight(paint_title, available_w, titleView.getText().toString());
					}
					else {						
						cur_height -= Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()));
					}
				}
				else {		
					
					if (cta_height == 0) {	
						cur_height -= getTextHeight(paint_title, available_w, titleView.getText().toString()) 
								+ sponsor_height;
					}
					else {
						cur_height -= Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString())) 
								+ sponsor_height;
					}
				}	
				if (SharedClass.isLargeScreen((Activity)c)) {
					cur_height -= c.getResources().getDimension(R.dimen.content_margin_half);
				}
				else {
					cur_height -= c.getResources().getDimension(R.dimen.content_margin_half_small);				
				}					
				// Example: 223 minus a 60-pixel title and an 8-pixel gap leaves 155; with 36-pixel
				// lines floor(4.3) = 4. With native_line_limit 4, content_line 3 and a two-line
				// title the result is min(4, 3, 4 − 2) = 2.
				int line_no = Math.min(SharedClass.native_line_limit, (int)Math.floor(cur_height / getTextLineHeight(paint_content, contentView.getText().toString())));				
				SharedClass.appendLog("fb native 2s line_no " + line_no + " " +content_line);

				line_no = Math.min(line_no, content_line);
				line_no = Math.min(line_no, SharedClass.native_line_limit - title_line);
				// setMaxLines is used only for two or more lines; one, zero or a negative budget
				// makes the body a single line rather than hiding it.
				if (line_no > 1) {
					contentView.setMaxLines(line_no);					
				}
				else {
					contentView.setSingleLine(true);
				}
			}			
		}
		else {
			// No icon: the text column is compared with AdsController.getAdsHeight for this width,
			// keeping a margin above and below.
			View rightLayout = ads_layout.findViewById(R.id.right_first);		
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
			float cur_height = right_height;
			float margin = c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				margin = c.getResources().getDimension(R.dimen.content_margin_half);
			}		
			// Shorter than the ad height: the budget is stretched to the ad height minus both
			// margins, the two inner branches giving the same value. Taller than 1.2× the ad
			// height: capped at 1.2× without removing margins. Example with ad height 200 and
			// margin 8: text 150 gives 184, text 260 gives 240, text 220 stays 220.
			if (right_height + 2 * margin < AdsController.getAdsHeight((Activity)c, ads_width)) {
				if (content_line <= 1 && title_line <= 2) {
					cur_height = AdsController.getAdsHeight((Activity)c, ads_width) - 2 * margin;						
				}
				else {
					cur_height = AdsController.getAdsHeight((Activity)c, ads_width) - 2 * margin;
				}
			}
			else if (right_height + 2 * margin > 1.2f * AdsController.getAdsHeight((Activity)c, ads_width)) {
				cur_height = 1.2f * AdsController.getAdsHeight((Activity)c, ads_width);		
			}	
			
			if (has_body) {				
				// has_icon is false in this branch, so the second case runs and the sponsor row is
				// subtracted as well.
				if (has_icon) {						
					if (cta_height == 0) {						
						cur_height -= getTextHeight(paint_title, available_w, titleView.getText().toString());
					}
					else {						
						cur_height -= Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString()));
					}
				}
				else {		
					
					if (cta_height == 0) {	
						cur_height -= getTextHeight(paint_title, available_w, titleView.getText().toString()) 
								+ sponsor_height;
					}
					else {
						cur_height -= Math.max(cta_height, getTextHeight(paint_title, available_w - cta_width, titleView.getText().toString())) 
								+ sponsor_height;
					}
				}	
				
				if (SharedClass.isLargeScreen((Activity)c)) {
					cur_height -= c.getResources().getDimension(R.dimen.content_margin_half);
				}
				else {
					cur_height -= c.getResources().getDimension(R.dimen.content_margin_half_small);				
				}
				// The same rounding down and three caps as in the icon branch.
				int line_no = Math.min(SharedClass.native_line_limit, (int)Math.floor(cur_height / getTextLineHeight(paint_content, contentView.getText().toString())));				
				SharedClass.appendLog("fb native 2s line_no " + line_no + " " +content_line);
				line_no = Math.min(line_no, content_line);
				line_no = Math.min(line_no, SharedClass.native_line_limit - title_line);
				if (line_no > 1) {				
					contentView.setMaxLines(line_no);					
				}
				else {
					contentView.setSingleLine(true);
				}
			}			
		}
		
		// Registers the layout and the collected clickable views: icon, sponsor label, title, body
		// and button when present.
		fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
		return ads_layout;
		
		}
		catch (Exception ex) {
			SharedClass.appendLog(ex);			
		}
		// Reached only after an exception inside the try.
		return null;
	}


    /**
     * Inflate a native ad view from a FlurryAdNative asset list.
     * Returns null if building the view fails.
     */
    public static View generateFlurryNative(Context c, FlurryAdNative mFlurryAdNative) {
        // Assets default to empty strings, so a missing asset reads as absent in the length checks
        // below.
        String titleForAd = "";
        String iconForAd = "";
        String titleForAdButton = "";
        String textForAdBody = "";
        String sponsorText = "";
        String sponsorIcon = "";

        // Copies the asset list into an array; when two assets share a name, the later one wins.
        FlurryAdNativeAsset asset_list[] = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
        mFlurryAdNative.getAssetList().toArray(asset_list);
        for (int i=0; i<asset_list.length; i++) {
            FlurryAdNativeAsset asset = asset_list[i];
            // Names map to fields: source to sponsor text, headline to title, summary to body,
            // callToAction to the button, secImage to the icon and secHqBrandingLogo to the
            // sponsor logo. Other names are ignored.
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

        // Declared outside the try so the catch can reset it to null.
        ViewGroup ads_layout = null;
        try {
            // The context is cast to Activity later for the tracker.
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The same item_native_ad_layout as generateFBNative.
            ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);

            //Icon & sponsor
            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            // A sponsor name replaces the sponsored default in the header.
            if (sponsorText.length() > 0) {
                ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorText);
            }

            // Header sponsor logo views; one of the two ends up visible on every path below,
            // either the logo or the starburst placeholder.
            ImageView iconView = ads_layout.findViewById(R.id.icon_sponsor);
            NetworkImageView iconView2 = ads_layout.findViewById(R.id.icon_sponsor_network);
            if (sponsorIcon.length() > 0) {
                try {
                    // startsWith(http) also matches https, so both go through the network branch;
                    // anything else is treated as a content or file URI.
                    if (sponsorIcon.startsWith("http")) { //Network image
                        // The logo is a third of native_ads_icon_size. The dimension is cast to
                        // int before dividing, so the division is integer: 100.5 pixels gives 100
                        // / 3 = 33.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView2.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        iconView2.setLayoutParams(lp);

                        // The logo is fetched on the calling thread, decoded and tinted
                        // theme_color. Any exception from the connection, decoding or tinting
                        // falls to the catch, which loads the same URL untinted through Volley.
                        try {
                            URL url = new URL(sponsorIcon);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            connection.disconnect();
                            SharedClass.setTint(c, iconView2, new BitmapDrawable(bitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            // MySingleton supplies the shared Volley ImageLoader; NetworkImageView
                            // loads the URL through it.
                            ImageLoader mImageLoader = MySingleton.getInstance(c).getImageLoader();
                            iconView2.setImageUrl(sponsorIcon, mImageLoader);
                        }

                        iconView.setVisibility(View.GONE);
                        iconView2.setVisibility(View.VISIBLE);
                    } else {
                        // Non-URL logo: sized like the network case, then set on the plain
                        // ImageView by URI.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                        iconView.setLayoutParams(lp);

                        // The image is set by URI first, so the logo shows even if the tinted
                        // version below cannot be built.
                        iconView.setImageURI(Uri.parse(sponsorIcon));
                        try {
                            // Reads the same URI through the ContentResolver to build a drawable
                            // for tinting; any failure sets the plain URI again.
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable d = Drawable.createFromStream(inputStream , sponsorIcon );
                            inputStream.close();
                            SharedClass.setTint(c, iconView, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                        } catch (Exception e) {
                            iconView.setImageURI(Uri.parse(sponsorIcon));
                        }

                        iconView.setVisibility(View.VISIBLE);
                        iconView2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any error in either branch shows the starburst drawable tinted theme_color
                    // at the same third-size square.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                    lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                    iconView.setLayoutParams(lp);

                    SharedClass.setTint(c, iconView, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                    iconView.setVisibility(View.VISIBLE);
                    iconView2.setVisibility(View.GONE);
                }
            } else {
                // No logo asset: the same starburst placeholder.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size) / 3;
                iconView.setLayoutParams(lp);

                SharedClass.setTint(c, iconView, R.drawable.starburst, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                iconView.setVisibility(View.VISIBLE);
                iconView2.setVisibility(View.GONE);
            }

            // The header title is resized after its text is final.
            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

            //More Button
            ads_layout.findViewById(R.id.btn_more).setVisibility(View.GONE);

            //Button, icon
            Button btn_cta = ads_layout.findViewById(R.id.call_to_action);
            // The same variables now point at the main icon views.
            iconView = ads_layout.findViewById(R.id.icon);
            iconView2 = ads_layout.findViewById(R.id.icon_network);
            // secImage is the main icon: a URL loads through Volley into icon_network at
            // native_ads_icon_size, anything else is set on icon by URI; errors hide both views.
            if (iconForAd != null && iconForAd.length() > 0) {
                try {
                    if (iconForAd.startsWith("http")) { //Network image
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView2.getLayoutParams();
                        lp.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        lp.height = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                        iconView2.setLayoutParams(lp);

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
                // The tracker gets the raw Flurry text before mapping.
                SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", titleForAdButton);
            }

            if (titleForAdButton.length() > 0) {
                // Parallel-array lookup onto the button: cta_list[i] shows as cta_str_list[i],
                // first match wins, raw text otherwise.
                String cta_list[] = c.getResources().getStringArray(R.array.cta_list);
                String cta_str_list[] = c.getResources().getStringArray(R.array.cta_str_list);
                btn_cta.setText(titleForAdButton);
                for (int i = 0; i < cta_list.length; i++) {
                    if (cta_list[i].equals(titleForAdButton)) {
                        btn_cta.setText(cta_str_list[i]);
                        break;
                    }
                }
                btn_cta.setVisibility(View.VISIBLE);

                SharedClass.resizeTextView(btn_cta, c);
                SharedClass.resizePadding(btn_cta, c);
            } else {
                // No call-to-action: the button is hidden and the wrapper gets a bottom padding of
                // content_margin_half.
                btn_cta.setVisibility(View.GONE);
                ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int) c.getResources().getDimension(R.dimen.content_margin_half));
                SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), c);
            }

            //Title & Text
            ViewGroup wrapper = ads_layout.findViewById(R.id.text);
            // text holds the title and first rows, wrapper the later rows.
            ViewGroup wrapper2 = ads_layout.findViewById(R.id.wrapper);
            View title = inflater.inflate(R.layout.word_list_title2, null);
            TextView titleView = title.findViewById(R.id.title);

            SharedClass.resizeTextView(titleView, c);
            SharedClass.resizePadding(title, c);
            wrapper.addView(title);

            // Newlines removed and trimmed; an empty title lets the first body line fill the title
            // view.
            titleForAd = titleForAd.replace("\n", "").trim();
            if (titleForAd.length() > 0) {
                titleView.setText(titleForAd);
                titleView.setSingleLine(false);
            }

            // No body: both areas are centred and the layout is returned here, skipping the row
            // loop.
            if (textForAdBody == null || textForAdBody.replace("\n", "").trim().length() <= 0) {
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER);
                return ads_layout;
            }

            // Split per line; blank lines are skipped and not counted.
            String content_list[] = textForAdBody.split("\n");
            int add_count = 0;
            for (int i = 0; i < content_list.length; i++) {
                if (content_list[i].trim().length() == 0) continue;

                // At most native_line_limit rows are added.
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
                    // The first non-blank line fills an empty title. titleForAd is updated, so
                    // only that one line goes to the title. Example with no headline, body A, B, C
                    // and font_size_index 1: A becomes the title, B goes to text as row 0, C to
                    // text as row 1.
                    if (add_count == 0 && titleForAd.length() == 0) {
                        titleForAd = content_list[i];
                        titleView.setText(content_list[i]);
                        titleView.setSingleLine(false);
                        continue;
                    }
                    wrapper.addView(v);
                } else {
                    // Remaining rows go into the outer wrapper.
                    wrapper2.addView(v);
                }

                ((TextView) v.findViewById(R.id.word)).setText(content_list[i]);
                ((TextView) v.findViewById(R.id.word)).setVisibility(View.VISIBLE);

                // Counted after adding; the line taken as title is not counted.
                add_count++;
            }

            // Small fonts centre the text column and first_area.
            if (SharedClass.font_size_index < 2) {
                ((LinearLayout) ads_layout.findViewById(R.id.text)).setGravity(Gravity.CENTER);
                ((LinearLayout) ads_layout.findViewById(R.id.first_area)).setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            SharedClass.appendLog(e);
            // A failure drops the layout and returns null.
            ads_layout = null;
        }

        // No views are registered with the Flurry ad object in this method.
        return ads_layout;
    }

    // Builds a native ad view from the assets of a Flurry native ad, filling in the title, body,
    // call-to-action and sponsor icon, and applying the shared sizing and tint helpers.
    // Returns null if building the view fails.
    public static ViewGroup generateFlurryNative2(final Context c, final FlurryAdNative mFlurryAdNative) {
        // Set as soon as the layout is inflated and reset to null in the catch.
        ViewGroup result = null;

        String titleForAd = "";
        String titleForAdButton = "";
        String textForAdBody = "";

        String sponsorText = "";
        String sponsorIcon = "";

        // Same name mapping as generateFlurryNative; this variant shows no main icon.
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

        // Tracker call before the try: if the context is not an Activity, the cast exception
        // reaches the caller.
        if (titleForAdButton.length() > 0) {
            SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", titleForAdButton);
        }

        try {
            final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same item_native_ad_layout; the header shows the sponsor name or the sponsored
            // string.
            ViewGroup ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);
            result = ads_layout;

            ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
            if (sponsorText.length() > 0) {
                ((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(sponsorText);
            }
            ImageView icon_sponsor = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
            NetworkImageView icon_sponsor_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);

            // The layout's own sponsor logo views are hidden; the logo is shown in a new view
            // added to provider_icon instead.
            icon_sponsor.setVisibility(View.GONE);
            icon_sponsor_network.setVisibility(View.GONE);

            if (sponsorIcon.length() > 0) {
                try {
                    if (sponsorIcon.startsWith("http")) {
                        // A new NetworkImageView, a native_ads_icon_size_small square with small
                        // bottom and right margins, is added to provider_icon before loading, so
                        // it is in place even if the load fails.
                        icon_sponsor_network = new NetworkImageView(c);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                                (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                        params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                        ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor_network, params);

                        // Fetched on the calling thread and tinted theme_color; on any exception
                        // the Volley loader shows the logo untinted.
                        try {
                            URL url = new URL(sponsorIcon);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            connection.disconnect();
                            SharedClass.setTint(c, icon_sponsor_network, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color,
                                    R.color.theme_color, false);
                        } catch (Exception ex) {
                            // Fall back to loading the icon through the shared image loader
                            ImageLoader mImageLoader = MySingleton.getInstance(c).getImageLoader();
                            icon_sponsor_network.setImageUrl(sponsorIcon, mImageLoader);
                        }
                    } else {
                        // Non-URL logo: a new ImageView set by URI, then given a tinted drawable
                        // read through the ContentResolver when that works.
                        icon_sponsor = new ImageView(c);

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
                            inputStream.close();
                            SharedClass.setTint(c, icon_sponsor, drawable, R.color.theme_color, R.color.theme_color,
                                    R.color.theme_color, false);
                        } catch (Exception ex) {
                            icon_sponsor.setImageURI(Uri.parse(sponsorIcon));
                        }
                    }
                } catch (Exception ex) {
                    // An exception in either branch adds an ImageView showing the logo by URI,
                    // tinted when the stream can be read.
                    icon_sponsor = new ImageView(c);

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
                        inputStream.close();
                        SharedClass.setTint(c, icon_sponsor, drawable, R.color.theme_color, R.color.theme_color,
                                R.color.theme_color, false);
                    } catch (Exception ex2) {
                        icon_sponsor.setImageURI(Uri.parse(sponsorIcon));
                    }
                }
            } else {
                // No logo asset: a starburst placeholder tinted theme_color is added to
                // provider_icon.
                icon_sponsor = new ImageView(c);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small),
                        (int)c.getResources().getDimension(R.dimen.native_ads_icon_size_small));
                params.bottomMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                params.rightMargin = (int)c.getResources().getDimension(R.dimen.content_margin_half_small);
                ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(icon_sponsor, params);
                SharedClass.setTint(c, icon_sponsor, R.drawable.starburst, R.color.theme_color, R.color.theme_color,
                        R.color.theme_color, false);
            }
            SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);
            SharedClass.resizeTextView((TextView) ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), c);

            // The button stays hidden in this variant; the call-to-action text goes into btn_more.
            final Button btn_cta = (Button) ads_layout.findViewById(R.id.call_to_action);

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

            // No main icon is shown in this variant.
            icon.setVisibility(View.GONE);
            icon_network.setVisibility(View.GONE);

            // Parallel-array lookup into btn_more; the raw text stays when nothing matches.
            if (titleForAdButton.length() > 0) {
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

            // count_content counts a non-blank title and a body with real text, from 0 to 2.
            int count_content = 0;

            titleForAd = titleForAd.replace("\n", "").trim();
            if (titleForAd != null && titleForAd.length() > 0) {
                count_content += 1;
            }

            if (textForAdBody != null &&
                    textForAdBody.replace("\n", "").trim().length() > 0) {
                count_content += 1;
            }

            // Both present: title in a word_list_title2 row. Only a title: a plain row with its
            // bullet hidden. Only a body: no title row at all.
            if (count_content > 1) {
                View v = inflater.inflate(R.layout.word_list_title2, null);
                TextView title = (TextView) (v.findViewById(R.id.title));

                SharedClass.resizeTextView(title, c);
                SharedClass.resizePadding(v, c);
                wrapper.addView(v);
                title.setText(titleForAd);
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

            // Body rows, at most native_line_limit2. With a title they keep bullets and ellipsize
            // after native_line_limit lines; alone they lose the bullet.
            if (textForAdBody != null &&
                    textForAdBody.replace("\n", "").trim().length() > 0) {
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

            // Exactly one of title or body: the text column gets a top padding of
            // content_margin_half.
            if (count_content == 1) {
                wrapper.setPadding(
                        0,
                        (int) c.getResources().getDimension(R.dimen.content_margin_half),
                        0,
                        0
                );
                SharedClass.resizePadding(wrapper, c);
            }
        }catch (Exception ex) {
            SharedClass.appendLog(ex);
            // A failure returns null.
            result = null;
        }
        // No views are registered with the Flurry ad here.
        return result;
    }

    /**
     * Builds a Flurry ad into item_native_ad_layout2 in one of two arrangements, like
     * generateFBNative3: with bigImg the full-image ads_content is filled and shown, otherwise the
     * icon arrangement ads_content2. In both, the header title shows the headline, or the sponsor
     * name, or the sponsored string, and the sponsor label and logo follow; the body is joined
     * into one view capped at native_line_limit2 lines. The tracker call runs before the try;
     * failures inside it are logged and give null.
     */
    public static ViewGroup generateFlurryNative3(Context c, FlurryAdNative mFlurryAdNative, Bitmap bigImg){

        // Empty defaults make missing assets read as absent.
        String contentHead= "";
        String contentIcon= "";
        String contentCta= "";
        String contentBody= "";
        String contentImage= "";
        String sponsorName= "";
        String sponsorIcon= "";

        FlurryAdNativeAsset[] asset_list = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
        mFlurryAdNative.getAssetList().toArray(asset_list);

        for(int i=0; i<asset_list.length; i++){
            FlurryAdNativeAsset asset = asset_list[i];
            // The same names as the other Flurry builders, plus secHqImage into contentImage.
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
                contentImage = asset.getValue();
            }
        }

        // Tracker before the try with the raw text; a non-Activity context throws to the caller.
        if(contentCta.length()>0) {
            SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Flurry", contentCta);
        }

        try {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // full_image is whether a bitmap was passed.
            boolean full_image=false;
            if(bigImg!=null){
                full_image=true;
            }

            SharedClass.appendLog("full_image "+full_image);
            ViewGroup ads_layout = null;

            if(full_image){
                // Both arrangements inflate the same layout; only the filled and shown parts
                // differ.
                ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
                final ImageView icon = (ImageView) ads_layout.findViewById(R.id.icon);
                final NetworkImageView icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
                icon.setVisibility(View.GONE);
                icon_network.setVisibility(View.GONE);
                if(bigImg!=null){
                    // The caller's bitmap fills the full-image view.
                    icon.setImageBitmap(bigImg);
                    icon.setVisibility(View.VISIBLE);
                    icon_network.setVisibility(View.GONE);
                }
                else{
                    icon.setVisibility(View.GONE);
                    icon_network.setVisibility(View.GONE);
                }

                // Full-image sponsor logo: a URL is fetched, tinted and shown in
                // icon_sponsor_network, falling back to Volley; anything else goes into
                // icon_sponsor by URI; no logo shows the starburst placeholder.
                ImageView sponsor_icon = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
                NetworkImageView sponsor_icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);
                sponsor_icon.setVisibility(View.GONE);
                sponsor_icon_network.setVisibility(View.GONE);

                if (sponsorIcon.length() > 0){
                    SharedClass.appendLog("sponsorIcon "+sponsorIcon);
                    try {
                        if (sponsorIcon.startsWith("http")) {
                            // Fetch and tint run on the calling thread; any failure leaves Volley
                            // to load the logo untinted.
                            try {
                                URL url = new URL(sponsorIcon);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                input.close();
                                connection.disconnect();
                                SharedClass.setTint(c, sponsor_icon_network, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                ImageLoader mImageLoader;
                                mImageLoader = MySingleton.getInstance(c).getImageLoader();
                                sponsor_icon_network.setImageUrl(sponsorIcon, mImageLoader);
                            }
                            sponsor_icon_network.setVisibility(View.VISIBLE);
                        } else {
                            // Set by URI first, so something shows if the tinted drawable cannot
                            // be read.
                            sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            try {
                                InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                                Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                                inputStream.close();
                                SharedClass.setTint(c, sponsor_icon, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } catch (Exception e) {
                                sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                            }
                            sponsor_icon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        // Any other error retries the URI path on icon_sponsor and shows it.
                        sponsor_icon.setImageURI(Uri.parse(sponsorIcon));
                        try {
                            InputStream inputStream = c.getContentResolver().openInputStream(Uri.parse(sponsorIcon));
                            Drawable d = Drawable.createFromStream(inputStream, sponsorIcon);
                            inputStream.close();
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

                // Parallel-array lookup into btn_more, raw text kept when nothing matches.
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
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);
                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);

                int count_content=0;
                contentHead = contentHead.replace("\n", "").trim();
                // Three header cases: a headline is shown with the sponsor name, or sponsored, in
                // sponsor_title; no headline but a sponsor name shows the name as title and
                // sponsored as label; neither shows sponsored as title and hides the label.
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
                // Body with real text: bottom padding when the label is visible, line breaks
                // removed without spaces, trimmed and ellipsized after native_line_limit2 lines;
                // otherwise body_text is hidden.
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
                    ads_layout.findViewById(R.id.body_text).setVisibility(View.GONE);
                }

                // Only the full-image arrangement is shown.
                ads_layout.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
                ads_layout.findViewById(R.id.ads_content2).setVisibility(View.GONE);
            }
            else{
                // Icon arrangement, from the same layout.
                ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
                final ImageView icon2 = (ImageView) ads_layout.findViewById(R.id.icon2);
                final NetworkImageView icon_network2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network2);
                icon2.setVisibility(View.GONE);
                icon_network2.setVisibility(View.GONE);
                // secImage is the icon: a URL loads through Volley into icon_network2, anything
                // else sets icon2 by URI; either becomes a native_ads_icon_size square, and errors
                // hide both.
                if(contentIcon!=null){
                    if (contentIcon.length() > 0){
                        try {
                            if (contentIcon.startsWith("http")) {
                                ImageLoader mImageLoader;
                                mImageLoader = MySingleton.getInstance(c).getImageLoader();
                                icon_network2.setImageUrl(contentIcon, mImageLoader);
                                // The params object is taken from icon2 and applied to
                                // icon_network2, so both views then share one LayoutParams
                                // instance; the cast needs a RelativeLayout parent.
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

                // img_area2 is hidden when neither icon view ended up visible, and otherwise
                // widened to native_ads_icon_size.
                if(icon_network2.getVisibility() != View.VISIBLE && icon2.getVisibility() != View.VISIBLE){
                    ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
                }
                else{
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.img_area2).getLayoutParams();
                    layoutParams2.width = (int) c.getResources().getDimension(R.dimen.native_ads_icon_size);
                    ads_layout.findViewById(R.id.img_area2).setLayoutParams(layoutParams2);
                }

                // Sponsor logo for the icon arrangement, following the same rules on the
                // 2-suffixed views.
                ImageView sponsor_icon = (ImageView) ads_layout.findViewById(R.id.icon_sponsor2);
                NetworkImageView sponsor_icon_network = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network2);
                sponsor_icon.setVisibility(View.GONE);
                sponsor_icon_network.setVisibility(View.GONE);

                if (sponsorIcon.length() > 0){
                    try {
                        if (sponsorIcon.startsWith("http")) {
                            try {
                                URL url = new URL(sponsorIcon);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                input.close();
                                connection.disconnect();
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
                                inputStream.close();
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
                            inputStream.close();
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

                // In this arrangement the raw call-to-action text is set without the cta_list
                // lookup.
                if(contentCta.length()>0){
                    ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(contentCta);
                }
                SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);
                SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), c);

                int count_content=0;
                contentHead = contentHead.replace("\n", "").trim();
                // The same three header cases, using sponsor_title2.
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
                // Body handling as above, applied to body_text2.
                if(contentBody!=null && contentBody.replace("\n","").trim().length()>0) {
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

                // Only the icon arrangement is shown.
                ads_layout.findViewById(R.id.ads_content).setVisibility(View.GONE);
                ads_layout.findViewById(R.id.ads_content2).setVisibility(View.VISIBLE);
            }

            // Returned from inside the try; no views are registered with the Flurry ad.
            return ads_layout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
        }
        // Reached only after a logged exception.
        return null;
    }


    /**
     * Builds a banner-sized Flurry ad from native_ad_layout_banner2. The left column holds only
     * the icon, a small branding logo sits beside the headline, and the source label goes to one
     * of three places chosen by source_case: 1 in the icon column, 2 beside the summary, 3 in
     * bottom_bar. Text sizes, paddings and column heights are then adjusted and the summary's
     * lines capped, with ads_width in pixels. light changes the logo tint and text colours.
     */
    public static View generateFlurryNativeBanner(Context context, FlurryAdNative mFlurryAdNative, float ads_width, boolean light) {
        // setup Flurry Native Ads

        ViewGroup ads_layout = null;


        // Asset parsing and the tracker call are inside the try too, so any failure here returns
        // null.
        try {

            String headline = "";
            String secImage = "";
            String summary = "";
            String ctatext = "";
            String source = "";

            String secHqBrandingLogo = "";


            // Column measures in pixels; left_* stay 0 without an icon.
            float left_width  = 0;
            float left_height = 0;
            // Footprint of the branding logo beside the headline, 0 when no logo is shown.
            float source_height = 0;
            float source_width = 0;

            // ads_image_flag means the icon is shown, headline_flag a non-blank headline,
            // source_image_flag a shown branding logo.
            boolean ads_image_flag = false;
            boolean headline_flag = false;
            boolean source_image_flag = false;
            // true only when both a headline and a summary are shown
            boolean summary_flag = false;

            FlurryAdNativeAsset[] asset_list = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
            mFlurryAdNative.getAssetList().toArray(asset_list);
            // Later assets with the same name overwrite earlier ones.
            for (int i = 0; i < asset_list.length; i++) {
                FlurryAdNativeAsset asset = asset_list[i];
                if (asset.getName().equals("source"))
                    source = asset.getValue();
                else if (asset.getName().equals("headline"))
                    headline = asset.getValue();
                else if (asset.getName().equals("summary"))
                    summary = asset.getValue();
                else if (asset.getName().equals("callToAction"))
                    ctatext = asset.getValue();
                else if (asset.getName().equals("secImage"))
                    secImage = asset.getValue();
                else if (asset.getName().equals("secHqBrandingLogo"))
                    secHqBrandingLogo = asset.getValue();
            }



            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(ctatext.length() > 0) {
                SharedClass.sendTrackerEvent((Activity) context,"Native Ad behavior", "CTA Text by Flurry", ctatext);
            }

            // Banner layout 2, inflated without a parent.
            ads_layout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner2, null);

            ImageView iconView =  (ImageView)ads_layout.findViewById(R.id.icon);
            NetworkImageView iconView2 =  (NetworkImageView)ads_layout.findViewById(R.id.icon_network);
            // A URL loads through Volley into icon_network and anything else is set by URI on
            // icon; the size is set on icon's params in both branches.
            if(secImage != null && secImage.length() > 0) {
                try {
                    if (secImage.startsWith("http")) {

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        lp.height = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        iconView.setLayoutParams(lp);

                        ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                        iconView2.setImageUrl(secImage, mImageLoader);
                        iconView.setVisibility(View.GONE);
                        iconView2.setVisibility(View.VISIBLE);

                        ads_image_flag = true;

                    } else {






                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                        lp.width = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        lp.height = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        iconView.setLayoutParams(lp);
                        iconView.setImageURI(Uri.parse(secImage));
                        iconView.setVisibility(View.VISIBLE);
                        iconView2.setVisibility(View.GONE);

                        ads_image_flag = true;

                    }
                } catch(Exception e) {

                    // Errors hide both views and leave ads_image_flag false, so the banner is laid
                    // out without an icon column.
                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);

                }
            } else {
                iconView.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
            }


            // Icon column: width is the icon plus a gap, height just the icon, since no label is
            // counted there yet. Example: icon 150 and half_small 8 give 158 by 150.
            if(ads_image_flag) {
                left_width =  context.getResources().getDimension(R.dimen.native_ads_icon_size2 ) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                left_height =  context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    left_width =  context.getResources().getDimension(R.dimen.native_ads_icon_size2) + context.getResources().getDimension(R.dimen.content_margin_half);
                    left_height =  context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                }
            }

            // Text column width: ads_width minus the icon column and two outer margins, for
            // example 1080 − 158 − 16 = 906.
            float right_width = ads_width - left_width - 2 *  context.getResources().getDimension(R.dimen.content_margin_half_small);
            if(SharedClass.isLargeScreen((Activity)context )) {
                right_width = ads_width - left_width - 2 *  context.getResources().getDimension(R.dimen.content_margin_half);
            }

            // Branding logo beside the headline, a quarter of native_ads_icon_size; light tints it
            // theme_color, otherwise background_color.
            if(secHqBrandingLogo.length() > 0) {
                ImageView source_iconView = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
                NetworkImageView source_iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);
                try {
                    if (secHqBrandingLogo.startsWith("http")) {


                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) source_iconView2.getLayoutParams();
                        // Integer division after the cast: a 100.5-pixel dimension becomes 100 / 4
                        // = 25.
                        lp.width = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        lp.height = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        source_iconView2.setLayoutParams(lp);


                        // Fetched on the calling thread and tinted; on failure the Volley loader
                        // shows it untinted.
                        try {
                            URL url = new URL(secHqBrandingLogo);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            input.close();
                            connection.disconnect();

                            if(light) {
                                SharedClass.setTint(context, source_iconView2, new BitmapDrawable(myBitmap), R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } else {
                                SharedClass.setTint(context, source_iconView2, new BitmapDrawable(myBitmap), R.color.background_color, R.color.background_color, R.color.background_color, false);
                            }
                        }  catch (Exception e) {
                            ImageLoader mImageLoader = MySingleton.getInstance(context).getImageLoader();
                            source_iconView2.setImageUrl(secHqBrandingLogo, mImageLoader);
                        }



                        source_iconView.setVisibility(View.GONE);
                        source_iconView2.setVisibility(View.VISIBLE);

                        source_image_flag = true;



                    } else {





                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) source_iconView.getLayoutParams();
                        lp.width = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        lp.height = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        source_iconView.setLayoutParams(lp);


                        try {

                            InputStream is = context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo));
                            Drawable d = Drawable.createFromStream(is, secHqBrandingLogo);
                            is.close();

                            if(light) {
                                SharedClass.setTint(context, source_iconView, d, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
                            } else {
                                SharedClass.setTint(context, source_iconView, d, R.color.background_color, R.color.background_color, R.color.background_color, false);
                            }
                        }  catch (Exception e) {
                            source_iconView.setImageURI(Uri.parse(secHqBrandingLogo));
                        }


                        source_iconView.setVisibility(View.VISIBLE);
                        source_iconView2.setVisibility(View.GONE);

                        source_image_flag = true;
                    }
                } catch(Exception e) {

                    // Errors hide both logo views and leave source_image_flag false.
                    source_iconView.setVisibility(View.GONE);
                    source_iconView2.setVisibility(View.GONE);
                }
            }

            // Logo footprint: height a quarter of native_ads_icon_size, width that plus
            // content_margin_small, or content_margin_half_small on large screens.
            if (source_image_flag) {
                source_height = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                source_width = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4 + context.getResources().getDimension(R.dimen.content_margin_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    source_width = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4 + context.getResources().getDimension(R.dimen.content_margin_half_small);
                }
            }

            TextView headline_tv = (TextView) ads_layout.findViewById(R.id.title);
            TextView summary_tv = (TextView) ads_layout.findViewById(R.id.content);
            // Summary colour from a fixed hex string; light uses word_color and word_color5.
            summary_tv.setTextColor(Color.parseColor("#cccccc"));

            if(light) {
                headline_tv.setTextColor(context.getResources().getColor(R.color.word_color));
                summary_tv.setTextColor(context.getResources().getColor(R.color.word_color5));
            }

            // Newlines are removed from the headline; a blank one leaves headline_flag false.
            headline = headline.replace("\n","");

            Rect rect_headline = new Rect();

            if (headline.trim().length() > 0) {
                headline_tv.setText(headline);
                headline_flag = true;
            }



            Rect rect_summary = new Rect();

            // A summary with real text goes under the headline when there is one; otherwise it
            // takes the headline's place and summary_flag stays false.
            if (summary != null && summary.replace("\n","").trim().length() > 0) {
                summary = summary.trim();

                if (headline_flag) {

                    summary_flag = true;
                    summary_tv.setText(summary.trim());

                } else {

                    headline_tv.setText(summary.trim());

                }
            }




            // Unwrapped widths measured with each view's own paint, so later size changes on the
            // views also change later measurements.
            Paint paint_headline = headline_tv.getPaint();
            paint_headline.getTextBounds(headline_tv.getText().toString(), 0, headline_tv.getText().toString().length(), rect_headline);

            Paint paint_summary = summary_tv.getPaint();
            paint_summary.getTextBounds(summary_tv.getText().toString(), 0, summary_tv.getText().toString().length(), rect_summary);


            int text_num = getTextLine(paint_headline, right_width, headline_tv.getText().toString());

            int headline_line = 0;

            // The logo shares the headline row, so the headline wraps in right_width minus
            // source_width, for example 906 − 29 = 877 pixels.
            if(!source_image_flag) {
                headline_line = getTextLine(paint_headline, right_width, headline_tv.getText().toString());
            } else {
                headline_line = getTextLine(paint_headline, right_width - source_width, headline_tv.getText().toString());
            }


            int summary_line = 0;
            // Without a summary central_bar is hidden and summary_line stays 0.
            if(summary_flag) {
                summary_line = getTextLine(paint_summary, right_width , summary_tv.getText().toString());
            } else {

                (ads_layout.findViewById(R.id.central_bar)).setVisibility(View.GONE);

            }



            float right_max_width = Math.max(rect_headline.width(), rect_summary.width());




            float right_available_width = right_width;


            // Headline row height: the wrapped headline, or the logo when that is taller.
            float right_height_headline = getTextHeight(paint_headline, right_width, headline_tv.getText().toString());

            if(source_image_flag) {
                right_height_headline = Math.max(getTextHeight(paint_headline, right_width - source_width, headline_tv.getText().toString()), source_height);
            }


            float right_height;

            // The text column adds the summary and a gap of content_margin_half_small, or
            // content_margin_half on large screens.
            if(summary_flag) {






                if(SharedClass.isLargeScreen((Activity)context )) {
                    right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                } else {
                    right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                }


            } else {



                if(SharedClass.isLargeScreen((Activity)context )) {
                    right_height = right_height_headline;
                } else {
                    right_height = right_height_headline;
                }

            }

            SharedClass.appendLog("flurry first height " + left_height + " " + right_height);

            // source_case defaults to 3, the bottom bar.
            int source_case = 3;

            TextView source_tv = (TextView) ads_layout.findViewById(R.id.sponsor);
            View source_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper);


            Rect rect_source = new Rect();
            Paint paint_source = source_tv.getPaint();
            // The source label is placed only when its text is non-blank.
            if (source.trim().length() > 0) {

                paint_source.getTextBounds(source.trim(), 0, source.trim().length(), rect_source);


                // Candidate sizes for the three places: width1 is the bare text for the icon
                // column and height1 adds a margin plus two around it; width2 and height2 are the
                // padded label beside the summary; height3 adds one more margin for the bottom
                // bar. Example with text 80 by 20, half_small 8, small 4: height1 44, width2 96,
                // height2 36, height3 40.
                float source_width1 =  rect_source.width();
                float source_height1 =  context.getResources().getDimension(R.dimen.content_margin_half_small) + rect_source.height() + 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);

                if(SharedClass.isLargeScreen((Activity)context )) {
                    source_height1 =  context.getResources().getDimension(R.dimen.content_margin_half) + rect_source.height() + 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);
                }

                float source_width2 =   rect_source.width() + 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);
                float source_height2 =   rect_source.height() + 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    source_width2 =   rect_source.width() + 2 * context.getResources().getDimension(R.dimen.content_margin_half);
                    source_height2 =   rect_source.height() + 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);
                }

                float source_height3 = source_height2 + context.getResources().getDimension(R.dimen.content_margin_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    source_height3 = source_height2 + context.getResources().getDimension(R.dimen.content_margin_half);
                }

                // With a summary the label position is chosen from what fits; without one the
                // headline grows and centres and the label stays in the bottom bar.
                if (summary_flag) {












                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }



                    SharedClass.appendLog("flurry  height " + left_height + " " + right_height + " " + source_width2 + " " + source_width1);

                    // Case 2 needs the label to fit in the text column and the summary, narrowed
                    // by the label, to fit the height the icon column leaves under the headline.
                    // Case 1 needs the label to be no wider than the icon. Otherwise case 3.
                    if (ads_image_flag) {

                        // Icon column taller: case 2 is tried before case 1.
                        if (left_height > right_height) {

                            if (source_width2 < right_width) {



                                if(SharedClass.isLargeScreen((Activity)context )) {
                                    if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half)) {
                                        source_case = 2;
                                    } else if (source_width1 <= context.getResources().getDimension(R.dimen.native_ads_icon_size2)) {
                                        source_case = 1;
                                    }
                                } else {
                                    if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half_small)) {
                                        source_case = 2;
                                    } else if (source_width1 <= context.getResources().getDimension(R.dimen.native_ads_icon_size2)) {
                                        source_case = 1;
                                    }
                                }




                            } else {
                                if (source_width1 <= context.getResources().getDimension(R.dimen.native_ads_icon_size2)) {
                                    source_case = 1;
                                } else {
                                    source_case = 3;
                                }
                            }
                        } else {
                            // Text column at least as tall: case 1 is tried first when the label
                            // is narrow enough, then case 2.
                            if (source_width1 <= context.getResources().getDimension(R.dimen.native_ads_icon_size2)) {
                                source_case = 1;
                            } else if (source_width2 < right_width) {






                                if(SharedClass.isLargeScreen((Activity)context )) {
                                    if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half)) {
                                        source_case = 2;
                                    }
                                } else {
                                    if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half_small)) {
                                        source_case = 2;
                                    }
                                }

                            } else {
                                source_case = 3;
                            }
                        }

                    } else {

                        // No icon: only cases 2 and 3 are possible.
                        if (source_width2 < right_width) {
                            if(SharedClass.isLargeScreen((Activity)context )) {
                                if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half)) {
                                    source_case = 2;
                                }
                            } else {
                                if (getTextHeight(paint_summary, right_width - source_width2, summary_tv.getText().toString()) <= left_height - right_height_headline - context.getResources().getDimension(R.dimen.content_margin_half_small)) {
                                    source_case = 2;
                                }
                            }
                        } else {
                            source_case = 3;
                        }
                    }
                } else {


                    // No summary: headline 1.2×, title_bar stretched to the parent's height,
                    // half_small side padding, centred, and its row height recomputed at the
                    // narrower width.
                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.2f);
                    LinearLayout.LayoutParams title_bar_params = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.title_bar)).getLayoutParams();
                    title_bar_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    (ads_layout.findViewById(R.id.title_bar)).setLayoutParams(title_bar_params);

                    headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    right_available_width = right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);

                    headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                    headline_tv.setGravity(Gravity.CENTER);
                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }
                }

                // Case 2: the label uses sponsor_wrapper2 beside the summary, so the summary wraps
                // in the width minus source_width2.
                if (source_case == 2) {

                    source_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper2);
                    source_tv = (TextView) ads_layout.findViewById(R.id.sponsor2);

                    int summary_line2 = getTextLine(paint_summary, right_available_width - source_width2, summary_tv.getText().toString());


                    if(!summary_flag) {
                        summary_line2 = 0;
                    }

                    // A one-line headline with at most a one-line summary gets half_small side
                    // padding on both texts.
                    if (headline_line == 1 && summary_line2 <= 1) {
                        headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                        summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                        right_available_width = right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);

                    }


                    headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());


                    if(summary_flag) {
                        summary_line = getTextLine(paint_summary, right_available_width - source_width2, summary_tv.getText().toString());
                    } else if (headline_line == 1) {
                        headline_tv.setGravity(Gravity.CENTER);
                    }


                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());
                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }
                    // Text column: headline row plus the taller of the label and the summary with
                    // its gap.
                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height = right_height_headline + Math.max(source_height2, getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        right_height = right_height_headline + Math.max(source_height2, getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small));
                    }


                    SharedClass.appendLog("sponsor_case==2  " + getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + " " + source_height2);

                    SharedClass.appendLog("sponsor_case==2  " + right_height);


                } else if (source_case == 3) {


                    // Case 3: the label goes into bottom_bar, which is made visible, and
                    // source_height3 is added to the text column.
                    source_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper3);
                    source_tv = (TextView) ads_layout.findViewById(R.id.sponsor3);


                    (ads_layout.findViewById(R.id.bottom_bar)).setVisibility(View.VISIBLE);


                    // A lone one-line headline grows 1.2×.
                    if (headline_line == 1 && !summary_flag) {
                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);
                    }




                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());
                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }

                    // Text column: the headline, or the logo if taller, plus the bottom label, the
                    // summary and the gap.
                    if(!source_image_flag) {
                        if (SharedClass.isLargeScreen((Activity) context)) {
                            right_height = getTextHeight(paint_headline, right_available_width, headline_tv.getText().toString()) + source_height3 + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = getTextHeight(paint_headline, right_available_width, headline_tv.getText().toString()) + source_height3 + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen((Activity) context)) {
                            right_height = Math.max(getTextHeight(paint_headline, right_available_width, headline_tv.getText().toString()), source_height) + source_height3 + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = Math.max(getTextHeight(paint_headline, right_available_width, headline_tv.getText().toString()), source_height) + source_height3 + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    }

                    SharedClass.appendLog("sponsor_case==3  " + right_height);

                } else if(source_case == 1){

                    // Case 1: the label joins the icon column, which grows by source_height1.
                    left_height +=  source_height1;

                    // Short text may be enlarged: a summary wider than right_width minus two
                    // content_margin_half gaps blocks the padding; with padding the texts are
                    // recounted and the summary grows 1.1×.
                    if (headline_line == 1 || summary_line <= 1) {

                        boolean add_flag = true;

                        if (summary_line > 0) {
                            if (!(rect_summary.width() + 2 * context.getResources().getDimension(R.dimen.content_margin_half) <= right_width))
                                add_flag = false;
                        }

                        if (summary_line == 0 || !summary_flag) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);
                        }


                        if (add_flag) {
                            headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                            summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                            right_available_width = right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);
                            headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                            summary_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, summary_tv.getTextSize() * 1.10f);

                            if(summary_flag) {
                                summary_line = getTextLine(paint_summary, right_available_width, summary_tv.getText().toString());
                            } else if (headline_line == 1) {
                                headline_tv.setGravity(Gravity.CENTER);
                            }

                        }

                        right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());
                        if(source_image_flag) {
                            right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                        }

                        if(SharedClass.isLargeScreen((Activity)context )) {
                            right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                        }


                    }

                    SharedClass.appendLog("sponsor_case==1 " + left_height + " " + right_height);


                }




                // Label colour from a fixed hex string; light swaps it and adds bg_round4.
                source_tv.setTextColor(Color.parseColor("#999999"));

                if(light) {
                    source_tv.setTextColor(Color.parseColor("#ffffff"));
                    source_wrapper.setBackgroundResource(R.drawable.bg_round4);
                }


                (source_wrapper).setVisibility(View.VISIBLE);


                source_tv.setVisibility(View.VISIBLE);

                // The label shows the source text as given, while its size was measured on the
                // trimmed text.
                source_tv.setText(source);






                paint_source = source_tv.getPaint();
                paint_source.getTextBounds(source, 0, source.length(), rect_source);
            } else {


                // No source text: with a summary, short text gets side padding and a recount;
                // without one the headline is stretched, enlarged 1.2×, padded, and centred when
                // it fits on one line.
                if(summary_flag) {
                    if (headline_line == 1 || summary_line <= 1) {
                        headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                        summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);


                        right_available_width = right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);

                        headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                        if (summary_flag) {
                            summary_line = getTextLine(paint_summary, right_available_width, summary_tv.getText().toString());
                        } else if (headline_line == 1) {
                            headline_tv.setGravity(Gravity.CENTER);
                        }

                        right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                        if(source_image_flag) {
                            right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                        }

                    }

                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }
                } else {


                    LinearLayout.LayoutParams title_bar_params = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.title_bar)).getLayoutParams();
                    title_bar_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    (ads_layout.findViewById(R.id.title_bar)).setLayoutParams(title_bar_params);


                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);

                    headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    right_available_width = right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small);

                    headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                    if (headline_line == 1) {
                        headline_tv.setGravity(Gravity.CENTER);
                    }

                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());
                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }

                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height = right_height_headline ;
                    } else {
                        right_height = right_height_headline;
                    }
                }

            }


            // Logs both column heights and whether an icon is shown.
            SharedClass.appendLog("flurry native " + left_height + " " + right_height + " " + ads_image_flag);

            // Icon present: when the icon column is taller, short text gets exactly that height
            // plus the right column's paddings, and longer text gets the paddings twice while the
            // left column is pushed down by the right's bottom padding. Otherwise the right column
            // wraps its content.
            if(ads_image_flag) {




                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.right)).getLayoutParams();


                // right_height3 is where the summary budget starts: the icon column when taller,
                // 1.2 × the icon column when the text exceeds that, else the text height.
                float right_height3 = right_height;



                if(left_height > right_height) {
                    right_height3 = left_height;

                    if (summary_line <= 1 && headline_line <= 2) {
                        layoutParams2.height = (int) right_height3 + (ads_layout.findViewById(R.id.right)).getPaddingBottom() + (ads_layout.findViewById(R.id.right)).getPaddingTop();
                        (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                    } else{
                        layoutParams2.height = (int) right_height3 + (ads_layout.findViewById(R.id.right)).getPaddingBottom() + (ads_layout.findViewById(R.id.right)).getPaddingTop() + (ads_layout.findViewById(R.id.right)).getPaddingTop() + (ads_layout.findViewById(R.id.right)).getPaddingBottom();
                        (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                        (ads_layout.findViewById(R.id.left)).setPadding((ads_layout.findViewById(R.id.left)).getPaddingLeft() , (ads_layout.findViewById(R.id.left)).getPaddingTop() + (ads_layout.findViewById(R.id.right)).getPaddingBottom(),(ads_layout.findViewById(R.id.left)).getPaddingRight(), (ads_layout.findViewById(R.id.left)).getPaddingBottom());
                    }
                } else if(1.20f * left_height < right_height) {

                    right_height3 = 1.20f * left_height;

                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                } else {

                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                }


                // Summary budget: subtract the headline row and the gap.
                if(summary_flag) {

                    right_height3 -= right_height_headline;
                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height3 -= context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height3 -= context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }



                    // Unlike the other banners this rounds up, so a partly fitting line counts:
                    // 155 / 36 = 4.31 gives 5 before the caps. Then min with native_line_limit,
                    // the summary's line count and what the headline leaves of native_line_limit.
                    int line_no = Math.min(SharedClass.native_line_limit, (int)Math.ceil(right_height3 /  getTextLineHeight(paint_summary, summary_tv.getText().toString())));
                    SharedClass.appendLog("flurry native 2s line_no " + line_no + " " + summary_line);
                    line_no = Math.min(line_no, summary_line);
                    line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);

                    // Two or more lines set a maximum; one or fewer force a single line.
                    if(line_no > 1) {
                        summary_tv.setMaxLines(line_no);
                    } else {
                        summary_tv.setSingleLine(true);
                    }

                }

            } else {

                // No icon: the right column's height with its paddings is compared with
                // AdsController.getAdsHeight.
                float vertical_padding = context.getResources().getDimension(R.dimen.content_margin_half_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    vertical_padding = context.getResources().getDimension(R.dimen.content_margin_half);
                }

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.right)).getLayoutParams();
                float right_height2 =  (ads_layout.findViewById(R.id.right)).getPaddingTop() + right_height +  (ads_layout.findViewById(R.id.right)).getPaddingBottom();


                // Text that fits the ad height with margins gets a budget of the ad height plus
                // paddings; text above 1.2× the ad height gets 1.2× the ad height minus the
                // margins. Example with ad height 200, margin 8 and paddings of 10: text 150 gives
                // 220, text 260 gives 224.
                if((right_height  + 2 * vertical_padding) <= AdsController.getAdsHeight((Activity)context, ads_width) ){
                    right_height2 = AdsController.getAdsHeight((Activity)context, ads_width) + (ads_layout.findViewById(R.id.right)).getPaddingTop() +  (ads_layout.findViewById(R.id.right)).getPaddingBottom();
                } else if ((right_height  + 2 * vertical_padding) > AdsController.getAdsHeight((Activity)context, ads_width) * 1.20f) {
                    right_height2 =  AdsController.getAdsHeight((Activity)context, ads_width) * 1.20f -  2 * vertical_padding;

                }


                if(summary_flag) {

                    right_height2 -= right_height_headline;
                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height2 -= context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height2 -= context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }

                    // The same rounding up and caps as in the icon case.
                    int line_no = Math.min(SharedClass.native_line_limit, (int)Math.ceil(right_height2 /  getTextLineHeight(paint_summary, summary_tv.getText().toString())));
                    SharedClass.appendLog("flurry native 2s line_no " + line_no + " " + summary_line);
                    line_no = Math.min(line_no, summary_line);
                    line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);

                    if(line_no > 1) {
                        summary_tv.setMaxLines(line_no);
                    } else {
                        summary_tv.setSingleLine(true);
                    }
                }



            }



        } catch(Exception e) {

            SharedClass.appendLog(e);
            // A failure returns null; no views are registered with the Flurry ad in this method.
            ads_layout = null;

        }



        return ads_layout;
    }



    /**
     * Estimates wrapped lines as ceil(unwrapped width / containerWidth) plus one per newline. The
     * width is the glyph box of the whole string as one run, so word-wrap breaks are not modelled.
     * Example: width 1500 in 906 gives 2, and the same width with one newline gives 3. Empty text
     * gives 0. A containerWidth of 0 with non-empty text gives Integer.MAX_VALUE, since casting
     * infinity to int saturates.
     */
    public static int getTextLine(Paint paint, float containerWidth, String text) {

        int newline_num = 0;
        for(int i = 0; i < text.length(); i++) {

            if(text.charAt(i) == '\n') {
                newline_num++;
            }

        }

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        double textWidth = rect.width();
        // Math.ceil counts a partly filled last line as a whole one: 907 / 906 gives 2.
        return  (int)(Math.ceil(textWidth / containerWidth)) + newline_num;

    }

    /**
     * Height estimate: getTextLine's count times the glyph-box height of the text with newlines
     * removed. The box spans ink from highest ascent to lowest descent, not line spacing, so it
     * runs smaller than laid-out text. Example: 2 lines with a 30-pixel box give 60.
     */
    public static float getTextHeight(Paint paint, float containerWidth, String text) {

        int line_num = getTextLine(paint, containerWidth, text);
        Rect rect = new Rect();
        paint.getTextBounds(text.replace("\n",""), 0, text.replace("\n","").length(), rect);

        return rect.height() * line_num;

    }

    /**
     * Fractional form of getTextLine: newline count plus width / containerWidth without rounding,
     * so 1500 / 906 with no newlines gives about 1.66.
     */
    public static float getTextLineRatio(Paint paint, float containerWidth, String text) {

        int newline_num = 0;
        for(int i = 0; i < text.length(); i++) {

            if(text.charAt(i) == '\n') {
                newline_num++;
            }

        }

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float textWidth = rect.width();
        return newline_num + textWidth / containerWidth;

    }


    /**
     * Returns the glyph-box height of the text; the banner builders divide body space by it to
     * count lines. The returned height comes from measuring the full string.
     */
    public static   int getTextLineHeight(Paint paint, String text) {

        Rect rect = new Rect();
        paint.getTextBounds(text.replace("\n",""), 0, text.replace("\n","").length(), rect);

        paint.getTextBounds(text, 0, text.length(), rect);

        return  rect.height();



    }


    // Builds the banner view for a Google content ad, placing the logo, sponsor label, title,
    // body and call-to-action button, and sizing the text to fit.
    public static View generateContentAdBanner(Activity activity, NativeContentAd nativeContentAd,
                                               NativeContentAdView curView, float ads_width, boolean colorFul) {
        // These three calls sit outside the try block. A missing call to action reads as empty and
        // a missing body as null, so the ad shows without them. ads_width is mixed with
        // getDimension results and so must be in pixels.
        String title = nativeContentAd.getHeadline().toString();
        String action = nativeContentAd.getCallToAction() == null ? "" : nativeContentAd.getCallToAction().toString();
        String content = nativeContentAd.getBody() == null ? null : nativeContentAd.getBody().toString();

        // show_icon feeds the two-column decisions below; it is set in the URI branch of the icon
        // code.
        boolean show_icon = false;
        boolean show_title = false;
        float left_height = 0;
        float right_height = 0;
        float left_width = 0;

        // check for empty action
        if (action.length() > 0) {
            // The tracker reads getCallToAction again for the raw text.
            SharedClass.sendTrackerEvent(activity, "Native Ad behavior", "CTA Text by Content Ad", nativeContentAd.getCallToAction().toString());
        }

        try {
            // inflate the banner layout
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The same banner layout as generateFBNativeBanner, inflated without a parent.
            ViewGroup adView = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);

            Drawable icon = null;
            Uri iconUri = null;
            // Image priority: the logo's drawable when it has a positive intrinsic size, else the
            // logo's URI, else the first image's drawable or URI.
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
                // A URI wins over a drawable. An http or https URI loads through Volley into
                // icon_network, anything else is set on icon; the shown view becomes the ad view's
                // logo view, and show_icon is set.
                if (iconUri != null) {
                    if (iconUri.toString().startsWith("http")) {
                        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) ivIcon_network.getLayoutParams();
                        iconLayoutParams.width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        iconLayoutParams.height = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                        ivIcon_network.setLayoutParams(iconLayoutParams);

                        ImageLoader mImageLoader = MySingleton.getInstance(activity).getImageLoader();
                        ivIcon_network.setImageUrl(iconUri.toString(), mImageLoader);

                        ivIcon_network.setVisibility(View.VISIBLE);
                        ivIcon.setVisibility(View.GONE);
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
                    ivIcon.setVisibility(View.GONE);
                    ivIcon_network.setVisibility(View.GONE);
                }
            }

            // The sponsor label defaults to the icon-column slot and switches to sponsor2 without
            // an icon.
            TextView tvSponsor = (TextView) adView.findViewById(R.id.sponsor);
            // set sponsoredTV dimension
            View sponsor_wrapper = adView.findViewById(R.id.sponsor_wrapper);

            Rect bounds_sponsor = new Rect();
            {
                Paint paintText = tvSponsor.getPaint();
                paintText.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), bounds_sponsor);
            }
            float sponsor_height;
            if (show_icon) {
                // Icon column as in generateFBNativeBanner: width icon plus gap, height icon, gap,
                // label height and two content_margin_small.
                left_width = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_small);

                if (SharedClass.isLargeScreen(activity)) {
                    left_width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half);
                    left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half) + bounds_sponsor.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
                sponsor_height = bounds_sponsor.height();

            } else {
                // No icon: the label sits in the text column and sponsor_height includes its
                // margins, for example 8 + 20 + 16 = 44.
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
            // colorFul swaps the label colour and adds the bg_round4 background.
            if (colorFul) {
                tvSponsor.setTextColor(Color.parseColor("#ffffff"));
                sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
            }

            // Text column width, for example 1080 − 158 − 16 = 906; left_width is 0 without an
            // icon column.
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
            // A blank title leaves show_title false, so a body then takes the title view.
            if (title.trim().length() > 0) {
                tvTitle.setText(title);
                show_title = true;
            }

            // set content; without a title the body takes the title's place
            boolean hasContent = false;
            if (content != null && content.replace("\n", "").trim().length() > 0) {
                content = content.trim();
                if (show_title) {
                    hasContent = true;
                    tvContent.setText(content.trim());
                } else {
                    tvTitle.setText(content.trim());
                }
            }
            // Unwrapped widths of title and body, compared with the button width below.
            Rect bounds_title = new Rect();
            {
                Paint paintText = tvTitle.getPaint();
                paintText.getTextBounds(tvTitle.getText().toString(), 0, tvTitle.getText().toString().length(), bounds_title);
            }

            Rect bounds_content = new Rect();
            {
                Paint paintText = tvContent.getPaint();
                paintText.getTextBounds(tvContent.getText().toString(), 0, tvContent.getText().toString().length(), bounds_content);
            }
            int max_content_line = 0;
            // Wrap counts at right_width; max_content_line stays 0 without a separate body.
            int max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), right_width, tvTitle.getText().toString());
            if (hasContent) {
                max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), right_width, tvContent.getText().toString());
            } else {
                adView.findViewById(R.id.central_bar).setVisibility(View.GONE);
            }
            // The text column at the full width, which the button's placement compares with the icon.
            right_height = NativeAdsController.getTextHeight(tvTitle.getPaint(), right_width, tvTitle.getText().toString());
            if (hasContent) {
                right_height += NativeAdsController.getTextHeight(tvContent.getPaint(), right_width, tvContent.getText().toString()) + activity.getResources().getDimension(SharedClass.isLargeScreen(activity) ? R.dimen.content_margin_half : R.dimen.content_margin_half_small);
            }

            // The widest of the two texts, used in the one-line-body fit tests.
            float max_content_width = Math.max(bounds_title.width(), bounds_content.width());

            float actual_width = right_width;

            // set CTA
            View call_to_action = adView.findViewById(R.id.call_to_action);
            TextView call_to_action_tv = (TextView) adView.findViewById(R.id.call_to_action_tv);

            // Trimmed, then swapped for its localized cta_str_list entry when it matches cta_list.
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

            // Button footprint from the text size plus margins; recomputed below with the chosen
            // slot's paint.
            float actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_small);

            float actual_action_height = action_bounds.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_small);

            if (SharedClass.isLargeScreen(activity)) {
                actual_action_width = action_bounds.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                actual_action_height = action_bounds.height() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
            }
            // action_case starts at 2 and becomes 3 only with show_icon when the text column is at
            // least as tall as the icon column; every other path keeps the call_to_action2 slot.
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
                    // Text shorter than the icon column: the spare space goes to padding and
                    // larger text, as in generateFBNativeBanner.
                    if (left_height > right_height) {
                        // Title only: padding, a 1.2× title, and the text width shrinks by both
                        // paddings and the button.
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

                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.2f);

                            actual_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) - actual_action_width;

                        } else if (max_content_line <= 1) {
                            // One-line body: when the widest text or the body fits with the
                            // button, padding is added if there is also room for two
                            // content_margin_half gaps, both texts grow 1.1× for a one-line title,
                            // and the button width comes off.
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
                                if (max_content_width + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (max_title_line == 1) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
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

                                    actual_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }

                                if (max_title_line == 1) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
                                actual_width -= actual_action_width;
                            } else {
                                // Neither fits: padding only for a one-line title that fits with
                                // the button, and 1.1× for titles of up to two lines.
                                if (max_title_line == 1 && bounds_title.width() + actual_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {

                                    actual_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }
                                if (max_title_line <= 2) {
                                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                                }
                            }
                        } else {
                            // Multi-line body: adjustments only when the body fits with the
                            // button; a one-line title then grows 1.1× alone.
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

                                    actual_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                                }
                                actual_width -= actual_action_width;
                            }
                        }
                    } else {
                        // Text as tall as the icon column: the call_to_action3 slot.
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
                        // Text column height at the final width; slot 2 refreshes line counts and
                        // slot 3 sets the button height to 0, so the body budget subtracts only
                        // the title.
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
                    // No icon: the same cases with the sponsor height in the text column;
                    // actual_width is not narrowed in this branch.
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
                        // Multi-line body that fits with the button: the title grows 1.1× and, if
                        // one line, 1.1× again, 1.21× in all.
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
                        // Text column height including the label; a one-line title alone is
                        // centred.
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

                // Slot 2 gets a bottom margin of content_margin_half plus
                // content_margin_half_small.
                if (action_case == 2) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) call_to_action.getLayoutParams();
                    lp.bottomMargin = (int) (activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    call_to_action.setLayoutParams(lp);
                }
                // State colours: pressed, focused and selected use theme_color4, others
                // word_color3; the empty state set must stay last because it matches everything.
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

                // colorFul inverts the two colours and adds the bg_round3 background.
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
                // The localized text when a match was found.
                call_to_action_tv.setText(action);
                call_to_action.setVisibility(View.VISIBLE);
            } else {
                // No button: padding and a full-width recount when the title is one line or the
                // body at most one line, which includes every title-only banner.
                if (max_title_line == 1 || max_content_line <= 1) {

                    tvTitle.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    tvContent.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    actual_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                    max_title_line = NativeAdsController.getTextLine(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());

                    if (hasContent) {
                        max_content_line = NativeAdsController.getTextLine(tvContent.getPaint(), actual_width, tvContent.getText().toString());
                        if (max_title_line == 1) {
                            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.1f);
                            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getTextSize() * 1.1f);
                        }
                    } else if (max_title_line == 1) {
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * 1.2f);
                        tvTitle.setGravity(Gravity.CENTER);
                    }
                }

                // get right height
                if (show_icon) {
                    // Final text column height; sponsor_height is added only when the label sits
                    // in the text column.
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

            // Logs the column heights with the same fb native prefix as the Facebook banner.
            SharedClass.appendLog("fb native " + left_height + " " + right_height + " " + show_icon);

            // set height
            if (show_icon) {
                // right_first's params are changed only in the short-text case below.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView.findViewById(R.id.right_first).getLayoutParams();

                float h = right_height;

                // The same three height cases as the Facebook banner: icon column taller, text
                // above 1.2× the icon column, or in between.
                if (left_height > right_height) {
                    SharedClass.appendLog("fb native h case 1");
                    h = left_height;
                    if (max_content_line <= 1 && max_title_line <= 2) {
                        lp.height = (int) h;
                        adView.findViewById(R.id.right_first).setLayoutParams(lp);
                    } else {

                        // Longer text pushes the left column down by the right column's bottom
                        // padding instead of fixing right_first.
                        adView.findViewById(R.id.left).setPadding(adView.findViewById(R.id.left).getPaddingLeft(), adView.findViewById(R.id.left).getPaddingTop() + adView.findViewById(R.id.right).getPaddingBottom(), adView.findViewById(R.id.left).getPaddingRight(), adView.findViewById(R.id.left).getPaddingBottom());
                    }
                } else {
                    if (left_height * 1.2f < right_height) {
                        SharedClass.appendLog("fb native h case 2");
                        h = left_height * 1.2f;
                    } else {
                        SharedClass.appendLog("fb native h case 3");
                    }
                }
                // bodyHeight is the height left for the body. It starts from h and subtracts the
                // title row, plus the sponsor label when that sits in the right column, and then
                // the gap between title and body.
                if (hasContent) {
                    float bodyHeight = h;
                    if (show_icon) {
                        if (actual_action_height == 0) {
                            bodyHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        } else {
                            bodyHeight -= Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                        }
                    } else {
                        if (actual_action_height == 0) {
                            bodyHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        } else {
                            bodyHeight -= (Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        bodyHeight -= activity.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        bodyHeight -= activity.getResources().getDimension(R.dimen.content_margin_half_small);
                    }
                    // Rounds down, so 155 / 36 gives 4, then the caps apply.
                    int maxContent = Math.min(SharedClass.native_line_limit, (int) Math.floor(bodyHeight / NativeAdsController.getTextLineHeight(tvContent.getPaint(), tvContent.getText().toString())));
                    SharedClass.appendLog("fb native 2s line_no " + maxContent + " " + max_content_line);

                    maxContent = Math.min(maxContent, max_content_line);

                    // The budget is also kept within what the title leaves of native_line_limit.
                    // With a limit of 4 and a two-line title, the body gets at most 2 lines.
                    maxContent = Math.min(maxContent, SharedClass.native_line_limit - max_title_line);

                    // Two or more lines set a maximum; one or fewer force a single line.
                    if (maxContent > 1) {
                        tvContent.setMaxLines(maxContent);
                    } else {
                        tvContent.setSingleLine(true);
                    }
                }

            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView.findViewById(R.id.right_first).getLayoutParams();

                float h = right_height;
                float padding = activity.getResources().getDimension(R.dimen.content_margin_half_small);
                if (SharedClass.isLargeScreen(activity)) {
                    padding = activity.getResources().getDimension(R.dimen.content_margin_half);
                }

                // No icon: stretched to the ad height minus margins when shorter, capped at 1.2×
                // the ad height when taller.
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
                    float bodyHeight = h;
                    if (show_icon) {
                        if (actual_action_height == 0) {
                            bodyHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString());
                        } else {
                            bodyHeight -= Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString()));
                        }
                    } else {
                        if (actual_action_height == 0) {
                            bodyHeight -= NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width, tvTitle.getText().toString()) + sponsor_height;
                        } else {
                            bodyHeight -= (Math.max(actual_action_height, NativeAdsController.getTextHeight(tvTitle.getPaint(), actual_width - actual_action_width, tvTitle.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        bodyHeight -= activity.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        bodyHeight -= activity.getResources().getDimension(R.dimen.content_margin_half_small);
                    }
                    // The same rounding down and caps.
                    int maxContent = Math.min(SharedClass.native_line_limit, (int) Math.floor(bodyHeight / NativeAdsController.getTextLineHeight(tvContent.getPaint(), tvContent.getText().toString())));
                    SharedClass.appendLog("fb native 2s line_no " + maxContent + " " + max_content_line);

                    maxContent = Math.min(maxContent, max_content_line);
                    maxContent = Math.min(maxContent, SharedClass.native_line_limit - max_title_line);

                    if (maxContent > 1) {
                        tvContent.setMaxLines(maxContent);
                    } else {
                        tvContent.setSingleLine(true);
                    }
                }
            }

            // set action view
            {

                // Tells the Google ad view which slot is the call-to-action; with no button text
                // this is the first slot, which this method never makes visible.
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

            // setNativeAd hands the ad to the view after all its asset views are set.
            curView.setNativeAd(nativeContentAd);
            // attach the banner layout to the ad view
            curView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Returns the inner banner layout, now a child of curView.
            return adView;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
        }
        // Reached only after a logged exception.
        return null;
    }


    /**
     * Builds the banner for an app-install native ad and places it inside nativeAppInstallAdView.
     * ads_width is in pixels, like the getDimension values it is compared with. colorFul switches
     * the sponsor, headline, body and button to the alternate colours and backgrounds.
     */
    public static View generateInstallAdBanner(Activity activity, NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView, float ads_width, boolean colorFul) {
        // These calls sit before the try. A missing call to action reads as empty and a missing
        // body as null, so the ad shows without them.
        String titleForAd = nativeAppInstallAd.getHeadline().toString();
        String titleForAdButton = nativeAppInstallAd.getCallToAction() == null ? "" : nativeAppInstallAd.getCallToAction().toString();
        String textForAdBody = nativeAppInstallAd.getBody() == null ? null : nativeAppInstallAd.getBody().toString();

        // imageAvailableFlag is set in both image branches below and switches to the two-column
        // measurements.
        boolean imageAvailableFlag = false;
        boolean headlineFlag = false;

        float left_height = 0;
        float right_height = 0;
        float left_width = 0;

        // The raw call-to-action text is tracked before the try.
        if(titleForAdButton.length() > 0) {
            SharedClass.sendTrackerEvent(activity, "Native Ad behavior", "CTA Text by App Install Ad", nativeAppInstallAd.getCallToAction().toString());
        }

        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The same banner layout as the other two banners, inflated without a parent.
            ViewGroup ads_layout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner, null);

            Drawable imageForAd = null;
            Uri imageUriForAd = null;

            // If there is an adIcon image...
            if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null && nativeAppInstallAd.getIcon().getDrawable().getIntrinsicWidth() > 0 && nativeAppInstallAd.getIcon().getDrawable().getIntrinsicHeight() > 0) {
                // Priority: the icon drawable with a positive size, then the icon URI, then the
                // first image's drawable or URI.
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

            // A URI wins: http or https loads through Volley into the network view, anything else
            // is set on the plain view; the shown view is registered as the icon view.
            if (imageUriForAd != null) {
                if(imageUriForAd.toString().startsWith("http")){
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_networkimageview.getLayoutParams();
                    lp.width =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    lp.height =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    icon_networkimageview.setLayoutParams(lp);

                    ImageLoader mImageLoader = MySingleton.getInstance(activity).getImageLoader();
                    icon_networkimageview.setImageUrl(imageUriForAd.toString(), mImageLoader);
                    icon_networkimageview.setVisibility(View.VISIBLE);
                    icon_imageview.setVisibility(View.GONE);

                    nativeAppInstallAdView.setIconView(icon_networkimageview);
                }
                else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_imageview.getLayoutParams();
                    lp.width =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    lp.height =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                    icon_imageview.setLayoutParams(lp);
                    icon_imageview.setImageURI(imageUriForAd);
                    icon_imageview.setVisibility(View.VISIBLE);
                    icon_networkimageview.setVisibility(View.GONE);

                    nativeAppInstallAdView.setIconView(icon_imageview);
                }

                imageAvailableFlag = true;
            } else if (imageForAd != null && imageForAd.getIntrinsicWidth() > 0 && imageForAd.getIntrinsicHeight() > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon_imageview.getLayoutParams();
                lp.width =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                lp.height =  (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2);
                icon_imageview.setLayoutParams(lp);
                icon_imageview.setImageDrawable(imageForAd);
                icon_imageview.setVisibility(View.VISIBLE);
                icon_networkimageview.setVisibility(View.GONE);
                nativeAppInstallAdView.setIconView(icon_imageview);

                imageAvailableFlag = true;
            }else {
                icon_imageview.setVisibility(View.GONE);
                icon_networkimageview.setVisibility(View.GONE);
            }

            // The sponsor label defaults to the icon-column slot.
            TextView tv_sponsor = (TextView) ads_layout.findViewById(R.id.sponsor);
            View sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper);
            Rect sponsor_rect = new Rect();
            Paint sponsor_paint = tv_sponsor.getPaint();
            sponsor_paint.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), sponsor_rect);
            float sponsor_height;

            // Icon column: width icon plus gap, height icon, gap, label and two
            // content_margin_small, for example 150 + 8 + 20 + 8 = 186.
            if(imageAvailableFlag) {
                left_width = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half_small) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_small);

                if(SharedClass.isLargeScreen(activity)) {
                    left_width = (int) activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half);
                    left_height = activity.getResources().getDimension(R.dimen.native_ads_icon_size2) + activity.getResources().getDimension(R.dimen.content_margin_half) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
                // The label's height is already part of the icon column, so only its text height
                // is kept.
                sponsor_height = sponsor_rect.height();
            }
            else{
                // Without an icon the sponsor label sits above the text instead
                tv_sponsor = (TextView) ads_layout.findViewById(R.id.sponsor2);
                sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper2);

                sponsor_paint = tv_sponsor.getPaint();
                sponsor_paint.getTextBounds(activity.getString(R.string.sponsored), 0, activity.getString(R.string.sponsored).length(), sponsor_rect);

                sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half_small) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if(SharedClass.isLargeScreen(activity)) {
                    sponsor_height = activity.getResources().getDimension(R.dimen.content_margin_half) + sponsor_rect.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }
            }

            sponsor_wrapper.setVisibility(View.VISIBLE);
            tv_sponsor.setVisibility(View.VISIBLE);

            tv_sponsor.setText(R.string.sponsored);
            tv_sponsor.setTextColor(Color.parseColor("#999999"));

            // colorFul swaps the label colour and adds bg_round4.
            if(colorFul){
                tv_sponsor.setTextColor(Color.parseColor("#ffffff"));
                sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
            }

            // Text column width, for example 1080 − 158 − 16 = 906.
            float right_width = ads_width - left_width - 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);

            if(SharedClass.isLargeScreen(activity)) {
                right_width = ads_width - left_width - 2*activity.getResources().getDimension(R.dimen.content_margin_half);
            }

            TextView headline_tv = (TextView)ads_layout.findViewById(R.id.title);
            TextView body_tv = (TextView)ads_layout.findViewById(R.id.content);

            // Body colour from a fixed hex string; colorFul uses word_color and word_color5.
            body_tv.setTextColor(Color.parseColor("#cccccc"));
            if(colorFul){
                headline_tv.setTextColor(activity.getResources().getColor(R.color.word_color));
                body_tv.setTextColor(activity.getResources().getColor(R.color.word_color5));
            }

            // A blank headline leaves headlineFlag false, so a body takes the headline view.
            titleForAd = titleForAd.replace("\n", "");
            if(titleForAd.trim().length() > 0) {
                headline_tv.setText(titleForAd);
                headlineFlag = true;
            }

            boolean bodyFlag;
            // The body goes into body_tv only with a headline; bodyFlag records which happened.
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

            Rect rect_headline = new Rect();
            Paint paint_headline = headline_tv.getPaint();
            // These bounds measure each text as one unwrapped line. The widths say whether the
            // text would fit on a single row beside the button. rect_body is empty when the body was
            // moved into the headline.
            paint_headline.getTextBounds(headline_tv.getText().toString(), 0, headline_tv.getText().toString().length(), rect_headline);

            Rect rect_body = new Rect();
            Paint paint_body = body_tv.getPaint();
            paint_body.getTextBounds(body_tv.getText().toString(), 0, body_tv.getText().toString().length(), rect_body);

            // Wrap counts at right_width; body_line stays 0 without a separate body.
            int body_line = 0;
            int headline_line = getTextLine(paint_headline, right_width, headline_tv.getText().toString());
            if(bodyFlag){
                body_line = getTextLine(paint_body, right_width, body_tv.getText().toString());
            }
            else{
                ads_layout.findViewById(R.id.central_bar).setVisibility(View.GONE);
            }
            // The text column at the full width, which the button's placement compares with the icon.
            right_height = getTextHeight(paint_headline, right_width, headline_tv.getText().toString());
            if(bodyFlag){
                right_height += getTextHeight(paint_body, right_width, body_tv.getText().toString()) + activity.getResources().getDimension(SharedClass.isLargeScreen(activity) ? R.dimen.content_margin_half : R.dimen.content_margin_half_small);
            }

            // The widest unwrapped text, compared with the button below.
            float max_content_width = Math.max(rect_headline.width(), rect_body.width());

            float cur_width = right_width;

            View btn = ads_layout.findViewById(R.id.call_to_action);
            TextView btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv);

            // Trimmed before the cta_list lookup.
            titleForAdButton = titleForAdButton.trim();

            if(titleForAdButton.length() > 0) {
                String[] cta_list = activity.getResources().getStringArray(R.array.cta_list);
                String[] cta_str_list = activity.getResources().getStringArray(R.array.cta_str_list);

                for (int i = 0; i < cta_list.length; i++) {
                    if (cta_list[i].equals(titleForAdButton)) {
                        titleForAdButton = cta_str_list[i];
                        break;
                    }
                }
            }

            Rect rect_cta = new Rect();
            Paint paint_cta = btn_tv.getPaint();

            paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

            // Button footprint: text plus content_margin_half on each side plus
            // content_margin_small wide, text plus two content_margin_small tall.
            float call_to_action_width = rect_cta.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_small);
            float call_to_action_height = rect_cta.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_small);

            if(SharedClass.isLargeScreen(activity)) {
                call_to_action_width = rect_cta.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                call_to_action_height = rect_cta.height() + 2*activity.getResources().getDimension(R.dimen.content_margin_half_small);
            }

            // cta_case is 3 only with an image when the text column is at least as tall as the
            // icon column; otherwise call_to_action2 is used.
            if(titleForAdButton.length() > 0) {
                int cta_case = 2;
                btn = ads_layout.findViewById(R.id.call_to_action2);
                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                paint_cta = btn_tv.getPaint();
                paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                call_to_action_width = rect_cta.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if(SharedClass.isLargeScreen(activity)) {
                    call_to_action_width = rect_cta.width() + 2*activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                }

                if(imageAvailableFlag) {
                    // Text shorter than the icon column: the spare space goes to padding and
                    // larger text.
                    if (left_height > right_height) {

                        // Headline only: padding, a 1.2× headline, and the width minus both
                        // paddings and the button.
                        if(body_line == 0) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint_cta = btn_tv.getPaint();
                            paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.2f);

                            cur_width = (right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small)) - call_to_action_width;
                        }
                        else if(body_line <= 1){
                            // One-line body: when a fit test passes, padding if there is room for
                            // two content_margin_half gaps, 1.1× for a one-line headline, and the
                            // button width taken off.
                            if (max_content_width + call_to_action_width <= right_width) {
                                cta_case = 2;
                                btn = ads_layout.findViewById(R.id.call_to_action2);
                                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                                paint_cta = btn_tv.getPaint();
                                paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }

                                if (max_content_width + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (headline_line == 1) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                                }

                                cur_width = cur_width - call_to_action_width;
                            } else if (rect_body.width() + call_to_action_width <= right_width) {
                                cta_case = 2;
                                btn = ads_layout.findViewById(R.id.call_to_action2);
                                btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                                paint_cta = btn_tv.getPaint();
                                paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                                if (SharedClass.isLargeScreen(activity)) {
                                    call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                }

                                if (rect_body.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (headline_line == 1) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                                }

                                cur_width = cur_width - call_to_action_width;
                            } else {
                                // No fit: padding for a one-line headline that fits with the
                                // button, and 1.1× for headlines of up to two lines.
                                if (headline_line == 1 && rect_headline.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                    cur_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                }

                                if (headline_line <= 2) {
                                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                                    body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                                }
                            }

                        }
                        else if (rect_body.width() + call_to_action_width <= right_width) {
                            // Multi-line body fitting with the button: a one-line headline grows
                            // 1.1× alone, with padding when there is room.
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint_cta = btn_tv.getPaint();
                            paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (headline_line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                            }

                            if (rect_body.width() + call_to_action_width + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
                                cur_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);
                                headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                                body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                            }

                            cur_width = cur_width - call_to_action_width;
                        }
                    } else {
                        // Text as tall as the icon column: the call_to_action3 slot.
                        cta_case = 3;
                        btn = ads_layout.findViewById(R.id.call_to_action3);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv3);

                        paint_cta = btn_tv.getPaint();
                        paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
                    }

                    // Height at the final width; slot 2 refreshes line counts and slot 3 zeroes
                    // the button height for the body budget.
                    if (cta_case == 3 || cta_case == 2) {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                            } else {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                            }
                        }

                        if (cta_case == 2) {
                            headline_line = getTextLine(paint_headline, cur_width, headline_tv.getText().toString());
                            if (bodyFlag) {
                                body_line = getTextLine(paint_body, cur_width, body_tv.getText().toString());
                            }
                        } else {
                            call_to_action_height = 0;
                        }
                    } else {

                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString())) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString())) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {

                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()));
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()));
                            }
                        }
                        headline_line = getTextLine(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString());

                        if (bodyFlag) {
                            body_line = getTextLine(paint_body, cur_width, body_tv.getText().toString());
                        }
                    }
                }
                else{
                    // No image: the label is in the text column and the width is not narrowed in
                    // this branch.
                    if (body_line == 0) {
                        cta_case = 2;
                        btn = ads_layout.findViewById(R.id.call_to_action2);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                        paint_cta = btn_tv.getPaint();
                        paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                        call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.2f);

                        if (SharedClass.isLargeScreen(activity)) {
                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    }
                    else if (body_line == 1) {
                        if (max_content_width + call_to_action_width <= right_width) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint_cta = btn_tv.getPaint();
                            paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (headline_line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                                body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                            }
                        } else if (rect_body.width() + call_to_action_width <= right_width) {
                            cta_case = 2;
                            btn = ads_layout.findViewById(R.id.call_to_action2);
                            btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                            paint_cta = btn_tv.getPaint();
                            paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                            if (SharedClass.isLargeScreen(activity)) {
                                call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }

                            if (headline_line == 1) {
                                headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                                body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                            }
                        } else if (headline_line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                            body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                        }
                    }
                    else if (rect_body.width() + call_to_action_width <= right_width) {
                        // Multi-line body fitting with the button: headline 1.1×, and 1.1× again
                        // when it is one line, 1.21× in all.
                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                        cta_case = 2;
                        btn = ads_layout.findViewById(R.id.call_to_action2);
                        btn_tv = (TextView) ads_layout.findViewById(R.id.call_to_action_tv2);

                        paint_cta = btn_tv.getPaint();
                        paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);

                        if (headline_line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                        }

                        call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);

                        if (SharedClass.isLargeScreen(activity)) {
                            call_to_action_width = rect_cta.width() + 2 * activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    }

                    // Height including the label; a lone one-line headline is centred.
                    if (cta_case == 3 || cta_case == 2) {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height;
                            } else {
                                right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height;
                            }
                        }

                        if (cta_case == 2) {
                            headline_line = getTextLine(paint_headline, cur_width, headline_tv.getText().toString());
                            if (bodyFlag) {
                                body_line = getTextLine(paint_body, cur_width, body_tv.getText().toString());
                            } else if (headline_line == 1) {
                                headline_tv.setGravity(Gravity.CENTER);
                            }
                        } else {
                            call_to_action_height = 0;
                        }
                    } else {
                        if (bodyFlag) {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                            }
                        } else {
                            if (SharedClass.isLargeScreen(activity)) {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height);
                            } else {
                                right_height = Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()) + sponsor_height);
                            }
                        }
                        headline_line = getTextLine(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString());

                        if (bodyFlag) {
                            body_line = getTextLine(paint_body, cur_width, body_tv.getText().toString());
                        } else if (headline_line == 1) {
                            headline_tv.setGravity(Gravity.CENTER);
                        }
                    }
                }

                // Slot 2 gets a bottom margin of content_margin_half plus
                // content_margin_half_small.
                if(cta_case == 2) {
                    LinearLayout.LayoutParams btn_layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
                    btn_layoutParams.bottomMargin = (int) (activity.getResources().getDimension(R.dimen.content_margin_half) + activity.getResources().getDimension(R.dimen.content_margin_half_small));

                    btn.setLayoutParams(btn_layoutParams);
                }

                // State colours as in the other banners; the empty state set stays last.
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

                // colorFul inverts the two colours and adds bg_round3.
                if(colorFul){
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
                // No button: padding and a recount at full width when the headline is one line or
                // the body at most one line.
                if (headline_line == 1 || body_line <= 1) {
                    headline_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                    body_tv.setPadding((int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) activity.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    cur_width = right_width - 2 * activity.getResources().getDimension(R.dimen.content_margin_half_small);

                    headline_line = getTextLine(paint_headline, cur_width, headline_tv.getText().toString());

                    if(bodyFlag){
                        body_line = getTextLine(paint_body, cur_width, body_tv.getText().toString());

                        if (headline_line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.1f);
                            body_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, body_tv.getTextSize() * 1.1f);
                        }
                    }
                    else{
                        if (headline_line == 1) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.2f);
                            headline_tv.setGravity(Gravity.CENTER);
                        }
                    }
                }

                // Final text column height; sponsor_height is added only without an image.
                if(imageAvailableFlag){
                    if (bodyFlag) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                        } else {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                        }
                    }
                }
                else{
                    if (bodyFlag) {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half);
                        } else {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height + getTextHeight(paint_body, cur_width, body_tv.getText().toString()) + activity.getResources().getDimension(R.dimen.content_margin_half_small);
                        }
                    } else {
                        if (SharedClass.isLargeScreen(activity)) {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height;
                        } else {
                            right_height = getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height;
                        }
                    }
                }
            }

            SharedClass.appendLog("fb native "+left_height+" "+right_height+" "+imageAvailableFlag);
            // With a taller icon column, short text fixes right_first to that height and longer
            // text pushes the left column down; text above 1.2× the icon column is capped for the
            // body budget.
            if(imageAvailableFlag){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.right_first).getLayoutParams();
                float cur_height = right_height;

                if (left_height > right_height) {
                    SharedClass.appendLog("fb native h case 1");
                    cur_height = left_height;

                    if (body_line > 1 || headline_line > 2) {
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

                if (bodyFlag) {
                    // Space left for the body once the headline row is taken off
                    if(imageAvailableFlag) {
                        if(call_to_action_height == 0){
                            cur_height = cur_height - getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                        }
                        else{
                            cur_height = cur_height - Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()));
                        }
                    }
                    else{
                        if(call_to_action_height == 0){
                            cur_height = cur_height - (getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height);
                        }
                        else{
                            cur_height = cur_height - (Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString())) + sponsor_height);
                        }
                    }

                    // The gap between headline and body comes off as well.
                    if (SharedClass.isLargeScreen(activity)) {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    }

                    // Rounds down, so 155 / 36 gives 4, then the caps apply.
                    int line_no = Math.min(SharedClass.native_line_limit, (int) Math.floor(cur_height / getTextLineHeight(paint_body, body_tv.getText().toString())));

                    SharedClass.appendLog("fb native 2s line_no "+line_no+" "+body_line);

                    line_no = Math.min(line_no, body_line);

                    // Headline lines count against the same native_line_limit. For example, with a
                    // limit of 4, a 1-line headline and 3 fitting body lines, the body may show up
                    // to 3 lines.
                    line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);

                    // setMaxLines is used only for more than one line; otherwise the body is
                    // forced onto a single line. A result of 1 or less, including zero or a
                    // negative height, makes the body a single line rather than hiding it.
                    if(line_no > 1) {
                        body_tv.setMaxLines(line_no);
                    }
                    else{
                        body_tv.setSingleLine(true);
                    }
                }
            }
            else{
                // No image: compared with AdsController.getAdsHeight, stretching short text to the
                // ad height minus margins and capping tall text at 1.2× the ad height.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.right_first).getLayoutParams();
                float cur_height = right_height;

                float padding =  activity.getResources().getDimension(R.dimen.content_margin_half_small);

                if (SharedClass.isLargeScreen(activity)) {
                    padding =  activity.getResources().getDimension(R.dimen.content_margin_half);
                }

                if(right_height + 2 * padding < AdsController.getAdsHeight(activity, ads_width)){
                    if (body_line > 1 || headline_line > 2) {
                        cur_height = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    } else {
                        cur_height = AdsController.getAdsHeight(activity, ads_width) - 2 * padding;
                    }
                }
                else if(right_height + 2 * padding > AdsController.getAdsHeight(activity, ads_width) * 1.2f){
                    cur_height = AdsController.getAdsHeight(activity, ads_width) * 1.2f;
                }

                // imageAvailableFlag is false here, so the sponsor height is subtracted as well.
                if (bodyFlag) {
                    if(imageAvailableFlag) {
                        if(call_to_action_height == 0){
                            cur_height = cur_height - getTextHeight(paint_headline, cur_width, headline_tv.getText().toString());
                        }
                        else{
                            cur_height = cur_height - Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString()));
                        }
                    }
                    else{
                        if(call_to_action_height == 0){
                            cur_height = cur_height - (getTextHeight(paint_headline, cur_width, headline_tv.getText().toString()) + sponsor_height);
                        }
                        else{
                            cur_height = cur_height - (Math.max(call_to_action_height, getTextHeight(paint_headline, cur_width - call_to_action_width, headline_tv.getText().toString())) + sponsor_height);
                        }
                    }

                    if (SharedClass.isLargeScreen(activity)) {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        cur_height = cur_height - (activity.getResources().getDimension(R.dimen.content_margin_half_small));
                    }

                    // The same rounding down and caps.
                    int line_no = Math.min(SharedClass.native_line_limit, (int) Math.floor(cur_height / getTextLineHeight(paint_body, body_tv.getText().toString())));

                    SharedClass.appendLog("fb native 2s line_no "+line_no+" "+body_line);

                    line_no = Math.min(line_no, body_line);
                    line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);

                    if(line_no > 1) {
                        body_tv.setMaxLines(line_no);
                    }
                    else{
                        body_tv.setSingleLine(true);
                    }
                }
            }

            // Registers the chosen button slot, headline and body views with the Google ad view
            // before setNativeAd.
            nativeAppInstallAdView.setCallToActionView(btn);
            nativeAppInstallAdView.setHeadlineView(headline_tv);
            nativeAppInstallAdView.setBodyView(body_tv);

            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);

            // The banner fills the ad view's width and wraps its height.
            nativeAppInstallAdView.addView(ads_layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Returns the inner layout, now a child of nativeAppInstallAdView.
            return ads_layout;
        } catch (Exception ex) {
            SharedClass.appendLog(ex);
            // A logged exception gives null.
            return null;
        }
    }
}
