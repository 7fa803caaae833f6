/*
 * Maps this module's binding ids and layouts for the androidx data binding runtime, and lists the
 * base adapters mapper as its one dependency. Both of its lookup tables are empty. As a result,
 * getLayoutId yields 0 for every tag, and both getDataBinder overloads return null once their tag
 * check passes. The only binding id it can name is 0, which it names "_all".
 */
package com.bravarex.glass.lib_permission;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0.
        return InnerBrLookup.keys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so with the empty table this condition
        // is false and no tag is checked.
        if (LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = InnerLayoutIdLookup.keys.get(tag);
        return layoutId != null ? layoutId : 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view's tag would be checked, and a null or empty array skips the check
        // entirely.
        if (views != null && views.length != 0 && LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> keys = new HashMap<>(0);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> keys = new SparseArray<>(1);

        static {
            keys.put(0, "_all");
        }
    }
}
