/*
 * Configures ISListActivity, where it arrives as the Serializable "config" extra. The private
 * constructor copies all sixteen builder fields. With no changes, the builder gives multiple
 * selection of up to 9 remembered pictures, a camera tile, no crop, a transparent confirm button
 * with white text, a black status bar and title bar with a white title, and 1:1 crops at 500 by
 * 500.
 */
package com.bravarex.glass.lib_imgselector.config;

import android.graphics.Color;

import java.io.Serializable;

/**
 * How the picture list looks and what it returns: single or multiple selection, up to maxNum,
 * with or without the camera tile, cropped or not.
 */
public class ISListConfig implements Serializable {
    /**
     * When false, the confirm button is hidden and a tap on a picture returns that picture at
     * once.
     */
    public boolean multiSelect;
    /**
     * When false, ISListActivity clears the shared selection in Constant.imageList on opening.
     */
    public boolean rememberSelected;
    public int btnBgColor;
    public int btnTextColor;
    /**
     * Shown before the count on the confirm button, as in btnText followed by "(3/9)".
     */
    public String btnText;
    public int statusBarColor;
    public String title;
    public int titleColor;
    public int titleBgColor;
    /**
     * Cropping applies only to a single picture returned in single-selection mode, or to a photo
     * taken from the camera tile.
     */
    public boolean needCrop;
    /**
     * Adds the camera tile at grid position 0, which shifts every picture's position by one.
     */
    public boolean needCamera;
    /**
     * Checking a picture once maxNum are selected shows a toast and changes nothing. A maxNum of 0
     * blocks every check.
     */
    public int maxNum;
    /**
     * The aspect and output values are passed to cropPicture, and on to ISCameraConfig for the
     * camera tile.
     */
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        btnBgColor = builder.btnBgColor;
        btnTextColor = builder.btnTextColor;
        btnText = builder.btnText;
        statusBarColor = builder.statusBarColor;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        needCrop = builder.needCrop;
        needCamera = builder.needCamera;
        maxNum = builder.maxNum;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
    }

    public static class Builder {
        /**
         * These defaults apply to every field the caller does not set.
         */
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int btnBgColor = Color.TRANSPARENT;
        private int btnTextColor = Color.WHITE;
        private String btnText = "确定";
        private int statusBarColor = Color.BLACK;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.BLACK;
        private boolean needCrop;
        private boolean needCamera = true;
        private int maxNum = 9;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /**
         * Sets the crop aspect and output size in one call, for example cropSize(1, 1, 500, 500).
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /**
         * Not checked against any range here.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /**
         * Each build returns a new config, so later builder calls do not change configs already
         * built.
         */
        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
