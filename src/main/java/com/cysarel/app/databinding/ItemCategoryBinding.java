/*
 * Holds typed references to a category item layout: a FrameLayout root with a LinearLayout card
 * and a TextView label inside it. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated view straight to bind. bind fails
 * fast with the resource name of the first required child it cannot find.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarel.app.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cardCategory;

  @NonNull
  public final TextView tvCategory;

  private ItemCategoryBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardCategory,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.cardCategory = cardCategory;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params. The
    // view is added below only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.cardCategory;
      LinearLayout cardCategory = ViewBindings.findChildViewById(rootView, id);
      // Example: if cardCategory is found but tvCategory is not, the second break leaves id equal
      // to R.id.tvCategory, and that name is the one reported.
      if (cardCategory == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the passed
      // root is not a FrameLayout.
      return new ItemCategoryBinding((FrameLayout) rootView, cardCategory, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
