package com.pelreren.pelreren.entity.eone;

import java.io.Serializable;

/**
 * One recognised line of a Baidu OCR reply. Serializable because the list is passed on in an
 * Intent.
 */
public class Wordresult implements Serializable {

    private String words;

    public String getWords() {
        return words;
    }
}
