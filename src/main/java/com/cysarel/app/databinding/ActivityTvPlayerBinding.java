/*
 * Wraps the views of the activity_tv_player layout so callers reach the player, the buffering and
 * error views, the channel labels and the suggestions list through typed fields. Both inflate
 * overloads build the view tree and pass it to bind, or a caller can hand an already inflated tree
 * to bind directly. bind looks up each required child by id in a fixed order and builds the object
 * only when all eleven are present; otherwise it throws and names the first absent id. After
 * construction the object only holds references, and getRoot returns the outer ConstraintLayout.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cysarel.app.R;

public final class ActivityTvPlayerBinding implements ViewBinding {
  /**
   * The layout's outer view, private and reached through getRoot as ViewBinding requires; it is a
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ProgressBar bufferingIndicator;

  @NonNull
  public final LinearLayout channelInfoContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout errorOverlay;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView rvSuggestedChannels;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvSuggestionsHeader;

  @NonNull
  public final TextView tvTvChannelGroup;

  @NonNull
  public final TextView tvTvChannelName;

  /**
   * Private so the only way to get an instance is bind, which passes a view only after its lookup
   * succeeded, keeping every NonNull field non-null.
   */
  private ActivityTvPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull ProgressBar bufferingIndicator,
      @NonNull LinearLayout channelInfoContainer, @NonNull View divider,
      @NonNull LinearLayout errorOverlay, @NonNull PlayerView playerView,
      @NonNull RecyclerView rvSuggestedChannels, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvSuggestionsHeader, @NonNull TextView tvTvChannelGroup,
      @NonNull TextView tvTvChannelName) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.bufferingIndicator = bufferingIndicator;
    this.channelInfoContainer = channelInfoContainer;
    this.divider = divider;
    this.errorOverlay = errorOverlay;
    this.playerView = playerView;
    this.rvSuggestedChannels = rvSuggestedChannels;
    this.tvErrorMessage = tvErrorMessage;
    this.tvSuggestionsHeader = tvSuggestionsHeader;
    this.tvTvChannelGroup = tvTvChannelGroup;
    this.tvTvChannelName = tvTvChannelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can generate layout params for the root, but attachment
    // stays false here and is done by addView below, so the inflater returns the layout's own root
    // and not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_tv_player, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnRetry;
      // findChildViewById searches the views below rootView. The checks run in field order, so if
      // both btnRetry and playerView are absent, the error names btnRetry.
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.bufferingIndicator;
      ProgressBar bufferingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bufferingIndicator == null) {
        break missingId;
      }

      id = R.id.channelInfoContainer;
      LinearLayout channelInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorOverlay;
      LinearLayout errorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (errorOverlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rvSuggestedChannels;
      RecyclerView rvSuggestedChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedChannels == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvSuggestionsHeader;
      TextView tvSuggestionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionsHeader == null) {
        break missingId;
      }

      id = R.id.tvTvChannelGroup;
      TextView tvTvChannelGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChannelGroup == null) {
        break missingId;
      }

      id = R.id.tvTvChannelName;
      TextView tvTvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChannelName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast requires the layout's root to
      // be a ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityTvPlayerBinding((ConstraintLayout) rootView, btnRetry, bufferingIndicator,
          channelInfoContainer, divider, errorOverlay, playerView, rvSuggestedChannels,
          tvErrorMessage, tvSuggestionsHeader, tvTvChannelGroup, tvTvChannelName);
    }
    // getResourceName yields "package:type/entry", e.g. "com.cysarel.app:id/btnRetry" when
    // btnRetry is missing. An id unknown to these resources makes it throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view makes bind throw rather than return null, so a layout that lost an id fails
    // when binding and not on the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
