package com.bravarex.glass.lib_imgselector.common;

import java.util.ArrayList;

/**
 * The paths selected in the picture list that is open.
 */
public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
}
