/*
 * Carries a reply made of an id, an error string and a list of string results. getResult always
 * gives back a non-null list, never null.
 */
package com.bravarex.pwallet.bean.go;

import com.bravarex.pwallet.utils.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class StringsResult {

    private int id;
    private String error;

    private List<String> result;

    public String getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    /**
     * When ListUtils.isEmpty reports the list as empty, a new ArrayList replaces it and is stored,
     * so later calls return that same instance; a list passed to setResult that counts as empty is
     * therefore not the one returned.
     */
    public List<String> getResult() {
        if(ListUtils.isEmpty(result)){
            result = new ArrayList<>();
        }

        return result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

}
