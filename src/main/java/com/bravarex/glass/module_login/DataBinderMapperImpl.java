/*
 * Maps data-binding layouts and variable ids for this module, which lists none of its own layouts.
 * Both layout tables are empty, so getDataBinder returns null and getLayoutId returns 0 for any
 * input. The only variable name is "_all" for id 0. Binding lookups for other layouts rely on the
 * mappers that collectDependencies returns, one for each library module listed.
 */
package com.bravarex.glass.module_login;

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
   * Empty, so get returns SparseIntArray's default of 0 for every layoutId, and the > 0 branches
   * below are never taken.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 matches the ten mappers added below, and the list keeps the order in which they
    // are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_base.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_basemodel.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_db.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_network.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_permission.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_router.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_rxbus.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_widget.DataBinderMapperImpl());
    result.add(new com.bravarex.lib_resource.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a layout this module owns is checked for a tag, and with the empty table no id
    // qualifies, so null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0.
    String tmpVal = InnerBrLookup.namesById.get(localId);
    return tmpVal;
  }

  /**
   * The holder class builds its map only when getLayoutId first touches it, because a nested class
   * is initialized on first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      namesById.put(0, "_all");
    }
  }
}
