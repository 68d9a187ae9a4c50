/*
 * Gives typed access to a channel list item: a MaterialCardView root holding two icons and three
 * text labels. inflate creates the layout detached, optionally adds it to a parent, then hands it
 * to bind; bind can also be called alone on a view inflated elsewhere. bind resolves the children
 * in a fixed order and throws with the resource name of the first absent one.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cysarel.app.R;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same view as rootView, because bind takes it from the root instead of from a
   * child lookup.
   */
  @NonNull
  public final MaterialCardView cardChannel;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final TextView tvActiveBadge;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelType;

  private ItemChannelBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardChannel, @NonNull ImageView ivArrow,
      @NonNull ImageView ivTypeIcon, @NonNull TextView tvActiveBadge,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelType) {
    this.rootView = rootView;
    this.cardChannel = cardChannel;
    this.ivArrow = ivArrow;
    this.ivTypeIcon = ivTypeIcon;
    this.tvActiveBadge = tvActiveBadge;
    this.tvChannelName = tvChannelName;
    this.tvChannelType = tvChannelType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent, when given, only shapes the
    // layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    MaterialCardView cardChannel = (MaterialCardView) rootView;

    // The cast above already rejects a root of another type before any child is searched. id
    // carries the last ID tried, so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tvActiveBadge;
      TextView tvActiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveBadge == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelType;
      TextView tvChannelType = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelType == null) {
        break missingId;
      }

      return new ItemChannelBinding((MaterialCardView) rootView, cardChannel, ivArrow, ivTypeIcon,
          tvActiveBadge, tvChannelName, tvChannelType);
    }
    // Example: if ivArrow and ivTypeIcon are found but tvActiveBadge is not, id still holds
    // R.id.tvActiveBadge here, and that entry's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
