/*
 * Each edit of the field starts a worker thread that asks dbConnect for suggestions and posts them
 * back to the main thread, where a reply is shown only if the field still holds the text it was
 * made for. showResults swaps in the new adapter and clears the old one. When the host activity's
 * intent carries a "word", the first creation fills the field and opens that word at once.
 */
package com.drabetia.dictionary.vietnamese;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A text field and the list of matching words: each change of the text is searched off the UI
 * thread and shown through a new SearchListAdapter.
 */
public class SearchFragment extends Fragment {

    /** The word last chosen in the list. */
    static String chosen_translate;

    EditText searchText;
    RecyclerView resultList;
    SearchListAdapter adapter;
    /**
     * Main-looper handler, so replies from the worker threads touch views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        searchText = (EditText) view.findViewById(R.id.search_text);
        resultList = (RecyclerView) view.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Added before the intent's word is set, so that setText also runs a search.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        String word = getActivity().getIntent().getStringExtra("word");
        // Only on first creation, so a recreated screen does not open the word again.
        if (word != null && savedInstanceState == null) {
            searchText.setText(word);
            handleResultClick(getActivity().getIntent().getStringExtra("id"), word, null);
        }
        return view;
    }

    void search(final String word) {
        // A blank field drops the list instead of searching.
        if (word.trim().length() == 0) {
            showResults(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SearchResults[] results = SharedClass.dbConnect.searchForSuggestions(word, true, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a newer text has its own search on the way
                        if (getActivity() != null && word.equals(searchText.getText().toString())) {
                            showResults(new SearchListAdapter(getActivity(), results, SearchFragment.this, word));
                        }
                    }
                });
            }
        }).start();
    }

    void showResults(SearchListAdapter newAdapter) {
        // The new adapter is attached before the old one is cleared, and a null adapter simply
        // empties the list.
        resultList.setAdapter(newAdapter);
        if (adapter != null) {
            adapter.clear();
        }
        adapter = newAdapter;
    }

    /**
     * Large screens: remembers the chosen word and opens it.
     */
    public void handleResultClick(String id, String word, View view) {
        // Static, so the last chosen word is shared by every instance of this fragment.
        chosen_translate = word;
        SharedClass.openWord(getActivity(), id, word, view);
    }
}
