/*
 * Serializable data holder for one area entry from a response: a short name, a code, Chinese and
 * English names and an open flag, each a plain string with matching getters and setters and no
 * checks.
 */
package com.bravarex.glass.module_login.mvvm.model.data.response;

import java.io.Serializable;

public class AreaBean implements Serializable {
     private String sname;
     private String code;
     private String ch_name;
     private String en_name;
     /**
      * Held as text, not a boolean, so callers compare its string value themselves.
      */
     private String is_open;

    public String getCh_name() {
        return ch_name;
    }

    public String getCode() {
        return code;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getSname() {
        return sname;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
