/*
 * Binds the dialog_facebook_join layout, a ConstraintLayout with a close button, a join button, a
 * divider, an icon and two text lines. The inflate overloads create the tree and pass it to bind.
 * bind resolves the six required children one by one in a fixed order and returns a new binding
 * only when all are found. Otherwise it throws with the resource name of the first missing view,
 * so a layout and this class cannot drift apart silently.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarel.app.R;

public final class DialogFacebookJoinBinding implements ViewBinding {
  /**
   * Returned by getRoot; the layout's root must be a ConstraintLayout because bind casts it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCloseFacebook;

  /**
   * A plain Button, unlike the ImageButton used for closing, so the layout must declare it as a
   * Button or subclass of one.
   */
  @NonNull
  public final Button btnJoinFacebook;

  @NonNull
  public final View dividerFacebook;

  @NonNull
  public final ImageView ivFacebookIcon;

  @NonNull
  public final TextView tvFacebookSubtitle;

  @NonNull
  public final TextView tvFacebookTitle;

  /**
   * Private so instances come only from bind with every view already found.
   */
  private DialogFacebookJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCloseFacebook, @NonNull Button btnJoinFacebook,
      @NonNull View dividerFacebook, @NonNull ImageView ivFacebookIcon,
      @NonNull TextView tvFacebookSubtitle, @NonNull TextView tvFacebookTitle) {
    this.rootView = rootView;
    this.btnCloseFacebook = btnCloseFacebook;
    this.btnJoinFacebook = btnJoinFacebook;
    this.dividerFacebook = dividerFacebook;
    this.ivFacebookIcon = ivFacebookIcon;
    this.tvFacebookSubtitle = tvFacebookSubtitle;
    this.tvFacebookTitle = tvFacebookTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFacebookJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFacebookJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but is told not to attach, so it returns the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_facebook_join, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFacebookJoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCloseFacebook;
      // Lookups stop at the first failure and run in field order; with both the close button and
      // the title missing, the error names btnCloseFacebook.
      ImageButton btnCloseFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFacebook == null) {
        break missingId;
      }

      id = R.id.btnJoinFacebook;
      Button btnJoinFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinFacebook == null) {
        break missingId;
      }

      id = R.id.dividerFacebook;
      View dividerFacebook = ViewBindings.findChildViewById(rootView, id);
      if (dividerFacebook == null) {
        break missingId;
      }

      id = R.id.ivFacebookIcon;
      ImageView ivFacebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookIcon == null) {
        break missingId;
      }

      id = R.id.tvFacebookSubtitle;
      TextView tvFacebookSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookSubtitle == null) {
        break missingId;
      }

      id = R.id.tvFacebookTitle;
      TextView tvFacebookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebookTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; a root other than ConstraintLayout makes this
      // cast throw ClassCastException.
      return new DialogFacebookJoinBinding((ConstraintLayout) rootView, btnCloseFacebook,
          btnJoinFacebook, dividerFacebook, ivFacebookIcon, tvFacebookSubtitle, tvFacebookTitle);
    }
    // The message names the first missing id in "package:type/entry" form, e.g.
    // "com.cysarel.app:id/ivFacebookIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
