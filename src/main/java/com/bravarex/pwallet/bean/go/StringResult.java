package com.bravarex.pwallet.bean.go;

/**
 * A wallet library answer whose result is one string.
 */
public class StringResult {
    private String result;

    public String getResult() {
        return result;
    }
}
