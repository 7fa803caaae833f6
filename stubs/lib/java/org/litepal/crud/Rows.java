package org.litepal.crud;

import java.util.List;

/** Part of the LitePal stand-in: lets {@link org.litepal.LitePal} reach a model's row state. */
public final class Rows {
    private Rows() {
    }

    public static long idOf(LitePalSupport model) {
        return LitePalSupport.idOf(model);
    }

    public static void assign(LitePalSupport model, long id) {
        LitePalSupport.assign(model, id);
    }

    public static List<String> takeFieldsToSetToDefault(LitePalSupport model) {
        return model.takeFieldsToSetToDefault();
    }
}
