/*
 * Serializable request body holding one declare id, fixed at construction with no setter.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.declare;

import java.io.Serializable;

public class DeleteDeclareParams implements Serializable {

    private String id;

    public DeleteDeclareParams(String id) {
        this.id = id;
    }

}
