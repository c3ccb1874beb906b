/*
 * Drives the text analyzer and the phrasebook from the launcher under Robolectric. Each test
 * builds MainActivity, taps a launcher button, takes the started intent and builds the target
 * activity from that intent. Analysis runs off the main thread, so the analyzer test alternates
 * short sleeps with draining the main looper until rows appear, giving up after 100 rounds of 20
 * ms. The second test checks that the shared database helper's progress value is reset when the
 * analyzer screen is destroyed mid-run.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerPhrasebookTest {

    /**
     * Runs the tasks queued on the main looper, so results posted from background work reach the
     * views before a test reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume; idling afterwards lets work
     * posted during startup finish first.
     */
    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The rows of the analyzer's result, as their texts; tappable ones are marked with a '*'. */
    private static ArrayList<String> segments(ViewGroup result) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < result.getChildCount(); i++) {
            View row = result.getChildAt(i);
            TextView word = (TextView) row.findViewById(R.id.word);
            // Rows without an R.id.word view are left out, so only word segments reach the list.
            if (word != null) list.add((row.hasOnClickListeners() ? "*" : "") + word.getText());
        }
        return list;
    }

    @Test
    public void analyzerSplitsTextIntoDictionaryWordsAndOpensOne() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.btn_analyze).performClick();
        // The second click checks that a double tap starts the analyzer only once, which the empty
        // intent queue below confirms.
        main.findViewById(R.id.btn_analyze).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalyzerActivity.class.getName(), intent.getComponent().getClassName());
        assertNull("one screen per tap", shadowOf(main).getNextStartedActivity());

        AnalyzerActivity analyzer = Robolectric.buildActivity(AnalyzerActivity.class, intent).setup().get();
        ViewGroup result = (ViewGroup) analyzer.findViewById(R.id.analyze_result);
        analyzer.findViewById(R.id.btn_analyze_start).performClick();
        // With no text, tapping start must add no rows.
        assertEquals("an empty field does nothing", 0, result.getChildCount());

        ((EditText) analyzer.findViewById(R.id.analyze_text)).setText("Good morning my house");
        analyzer.findViewById(R.id.btn_analyze_start).performClick();
        // The progress view is visible right after the tap, before any idle, so the analysis is
        // still pending at this point.
        assertEquals(View.VISIBLE, analyzer.findViewById(R.id.progress).getVisibility());
        // Up to 100 rounds of sleeping 20 ms and idling, about 2 s in all, stopping as soon as the
        // first row appears.
        for (int i = 0; i < 100 && result.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // The phrase "Good morning" stays one tappable segment, while "my" is shown without a
        // click listener.
        assertEquals("[*Good morning, my, *house]", segments(result).toString());
        assertEquals(View.GONE, analyzer.findViewById(R.id.progress).getVisibility());

        // Child 2 is "house"; the details screen must be opened with its id, 90001.
        result.getChildAt(2).performClick();
        Intent open = shadowOf(analyzer).getNextStartedActivity();
        assertEquals(ResultDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(90001, open.getIntExtra("id", 0));
    }

    @Test
    public void leavingTheAnalyzerStopsTheRun() throws Exception {
        launch();
        ActivityController<AnalyzerActivity> controller = Robolectric.buildActivity(AnalyzerActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.analyze_text)).setText("house\nhello");
        controller.get().findViewById(R.id.btn_analyze_start).performClick();
        // Waits without idling the looper until the helper reports 100 percent or about 2 s pass.
        for (int i = 0; i < 100 && SharedClass.dbConnect.getAnalyzePercentage() < 100; i++) {
            Thread.sleep(20);
        }
        // Destroying the screen must leave the helper's percentage at exactly -1, as the zero
        // delta requires.
        controller.pause().stop().destroy();
        assertEquals(-1f, SharedClass.dbConnect.getAnalyzePercentage(), 0f);
    }

    @Test
    public void phrasebookListsEnglishWithVietnamese() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_phrasebook).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhrasebookActivity.class.getName(), intent.getComponent().getClassName());

        PhrasebookActivity phrasebook = Robolectric.buildActivity(PhrasebookActivity.class, intent).setup().get();
        // The phrasebook's list is the first child of the content frame, so it is found by
        // position, not by id.
        ListView list = (ListView) ((ViewGroup) phrasebook.findViewById(android.R.id.content)).getChildAt(0);
        // There is one list row for each entry of the phrases_english array.
        assertEquals(main.getResources().getStringArray(R.array.phrases_english).length, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row for entry 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hello", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Xin chào", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
