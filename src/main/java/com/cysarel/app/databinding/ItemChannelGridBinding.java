/*
 * Gives typed access to a channel grid tile: a MaterialCardView root holding three bar views, a
 * playingIndicator LinearLayout, a type icon and two text labels. inflate creates the layout
 * without attaching it, adds it to parent only when asked, then calls bind. bind collects the
 * seven children in declared order and returns a binding only if all are present. Otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cysarel.app.R;

public final class ItemChannelGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The bars are typed as plain View, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View bar1;

  @NonNull
  public final View bar2;

  @NonNull
  public final View bar3;

  /**
   * Same view as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final MaterialCardView cardChannel;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final LinearLayout playingIndicator;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelType;

  private ItemChannelGridBinding(@NonNull MaterialCardView rootView, @NonNull View bar1,
      @NonNull View bar2, @NonNull View bar3, @NonNull MaterialCardView cardChannel,
      @NonNull ImageView ivTypeIcon, @NonNull LinearLayout playingIndicator,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelType) {
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.cardChannel = cardChannel;
    this.ivTypeIcon = ivTypeIcon;
    this.playingIndicator = playingIndicator;
    this.tvChannelName = tvChannelName;
    this.tvChannelType = tvChannelType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.item_channel_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelGridBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.bar1;
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.bar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.bar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      // This cast sits between the bar lookups and the icon lookup. A root that is not a
      // MaterialCardView therefore throws ClassCastException only after all three bars were found,
      // and a missing bar is reported first.
      MaterialCardView cardChannel = (MaterialCardView) rootView;

      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.playingIndicator;
      LinearLayout playingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playingIndicator == null) {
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

      // Reachable only when all seven lookups succeeded; rootView and cardChannel are passed as
      // the same object.
      return new ItemChannelGridBinding((MaterialCardView) rootView, bar1, bar2, bar3, cardChannel,
          ivTypeIcon, playingIndicator, tvChannelName, tvChannelType);
    }
    // Example: with every bar and ivTypeIcon present but no playingIndicator, id was last set to
    // R.id.playingIndicator, so that resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
