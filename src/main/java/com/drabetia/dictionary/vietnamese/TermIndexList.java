/*
 * Immutable pair of an index word and its integer list id, set once by the constructor and read
 * through two getters.
 */
package com.drabetia.dictionary.vietnamese;

public class TermIndexList {

    private String indexWord;
    private int indexListId;

    public TermIndexList(String indexWord, int indexListId) {
        this.indexWord = indexWord;
        this.indexListId = indexListId;
    }

    public String getIndexWord() {
        return indexWord;
    }

    public int getIndexListId() {
        return indexListId;
    }
}
