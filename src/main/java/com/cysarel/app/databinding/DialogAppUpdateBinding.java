/*
 * Binds the dialog_app_update layout, whose root is a MaterialCardView, exposing its exit and
 * update buttons, its message text and a download progress group. The inflate overloads create the
 * view tree and pass it to bind. bind resolves the six required children by id in order and builds
 * the object only if every one is found; a missing view makes it throw with that view's resource
 * name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cysarel.app.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  /**
   * The card the layout starts with, returned by getRoot; bind casts the root to MaterialCardView,
   * so the layout's root must be that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnExit;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final LinearLayout llDownloadProgress;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvUpdateMessage;

  /**
   * Reached only through bind, which passes only views it has found.
   */
  private DialogAppUpdateBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnExit, @NonNull MaterialButton btnUpdate,
      @NonNull LinearLayout llDownloadProgress, @NonNull ProgressBar pbDownload,
      @NonNull TextView tvProgressStatus, @NonNull TextView tvUpdateMessage) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnUpdate = btnUpdate;
    this.llDownloadProgress = llDownloadProgress;
    this.pbDownload = pbDownload;
    this.tvProgressStatus = tvProgressStatus;
    this.tvUpdateMessage = tvUpdateMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are generated for the card, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the returned view is
    // the card itself, which bind requires.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnExit;
      // Checks go in field order, so when both buttons are absent the error names btnExit, the
      // first one tried.
      MaterialButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.llDownloadProgress;
      LinearLayout llDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadProgress == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvUpdateMessage;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; a root that is not a MaterialCardView throws
      // ClassCastException on this cast.
      return new DialogAppUpdateBinding((MaterialCardView) rootView, btnExit, btnUpdate,
          llDownloadProgress, pbDownload, tvProgressStatus, tvUpdateMessage);
    }
    // The message carries the full resource name, e.g. "com.cysarel.app:id/pbDownload" if the
    // progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
