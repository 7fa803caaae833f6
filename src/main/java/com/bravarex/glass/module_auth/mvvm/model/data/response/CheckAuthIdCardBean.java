package com.bravarex.glass.module_auth.mvvm.model.data.response;

import java.io.Serializable;

/**
 * The answer of account_checkauth: result 2 when the ID number is already verified by another
 * person.
 */
public class CheckAuthIdCardBean implements Serializable {

    private int result;

    public int getResult() {
        return result;
    }
}
