/*
 * Fills one vertical container with headings and rows read from dbConnect in a fixed order:
 * phonetics, definitions by part of speech, examples, related words, grammar forms, Hán
 * definitions and English explanations. Each section is added only when the database returns
 * something for it. Rows that name other entries route taps through SharedClass.openWord, which
 * starts another instance of this screen.
 */
package com.drabetia.dictionary.vietnamese;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The word screen, opened with extras "id" (int) and "word": what the dictionary holds for the
 * id, section by section, or for the online row (id -3) the dictionary words that look alike.
 */
public class ResultDetails extends AppCompatActivity {

    ViewGroup details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_details);
        details = (ViewGroup) findViewById(R.id.details);

        // A missing "id" extra reads as 0.
        int id = getIntent().getIntExtra("id", 0);
        String word = getIntent().getStringExtra("word");
        setTitle(word);
        ((TextView) findViewById(R.id.word_title)).setText(word);

        MyDBHelper db = SharedClass.dbConnect;
        // The online row has no entry of its own: the screen says it was not found and lists
        // look-alike words, first those of the call with true, then those of the call with false.
        if (id == -3) {
            showPhonetic(getString(R.string.not_found));
            ArrayList<SearchResultList> similar = db.getSimilarWordList(word, true);
            similar.addAll(db.getSimilarWordList(word, false));
            if (similar.size() > 0) {
                addHeading(getString(R.string.similar_words));
                for (SearchResultList item : similar) {
                    addWordRow(item);
                }
            }
            return;
        }

        HashMap<String, String> info = db.getBasicInfoForWord(id);
        // Without a "word" key the title keeps the extra's word and no phonetic line is shown.
        if (info.containsKey("word")) {
            ((TextView) findViewById(R.id.word_title)).setText(info.get("word"));
            String phonetic = "";
            // With US "a" and UK "b" this gives "US /a/  UK /b/"; with only US, trim drops the two
            // trailing spaces.
            if (info.get("US_chsWord").length() > 0) phonetic += "US /" + info.get("US_chsWord") + "/  ";
            if (info.get("UK_pinyin").length() > 0) phonetic += "UK /" + info.get("UK_pinyin") + "/";
            showPhonetic(phonetic.trim());
        }

        // entries are "<number>|<definition>", under their part of speech
        for (Map.Entry<String, ArrayList<String>> entry : db.getDefinitionForWord(id).entrySet()) {
            // A part of speech with no definitions gets no heading.
            if (entry.getValue().size() == 0) continue;
            // An empty part-of-speech key falls back to the generic definitions heading.
            addHeading(entry.getKey().length() > 0 ? entry.getKey() : getString(R.string.definitions));
            for (String def : entry.getValue()) {
                // The limit of 2 keeps later bars inside the definition: "1|a|b" gives "1." and
                // "a|b".
                String[] parts = def.split("\\|", 2);
                addRow(parts[0] + ".", parts[1]);
            }
        }

        ArrayList<ExampleSentenceList> examples = db.getExampleSentence(id, "", false);
        if (examples.size() > 0) {
            addHeading(getString(R.string.examples));
            for (ExampleSentenceList example : examples) {
                addRow("\u2022", example.getSentence() + "\n" + example.getTranslation());
            }
        }

        // Related words share addWordRow with the look-alike list, so both open their entry on a
        // tap.
        ArrayList<SearchResultList> related = db.getRelatedWords(id, "", false);
        if (related.size() > 0) {
            addHeading(getString(R.string.related_words));
            for (SearchResultList item : related) {
                addWordRow(item);
            }
        }

        LinkedHashMap<String, String> grammar = db.getGrammarById(id);
        if (grammar.size() > 0) {
            addHeading(getString(R.string.grammar));
            for (Map.Entry<String, String> entry : grammar.entrySet()) {
                addRow("\u2022", entry.getKey() + ": " + entry.getValue());
            }
        }

        LinkedHashMap<String, String> chiDef = db.getChiDefById(id);
        if (chiDef.size() > 0) {
            addHeading(getString(R.string.han_definitions));
            for (Map.Entry<String, String> entry : chiDef.entrySet()) {
                // The "c" row is labelled with the Hán characters string; other keys show as
                // stored.
                String type = entry.getKey().equals("c") ? getString(R.string.han_characters) : entry.getKey();
                addRow("\u2022", type + ": " + entry.getValue());
            }
        }

        for (Map.Entry<String, ArrayList<String>> entry : db.getEnglishExplanation(id, false).entrySet()) {
            // The key, when not empty, is shown in parentheses after the heading.
            addHeading(getString(R.string.english_explanation) + (entry.getKey().length() > 0 ? " (" + entry.getKey() + ")" : ""));
            for (String explanation : entry.getValue()) {
                addRow("\u2022", explanation);
            }
        }
    }

    private void showPhonetic(String text) {
        // Empty text leaves the phonetic view as the layout has it.
        if (text.length() > 0) {
            ((TextView) findViewById(R.id.phonetic)).setText(text);
            findViewById(R.id.phonetic).setVisibility(View.VISIBLE);
        }
    }

    private void addHeading(String text) {
        View view = getLayoutInflater().inflate(R.layout.word_list_title2, details, false);
        ((TextView) view.findViewById(R.id.title)).setText(text);
        details.addView(view);
    }

    /**
     * Returns the row so addWordRow can colour it and make it tappable.
     */
    private View addRow(String bullet, String text) {
        View view = getLayoutInflater().inflate(R.layout.word_list_item2, details, false);
        ((TextView) view.findViewById(R.id.bullet)).setText(bullet);
        ((TextView) view.findViewById(R.id.word)).setText(text);
        view.findViewById(R.id.btn_sound).setVisibility(View.GONE);
        details.addView(view);
        return view;
    }

    /**
     * A dictionary word with its definition, if any; a tap opens it.
     */
    private void addWordRow(final SearchResultList item) {
        String text = item.getDisplayWord();
        // Gives the word, a dash and its translation; a row with an empty translation shows the
        // word alone.
        if (item.getTranslate().length() > 0) text += " \u2014 " + item.getTranslate();
        View row = addRow("\u2022", text);
        ((TextView) row.findViewById(R.id.word)).setTextColor(getResources().getColor(R.color.theme_color));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedClass.openWord(ResultDetails.this, "" + item.getId(), item.getDisplayWord(), v);
            }
        });
    }
}
