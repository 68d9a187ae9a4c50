/*
 * Holds typed references to the views of the custom_player_controls layout, which combines app
 * buttons, a ComposeView overlay and media3 player widgets under a ConstraintLayout root. inflate
 * builds the tree and delegates to bind. bind finds each of the twelve required children in turn
 * and constructs the object only when all are present. Otherwise it throws, naming the first
 * missing id. Seven ids come from the app's own resources and four from the media3 UI library, so
 * the layout has to use the library's ids for those widgets.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarel.app.R;

public final class CustomPlayerControlsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the inflated root, so the layout must start with
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnMidPlayPause;

  @NonNull
  public final ImageButton btnPip;

  @NonNull
  public final ImageButton btnQuality;

  /**
   * A ComposeView, so this overlay's content is Compose UI hosted inside this view hierarchy and
   * not an XML child tree.
   */
  @NonNull
  public final ComposeView composeGestureOverlay;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final TextView tvDivider;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private CustomPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFullscreen, @NonNull ImageButton btnMidPlayPause,
      @NonNull ImageButton btnPip, @NonNull ImageButton btnQuality,
      @NonNull ComposeView composeGestureOverlay, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFfwd, @NonNull TextView exoPosition, @NonNull ImageButton exoRew,
      @NonNull TextView tvDivider) {
    this.rootView = rootView;
    this.bottomControls = bottomControls;
    this.btnBack = btnBack;
    this.btnFullscreen = btnFullscreen;
    this.btnMidPlayPause = btnMidPlayPause;
    this.btnPip = btnPip;
    this.btnQuality = btnQuality;
    this.composeGestureOverlay = composeGestureOverlay;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPosition = exoPosition;
    this.exoRew = exoRew;
    this.tvDivider = tvDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call so that it returns the layout root;
    // attaching, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.custom_player_controls, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomControls;
      // Lookups run in field order and stop at the first failure, so only one missing id is ever
      // reported even if several are absent.
      ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFullscreen;
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btnMidPlayPause;
      ImageButton btnMidPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnMidPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPip;
      ImageButton btnPip = ViewBindings.findChildViewById(rootView, id);
      if (btnPip == null) {
        break missingId;
      }

      id = R.id.btnQuality;
      ImageButton btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.composeGestureOverlay;
      ComposeView composeGestureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (composeGestureOverlay == null) {
        break missingId;
      }

      // This id and the three after it are declared in the media3 UI library's R class, not the
      // app's, and the layout must use them for lookup to succeed.
      id = androidx.media3.ui.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      // Runs only after all twelve lookups returned a view; the root cast fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new CustomPlayerControlsBinding((ConstraintLayout) rootView, bottomControls, btnBack,
          btnFullscreen, btnMidPlayPause, btnPip, btnQuality, composeGestureOverlay, exoDuration,
          exoFfwd, exoPosition, exoRew, tvDivider);
    }
    // Reports the resource name of the first view not found, in "package:type/entry" form, e.g.
    // "com.cysarel.app:id/btnBack".
    String missingId = rootView.getResources().getResourceName(id);
    // Turns a missing view into an immediate failure with its resource name, instead of a null
    // field that would fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
