/*
 * Supplies this module's data binding lookups and chains in the mappers of the libraries it
 * depends on. Its own tables are nearly empty: no layouts are registered, and the only variable id
 * is 0, named "_all". Both getDataBinder overloads look the layout up in layoutIds and always end
 * by returning null. getLayoutId and convertBrIdToString read the two nested lookup tables, which
 * are filled once when each nested class is first loaded.
 */
package com.bravarex.glass.module_account;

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
   * Holds no entries, so any get here returns the default 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 15 matches the number of dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_base.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_basemodel.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_db.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_imgselector.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_network.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_oss.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_permission.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_router.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_rxbus.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_umeng.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_update.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_widget.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_zxing.DataBinderMapperImpl());
    result.add(new com.bravarex.lib_resource.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Because layoutIds is empty, this is 0, so the tag check is skipped and the method falls
    // through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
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
    if (tag == null) {
      return 0;
    }
    // With an empty map, any non-null tag also resolves to 0, the same value as the null case.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all", matching BR.all; SparseArray.get returns null for any other id.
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
    /**
     * Has no entries, so getLayoutId never finds a tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
