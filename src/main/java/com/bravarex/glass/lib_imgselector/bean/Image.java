package com.bravarex.glass.lib_imgselector.bean;

import java.io.Serializable;

/**
 * A picture in the list: its file path. A null path stands for the camera tile.
 */
public class Image implements Serializable {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
