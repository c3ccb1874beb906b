/*
 * Shows a card with a random dictionary word and its definitions, with phrasebook and analyzer
 * shortcuts and an ad slot below. Pressing refresh sets working, hides the definitions and runs
 * getRandomWordRunnable on a new thread; that runnable reads the database and posts one message to
 * updateUI_handler, which rebuilds the rows on the UI thread, shows them and clears working.
 * Tapping the card opens the word's detail screen once an id has loaded, and tap_word blocks
 * further taps until onResume. banner_callback and native_callback receive ad results, with what >
 * 0 meaning success, and show or hide ads_container. The refresh path uses the animations and
 * inflater created in onActivityCreated, so it relies on that having run first.
 */
package com.drabetia.dictionary.vietnamese;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SuggestionFragment extends AdsFragment {

    /**
     * Word shown in the card title, later passed to the detail screen and the tracker event.
     */
    String word;
    /**
     * Database id kept as a string; while it is null or empty the card tap does nothing.
     */
    String id;

    /**
     * Set by the refresh click and cleared by updateUI_handler, so only one random-word thread
     * runs at a time.
     */
    boolean working = false;

    /**
     * Taken from the activity in onActivityCreated rather than from onCreateView's parameter;
     * updateUI_handler inflates definition rows with it.
     */
    LayoutInflater inflater;

    /**
     * Both get fill-after in onActivityCreated, so the definitions stay hidden from the end of the
     * hide animation until the show animation runs.
     */
    Animation animate_show, animate_hide;

    /**
     * Current bottom padding of parent_view, which leaves room for the floating button;
     * updateSpace animates from this value and writes it back each frame.
     */
    int paddingBottom = 0;

    /**
     * Shared by the card, phrasebook and analyzer taps so that one tap launches only one screen.
     */
    boolean tap_word;

    /**
     * Unscaled title size in pixels; refresh multiplies this instead of the current size, so
     * repeated font changes do not compound.
     */
    float original_text_size;

    public SuggestionFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the card stays empty until the first refresh loads a word.
     */
    public static SuggestionFragment newInstance() {
        SuggestionFragment fragment = new SuggestionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        get_ads = true;
        special = true;

        // Banner result: on success the container is shown and the wrapper gets a card_radius
        // margin on every side; the null checks skip the work once the fragment is detached or
        // before the view exists.
        banner_callback = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() != null && parent_view != null && adView_wrapper != null) {
                    if (msg.what > 0) {
                        parent_view.findViewById(R.id.ads_container).setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView_wrapper.getLayoutParams();
                        lp.setMargins((int) getResources().getDimension(R.dimen.card_radius), (int) getResources().getDimension(R.dimen.card_radius), (int) getResources().getDimension(R.dimen.card_radius), (int) getResources().getDimension(R.dimen.card_radius));
                        adView_wrapper.setLayoutParams(lp);
                    } else {
                        parent_view.findViewById(R.id.ads_container).setVisibility(View.GONE);

                    }
                }
            }
        };

        // Native result: the container is set INVISIBLE, keeping its space without drawing, so the
        // ad can be measured and resized before it is shown.
        native_callback = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() != null && parent_view != null && adView_wrapper != null) {
                    if (msg.what > 0) {
                        parent_view.findViewById(R.id.ads_container).setVisibility(View.INVISIBLE);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView_wrapper.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        adView_wrapper.setLayoutParams(lp);

                        SharedClass.appendLog("native_callback");

                        // The sizing below needs real heights, so it waits for the next layout
                        // pass.
                        ViewTreeObserver vto = parent_view.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (parent_view != null) {

                                    // Removes itself first so the sizing runs once; the newer
                                    // method exists from API 16, older devices use the deprecated
                                    // name, and any failure falls back to that name.
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            parent_view.getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(this);
                                        } else {
                                            parent_view.getViewTreeObserver()
                                                    .removeGlobalOnLayoutListener(this);
                                        }
                                    } catch (NoSuchMethodError | Exception E) {
                                        parent_view.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                    }

                                    if (adView_wrapper != null && adView_wrapper.getChildCount() != 0) {
                                        try {
                                            // Stretch the native ad's columns to the measured ad height
                                            if (adView_wrapper.getChildAt(0).getHeight() > 0) {

                                                // Uses the larger of the expected ad height for
                                                // ads_width and the measured height, e.g. expected
                                                // 250 and measured 300 gives 300.
                                                int ads_h = Math.max(AdsController.getAdsHeight(getActivity(), ads_width), adView_wrapper.getChildAt(0).getHeight());

                                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adView_wrapper.getChildAt(0).findViewById(R.id.left).getLayoutParams();
                                                // The left column's margins are taken out so it fits
                                                // the height, e.g. 300 with 8 above and 8 below
                                                // gives 284.
                                                lp.height = ads_h - lp.topMargin - lp.bottomMargin;
                                                adView_wrapper.getChildAt(0).findViewById(R.id.left).setLayoutParams(lp);

                                                // Only when the bottom bar is hidden is the right
                                                // column stretched to the full height; right_first
                                                // exists only in some layouts and is then set to
                                                // match its parent.
                                                if (adView_wrapper.getChildAt(0).findViewById(R.id.bottom_bar).getVisibility() != View.VISIBLE) {
                                                    lp = (LinearLayout.LayoutParams) adView_wrapper.getChildAt(0).findViewById(R.id.right).getLayoutParams();
                                                    lp.height = ads_h;
                                                    adView_wrapper.getChildAt(0).findViewById(R.id.right).setLayoutParams(lp);

                                                    if (adView_wrapper.getChildAt(0).findViewById(R.id.right_first) != null) {
                                                        SharedClass.appendLog("has right first");
                                                        lp = (LinearLayout.LayoutParams) adView_wrapper.getChildAt(0).findViewById(R.id.right_first).getLayoutParams();
                                                        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                                                        adView_wrapper.getChildAt(0).findViewById(R.id.right_first).setLayoutParams(lp);
                                                    }
                                                }
                                            }


                                            // Posting the show step as a message runs it after
                                            // this layout callback returns, so the ad appears with
                                            // its new sizes already applied.
                                            Handler temp_handler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    if (getActivity() != null && parent_view != null && parent_view.findViewById(R.id.ads_container) != null) {
                                                        parent_view.findViewById(R.id.ads_container).setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            };
                                            temp_handler.sendMessage(new Message());


                                        } catch (Exception E) {
                                        }
                                    }

                                }

                            }
                        });

                    } else {
                        // Failed native load removes the container from layout entirely.
                        parent_view.findViewById(R.id.ads_container).setVisibility(View.GONE);
                    }
                }
            }
        };

    }


    /**
     * Only what 0 carries data. Any other value replays the old definitions in and re-enables the
     * refresh button by clearing working.
     */
    Handler updateUI_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (parent_view != null) {
                if (msg.what == 0) {
                    SharedClass.appendLog(" updateUI_handler");

                    word = msg.getData().getString("word");
                    id = msg.getData().getString("id");
                    ArrayList<String> def_list = msg.getData().getStringArrayList("def_list");

                    ((TextView) parent_view.findViewById(R.id.title)).setText(word);
                    ((ViewGroup) parent_view.findViewById(R.id.def_wrapper)).removeAllViews();

                    // Each definition string becomes one inflated row in def_wrapper.
                    for (String def : def_list) {
                        View view = inflater.inflate(R.layout.word_list_item_suggest, null);
                        ((TextView) view.findViewById(R.id.text)).setText(def);

                        // With more than one definition every row is cut to one line with an
                        // ellipsis; a single definition may wrap.
                        if (def_list.size() > 1) {
                            ((TextView) view.findViewById(R.id.text)).setSingleLine(true);
                            ((TextView) view.findViewById(R.id.text)).setEllipsize(TextUtils.TruncateAt.END);
                        }

                        // The largest font index is damped by 0.1, e.g. a last value of 1.3 scales
                        // rows by 1.2; rows are freshly inflated, so getTextSize is the layout
                        // default and scaling does not stack.
                        if (SharedClass.font_size_index == SharedClass.font_size_values.length - 1) {
                            ((TextView) view.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.text)).getTextSize() *
                                    (SharedClass.font_size_values[SharedClass.font_size_index] - 0.1f));
                        } else {
                            ((TextView) view.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.text)).getTextSize() *
                                    SharedClass.font_size_values[SharedClass.font_size_index]);
                        }

                        ((ViewGroup) parent_view.findViewById(R.id.def_wrapper)).addView(view);
                    }

                    // Reverses the hide started by the refresh click.
                    parent_view.findViewById(R.id.def_wrapper).startAnimation(animate_show);

                    // The text is already in the row views, so the list is no longer needed.
                    def_list.clear();
                } else {
                    parent_view.findViewById(R.id.def_wrapper).startAnimation(animate_show);
                }

                // Cleared in both branches, so the refresh button works again after a failed load.
                working = false;
            }
        }
    };


    /**
     * Runs off the UI thread, started only from the refresh button. It always sends exactly one
     * message: what 0 with "word", "id" and "def_list" on success, -1 if the database is closed or
     * anything throws. The word and its id are only assigned in updateUI_handler.
     */
    Runnable getRandomWordRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            Bundle data = new Bundle();

            try {
                if (SharedClass.dbConnect != null && SharedClass.dbConnect.isOpen()) {

                    // The map's WORD_KEY entry holds the word and then its id; every other key is
                    // a definition whose list holds its parts of speech.
                    LinkedHashMap<String, ArrayList<String>> random_map = SharedClass.dbConnect.getRandomWord("");

                    ArrayList<String> def_list = new ArrayList<String>();
                    // Stays empty if the map has no WORD_KEY entry.
                    String word = "";

                    for (Map.Entry<String, ArrayList<String>> entry : random_map.entrySet()) {
                        String key = entry.getKey();
                        ArrayList<String> value = entry.getValue();

                        if (key.equals("WORD_KEY")) {
                            word = value.get(0);
                            data.putString("id", value.get(1));

                        } else {
                            // Joins the parts of speech with ", " and writes a blank one as "def",
                            // e.g. key "hello" with ["n", ""] becomes "(n, def) hello".
                            String pos_str = "";
                            for (String pos : value) {
                                if (pos.equals("")) {
                                    pos = "def";
                                }

                                if (pos_str.length() > 0) {
                                    pos_str += ", ";
                                }
                                pos_str += pos;
                            }

                            def_list.add("(" + pos_str + ") " + key);
                        }
                    }

                    data.putString("word", word);
                    data.putStringArrayList("def_list", def_list);
                    message.setData(data);
                    message.what = 0;

                    // The bundle holds def_list, a separate list, so clearing the map's lists here
                    // does not empty the message.
                    for (Map.Entry<String, ArrayList<String>> entry : random_map.entrySet()) {
                        entry.getValue().clear();
                    }
                    random_map.clear();

                } else {
                    message.what = -1;
                }

            } catch (Exception E) {
                SharedClass.appendLog(E);
                message.what = -1;
            }

            // Views are only touched inside updateUI_handler, never on this worker thread.
            updateUI_handler.sendMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parent_view = inflater.inflate(R.layout.suggestion_fragment, container, false);

        // The hide animation runs while the thread loads; updateUI_handler plays the show
        // animation when the result arrives.
        parent_view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!working) {
                    working = true;
                    Thread t = new Thread(getRandomWordRunnable);
                    t.start();

                    parent_view.findViewById(R.id.def_wrapper).startAnimation(animate_hide);
                }
            }
        });

        // Requires a loaded id and no pending tap; tap_word stays set until onResume.
        parent_view.findViewById(R.id.card_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id != null && !id.equals("") && !tap_word) {
                    tap_word = true;

                    if (SharedClass.isFullTracker) {
                        sendTrackerEvent("Button Action", "Tap random word", word, 1L);
                    }

                    // Large screens open SearchActivity with the id as a string and request code
                    // 8; others open ResultDetails with the id parsed to an int and request code
                    // 5.
                    if (isLarge) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("word", word);
                        intent.putExtra("id", id);
                        intent.putExtra("shared", false);
                        getActivity().startActivityForResult(intent, 8);
                        slideInTransition();

                    } else {
                        // A negative tap_count turns counting off; otherwise each tap is counted
                        // and saved under "tap_count".
                        if (SharedClass.tap_count >= 0) {
                            SharedClass.tap_count++;
                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("tap_count", SharedClass.tap_count);
                            editor.commit();
                        }

                        Intent intent = new Intent(getActivity(), ResultDetails.class);

                        intent.putExtra("id", Integer.parseInt(id));
                        intent.putExtra("word", word);
                        intent.putExtra("shared", false);
                        getActivity().startActivityForResult(intent, 5);
                        SharedClass.slideInTransition(getActivity());
                    }
                }
            }
        });

        // Uses the same tap_word guard as the card, so any one of the three actions blocks the
        // others until onResume.
        parent_view.findViewById(R.id.btn_phrasebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tap_word) {
                    tap_word = true;

                    SharedClass.openPhrasebook(getActivity());
                }
            }
        });

        parent_view.findViewById(R.id.btn_analyze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tap_word) {
                    tap_word = true;

                    SharedClass.openAnalyzer(getActivity());
                }
            }
        });

        SharedClass.appendLog("SuggestionFragment");

        ((TextView) parent_view.findViewById(R.id.btn_learn_more)).setText(((TextView) parent_view.findViewById(R.id.btn_learn_more)).getText().toString().toUpperCase());


        ((TextView) parent_view.findViewById(R.id.btn_phrasebook).findViewById(R.id.text)).setText(R.string.phrasebook);
        ((TextView) parent_view.findViewById(R.id.btn_analyze).findViewById(R.id.text)).setText(R.string.analyzer);

        ((TextView) parent_view.findViewById(R.id.btn_phrasebook).findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.word_color3));
        ((TextView) parent_view.findViewById(R.id.btn_analyze).findViewById(R.id.text)).setTextColor(getResources().getColor(R.color.word_color3));


        // Read before the font scale below is applied, giving refresh an unscaled base.
        original_text_size = ((TextView) parent_view.findViewById(R.id.title)).getTextSize();

        // Same scale rule as the definition rows, with the largest index damped by 0.1.
        if (SharedClass.font_size_index == SharedClass.font_size_values.length - 1) {
            ((TextView) parent_view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) parent_view.findViewById(R.id.title)).getTextSize() *
                    (SharedClass.font_size_values[SharedClass.font_size_index] - 0.1f));
        } else {
            ((TextView) parent_view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) parent_view.findViewById(R.id.title)).getTextSize() *
                    SharedClass.font_size_values[SharedClass.font_size_index]);
        }


        // The ad callbacks check this for null before touching the ad layout.
        adView_wrapper = (ViewGroup) parent_view.findViewById(R.id.ads_wrapper_suggest);

        return parent_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips all setup when the activity is already finishing.
        if (!getActivity().isFinishing()) {
            // Large landscape screens reserve only the button size; others add content_margin
            // below it.
            if (isLarge && isLandscape()) {
                paddingBottom = (int) getResources().getDimension(R.dimen.fab_size);
            } else {
                paddingBottom = (int) (getResources().getDimension(R.dimen.fab_size) + getResources().getDimension(R.dimen.content_margin));
            }

            parent_view.setPadding(0, 0, 0, paddingBottom);

            animate_show = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_in);
            animate_show.setFillAfter(true);

            animate_hide = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_tran_out);
            animate_hide.setFillAfter(true);

            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            SharedClass.setTint(getActivity(), ((ImageView) parent_view.findViewById(R.id.btn_refresh).findViewById(R.id.icon)), R.drawable.random, R.color.selector_btn_random, R.color.theme_color, R.color.theme_color3, true);
            // On large landscape screens the icons are scaled to an img_icon_size_large square
            // without filtering; the cast requires both drawables to be bitmaps.
            if (isLandscape() && isLarge) {
                Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.phrasebook_large);
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                Bitmap bitmapResized = Bitmap.createScaledBitmap(b, (int) getResources().getDimension(R.dimen.img_icon_size_large), (int) getResources().getDimension(R.dimen.img_icon_size_large), false);
                d = new BitmapDrawable(getResources(), bitmapResized);
                ((ImageView) parent_view.findViewById(R.id.btn_phrasebook).findViewById(R.id.icon)).setImageDrawable(d);

                d = ContextCompat.getDrawable(getActivity(), R.drawable.analyzer_large);
                b = ((BitmapDrawable) d).getBitmap();
                bitmapResized = Bitmap.createScaledBitmap(b, (int) getResources().getDimension(R.dimen.img_icon_size_large), (int) getResources().getDimension(R.dimen.img_icon_size_large), false);
                d = new BitmapDrawable(getResources(), bitmapResized);
                ((ImageView) parent_view.findViewById(R.id.btn_analyze).findViewById(R.id.icon)).setImageDrawable(d);

            } else {
                ((ImageView) parent_view.findViewById(R.id.btn_phrasebook).findViewById(R.id.icon)).setImageResource(R.drawable.phrasebook);
                ((ImageView) parent_view.findViewById(R.id.btn_analyze).findViewById(R.id.icon)).setImageResource(R.drawable.analyzer);
            }


            sendScreenView();

            // Ad width is the screen width minus both side margins, with larger margins on large
            // screens.
            if (!SharedClass.pro) {
                if (!isLarge) {
                    ads_width = screen_w - getResources().getDimension(R.dimen.content_margin_half) * 2 - getResources().getDimension(R.dimen.content_margin_half_small) * 2;
                } else {
                    ads_width = screen_w - getResources().getDimension(R.dimen.content_margin) * 2 - getResources().getDimension(R.dimen.content_margin_half) * 2;
                }

                SharedClass.appendLog("onactivity getNative");
                getNativeAds();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from a launched screen allows a new tap.
        tap_word = false;

        SharedClass.appendLog("on resume");

        // Pro users never see the ad container, even if it was shown before.
        if (SharedClass.pro) {
            parent_view.findViewById(R.id.ads_container).setVisibility(View.GONE);
        }

        pause = false;
    }

    /**
     * Animates the bottom padding for 300 ms starting from its current value, so calls build on
     * one another, e.g. 100 plus space 50 passes 125 halfway and ends at 150.
     */
    public void updateSpace(final int space) {

        if (parent_view != null && getActivity() != null) {

            final int start_value = paddingBottom;

            if (space == 0) {
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        paddingBottom = start_value - ((int) (space * interpolatedTime));
                        parent_view.setPadding(0, 0, 0, paddingBottom);
                    }
                };
                a.setDuration(300);
                parent_view.startAnimation(a);

            } else {
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        paddingBottom = start_value + ((int) (space * interpolatedTime));
                        parent_view.setPadding(0, 0, 0, paddingBottom);
                    }
                };
                a.setDuration(300);
                parent_view.startAnimation(a);
            }
        }
    }


    /**
     * Reapplies the title size from the unscaled base and then loads a new word through the
     * refresh button, so the working guard still applies.
     */
    public void refresh() {

        if (SharedClass.font_size_index == SharedClass.font_size_values.length - 1) {
            ((TextView) parent_view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, original_text_size *
                    (SharedClass.font_size_values[SharedClass.font_size_index] - 0.1f));
        } else {
            ((TextView) parent_view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, original_text_size *
                    SharedClass.font_size_values[SharedClass.font_size_index]);
        }

        // performClick runs the refresh listener, which starts no new load while working is set.
        parent_view.findViewById(R.id.btn_refresh).performClick();
    }

    /**
     * Hides the container until the ad callbacks decide whether to show it again.
     */
    public void refreshAd() {
        if (!SharedClass.pro) {
            parent_view.findViewById(R.id.ads_container).setVisibility(View.GONE);

            getNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy runs.
        get_ads = true;

        super.onDestroy();
    }
}
