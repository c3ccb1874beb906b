package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.NativeAd;
import java.util.ArrayList;
import java.util.List;

public class NativeAdsController {

	/**
	 * Builds the banner for a native ad to fit ads_width pixels; light switches to the light
	 * colour set. c must be an Activity.
	 */
	public static View generateFBNativeBanner(Context c, NativeAd fbNativeAd, float ads_width, boolean light) {

		String titleForAd = fbNativeAd.getAdTitle();
		NativeAd.Image iconForAd = fbNativeAd.getAdIcon();
		String titleForAdButton = fbNativeAd.getAdCallToAction();
		String textForAdBody = fbNativeAd.getAdBody();

		boolean has_title = false;
		boolean has_body = false;
		float left_height = 0, right_height = 0, left_width = 0;
		boolean has_icon = false;
		// The call-to-action must not be null. This check and the Activity cast in the tracker
		// call run before the try, so those failures reach the caller instead of returning null.
		// The tracker gets the raw text, before any mapping through cta_list.
		if (titleForAdButton.length() > 0) {
			SharedClass.sendTrackerEvent((Activity) c, "Native Ad behavior", "CTA Text by Facebook", titleForAdButton);
		}

		try {
		LayoutInflater inflater = (LayoutInflater)
				c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		List<View> clickableList = new ArrayList<View>();
		ViewGroup ads_layout = (ViewGroup) inflater.inflate(
				R.layout.native_ad_layout_banner, null);
		
		ImageView iconView = (ImageView) ads_layout
				.findViewById(R.id.icon);
		NetworkImageView iconView2 = (NetworkImageView) ads_layout
				.findViewById(R.id.icon_network);		
		if (iconForAd != null) {		
			if (iconForAd.getUrl().length() > 0) {				
				// The icon's parent must give LinearLayout.LayoutParams; the cast fails otherwise.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iconView.getLayoutParams();
				lp.width = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2);
				lp.height = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2);
				iconView.setLayoutParams(lp);
				
				
				iconView.setVisibility(View.VISIBLE);
				iconView2.setVisibility(View.GONE);
				// The network image view is always hidden; the icon is loaded into the plain
				// ImageView only.
				NativeAd.downloadAndDisplayImage(iconForAd, iconView);					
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
		TextView sponsor_tv = (TextView)ads_layout.findViewById(R.id.sponsor);
		View sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper);
		Rect rect_sponsor = new Rect();
		Paint paint_sponsor = sponsor_tv.getPaint();
		paint_sponsor.getTextBounds(c.getString(R.string.sponsored), 0, c.getString(R.string.sponsored).length(), rect_sponsor);
		float sponsor_height = 0;
		if (has_icon) {	
			left_width = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			// The icon column holds the icon, a gap, and the "sponsored" label with margin above
			// and below. For example, 48 + 4 + 12 + 2 × 8 = 80.
			left_height = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half_small) + 
					rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_small);
			// Large screens use the wider margins throughout.
			if (SharedClass.isLargeScreen((Activity)c)) {
				left_width = (int)c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half);
				left_height = c.getResources().getDimension(R.dimen.native_ads_icon_size2) + c.getResources().getDimension(R.dimen.content_margin_half) + 
						rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			}
			sponsor_height = rect_sponsor.height();			
		}
		else {
			// Without an icon the label moves to the second sponsor slot in the text column. Its
			// height, with margins, is added to the right column's height further down.
			sponsor_tv = (TextView)ads_layout.findViewById(R.id.sponsor2);
			sponsor_wrapper = ads_layout.findViewById(R.id.sponsor_wrapper2);	
			Paint paint_sponsor1 = sponsor_tv.getPaint();		
			paint_sponsor1.getTextBounds(c.getString(R.string.sponsored), 0, c.getString(R.string.sponsored).length(), rect_sponsor);
			sponsor_height = c.getResources().getDimension(R.dimen.content_margin_half_small) + 
					rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				sponsor_height = c.getResources().getDimension(R.dimen.content_margin_half) + 
						rect_sponsor.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
			}			
		}
		sponsor_wrapper.setVisibility(View.VISIBLE);
		sponsor_tv.setVisibility(View.VISIBLE);
		sponsor_tv.setText(R.string.sponsored);
		sponsor_tv.setTextColor(Color.parseColor("#999999"));
		if (light) {
			sponsor_tv.setTextColor(Color.parseColor("#ffffff"));
			sponsor_wrapper.setBackgroundResource(R.drawable.bg_round4);
		}
		clickableList.add(sponsor_tv);		
		// Text column width = total width minus the icon column minus two side margins. For
		// example, ads_width 320, left_width 56 and margin 4 give 320 − 56 − 8 = 256. With no icon
		// left_width stays 0.
		float right_width = ads_width - left_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
		if (SharedClass.isLargeScreen((Activity)c)) {
			right_width = ads_width - left_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half);
		}
		
		TextView titleView = (TextView)ads_layout.findViewById(R.id.title);
		TextView contentView = (TextView)ads_layout.findViewById(R.id.content);		
		contentView.setTextColor(Color.parseColor("#cccccc"));
		if (light) {
			titleView.setTextColor(c.getResources().getColor(R.color.word_color));
			contentView.setTextColor(c.getResources().getColor(R.color.word_color5));
		}
		// Newlines are stripped so the title measures as one run of text. A blank title leaves
		// has_title false, and the body then fills the title view.
		titleForAd = titleForAd.replace("\n", "");
		if (titleForAd.trim().length() > 0) {
			titleView.setText(titleForAd);
			clickableList.add(titleView);
			has_title = true;
		}
		// has_body is set only when there is both a title and a non-blank body. That flag alone
		// decides whether body lines are measured and limited below.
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
		Rect rect_title = new Rect();
		Paint paint_title = titleView.getPaint();
		paint_title.getTextBounds(titleView.getText().toString(), 0, titleView.getText().toString().length(), rect_title);
		Rect rect_content = new Rect();
		Paint paint_content = contentView.getPaint();
		paint_content.getTextBounds(contentView.getText().toString(), 0, contentView.getText().toString().length(), rect_content);
		
		int title_line = 0, content_line = 0;		
		title_line = getTextLine(paint_title, 1 * right_width, titleView.getText().toString());
		if (has_body) {			
			content_line = getTextLine(paint_content, 1 * right_width, contentView.getText().toString());
		}
		else {		
			// Without a body the bar between title and body is hidden.
			ads_layout.findViewById(R.id.central_bar).setVisibility(View.GONE);			
		}		
		
		float max_content_width = Math.max(rect_title.width(), rect_content.width());
		
		float available_w = right_width;
		View btn_cta = ads_layout.findViewById(R.id.call_to_action);		
		TextView btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv);			
		// cta_list and cta_str_list are parallel arrays: the text matching cta_list[i] is shown as
		// cta_str_list[i]. Unmatched text is shown as given. A shorter cta_str_list throws, is
		// caught below, and no view is returned.
		titleForAdButton = titleForAdButton.trim();
		if (titleForAdButton.length() > 0) { 
			String[] cta_list = c.getResources().getStringArray(R.array.cta_list);
			String[] cta_str_list = c.getResources().getStringArray(R.array.cta_str_list);
			for (int i = 0; i < cta_list.length; i++) {
				if (cta_list[i].equals(titleForAdButton)) {	
					titleForAdButton = cta_str_list[i];
					break;
				}
			}		
		}
		Rect rect_cta = new Rect();
		Paint paint_cta = btn_cta_tv.getPaint();
		paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
		// Button width = text width + padding on both sides + an outer margin. Height = text
		// height + margin above and below.
		float cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_small);
		float cta_height = rect_cta.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_small);		
		if (SharedClass.isLargeScreen((Activity)c)) {
			cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			cta_height = rect_cta.height() + 2 * c.getResources().getDimension(R.dimen.content_margin_half_small);
		}
		if (titleForAdButton.length() > 0) {	
			// Case 2 places the button in the second slot, case 3 in the third.
			int cta_case = 2;
			
			btn_cta = ads_layout.findViewById(R.id.call_to_action2);
			btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv2);			
			paint_cta = btn_cta_tv.getPaint();
			paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
			cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				cta_width = rect_cta.width() + 2 * c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small);
			}			
			if (has_icon) {				
				if (left_height > right_height) {						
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
						// size. Repeated calls compound: 412 followed by 419 gives 1.1 × 1.1 =
						// 1.21×. paint_title is this view's paint, so later height and line
						// measurements use the enlarged size, while rect_title keeps the size
						// measured before.
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.2f);
						available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;
						available_w -= cta_width;
					}			
					else if (content_line <= 1) {
						// The button goes beside the text when the single-line widths of title and
						// body plus the button fit in the column. Extra side padding is added only
						// when two more half margins also fit.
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
								available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;
								titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
							}
							if (title_line == 1) {
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
								contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.getTextSize() * 1.1f);
							}	
							available_w -= cta_width;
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
							if (rect_content.width() + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
								available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;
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
							if (title_line == 1) {
								if (rect_title.width() + cta_width + 2 * c.getResources().getDimension(R.dimen.content_margin_half) <= right_width) {
									available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;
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
								available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;
								titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
								contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
							}
							available_w -= cta_width;
						}
					}
				}
				else {
					cta_case = 3;
					btn_cta = ads_layout.findViewById(R.id.call_to_action3);
					btn_cta_tv = (TextView)ads_layout.findViewById(R.id.call_to_action_tv3);			
					paint_cta = btn_cta_tv.getPaint();
					paint_cta.getTextBounds(titleForAdButton, 0, titleForAdButton.length(), rect_cta);
				}		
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
					
					if (cta_case == 2) {
						// Line counts are taken again at available_w, after the button's width is
						// removed and text sizes changed. The first counts used the full
						// right_width.
						title_line = getTextLine(paint_title, available_w, titleView.getText().toString()); 
						if (has_body) {				
							content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
						}
					}	
					else {
						// In case 3 the button does not share the title's row, so its height is
						// zeroed. The title-row subtractions further down then use the title
						// height alone.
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
								// A one-line title with no body is centred in the space left.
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
			
			// In case 2 the button gets a bottom margin of half + half_small.
			if (cta_case == 2) {				
				LinearLayout.LayoutParams btn_lp = (LinearLayout.LayoutParams)btn_cta.getLayoutParams();
				btn_lp.bottomMargin = (int)(c.getResources().getDimension(R.dimen.content_margin_half) + c.getResources().getDimension(R.dimen.content_margin_half_small));
				btn_cta.setLayoutParams(btn_lp);
			}	
			// The states are matched in order and the first match wins. Pressed, focused and
			// selected share one colour, and the empty set last is the fallback. The light variant
			// swaps the two colours.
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
			if (light) {	
				btn_cta.setBackgroundResource(R.drawable.bg_round3);
				ColorStateList word_color_list1 = new ColorStateList(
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
				btn_cta_tv.setTextColor(word_color_list1);				
			}
			btn_cta_tv.setText(titleForAdButton);
			btn_cta.setVisibility(View.VISIBLE);
			clickableList.add(btn_cta);
		}
		else {
			// Without a button the text gets the full column minus its side padding. content_line
			// is 0 when there is no body, so that case always takes this path.
			if (title_line == 1 || content_line <= 1) {					
				titleView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
				contentView.setPadding((int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int)c.getResources().getDimension(R.dimen.content_margin_half_small), 0);
				available_w = (right_width - 2 * c.getResources().getDimension(R.dimen.content_margin_half_small)) * 1;		
				title_line = getTextLine(paint_title, available_w, titleView.getText().toString()); 
				if (has_body) {				
					content_line = getTextLine(paint_content, available_w, contentView.getText().toString());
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
		
		SharedClass.appendLog("fb native " + left_height + " " + right_height + " " + has_icon);
		if (has_icon) {			
			View rightLayout = ads_layout.findViewById(R.id.right_first);				
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();		
			float cur_height = right_height;
			
			// With an icon, the icon column sets the budget. If it is taller and the text is
			// short, the right column is stretched to the left height. Otherwise the left column
			// is pushed down by the right column's bottom padding. A right column more than 1.2×
			// the left is capped at 1.2× the left height.
			if (left_height > right_height) {		
				SharedClass.appendLog("fb native h case 1");
				cur_height = left_height;
				// The right column is stretched only when the body fits on one line and the title
				// on two.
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
			
			if (has_body) {				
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
				// Rows for the body = floor(remaining height / one body line height), at most
				// native_line_limit. For example, 60 px left with 18 px lines gives 3 rows. That
				// is then capped by the body's own line count and by the rows the title leaves
				// free. A result of 1 or less, including zero or negative leftovers, falls back to
				// a single line.
				int line_no = Math.min(SharedClass.native_line_limit, (int)Math.floor(cur_height / getTextLineHeight(paint_content, contentView.getText().toString())));				
				SharedClass.appendLog("fb native 2s line_no " + line_no + " " +content_line);

				line_no = Math.min(line_no, content_line);
				if (line_no > 1) {
					line_no = Math.min(line_no, SharedClass.native_line_limit - title_line);
					contentView.setMaxLines(line_no);					
				}
				else {
					contentView.setSingleLine(true);
				}
			}			
		}
		else {
			View rightLayout = ads_layout.findViewById(R.id.right_first);		
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
			float cur_height = right_height;
			float margin = c.getResources().getDimension(R.dimen.content_margin_half_small);
			if (SharedClass.isLargeScreen((Activity)c)) {
				margin = c.getResources().getDimension(R.dimen.content_margin_half);
			}		
			// Without an icon the height budget comes from AdsController.getAdsHeight instead of
			// the icon column. Short text is stretched to fill it, for example an ads height of
			// 100, margin 4 and right_height 70 give 70 + 8 < 100, so cur_height = 92. Text taller
			// than 1.2× the ads height is capped at that.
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
				int line_no = Math.min(SharedClass.native_line_limit, (int)Math.floor(cur_height / getTextLineHeight(paint_content, contentView.getText().toString())));				
				SharedClass.appendLog("fb native 2s line_no " + line_no + " " +content_line);
				line_no = Math.min(line_no, content_line);
				if (line_no > 1) {				
					line_no = Math.min(line_no, SharedClass.native_line_limit - title_line);
					contentView.setMaxLines(line_no);					
				}
				else {
					contentView.setSingleLine(true);
				}
			}			
		}
		
		// Only views added to clickableList respond to taps. Registration comes last so it covers
		// every view made visible above.
		fbNativeAd.registerViewForInteraction(ads_layout, clickableList);
		return ads_layout;
		
		}
		catch (Exception ex) {
			// Any failure while building is logged and no view is returned, so callers must handle
			// null.
			SharedClass.appendLog(ex);			
		}
		return null;
	}

}
