/*
 * Holds the fields of one list row, built by several constructors that each fill a different
 * subset; every one funnels into the three-argument constructor, and those without an accent-free
 * form derive it with removeAccents. String fields start empty, so getters return "" rather than
 * null for anything a constructor leaves out, and count and score stay 0.
 */
package com.drabetia.dictionary.vietnamese;

import java.text.Normalizer;

/**
 * One row of a word list: a dictionary word (id > 0), a heading (id 0), the online row (-3) or
 * the footer (-99), with what each caller fills in.
 */
public class SearchResultList {

    private int id;
    private String displayWord;
    private String removedDisplayWord = "";
    private String pinyin = "";
    private String pinyinSound = "";
    private String translate = "";
    private int count;
    private double score;

    /**
     * Id 0, the heading kind.
     */
    public SearchResultList(String displayWord, String removedDisplayWord) {
        this(0, displayWord, removedDisplayWord);
    }

    public SearchResultList(int id, String displayWord, String removedDisplayWord) {
        this.id = id;
        this.displayWord = displayWord;
        this.removedDisplayWord = removedDisplayWord;
    }

    /**
     * The only constructor that sets score.
     */
    public SearchResultList(int id, String displayWord, double score) {
        this(id, displayWord, removeAccents(displayWord));
        this.score = score;
    }

    /**
     * The only constructor that sets count.
     */
    public SearchResultList(int id, String displayWord, String removedDisplayWord, String translate, int count) {
        this(id, displayWord, removedDisplayWord);
        this.translate = translate;
        this.count = count;
    }

    public SearchResultList(int id, String displayWord, String pinyin, String pos, String translate) {
        this(id, displayWord, removeAccents(displayWord));
        this.pinyin = pinyin;
        this.translate = translate;
    }

    /**
     * For English words chsWord and pinyin hold the US and UK phonetics.
     */
    public SearchResultList(int id, String displayWord, String chsWord, String translate, String pinyin, String pinyinSound) {
        this(id, displayWord, removeAccents(displayWord));
        this.translate = translate;
        this.pinyin = pinyin;
        this.pinyinSound = pinyinSound;
    }

    /**
     * The text without Vietnamese diacritics: "Đường" gives "Duong".
     */
    public static String removeAccents(String text) {
        // NFD splits a letter such as "ế" into "e" plus combining marks, and \p{M} removes those
        // marks; đ and Đ are letters of their own with no decomposition, so they are swapped by
        // hand.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return decomposed.replace('đ', 'd').replace('Đ', 'D');
    }

    public int getId() {
        return id;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public String getRemovedDisplayWord() {
        return removedDisplayWord;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinSound() {
        return pinyinSound;
    }

    public String getTranslate() {
        return translate;
    }

    public int getCount() {
        return count;
    }

    public double getScore() {
        return score;
    }
}
