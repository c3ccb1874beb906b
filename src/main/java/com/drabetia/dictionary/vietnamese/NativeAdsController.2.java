package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build a Facebook native ad view from a layout, filling in the title,
 * call-to-action, body text, icon or image, and ad choices, then registering the clickable
 * views with the ad.
 */
public class NativeAdsController {
	/**
	 * Builds the list-style native ad. The title and the body text each count as one content item,
	 * and how many are present picks the layout. Returns null if any step throws, so callers must
	 * handle a missing ad view.
	 */
	public static ViewGroup generateFBNative2(Context context, NativeAd fbNativeAd) {
		ViewGroup ads_layout;
		// These getters run before the try block, so an exception thrown here reaches the caller
		// instead of being logged.
		String titleForAd = fbNativeAd.getAdTitle();
		String titleForAdButton = fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();
		
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<View> clickableList = new ArrayList<View>();
	        
	        // Inflating with a null root means the root's layout params only apply once the caller
	        // adds the view to a parent.
	        ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout, null);
	
	        // Sponsor
	        ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(R.string.sponsored);
			SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        
	        // Media
	        ads_layout.findViewById(R.id.icon).setVisibility(View.GONE);
	        // The base padding is set before resizePadding so that the resize works on the new
	        // value.
	        ads_layout.findViewById(R.id.wrapper).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half)));
			SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), context);
	        ImageView iconView = (ImageView) ads_layout.findViewById(R.id.icon);
	        NetworkImageView iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
	        Button btn_cta = (Button)ads_layout.findViewById(R.id.call_to_action);
	        iconView.setVisibility(View.GONE);
	        iconView2.setVisibility(View.GONE);
	        
	        // Call to action
	        if(titleForAdButton.length() > 0) {
	        	String[] cta_list = context.getResources().getStringArray(R.array.cta_list);
	        	String[] cta_str_list = context.getResources().getStringArray(R.array.cta_str_list);
	        	
	        	((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(titleForAdButton);
	        	
	        	// cta_list and cta_str_list are parallel arrays, so cta_str_list must be at least
	        	// as long as cta_list. The first exact, case-sensitive match replaces the label.
	        	// With no match, the raw call-to-action text from the ad stays.
	        	for(int i = 0; i < cta_list.length; i++) {
	        		if(cta_list[i].equals(titleForAdButton)) {
	        			((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more)).setText(cta_str_list[i]);
	        			break;
	        		}
	        	}
	        }
	        
	        // Track the call-to-action label
	        if(titleForAdButton.length() > 0) {
				// The context is cast to Activity here, so a non-Activity context with a non-empty
				// call-to-action throws, and the whole method returns null.
				SharedClass.sendTrackerEvent((Activity) context, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
	        }
	        
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
			SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
	        
	        // The btn_more label inside the title bar acts as the call-to-action, which is why the
	        // separate button below is hidden.
	        clickableList.add((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more));
	
		    // Hide the separate CTA button
	        btn_cta.setVisibility(View.GONE);
	        
	        // Conditions
	        int count_content = 0;
	        
	        // 1 - Title
	        titleForAd = titleForAd.replace("\n", "").trim();
	        if(titleForAd != null && titleForAd.length() > 0) {
	        	count_content++;
	        }
	        
	        // 2 - Paragraph
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	        	count_content++;
	        }
			
	        // ============= Start: Paragraph =====================================
	        ViewGroup wrapper = (ViewGroup) ads_layout.findViewById(R.id.text);
	        ViewGroup wrapper2 = (ViewGroup) ads_layout.findViewById(R.id.wrapper);
	        
	        // With both a title and a body, the title becomes a multi-line header and the body
	        // lines follow as bulleted rows. With only one of them, the title is a plain row with
	        // no bullet.
	        if(count_content > 1) {
	        	View title = inflater.inflate(R.layout.word_list_title2, null);
	        	TextView titleView = ((TextView)title.findViewById(R.id.title));
	        	
	        	SharedClass.resizeTextView(titleView, context);
	        	SharedClass.resizePadding(title, context);
	        	
	        	wrapper.addView(title);
	        	
	        	titleView.setText(titleForAd);
	        	titleView.setSingleLine(false);
	        	
	        	clickableList.add(title);
	        }
	        else if(titleForAd != null && titleForAd.length() > 0) {
	            View v = inflater.inflate(R.layout.word_list_item2, null);
	            
	            v.setPadding((int)(context.getResources().getDimension(R.dimen.content_margin)), 0, (int)(context.getResources().getDimension(R.dimen.content_margin)), 0);
	        	
	        	v.findViewById(R.id.bullet).setVisibility(View.GONE);

			    SharedClass.resizeTextView((TextView)(v.findViewById(R.id.word)), context);
			    SharedClass.resizePadding((TextView)(v.findViewById(R.id.word)), context);

	        	v.findViewById(R.id.btn_sound).setVisibility(View.GONE);
	
	            wrapper.addView(v);
	            
	            ((TextView)v.findViewById(R.id.word)).setText(titleForAd);
	            
	            clickableList.add(v);
	        }
	        
			// With a single content item, the text area gets top padding, since there is no header
			// to separate it from the sponsor bar.
			if(count_content == 1) {
				wrapper.setPadding(0, (int)(context.getResources().getDimension(R.dimen.content_margin_half)), 0, 0);
				SharedClass.resizePadding(ads_layout.findViewById(R.id.wrapper), context);	
			}
	        
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	            String[] content_list = textForAdBody.split("\n");
	        	
	        	int add_count = 0;
	        	
	        	// Body rows come from newline-split lines. Blank lines are skipped and do not
	        	// count toward the cap. For example, with native_line_limit2 at 2, the body
	        	// "A\n\nB\nC" gives the rows A and B.
	        	for(int i = 0; i < content_list.length; i++) {
			    	if(content_list[i].trim().length() == 0) {
			    		continue;
			    	}
			    	
			    	if(add_count >= SharedClass.native_line_limit2) {
			    		break;
			    	}

		            View v = inflater.inflate(R.layout.word_list_item2, null);
		            
		            v.setPadding((int)(context.getResources().getDimension(R.dimen.content_margin)), 0, (int)(context.getResources().getDimension(R.dimen.content_margin)), 0);

				    SharedClass.resizeTextView((TextView)(v.findViewById(R.id.word)), context);
				    SharedClass.resizePadding((TextView)(v.findViewById(R.id.word)), context);

			    	// Under a header, each row shows its bullet and is cut at native_line_limit
			    	// lines with an ellipsis. The number of rows is capped separately by
			    	// native_line_limit2.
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
			    	
		            wrapper.addView(v);
			            
			        ((TextView)v.findViewById(R.id.word)).setText(content_list[i]);
			        ((TextView)v.findViewById(R.id.word)).setVisibility(View.VISIBLE);
			            
		            clickableList.add(v);
		            
			    	add_count++;
	        	}
	        }
	        // ============= End: Paragraph =======================================
	        
		    // AdChoices
		    ((ViewGroup) ads_layout.findViewById(R.id.provider_icon)).addView(new AdChoicesView(context, fbNativeAd, true));
		        
	        // Only the views in clickableList respond to taps, not the whole layout.
	        fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
		} catch (Exception e) {
			// Any exception, including one from a null title or null call-to-action text, is
			// logged and produces a null result.
			SharedClass.appendLog(e);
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
		ViewGroup ads_layout;
		String titleForAd = fbNativeAd.getAdTitle();
		NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
		String titleForAdButton = fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();
		
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			List<View> clickableList = new ArrayList<View>();
			// This flag picks between two layout variants: ads_content with the large bitmap, or
			// ads_content2 with the ad icon.
			boolean full_image = bigImg != null ? true : false;
			
			ads_layout = (ViewGroup) inflater.inflate(R.layout.item_native_ad_layout2, null);
	
	        // Media
	        ImageView iconView = (ImageView) ads_layout.findViewById(R.id.icon);
	        NetworkImageView iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network);
	        iconView.setVisibility(View.GONE);
	        iconView2.setVisibility(View.GONE);

	        if(full_image) {
		        if(bigImg != null) {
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
		        // The icon layout variant uses its own icon2 views. The icon and icon_network
		        // views stay hidden from the reset above.
		        iconView = (ImageView) ads_layout.findViewById(R.id.icon2);
		        iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_network2);
		        
				if(iconForAd != null) {
				    // An empty icon URL hides the whole img_area2 block, so the text takes the
				    // full width.
				    if(iconForAd.getUrl().length() > 0) {
				    	NativeAd.downloadAndDisplayImage(iconForAd, iconView);
				        
					    // The cast requires img_area2 to sit inside a LinearLayout. Its width is
					    // fixed to the icon size because the image loads asynchronously.
					    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ads_layout.findViewById(R.id.img_area2).getLayoutParams();
					    lp.width = (int) context.getResources().getDimension(R.dimen.native_ads_icon_size);    
					    ads_layout.findViewById(R.id.img_area2).setLayoutParams(lp);
				    	
				    	clickableList.add(iconView);
				    }
				    else {
				    	iconView.setVisibility(View.GONE);
				    	iconView2.setVisibility(View.GONE);
				    	
				        ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
				    }
				}
				else {
				    iconView.setVisibility(View.GONE);
				    iconView2.setVisibility(View.GONE);
				    
			        ads_layout.findViewById(R.id.img_area2).setVisibility(View.GONE);
				}
	        }

	        // Call to action
	        if(titleForAdButton.length() > 0) {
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
				// As in the list-style builder, this cast throws for a non-Activity context, and
				// the method then returns null.
				SharedClass.sendTrackerEvent((Activity) context, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
	        }
	        
			SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
			SharedClass.resizePadding((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more), context);
	        
	        clickableList.add((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.btn_more));
	        
	        // Conditions
	        int count_content = 0;
	        
	        // 1 - Sponsored
	        // 2 - Title
	        titleForAd = titleForAd.replace("\n", "").trim();
	        // With a title, the title bar shows the title and the variant's sponsor label reads
	        // the ads string. Without a title, the title bar reads the sponsored string and the
	        // sponsor label is hidden.
	        if(titleForAd != null && titleForAd.length() > 0) {
	        	count_content++;
	
	        	// Title
		        ((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title)).setText(titleForAd);
		        
		        // Sponsor
		        if(full_image) {
		        	((TextView)ads_layout.findViewById(R.id.sponsor_title)).setText(R.string.ads);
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
		        
		        if(full_image) {
		        	ads_layout.findViewById(R.id.sponsor_title).setVisibility(View.GONE);
		        }
		        else {
		        	ads_layout.findViewById(R.id.sponsor_title2).setVisibility(View.GONE);
		        }
	        }
	        
	        SharedClass.resizePadding(ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        SharedClass.resizeTextView((TextView)ads_layout.findViewById(R.id.ads_title).findViewById(R.id.title), context);
	        
			clickableList.add(ads_layout.findViewById(R.id.ads_title));
	        
	        // 3 - Paragraph
	        if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
	        	count_content++;
	        }
	        
			if(textForAdBody != null && textForAdBody.replace("\n", "").trim().length() > 0) {
				// ============= Start: Paragraph =====================================
			    if(ads_layout.findViewById(R.id.sponsor_title).getVisibility() == View.VISIBLE && full_image) {
			        ads_layout.findViewById(R.id.body_text).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half_small)));
			    }
			    else if(ads_layout.findViewById(R.id.sponsor_title2).getVisibility() == View.VISIBLE && !full_image) {
			        ads_layout.findViewById(R.id.body_text2).setPadding(0, 0, 0, (int)(context.getResources().getDimension(R.dimen.content_margin_half_small)));
			    }
		   
		        if(full_image) {
				    SharedClass.resizeTextView((TextView)(ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)), context);
				    SharedClass.resizePadding((TextView)(ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)), context);	    
					
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setMaxLines(SharedClass.native_line_limit2);
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setEllipsize(TextUtils.TruncateAt.END);
					
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setText(textForAdBody.replace("\n", "").trim());
				        
				    ((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word)).setVisibility(View.VISIBLE);
				            
				    clickableList.add((TextView)ads_layout.findViewById(R.id.body_text).findViewById(R.id.word));
		        }
		        else {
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
		        
		    // Both content containers are in the inflated layout. Exactly one is shown, so the
		    // views filled above for the other variant stay out of sight.
		    if(full_image) {
			    ads_layout.findViewById(R.id.ads_content2).setVisibility(View.GONE);
			    ads_layout.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
		    }
		    else {
				ads_layout.findViewById(R.id.ads_content).setVisibility(View.GONE);
				ads_layout.findViewById(R.id.ads_content2).setVisibility(View.VISIBLE);
		    }
		    
		    clickableList.clear();
		    
	        // The whole layout is registered, so a tap anywhere on the ad counts as a click.
	        fbNativeAd.registerViewForInteraction(ads_layout);
		} catch (Exception e) {
			SharedClass.appendLog(e);
			ads_layout = null;
		}
        
		return ads_layout;
    }
}
