package com.drabetia.dictionary.vietnamese;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the search screen. Opened with extras "word" and "id" it searches that word and opens it.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, new SearchFragment()).commit();
        }
    }
}
