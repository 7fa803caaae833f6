/*
 * Holds one coin entry in a selectable list: icon, name and chain are set when it is built, and a
 * selection flag starts false and can be toggled. It is Serializable, so it can be passed between
 * components.
 */
package com.bravarex.pwallet.bean;

import java.io.Serializable;

public class ChoseCoin implements Serializable {

    private String icon;

    private String name;

    private String chain;

    /**
     * Defaults to false, so a new entry is unselected until setChose(true) is called.
     */
    private boolean isChose;

    public ChoseCoin(String icon, String name, String chain) {
        this.icon = icon;
        this.name = name;
        this.chain = chain;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }
}
