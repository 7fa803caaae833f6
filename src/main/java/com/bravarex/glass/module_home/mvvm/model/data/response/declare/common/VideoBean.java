/*
 * Holds one video's address and preview address in public mutable fields; the only constructor
 * sets both.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.declare.common;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public String url;
    public String previewUrl;

    public VideoBean(String url, String previewUrl) {
        this.url = url;
        this.previewUrl = previewUrl;
    }
}
