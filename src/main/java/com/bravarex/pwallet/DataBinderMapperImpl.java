/*
 * Data-binding mapper for the wallet module, which declares no binding layouts itself. It hands
 * over twelve dependency mappers through collectDependencies so that their layouts resolve. Its
 * own getDataBinder methods return null on every path, getLayoutId returns 0, and only binding id
 * 0 converts to a name.
 */
package com.bravarex.pwallet;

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
  /**
   * No layouts need a tag, so the lookups in getDataBinder always get 0 and skip the tag check.
   */
  private static final SparseIntArray tagRequiredLayouts;

  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Twelve mappers, from the base adapters through the shared resource library; the capacity
    // matches the count added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_base.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_basemodel.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_db.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_network.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_permission.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_router.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_rxbus.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_umeng.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_widget.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_zxing.DataBinderMapperImpl());
    result.add(new com.bravarex.lib_resource.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = tagRequiredLayouts.get(layoutId);
    // If an id were listed, a view without a tag would raise a RuntimeException here instead of
    // returning null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null; only view[0] would be checked for a tag.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = tagRequiredLayouts.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any unknown tag both give 0, as the map below is empty.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only 0 resolves, to "_all"; other ids give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
