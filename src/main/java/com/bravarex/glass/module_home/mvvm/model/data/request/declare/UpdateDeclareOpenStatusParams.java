/*
 * Serializable request body pairing a declare id with its new open value, sent as a string.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare;

import java.io.Serializable;

public class UpdateDeclareOpenStatusParams implements Serializable {

    private String id;

    private String open;

    public UpdateDeclareOpenStatusParams(String id, String open) {
        this.id = id;
        this.open = open;
    }
}
