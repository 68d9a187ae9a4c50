/*
 * Wraps a layout whose root is itself the RecyclerView, so the binding has no child lookups and
 * can never report a missing ID. Both inflate methods go through bind, as in the other item
 * bindings.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cysarel.app.R;

public final class ItemCategoryPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvPageList;

  private ItemCategoryPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvPageList) {
    this.rootView = rootView;
    this.rvPageList = rvPageList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryPageBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast silently, since casting null does not
    // throw, and would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvPageList and rootView are the same object; a root that is not a RecyclerView fails here
    // with ClassCastException.
    RecyclerView rvPageList = (RecyclerView) rootView;

    return new ItemCategoryPageBinding((RecyclerView) rootView, rvPageList);
  }
}
