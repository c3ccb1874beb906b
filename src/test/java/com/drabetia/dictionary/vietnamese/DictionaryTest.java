/*
 * Tests the dictionary screens under Robolectric against the bundled database asset, reached
 * through SharedClass.dbConnect. Helpers launch MainActivity and wait for its suggestion fragment
 * to finish, then follow each started intent into the activity it names. Typing into the search
 * field is followed by waiting until the adapter's word equals the typed text, and by laying out
 * the RecyclerView at 1080×4000 so every row exists as a child view. Rows and word-screen sections
 * are flattened to strings for comparison. The activities share a static tap counter, pro flag and
 * chosen translation, which resetStatics clears along with closing the database.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The dictionary as a user meets it: the random-word card, search, the word screen, and the
 * database calls and text helpers those rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @After
    public void resetStatics() {
        // The helper is held statically, so it is closed after each test instead of being left
        // open for the next one.
        if (SharedClass.dbConnect != null) SharedClass.dbConnect.close();
        SharedClass.tap_count = 0;
        SharedClass.pro = false;
        SearchFragment.chosen_translate = null;
    }

    // ---- helpers ----

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, sleeping 20 ms and draining the main looper each round so
        // background results can post; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static MainActivity launch() throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card loads in the background, so reading it before working turns false would find it
        // empty.
        waitFor(() -> !main.suggestionFragment.working);
        return main;
    }

    /**
     * Pops the next started intent, so each call consumes one; a second call for the same tap gets
     * null and fails here.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.btn_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
    }

    /** Types the text and returns the list's rows once its search has been shown. */
    private static List<View> type(SearchActivity search, final String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_text)).setText(text);
        return rowsFor(search, text);
    }

    private static List<View> rowsFor(SearchActivity search, final String text) throws InterruptedException {
        final RecyclerView rv = (RecyclerView) search.findViewById(R.id.result_list);
        // Waiting on the adapter's word, not on a row count, keeps rows from an earlier query's
        // adapter from being read.
        waitFor(() -> rv.getAdapter() != null && text.equals(((SearchListAdapter) rv.getAdapter()).getWord()));
        // The RecyclerView creates no child views until it is measured and laid out; 4000 px is
        // tall enough for every row, as the count check below confirms.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        assertEquals(rv.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    /** Heading text (R.id.title) or row word (R.id.word) of a list row, "" for the footer. */
    private static String text(View row) {
        View t = row.findViewById(R.id.word) != null ? row.findViewById(R.id.word) : row.findViewById(R.id.title);
        return t == null ? "" : ((TextView) t).getText().toString();
    }

    private static View row(List<View> rows, String word) {
        // The first row with matching text wins; a missing word fails the test.
        for (View r : rows) if (text(r).equals(word)) return r;
        throw new AssertionError("no row " + word);
    }

    private static String badge(View row) {
        TextView type = (TextView) row.findViewById(R.id.type);
        // A hidden badge reads as "", as it does on online rows.
        return type.getVisibility() == View.VISIBLE ? type.getText().toString() : "";
    }

    /** The highlighted part of a row's word. */
    private static String highlight(View row) {
        TextView word = (TextView) row.findViewById(R.id.word);
        Spanned s = (Spanned) word.getText();
        // Only the span in the highlight color counts, so other foreground spans in the word are
        // ignored.
        int color = row.getContext().getResources().getColor(R.color.search_highlight_fontcolor);
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == color) {
                return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
            }
        }
        return "";
    }

    private static ResultDetails details(Intent intent) {
        return Robolectric.buildActivity(ResultDetails.class, intent).setup().get();
    }

    private static ResultDetails details(Activity from) {
        return details(next(from, ResultDetails.class));
    }

    /** The word screen's sections: "# heading" and "bullet text" lines, in order. */
    private static List<String> sections(ResultDetails d) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) d.findViewById(R.id.details);
        // Starts at child 2, skipping the first two children of the details layout, which the
        // section lists leave out.
        for (int i = 2; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v.findViewById(R.id.bullet) != null) {
                // Bullet rows join the bullet and the word with one space, giving lines such as
                // "1. ngôi nhà" or "• hello".
                out.add(((TextView) v.findViewById(R.id.bullet)).getText() + " " + ((TextView) v.findViewById(R.id.word)).getText());
            } else {
                out.add("# " + ((TextView) v.findViewById(R.id.title)).getText());
            }
        }
        return out;
    }

    private static View sectionRow(ResultDetails d, String text) {
        ViewGroup g = (ViewGroup) d.findViewById(R.id.details);
        for (int i = 2; i < g.getChildCount(); i++) {
            View w = g.getChildAt(i).findViewById(R.id.word);
            // Matches by prefix, so "nhà —" finds the related-word row without spelling out its
            // definitions.
            if (w != null && ((TextView) w).getText().toString().startsWith(text)) return g.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    // ---- jobs ----

    @Test
    public void refreshShowsAWordOfTheAssetWithItsDefinitions() throws Exception {
        MainActivity main = launch();
        TextView title = (TextView) main.findViewById(R.id.title);
        ViewGroup defs = (ViewGroup) main.findViewById(R.id.def_wrapper);
        // The title and definitions are cleared first, so the checks below prove that the refresh
        // filled them rather than the launch.
        title.setText("");
        defs.removeAllViews();

        main.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> !main.suggestionFragment.working);

        String word = title.getText().toString();
        // The shown word must resolve to a positive id, so it comes from the asset.
        int id = SharedClass.dbConnect.getIdByWord(word);
        assertTrue(word, id > 0);
        List<String> firsts = SharedClass.dbConnect.getFirstDefinitionForPos(id, "").get(word);
        assertTrue(defs.getChildCount() > 0);
        for (int i = 0; i < defs.getChildCount(); i++) {
            String line = ((TextView) defs.getChildAt(i).findViewById(R.id.text)).getText().toString();
            // Each line is one or more parts of speech in parentheses, comma-separated, followed
            // by a definition.
            assertTrue(line, line.matches("\\(((noun|verb|adjective|adverb|interjection|phrase)(, )?)+\\) .+"));
            // The text after ") " must be one of the first definitions per part of speech for that
            // word.
            assertTrue(line, firsts.contains(line.substring(line.indexOf(") ") + 2)));
        }
    }

    @Test
    public void cardOpensTheWordAndCountsTheTap() throws Exception {
        // The stored tap count starts at 4, so the click must raise both the static and the saved
        // value to 5.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("tap_count", 4).commit();
        MainActivity main = launch();
        String word = ((TextView) main.findViewById(R.id.title)).getText().toString();
        ViewGroup defs = (ViewGroup) main.findViewById(R.id.def_wrapper);
        String line = ((TextView) defs.getChildAt(0).findViewById(R.id.text)).getText().toString();

        main.findViewById(R.id.card_area).performClick();
        Intent intent = next(main, ResultDetails.class);
        assertEquals(SharedClass.dbConnect.getIdByWord(word), intent.getIntExtra("id", 0));
        assertEquals(word, intent.getStringExtra("word"));
        assertEquals(5, SharedClass.tap_count);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(main).getInt("tap_count", 0));

        // the card's first line is the word screen's first definition
        ResultDetails d = details(intent);
        assertEquals(word, ((TextView) d.findViewById(R.id.word_title)).getText().toString());
        // The card's line, stripped of its part-of-speech prefix and numbered 1, must appear among
        // the word screen's sections.
        assertTrue(line, sections(d).contains("1. " + line.substring(line.indexOf(") ") + 2)));
    }

    @Test
    public void searchListsBothLanguagesAccentFreeAndOnline() throws Exception {
        MainActivity main = launch();
        SearchActivity search = openSearch(main);

        // For "ho" the list is a heading, an English match and a Vietnamese match, then the
        // footer.
        List<View> rows = type(search, "ho");
        assertEquals(Arrays.asList("Suggestions", "house", "học", ""), texts(rows));
        assertEquals("E", badge(rows.get(1)));
        assertEquals("V", badge(rows.get(2)));
        assertEquals("ho", highlight(rows.get(1)));
        // Highlighting ignores accents: the typed "ho" marks "họ" in "học".
        assertEquals("họ", highlight(rows.get(2)));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) search.findViewById(R.id.result_list)).getAdapter();
        // The view types are 0 for the heading, 1 for word rows and -99 for the footer.
        assertEquals(Arrays.asList(0, 1, 1, -99), types(adapter));

        rows = type(search, "nha");
        assertEquals(Arrays.asList("Suggestions", "nhà", "nhanh", ""), texts(rows));
        assertEquals("nhà", highlight(rows.get(1)));
        assertEquals(Arrays.asList("Suggestions", "buổi sáng", ""), texts(type(search, "buổi")));
        // a wrong accent under a prefix of both languages: the exact accent-free fallback
        assertEquals(Arrays.asList("Suggestions", "học", ""), texts(type(search, "hóc")));

        rows = type(search, "xyzq");
        assertEquals(Arrays.asList("Online", "xyzq", ""), texts(rows));
        // A word not in the dictionary gets an online row tagged "-3", which is the id the word
        // screen is later opened with.
        assertEquals("-3", rows.get(1).getTag());
        assertEquals("", badge(rows.get(1)));
        assertEquals("xyzq", highlight(rows.get(1)));
        adapter = ((RecyclerView) search.findViewById(R.id.result_list)).getAdapter();
        assertEquals(Arrays.asList(0, 1, -99), types(adapter));

        // small screens open the word straight away, without counting the tap
        row(type(search, "ho"), "house").performClick();
        assertEquals(90001, next(search, ResultDetails.class).getIntExtra("id", 0));
        assertEquals(0, SharedClass.tap_count);
        assertNull(SearchFragment.chosen_translate);
    }

    private static List<String> texts(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View r : rows) out.add(text(r));
        return out;
    }

    private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItemViewType(i));
        return out;
    }

    @Test
    public void onlineRowShowsSimilarWordsAndIsRememberedForLaterSearches() throws Exception {
        MainActivity main = launch();
        SearchActivity search = openSearch(main);

        // Tapping the online row opens the word screen with id -3 and a list of similar words.
        row(type(search, "helo"), "helo").performClick();
        Intent intent = next(search, ResultDetails.class);
        assertEquals(-3, intent.getIntExtra("id", 0));
        ResultDetails d = details(intent);
        assertEquals("Not in the dictionary", ((TextView) d.findViewById(R.id.phonetic)).getText().toString());
        assertEquals(Arrays.asList("# Similar words", "\u2022 hello"), sections(d));
        // The similar-word row links to the dictionary entry for hello, id 90000.
        sectionRow(d, "hello").performClick();
        assertEquals(90000, next(d, ResultDetails.class).getIntExtra("id", 0));

        // The earlier online lookup of "helo" now shows under an Online heading, after the
        // dictionary suggestions for "hel".
        List<View> rows = type(search, "hel");
        assertEquals(Arrays.asList("Suggestions", "hello", "help", "Online", "helo", ""), texts(rows));
        assertEquals("-3", rows.get(4).getTag());
    }

    @Test
    public void wordScreenShowsEverySectionOfEnglishAndVietnameseWords() throws Exception {
        MainActivity main = launch();
        // Built from an explicit intent carrying the same id and word extras the card sends.
        ResultDetails house = details(new Intent(main, ResultDetails.class).putExtra("id", 90001).putExtra("word", "house"));
        assertEquals("US /haʊs/  UK /haʊs/", ((TextView) house.findViewById(R.id.phonetic)).getText().toString());
        assertEquals(Arrays.asList(
                "# noun", "1. ngôi nhà", "2. căn nhà", "3. nhà ở",
                "# verb", "4. cho ở", "5. chứa", "6. cất giữ",
                "# Examples",
                "\u2022 They live in a big house.\nHọ sống trong một ngôi nhà lớn.",
                "\u2022 Their house is near the river.\nCăn nhà của họ ở gần sông.",
                "# Related words", "\u2022 nhà \u2014 house; home; dwelling; family; domestic; home-made",
                "# Grammar", "\u2022 plural: houses", "\u2022 third person singular: houses",
                "# English explanation (noun)", "\u2022 a building for people to live in",
                "\u2022 the people living in a building; household",
                "# English explanation (verb)", "\u2022 to provide with a place to live", "\u2022 to contain or store"),
                sections(house));

        // The related-word row opens that word's own entry, id 1002.
        sectionRow(house, "nhà \u2014").performClick();
        Intent intent = next(house, ResultDetails.class);
        assertEquals(1002, intent.getIntExtra("id", 0));
        ResultDetails nha = details(intent);
        assertEquals("nhà", ((TextView) nha.findViewById(R.id.word_title)).getText().toString());
        // A Vietnamese word has no phonetic line, so the view is gone.
        assertEquals(View.GONE, nha.findViewById(R.id.phonetic).getVisibility());
        assertEquals(Arrays.asList(
                "# noun", "1. house", "2. home", "3. dwelling", "4. family",
                "# adjective", "5. domestic", "6. home-made",
                "# Examples",
                "\u2022 My house is small but cozy.\nNhà tôi nhỏ nhưng ấm cúng.",
                "\u2022 Let's go home.\nChúng ta về nhà thôi.",
                "# Related words", "\u2022 nhanh \u2014 fast; quick; rapid; quickly",
                "# Hán Việt", "\u2022 Characters: 家, 宅", "\u2022 Hán Việt: gia, trạch"),
                sections(nha));
    }

    // ---- what the jobs rest on ----

    @Test
    public void databaseCallsAnswerFromTheAsset() throws Exception {
        MainActivity main = launch();
        MyDBHelper db = SharedClass.dbConnect;

        // Lookup ignores case and repeated spaces, as "Hello" and "good  morning" show; an unknown
        // word gives 0.
        assertEquals(90000, db.getIdByWord("Hello"));
        assertEquals(90005, db.getIdByWord("good  morning"));
        assertEquals(1008, db.getIdByWord("buổi sáng"));
        assertEquals(0, db.getIdByWord("xyzq"));
        assertEquals("nhà", db.getWordById("1002"));
        assertEquals("hello", db.getWordById("90000"));
        // An id not in the asset is echoed back as text, and a blank id gives "".
        assertEquals("1010", db.getWordById("1010"));
        assertEquals("", db.getWordById(" "));
        // The old favorite "5" maps to 90000; "6" has no mapping and gives "".
        assertEquals("90000", db.migrateOldFavorite("5"));
        assertEquals("", db.migrateOldFavorite("6"));

        assertEquals(Arrays.asList("ngôi nhà", "cho ở"), db.getFirstDefinitionForPos(90001, "").get("house"));
        assertEquals(Arrays.asList("house", "domestic"), db.getFirstDefinitionForPos(1002, "").get("nhà"));
        assertEquals(Arrays.asList(1, 2), db.getExplanationOrderForWord(90000, ""));
        assertEquals(Arrays.asList(1), db.getExplanationOrderForWord(90006, ""));
        // The full definition list comes back in an order different from the numbered word screen.
        assertEquals(Arrays.asList("home-made", "dwelling", "domestic", "family", "house", "home"), db.getWordDefinitionList(1002));
        assertEquals(Arrays.asList("chào"), db.getWordDefinitionList(90000, 2));
        // Text with nothing to convert comes back unchanged.
        assertEquals("abc 家", db.tradToSimpChinese("abc 家"));

        String dir = main.getDatabasePath(MyDBHelper.DB_NAME).getParent() + "/";
        assertEquals(dir + MyDBHelper.DB_NAME, db.getFilePath());
        // checkDataBase returns the expected size when the database is present and 0 for a
        // directory without it.
        assertEquals(MyDBHelper.DATABASE_SIZE, MyDBHelper.checkDataBase(dir, main));
        assertEquals(0, MyDBHelper.checkDataBase(new File(dir, "none").getPath() + "/", main));

        // isEnglish holds from ENGLISH_START upward and for 0 and negative ids such as the online
        // -3, but not for low positive ids.
        assertFalse(MyDBHelper.isEnglish(MyDBHelper.ENGLISH_START - 1));
        assertFalse(MyDBHelper.isEnglish(1));
        assertTrue(MyDBHelper.isEnglish(MyDBHelper.ENGLISH_START));
        assertTrue(MyDBHelper.isEnglish(0));
        assertTrue(MyDBHelper.isEnglish(-3));
    }

    @Test
    public void wordComponentsTakeTheLongestPhrase() throws Exception {
        launch();
        // Two input lines give two component lists.
        List<ArrayList<SearchResultList>> lines = SharedClass.dbConnect.getWordComponents("hello good morning xyzq\ngood");
        assertEquals(2, lines.size());
        List<String> parts = new ArrayList<>();
        for (SearchResultList c : lines.get(0)) parts.add(c.getId() + ":" + c.getDisplayWord());
        // The longest dictionary phrase wins, so "good morning" is one component; the unknown
        // "xyzq" gets id 0.
        assertEquals(Arrays.asList("90000:hello", "90005:good morning", "0:xyzq"), parts);
        // Alone on the second line, "good" resolves to its own entry, 90003.
        assertEquals(90003, lines.get(1).get(0).getId());
    }

    @Test
    public void textMatchingHelpers() {
        assertEquals(1.0, SharedClass.diceCoefficient("Hello", "hello"), 1e-9);
        // "helo" has the bigrams he, el, lo and "hello" has he, el, ll, lo; they share 3, so the
        // score is 2·3/(3+4) = 6/7.
        assertEquals(6.0 / 7, SharedClass.diceCoefficient("helo", "hello"), 1e-9);
        // night gives ni, ig, gh, ht and nacht gives na, ac, ch, ht; only ht is shared, so the
        // score is 2·1/8 = 0.25.
        assertEquals(0.25, SharedClass.diceCoefficient("night", "nacht"), 1e-9);
        // Single letters have no bigrams and score 0.
        assertEquals(0.0, SharedClass.diceCoefficient("a", "b"), 1e-9);
        // Đ has no decomposed form, yet it still becomes D.
        assertEquals("Duong", SearchResultList.removeAccents("Đường"));
        assertEquals("nha hoc", SearchResultList.removeAccents("nhà học"));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensOpenWordsThroughTheSearchScreen() throws Exception {
        MainActivity main = launch();
        String word = ((TextView) main.findViewById(R.id.title)).getText().toString();
        String id = "" + SharedClass.dbConnect.getIdByWord(word);

        main.findViewById(R.id.card_area).performClick();
        Intent intent = next(main, SearchActivity.class);
        assertEquals(word, intent.getStringExtra("word"));
        // Here the id travels as a string extra, unlike the int extra used on small screens.
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(0, SharedClass.tap_count);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The search screen opens the chosen word's details by itself as soon as it starts.
        assertEquals(Integer.parseInt(id), next(search, ResultDetails.class).getIntExtra("id", 0));
        assertEquals(word, SearchFragment.chosen_translate);
        rowsFor(search, word);
        // The matching row is shown as selected once the word's results are listed.
        assertNotNull(((SearchListAdapter) ((RecyclerView) search.findViewById(R.id.result_list)).getAdapter()).getSelectedView());

        // On large screens a row tap records the chosen word, counts the tap and saves the count
        // to preferences.
        row(type(search, "ho"), "học").performClick();
        assertEquals("học", SearchFragment.chosen_translate);
        assertEquals(1, SharedClass.tap_count);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(search).getInt("tap_count", 0));
        assertEquals(1009, next(search, ResultDetails.class).getIntExtra("id", 0));
    }
}
