/*
 * Binds the dialog_exit layout, a MaterialCardView with a cancel button and a confirm button.
 * inflate creates the tree and passes it to bind, which finds both buttons by id and builds the
 * object only when each is present. If either is missing, bind throws and names the first one not
 * found.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cysarel.app.R;

public final class DialogExitBinding implements ViewBinding {
  /**
   * The card returned by getRoot; bind casts the layout's root to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancelExit;

  @NonNull
  public final MaterialButton btnConfirmExit;

  /**
   * Private so every instance comes from bind with both buttons already found.
   */
  private DialogExitBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelExit, @NonNull MaterialButton btnConfirmExit) {
    this.rootView = rootView;
    this.btnCancelExit = btnCancelExit;
    this.btnConfirmExit = btnConfirmExit;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card its layout params and still returns
    // the card, not the parent; attaching happens below.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      // Only valid when parent is non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cancel is checked before confirm, so if both are missing the error names btnCancelExit.
      id = R.id.btnCancelExit;
      MaterialButton btnCancelExit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelExit == null) {
        break missingId;
      }

      id = R.id.btnConfirmExit;
      MaterialButton btnConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmExit == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException on this cast.
      return new DialogExitBinding((MaterialCardView) rootView, btnCancelExit, btnConfirmExit);
    }
    // The message uses the full name, such as "com.cysarel.app:id/btnConfirmExit" when only the
    // confirm button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
