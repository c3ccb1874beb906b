/*
 * Immutable pair of an example sentence and its translation, set once by the constructor;
 * ResultDetails shows them as one row, sentence above translation.
 */
package com.drabetia.dictionary.vietnamese;

/**
 * An example sentence and its translation.
 */
public class ExampleSentenceList {

    private String sentence;
    private String translation;

    public ExampleSentenceList(String sentence, String translation) {
        this.sentence = sentence;
        this.translation = translation;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTranslation() {
        return translation;
    }
}
