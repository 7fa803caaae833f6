package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's ID card result (see com.baidu.ocr.sdk.OCR): the fields read, none here.
 */
public class IDCardResult {

    private Word name;

    private Word idNumber;

    private Word gender;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getGender() {
        return gender;
    }
}
