/*
 * Binds the item_banner layout: a ConstraintLayout root holding one ImageView. inflate creates the
 * tree and calls bind, which finds the image by id and builds the object, or throws with the id's
 * resource name when it is absent.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarel.app.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  /**
   * Private so the only source of instances is bind, which passes ivBanner only after finding it.
   */
  private ItemBannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ConstraintLayout root; if attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // With only one view to find, this throws at once instead of using a labelled block. The
    // message has the same form, e.g. "com.cysarel.app:id/ivBanner".
    int id = R.id.ivBanner;
    ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
    if (ivBanner == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast requires the item's root to be a ConstraintLayout, or it throws ClassCastException.
    return new ItemBannerBinding((ConstraintLayout) rootView, ivBanner);
  }
}
