package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for Baidu OCR's ID card request (see com.baidu.ocr.sdk.OCR): the picture and its side.
 */
public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";

    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;

    private String idCardSide;

    private boolean detectDirection;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
