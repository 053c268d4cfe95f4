/*
 * Data-binding mapper for a module with no layouts of its own: every layout and tag lookup falls
 * back to a default, so real binding work goes to the base-adapters mapper listed as a dependency.
 * Binding id names come from a small table that maps only id 0.
 */
package com.dp.chongpet;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequired = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // tagRequired has no entries, so get returns its default 0 for any layoutId and every call
    // returns null here before the tag is read.
    if (tagRequired.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    // Same outcome as the single-view overload: an empty array or any layoutId returns null.
    if (tagRequired.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view[0].getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so every non-null tag also yields 0, e.g. "layout/item_0" gives null from
    // the map and then 0.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
      // Only id 0 is present, mapped to "_all"; any other id returns null.
      return IdNameMap.idNames.get(localizedLayoutId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> bindingImpls = new ArrayList<DataBinderMapper>(1);

    // Layouts this mapper can't resolve are looked up through this library mapper.
    bindingImpls.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return bindingImpls;
  }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    private static class IdNameMap {
        static final SparseArray<String> idNames;
        static {
            idNames = new SparseArray<String>(2);
        idNames.put(0, "_all");
        }
    }
}
