package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's recognised word (see com.baidu.ocr.sdk.OCR).
 */
public class Word {

    private String words;

    public String getWords() {
        return words;
    }
}
