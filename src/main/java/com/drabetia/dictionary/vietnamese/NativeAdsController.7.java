package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Lays out native ad banners. Its helpers estimate text lines and heights from Paint bounds
 * instead of a real text layout.
 */
public class NativeAdsController {

    /**
     * Builds the banner view for one loaded native ad, or returns null when any step throws.
     * ads_width is in pixels, like the dimensions it is compared with. context is cast to Activity
     * throughout, so it must be one. light picks the text colors, the logo tint and the label
     * background. Text heights are estimated from Paint bounds, so a layout can be chosen before
     * the view is measured.
     */
    public static View generateFlurryNativeBanner(Context context, FlurryAdNative mFlurryAdNative, float ads_width, boolean light) {
        // setup Flurry Native Ads

        ViewGroup ads_layout = null;


        try {

            String headline = "";
            String secImage = "";
            String summary = "";
            String ctatext = "";
            String source = "";

            String secHqBrandingLogo = "";


            float left_width  = 0;
            float left_height = 0;
            float source_height = 0;
            float source_width = 0;

            boolean ads_image_flag = false;
            boolean headline_flag = false;
            boolean source_image_flag = false;
            // true only when both a headline and a summary are shown
            boolean summary_flag = false;

            // Assets are matched by exact name. Unknown names are ignored, and a repeated name
            // keeps its last value. Anything not supplied stays an empty string, which the checks
            // below treat as absent.
            FlurryAdNativeAsset[] asset_list = new FlurryAdNativeAsset[mFlurryAdNative.getAssetList().size()];
            mFlurryAdNative.getAssetList().toArray(asset_list);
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

            // This method only reports the call-to-action text; it sets it on no view.
            if(ctatext.length() > 0) {
                SharedClass.sendTrackerEvent((Activity) context,"Native Ad behavior", "CTA Text by Flurry", ctatext);
            }

            ads_layout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout_banner2, null);

            ImageView iconView =  (ImageView)ads_layout.findViewById(R.id.icon);
            NetworkImageView iconView2 =  (NetworkImageView)ads_layout.findViewById(R.id.icon_network);
            // A value starting with "http" is loaded through the shared Volley ImageLoader into
            // the network view. Anything else is parsed as a local URI for the plain view, and
            // only one of the two views stays visible. If either path throws, both are hidden and
            // ads_image_flag stays false, so no icon column is reserved.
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

                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);

                }
            } else {
                iconView.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
            }


            // When no icon could be set, left_width and left_height stay 0, and the text column
            // takes the full width. Large screens use the wider half margin as the gap.
            if(ads_image_flag) {
                left_width =  context.getResources().getDimension(R.dimen.native_ads_icon_size2 ) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                left_height =  context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    left_width =  context.getResources().getDimension(R.dimen.native_ads_icon_size2) + context.getResources().getDimension(R.dimen.content_margin_half);
                    left_height =  context.getResources().getDimension(R.dimen.native_ads_icon_size2);
                }
            }

            // The text column is the ad width minus the icon column and a margin on each side, all
            // in pixels from getDimension. Example: a width of 1000, an icon of 120 and a margin
            // of 8 give a left column of 128 and a right width of 1000 - 128 - 16 = 856.
            float right_width = ads_width - left_width - 2 *  context.getResources().getDimension(R.dimen.content_margin_half_small);
            if(SharedClass.isLargeScreen((Activity)context )) {
                right_width = ads_width - left_width - 2 *  context.getResources().getDimension(R.dimen.content_margin_half);
            }

            if(secHqBrandingLogo.length() > 0) {
                ImageView source_iconView = (ImageView) ads_layout.findViewById(R.id.icon_sponsor);
                NetworkImageView source_iconView2 = (NetworkImageView) ads_layout.findViewById(R.id.icon_sponsor_network);
                try {
                    // The logo is drawn at a quarter of native_ads_icon_size. It is tinted with
                    // theme_color in light mode and with background_color otherwise. If the
                    // download or the tint throws, the ImageLoader fetches the same URL instead,
                    // without the tint.
                    if (secHqBrandingLogo.startsWith("http")) {


                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) source_iconView2.getLayoutParams();
                        lp.width = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        lp.height = (int)context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                        source_iconView2.setLayoutParams(lp);


                        try {
                            URL url = new URL(secHqBrandingLogo);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);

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


                        // A local URI is read through the content resolver and tinted the same
                        // way. If that throws, the URI is set on the view directly.
                        try {

                            InputStream is = context.getContentResolver().openInputStream(Uri.parse(secHqBrandingLogo));
                            Drawable d = Drawable.createFromStream(is, secHqBrandingLogo);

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

                    source_iconView.setVisibility(View.GONE);
                    source_iconView2.setVisibility(View.GONE);
                }
            }

            // A logo beside the headline narrows it by source_width (a quarter icon plus a gap).
            // It also makes the headline at least source_height tall.
            if (source_image_flag) {
                source_height = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4;
                source_width = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4 + context.getResources().getDimension(R.dimen.content_margin_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    source_width = context.getResources().getDimension(R.dimen.native_ads_icon_size) / 4 + context.getResources().getDimension(R.dimen.content_margin_half_small);
                }
            }

            TextView headline_tv = (TextView) ads_layout.findViewById(R.id.title);
            TextView summary_tv = (TextView) ads_layout.findViewById(R.id.content);
            // Default summary color; light mode replaces both this and the headline color.
            summary_tv.setTextColor((int) Color.parseColor("#cccccc"));

            if(light) {
                headline_tv.setTextColor(context.getResources().getColor(R.color.word_color));
                summary_tv.setTextColor(context.getResources().getColor(R.color.word_color5));
            }

            // Newlines are removed from the headline because getTextLine counts each one as an
            // extra line.
            headline = headline.replace("\n","");

            Rect rect_headline = new Rect();

            if (headline.trim().length() > 0) {
                headline_tv.setText(headline);
                headline_flag = true;
            }



            Rect rect_summary = new Rect();

            // The summary gets its own view only when there is a headline. Without one, the
            // summary takes the headline's place and summary_flag stays false, so all
            // summary-specific sizing below is skipped. A summary made only of whitespace or
            // newlines counts as absent.
            if (summary != null && summary.replace("\n","").trim().length() > 0) {
                summary = summary.trim();

                if (headline_flag) {

                    summary_flag = true;
                    summary_tv.setText(summary.trim());

                } else {

                    headline_tv.setText(summary.trim());

                }
            }




            // These are the views' own paints. Every later setTextSize on a view therefore also
            // changes what getTextLine and getTextHeight measure with them. rect_headline and
            // rect_summary still hold the single-line bounds taken here, at the starting sizes.
            Paint paint_headline = headline_tv.getPaint();
            paint_headline.getTextBounds(headline_tv.getText().toString(), 0, headline_tv.getText().toString().length(), rect_headline);

            Paint paint_summary = summary_tv.getPaint();
            paint_summary.getTextBounds(summary_tv.getText().toString(), 0, summary_tv.getText().toString().length(), rect_summary);


            int text_num = getTextLine(paint_headline, 1.00f * right_width, headline_tv.getText().toString());

            int headline_line = 0;

            if(!source_image_flag) {
                headline_line = getTextLine(paint_headline, 1.00f * right_width, headline_tv.getText().toString());
            } else {
                headline_line = getTextLine(paint_headline, 1.00f * right_width - source_width, headline_tv.getText().toString());
            }


            int summary_line = 0;
            // With no summary, the central_bar divider is hidden.
            if(summary_flag) {
                summary_line = getTextLine(paint_summary, 1.00f * right_width , summary_tv.getText().toString());
            } else {

                (ads_layout.findViewById(R.id.central_bar)).setVisibility(View.GONE);

            }



            float right_max_width = Math.max(rect_headline.width(), rect_summary.width());




            float right_available_width = right_width;


            float right_height_headline = getTextHeight(paint_headline, right_width, headline_tv.getText().toString());

            if(source_image_flag) {
                right_height_headline = Math.max(getTextHeight(paint_headline, right_width - source_width, headline_tv.getText().toString()), source_height);
            }


            // Starting estimate of the text column: the headline, plus the summary and a
            // half-margin gap when a summary exists. It is recomputed once the label's placement
            // is known.
            float right_height;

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

            // Where the sponsor label goes. Case 1 keeps the default sponsor views and adds the
            // label's height to the left column. Case 2 moves it to sponsor_wrapper2, beside the
            // summary. Case 3 moves it to sponsor_wrapper3, in the bottom bar. The value stays 3
            // whenever no rule below picks another, and that includes every ad without a summary.
            int source_case = 3;

            TextView source_tv = (TextView) ads_layout.findViewById(R.id.sponsor);
            View source_tv2 = ads_layout.findViewById(R.id.sponsor_wrapper);


            Rect rect_source = new Rect();
            Paint paint_source = source_tv.getPaint();
            // Label placement runs only for a non-blank source. Otherwise, the else branch below
            // sizes the text without any label.
            if (source.trim().length() > 0) {

                paint_source.getTextBounds(source.trim(), 0, source.trim().length(), rect_source);


                // Label sizes. source_width1 is the bare text. source_width2 and source_height2
                // are the text inside its padded box. source_height1 is the box plus a top gap,
                // for the left column. source_height3 is the box plus a row gap, for the bottom
                // bar. Example: text of 60 by 12 with a margin of 8 gives a box of 76 by 28.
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

                if (summary_flag) {












                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height = right_height_headline + getTextHeight(paint_summary, right_available_width, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }



                    SharedClass.appendLog("flurry  height " + left_height + " " + right_height + " " + source_width2 + " " + source_width1);

                    // With an icon taller than the text, case 2 is tried first. It wins when the
                    // summary, narrowed by the label box, still fits in the height the left column
                    // leaves below the headline. Case 1 then needs the bare label to be no wider
                    // than the icon. Otherwise the label gets its own row.
                    if (ads_image_flag) {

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
                            // Here the order is reversed: a label no wider than the icon takes
                            // case 1 before case 2 is tried.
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

                        // Without an icon, left_height is 0. The bound on the right of the
                        // comparison is then negative, and the positive summary height never
                        // passes it, so the label always ends in case 3 here.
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


                    // With no summary, the headline grows by 1.2, and its bar fills the row
                    // height, centered and padded on both sides. The label stays in case 3,
                    // because this branch never changes source_case.
                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.2f);
                    LinearLayout.LayoutParams layoutParams_reward = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.title_bar)).getLayoutParams();
                    layoutParams_reward.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    (ads_layout.findViewById(R.id.title_bar)).setLayoutParams(layoutParams_reward);

                    headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    // The available width drops by both paddings. For example, a right_width of
                    // 856 with a margin of 8 leaves 840, and line counts after this use that
                    // width.
                    right_available_width = (right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.00f;

                    headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                    headline_tv.setGravity(Gravity.CENTER);
                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }
                }

                if (source_case == 2) {

                    source_tv2 = ads_layout.findViewById(R.id.sponsor_wrapper2);
                    source_tv = (TextView) ads_layout.findViewById(R.id.sponsor2);

                    int summary_line2 = getTextLine(paint_summary, right_available_width - source_width2, summary_tv.getText().toString());


                    if(!summary_flag) {
                        summary_line2 = 0;
                    }

                    // Side padding is added only when both the headline and the narrowed summary
                    // fit on one line. right_available_width then loses the two paddings, so the
                    // counts below match the padded views.
                    if (headline_line == 1 && summary_line2 <= 1) {
                        headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                        summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                        right_available_width = (right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.00f;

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
                    if(SharedClass.isLargeScreen((Activity)context )) {
                        // In case 2 the label box sits beside the summary. The lower part is
                        // therefore the taller of the box (source_height2) and the narrowed
                        // summary plus its gap.
                        right_height = right_height_headline + Math.max(source_height2, getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half));
                    } else {
                        right_height = right_height_headline + Math.max(source_height2, getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + context.getResources().getDimension(R.dimen.content_margin_half_small));
                    }


                    SharedClass.appendLog("sponsor_case==2  " + getTextHeight(paint_summary, right_available_width - source_width2, summary_tv.getText().toString()) + " " + source_height2);

                    SharedClass.appendLog("sponsor_case==2  " + right_height);


                } else if (source_case == 3) {


                    source_tv2 = ads_layout.findViewById(R.id.sponsor_wrapper3);
                    source_tv = (TextView) ads_layout.findViewById(R.id.sponsor3);


                    (ads_layout.findViewById(R.id.bottom_bar)).setVisibility(View.VISIBLE);


                    // Together with the 1.2 from the no-summary branch, this makes the headline
                    // 1.44 times its layout size. For example, 20 px becomes 24 and then 28.8.
                    if (headline_line == 1 && !summary_flag) {
                        headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);
                    }




                    right_height_headline = getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString());
                    if(source_image_flag) {
                        right_height_headline = Math.max(getTextHeight(paint_headline, right_available_width - source_width, headline_tv.getText().toString()), source_height);
                    }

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

                    // Case 1 puts the label in the left column, so only the left height grows. It
                    // grows by source_height1: the gap, the text and its two paddings.
                    left_height +=  source_height1;

                    if (headline_line == 1 || summary_line <= 1) {

                        boolean add_flag = true;

                        // A one-line summary whose measured width plus two half margins exceeds
                        // right_width rules out the padding and the size bump below. A
                        // summary_line of 0 skips this test.
                        if (summary_line > 0) {
                            if (!(rect_summary.width() + 2 * context.getResources().getDimension(R.dimen.content_margin_half) <= right_width))
                                add_flag = false;
                        }

                        // Without summary lines, the headline alone fills the text column and
                        // grows by 1.2.
                        if (summary_line == 0 || !summary_flag) {
                            headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);
                        }


                        if (add_flag) {
                            headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                            summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                            right_available_width = (right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.00f;
                            headline_line = getTextLine(paint_headline, right_available_width - source_width, headline_tv.getText().toString());

                            // The summary grows by 1.1 before its line count is redone, so
                            // summary_line reflects the larger size.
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




                // Default label color. Light mode uses another color and gives the wrapper the
                // rounded background.
                source_tv.setTextColor((int) Color.parseColor("#999999"));

                if(light) {
                    source_tv.setTextColor((int) Color.parseColor("#ffffff"));
                    source_tv2.setBackgroundResource(R.drawable.bg_round4);
                }


                (source_tv2).setVisibility(View.VISIBLE);


                source_tv.setVisibility(View.VISIBLE);

                source_tv.setText(source);






                paint_source = source_tv.getPaint();
                paint_source.getTextBounds(source, 0, source.length(), rect_source);
            } else {


                // No label. With a summary, padding and a width recount apply when the headline
                // fits one line or the summary takes at most one. Without a summary, the headline
                // is enlarged, padded and fills the row.
                if(summary_flag) {
                    if (headline_line == 1 || summary_line <= 1) {
                        headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);
                        summary_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);


                        right_available_width = (right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.00f;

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


                    LinearLayout.LayoutParams layoutParams_reward = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.title_bar)).getLayoutParams();
                    layoutParams_reward.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    (ads_layout.findViewById(R.id.title_bar)).setLayoutParams(layoutParams_reward);


                    headline_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline_tv.getTextSize() * 1.20f);

                    headline_tv.setPadding((int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0, (int) context.getResources().getDimension(R.dimen.content_margin_half_small), 0);

                    right_available_width = (right_width - 2 * context.getResources().getDimension(R.dimen.content_margin_half_small)) * 1.00f;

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


            SharedClass.appendLog("flurry native " + left_height + " " + right_height + " " + ads_image_flag);

            if(ads_image_flag) {




                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.right)).getLayoutParams();


                float right_height3 = right_height;



                // When the icon column is taller, the text column is pinned to left_height plus
                // its own padding. If the summary runs past one line or the headline past two, the
                // padding is added a second time. The left column's top padding then grows by the
                // right column's bottom padding, moving its content down by that amount.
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

                    // Text taller than 1.2 times the icon keeps its natural height. The summary
                    // budget below is still cut to 1.2 times left_height; for example, an icon of
                    // 100 and text of 150 give a budget of 120.
                    right_height3 = 1.20f * left_height;

                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                } else {

                    // Between those two cases, the column wraps its content and the budget stays
                    // right_height.
                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    (ads_layout.findViewById(R.id.right)).setLayoutParams(layoutParams2);

                }


                // Summary line budget. Take the column height left after the headline and the gap,
                // and divide it by one line's bound height, rounded up. Cap that by
                // native_line_limit and by the measured summary lines. Above one line, cap it
                // again by native_line_limit minus headline_line. Example: 100 minus 40 minus 8
                // leaves 52, and 52 over 20 rounds up to 3. With 5 summary lines, a limit of 4 and
                // a 2-line headline, the result is 2. A budget of one line or less sets
                // single-line mode.
                if(summary_flag) {

                    right_height3 -= right_height_headline;
                    if(SharedClass.isLargeScreen((Activity)context )) {
                        right_height3 -= context.getResources().getDimension(R.dimen.content_margin_half);
                    } else {
                        right_height3 -= context.getResources().getDimension(R.dimen.content_margin_half_small);
                    }



                    int line_no = Math.min(SharedClass.native_line_limit, (int)Math.ceil(right_height3 /  getTextLineHeight(paint_summary, summary_tv.getText().toString())));
                    SharedClass.appendLog("flurry native 2s line_no " + line_no + " " + summary_line);
                    line_no = Math.min(line_no, summary_line);

                    if(line_no > 1) {
                        line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);
                        summary_tv.setMaxLines(line_no);
                    } else {
                        summary_tv.setSingleLine(true);
                    }

                }

            } else {

                float vertical_padding = context.getResources().getDimension(R.dimen.content_margin_half_small);
                if(SharedClass.isLargeScreen((Activity)context )) {
                    vertical_padding = context.getResources().getDimension(R.dimen.content_margin_half);
                }

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (ads_layout.findViewById(R.id.right)).getLayoutParams();
                // right_height2 is never written into the layout params. It only feeds the summary
                // line budget below, which follows the same rules as the icon case.
                float right_height2 =  (ads_layout.findViewById(R.id.right)).getPaddingTop() + right_height +  (ads_layout.findViewById(R.id.right)).getPaddingBottom();


                // Without an icon, the text column is sized against the ad slot height. Content
                // that fits the slot is given the full slot height plus padding. Content above 1.2
                // times the slot is cut to 1.2 times the slot minus two vertical paddings.
                // Anything in between keeps its own height. Example: with a slot of 100 and
                // padding of 8, content up to 84 is raised to the slot height, and content over
                // 104 is capped at 104.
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

                    int line_no = Math.min(SharedClass.native_line_limit, (int)Math.ceil(right_height2 /  getTextLineHeight(paint_summary, summary_tv.getText().toString())));
                    SharedClass.appendLog("flurry native 2s line_no " + line_no + " " + summary_line);
                    line_no = Math.min(line_no, summary_line);

                    if(line_no > 1) {
                        line_no = Math.min(line_no, SharedClass.native_line_limit - headline_line);
                        summary_tv.setMaxLines(line_no);
                    } else {
                        summary_tv.setSingleLine(true);
                    }
                }



            }



        } catch(Exception e) {

            // Any failure, including a missing view or a layout param of another type, is logged
            // and the method returns null. Callers must handle a null view.
            SharedClass.appendLog(e);
            ads_layout = null;

        }



        return ads_layout;
    }



    /**
     * Estimated line count. The width of the whole string laid out as one line is divided by
     * containerWidth and rounded up, then one is added per '\n'. Example: 450 px of text in 200 px
     * gives ceil(2.25) = 3, and one newline makes it 4. Word breaks are ignored, and empty text
     * gives 0.
     */
    public static int getTextLine(Paint paint, float containerWidth, String mText) {

        int newline_num = 0;
        for(int i = 0; i < mText.length(); i++) {

            if(mText.charAt(i) == '\n') {
                newline_num++;
            }

        }

        Rect rect = new Rect();
        paint.getTextBounds(mText, 0, mText.length(), rect);
        double textWidth = rect.width();
        return  (int)(Math.ceil(textWidth * 1.00 / (containerWidth * 1.00))) + newline_num;

    }

    /**
     * Estimated height: the bound height of the text without newlines, times the line count. For
     * example, 3 lines of 18 px give 54. The bounds cover the glyphs only, so line spacing is not
     * included.
     */
    public static float getTextHeight(Paint paint, float containerWidth, String mText) {

        int line_num = getTextLine(paint, containerWidth, mText);
        Rect rect = new Rect();
        paint.getTextBounds(mText.replace("\n",""), 0, mText.replace("\n","").length(), rect);

        return rect.height() * line_num;

    }

    /**
     * Same estimate as getTextLine, without rounding up. For example, 450 px in 200 px with one
     * newline gives 3.25.
     */
    public static float getTextLineRatio(Paint paint, float containerWidth, String mText) {

        int newline_num = 0;
        for(int i = 0; i < mText.length(); i++) {

            if(mText.charAt(i) == '\n') {
                newline_num++;
            }

        }

        Rect rect = new Rect();
        paint.getTextBounds(mText, 0, mText.length(), rect);
        float textWidth = rect.width();
        return newline_num + textWidth * 1.00f / (containerWidth * 1.00f);

    }


    /**
     * Returns the bound height of the whole string, because the second getTextBounds overwrites
     * the first rect. It serves as the per-line height when spare column height is turned into a
     * summary line count.
     */
    public static   int getTextLineHeight(Paint paint, String mText) {

        Rect rect = new Rect();
        paint.getTextBounds(mText.replace("\n",""), 0, mText.replace("\n","").length(), rect);

        paint.getTextBounds(mText, 0, mText.length(), rect);

        return  rect.height();



    }


}
