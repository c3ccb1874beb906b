/*
 * Builds a two-line list of the phrasebook from two string arrays matched by index, with no layout
 * file.
 */
package com.drabetia.dictionary.vietnamese;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phrasebook's phrases, each English with its Vietnamese.
 */
public class PhrasebookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] english = getResources().getStringArray(R.array.phrases_english);
        String[] vietnamese = getResources().getStringArray(R.array.phrases_vietnamese);
        ArrayList<HashMap<String, String>> phrases = new ArrayList<HashMap<String, String>>();
        // The loop runs over the English array, so the Vietnamese array must have at least as many
        // entries, or vietnamese[i] throws.
        for (int i = 0; i < english.length; i++) {
            HashMap<String, String> phrase = new HashMap<String, String>();
            phrase.put("english", english[i]);
            phrase.put("vietnamese", vietnamese[i]);
            phrases.add(phrase);
        }
        ListView list = new ListView(this);
        // SimpleAdapter copies each map's "english" and "vietnamese" values into text1 and text2
        // of the platform's two-line row.
        list.setAdapter(new SimpleAdapter(this, phrases, android.R.layout.simple_list_item_2,
                new String[]{"english", "vietnamese"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setContentView(list);
    }
}
