package com.bravarex.pwallet.db.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * Base of the wallet's stored rows and backend models: a LitePal row whose id is the row id, that
 * can travel in an Intent.
 */
public class BaseBean extends LitePalSupport implements Serializable {

    public long getId() {
        return getBaseObjId();
    }

    public void setId(long id) {
        assignBaseObjId(id);
    }
}
