package org.litepal.crud;

import org.litepal.LitePal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the LitePal stand-in (not served): the base of a model that is one row of its table. It
 * keeps the row id; save, update and delete write through {@link LitePal}.
 */
public class LitePalSupport implements Serializable {
    long baseObjId;
    transient List<String> fieldsToSetToDefault;

    protected long getBaseObjId() {
        return baseObjId;
    }

    protected void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /** Inserts the row (or rewrites it when saved before) with its associations. */
    public boolean save() {
        return LitePal.save(this);
    }

    /** Writes the fields that hold other than their default value, and those set to default. */
    public int update(long id) {
        return LitePal.update(this, id);
    }

    /** Deletes the row and the rows that refer to it. */
    public int delete() {
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** The next update also writes this field's default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName);
    }

    List<String> takeFieldsToSetToDefault() {
        List<String> names = fieldsToSetToDefault == null ? new ArrayList<String>() : fieldsToSetToDefault;
        fieldsToSetToDefault = null;
        return names;
    }

    static long idOf(LitePalSupport model) {
        return model.baseObjId;
    }

    static void assign(LitePalSupport model, long id) {
        model.baseObjId = id;
    }
}
