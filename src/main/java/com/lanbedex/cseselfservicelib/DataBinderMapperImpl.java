/*
 * Maps this module's single data-bound layout, activity_payment_complete, between its resource ID,
 * its root view tag and its generated binding class. Other layouts are left to the mappers
 * returned by collectDependencies. The lookup tables are filled in static blocks, so they are
 * complete before any method runs.
 */
package com.lanbedex.cseselfservicelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbedex.cseselfservicelib.databinding.ActivityPaymentCompleteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides means of inflating layouts in library modules.
 *
 * Mappers of dependent modules are listed in "collectDependencies".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPAYMENTCOMPLETE = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to this
   * module. The local constants start at 1 to keep them distinct from that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_complete, LAYOUT_ACTIVITYPAYMENTCOMPLETE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAYMENTCOMPLETE: {
          // The root view must carry exactly this tag; any other tag on this layout throws rather
          // than falling through to null.
          if ("layout/activity_payment_complete_0".equals(tag)) {
            return new ActivityPaymentCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_complete is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form builds no binding for this layout: it only checks that the first view is
    // tagged, then returns null in every case.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Reverses the tag check: "layout/activity_payment_complete_0" yields
    // R.layout.activity_payment_complete, while a null or unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any ID other than 0 and 1.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_payment_complete_0", R.layout.activity_payment_complete);
    }
  }


  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanbedex.citizenframeworklib.DataBinderMapperImpl());
    result.add(new com.lanbedex.dm.framework.DataBinderMapperImpl());
    return result;
  }
}
