/*
 * Holds static state that every screen reads and writes directly: the open dictionary, the pro and
 * tap-count values, and the font-size scale. Its helpers open screens with the same slide
 * transition, scale text and padding by the chosen font size, tint icons, turn stored codes into
 * labels and score how alike two strings are. Words opened through the online row are kept in the
 * default shared preferences as one newline-separated string, written by openWord and filtered by
 * getOnlineCacheList.
 */
package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * State and helpers shared by the screens: the open dictionary, the pro flag, font scaling,
 * labels for the stored codes and the list of words opened through the online row.
 */
public class SharedClass {

    public static final String TAG = "VietnameseDictionary";
    private static final String ONLINE_CACHE = "online_cache";

    /**
     * Set and opened by MainActivity.onCreate; every database call elsewhere goes through this
     * reference.
     */
    public static MyDBHelper dbConnect;
    public static boolean pro = false;
    /**
     * Loaded from the "tap_count" preference in MainActivity.onCreate.
     */
    public static int tap_count = 0;
    public static boolean show_highlight = true;
    public static boolean isFullTracker = false;

    /**
     * Index 2, the default, leaves sizes unchanged; index 4 turns 16 px into 20.8 px.
     */
    public static float[] font_size_values = {0.85f, 0.92f, 1.0f, 1.15f, 1.3f};
    public static int font_size_index = 2;

    public static int native_line_limit = 3;
    public static int native_line_limit2 = 2;

    public static void appendLog(String text) {
        Log.d(TAG, text);
    }

    public static void appendLog(Exception e) {
        Log.d(TAG, "" + e, e);
    }

    /**
     * No analytics SDK is part of the app: events are only logged.
     */
    public static void sendTrackerEvent(Activity activity, String category, String action, String label) {
        appendLog("event " + category + " / " + action + " / " + label);
    }

    /**
     * Makes the app pro: the "noads" file holds "T" so MainActivity restores it at the next start.
     */
    public static void unLock(Activity activity, boolean flag) {
        // pro is set before the file write, so a failed write still leaves ads off for this run,
        // though the next start reads the flag as false.
        pro = true;
        try {
            FileOutputStream fos = activity.openFileOutput("noads", Context.MODE_PRIVATE);
            fos.write("T".getBytes());
            fos.close();
        } catch (Exception e) {
            appendLog(e);
        }
        // Only screens that have an ads_container hide it at once.
        View ads = activity.findViewById(R.id.ads_container);
        if (ads != null) {
            ads.setVisibility(View.GONE);
        }
    }

    public static boolean isLargeScreen(Activity activity) {
        // The size bits are masked out and compared, so both large and xlarge screens count.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void resizeTextView(TextView textView, Context context) {
        // Scales the current size, so each further call on the same view scales it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * font_size_values[font_size_index]);
    }

    public static void resizePadding(View view, Context context) {
        float scale = font_size_values[font_size_index];
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
    }

    public static void setTint(Context context, ImageView imageView, int drawableId, int stateColors, int color, int pressedColor, boolean stateful) {
        setTint(context, imageView, ContextCompat.getDrawable(context, drawableId), stateColors, color, pressedColor, stateful);
    }

