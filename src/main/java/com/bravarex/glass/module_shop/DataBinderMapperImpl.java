/*
 * Maps layout ids and tags to data-binding classes for this module, which has no layouts of its
 * own. Binding lookups go through the dependency mappers from collectDependencies. Here every
 * getDataBinder path returns null, getLayoutId returns 0 for any tag, and only binding id 0
 * converts to a name.
 */
package com.bravarex.glass.module_shop;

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
   * Layouts whose root must carry a tag; empty here, so get yields 0 for every id and neither
   * getDataBinder throws.
   */
  private static final SparseIntArray tagRequiredLayouts;

  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the thirteen library and module mappers whose bindings this module can reach; the
    // capacity matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_amap.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_base.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_basemodel.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_db.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_network.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_permission.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_router.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_rxbus.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_umeng.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.lib_widget.DataBinderMapperImpl());
    result.add(new com.bravarex.glass.module_account.DataBinderMapperImpl());
    result.add(new com.bravarex.lib_resource.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = tagRequiredLayouts.get(layoutId);
    // A positive value would mean a tag is required; a missing tag would then throw.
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
    // A null or empty view array returns null before any lookup; otherwise only the first view's
    // tag is checked.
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
    if (tag == null) {
      return 0;
    }
    // Unknown tags fall through to 0, the same value as a null tag, since the lookup map is empty.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, which maps to "_all".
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
