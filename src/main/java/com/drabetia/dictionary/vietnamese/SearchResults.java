package com.drabetia.dictionary.vietnamese;

import java.util.ArrayList;

/**
 * One group of search rows: its nature ("suggest", "cache", "online" or "history") and its rows.
 */
public class SearchResults {

    private String nature;
    private ArrayList<SearchResultList> list;

    public SearchResults(String nature, ArrayList<SearchResultList> list) {
        this.nature = nature;
        this.list = list;
    }

    public String getNature() {
        return nature;
    }

    public ArrayList<SearchResultList> getList() {
        return list;
    }
}