    /**
     * Tints with the colour state list stateColors when stateful, else with the plain color.
     */
    public static void setTint(Context context, ImageView imageView, Drawable drawable, int stateColors, int color, int pressedColor, boolean stateful) {
        // mutate keeps the tint off other drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        if (stateful) {
            DrawableCompat.setTintList(wrapped, ContextCompat.getColorStateList(context, stateColors));
        } else {
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, color));
        }
        imageView.setImageDrawable(wrapped);
    }

    public static void slideInTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    /**
     * Opens the word screen. A word reached through the online row (id -3) is kept, newest first,
     * for getOnlineCacheList.
     */
    public static void openWord(Context context, String id, String word, View view) {
        if (id.equals("-3")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Splitting an empty preference yields one empty string, which the remove("") below
            // discards.
            ArrayList<String> cache = new ArrayList<String>(Arrays.asList(prefs.getString(ONLINE_CACHE, "").split("\n")));
            cache.remove(word);
            cache.remove("");
            // Moving the word to the front keeps one copy of it: with "phở\ncơm" stored, opening
            // "cơm" stores "cơm\nphở".
            cache.add(0, word);
            // commit writes synchronously, so the list is saved before the next screen starts.
            prefs.edit().putString(ONLINE_CACHE, String.join("\n", cache)).commit();
        }
        Intent intent = new Intent(context, ResultDetails.class);
        // id must be a decimal integer string or parseInt throws.
        intent.putExtra("id", Integer.parseInt(id));
        intent.putExtra("word", word);
        context.startActivity(intent);
        // Only an Activity can override the transition.
        if (context instanceof Activity) {
            slideInTransition((Activity) context);
        }
    }

    public static ArrayList<SearchResultList> getOnlineCacheList(Context context, String word) {
        ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
        // A blank word gives an empty prefix, which matches every stored word; the match ignores
        // case.
        String prefix = word.trim().toLowerCase();
        String cache = PreferenceManager.getDefaultSharedPreferences(context).getString(ONLINE_CACHE, "");
        for (String cached : cache.split("\n")) {
            if (cached.length() > 0 && cached.toLowerCase().startsWith(prefix)) {
                // The word serves as its own accent-free form, and id -3 sends a tap back through
                // openWord's cache path.
                list.add(new SearchResultList(-3, cached, cached));
            }
        }
        return list;
    }

    public static void openPhrasebook(Activity activity) {
        activity.startActivity(new Intent(activity, PhrasebookActivity.class));
        slideInTransition(activity);
    }

    public static void openAnalyzer(Activity activity) {
        activity.startActivity(new Intent(activity, AnalyzerActivity.class));
        slideInTransition(activity);
    }

    /**
     * Label of a stored part-of-speech code; "" when the code is unknown.
     */
    public static String wordUsageType(Context context, String code) {
        switch (code) {
            case "n": return context.getString(R.string.pos_noun);
            case "v": return context.getString(R.string.pos_verb);
            case "adj": return context.getString(R.string.pos_adjective);
            case "adv": return context.getString(R.string.pos_adverb);
            case "int": return context.getString(R.string.pos_interjection);
            case "phr": return context.getString(R.string.pos_phrase);
            // Any other code, including the empty one, gives an empty label.
            default: return "";
        }
    }

    public static String engPartOfSpeechText(Context context, String code) {
        return wordUsageType(context, code);
    }

    public static String grammarType(String code) {
        switch (code) {
            case "pl": return "plural";
            case "3s": return "third person singular";
            case "past": return "past tense";
            case "pp": return "past participle";
            case "ing": return "present participle";
            case "cmp": return "comparative";
            case "sup": return "superlative";
            // Unknown codes come back unchanged.
            default: return code;
        }
    }

    /**
     * "c" stays "c": getChiDefById adds spaces after the commas of that row of Hán characters.
     */
    public static String chiDefType(String code) {
        if (code.equals("h")) {
            return "Hán Việt";
        }
        return code;
    }

    /**
     * Dice coefficient of the two strings' sets of letter pairs (bigrams), from 0 to 1.
     */
    public static double diceCoefficient(String s1, String s2) {
        ArrayList<String> bigrams1 = bigrams(s1);
        ArrayList<String> bigrams2 = bigrams(s2);
        // Two strings shorter than two characters have no pairs and score 0 rather than dividing
        // by zero.
        if (bigrams1.size() + bigrams2.size() == 0) {
            return 0;
        }
        int shared = 0;
        for (String bigram : bigrams1) {
            if (bigrams2.contains(bigram)) shared++;
        }
        // "night" and "nacht" give ni, ig, gh, ht and na, ac, ch, ht: one shared pair, 2×1/8 =
        // 0.25.
        return 2.0 * shared / (bigrams1.size() + bigrams2.size());
    }

    private static ArrayList<String> bigrams(String text) {
        ArrayList<String> bigrams = new ArrayList<String>();
        for (int i = 0; i < text.length() - 1; i++) {
            String bigram = text.substring(i, i + 2).toLowerCase();
            // Repeated pairs are counted once, so "aaaa" has just the pair "aa".
            if (!bigrams.contains(bigram)) bigrams.add(bigram);
        }
        return bigrams;
    }
}
