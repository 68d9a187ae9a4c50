/*
 * Gives typed access to an event card layout: a FrameLayout root holding team images and names,
 * time, day and countdown text, live and now-playing indicators, three bar views, a favorite icon,
 * an event logo, a divider and several section containers. inflate builds the layout detached,
 * adds it to parent only on request and then calls bind, which can also be called directly on a
 * view inflated elsewhere. bind resolves twenty-three children in a fixed order. A single absent
 * child aborts the whole binding with a NullPointerException naming it, so a returned binding has
 * every looked-up child set.
 */
package com.cysarel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarel.app.R;

public final class ItemEventBinding implements ViewBinding {
  /**
   * rootView and cardEvent refer to the same FrameLayout, and getRoot returns this one.
   */
  @NonNull
  private final FrameLayout rootView;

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
   * Not a child lookup: bind assigns the root itself to this field.
   */
  @NonNull
  public final FrameLayout cardEvent;

  @NonNull
  public final LinearLayout countdownSection;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ImageView ivEventLogo;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivTeamA;

  @NonNull
  public final ImageView ivTeamB;

  @NonNull
  public final LinearLayout liveIndicator;

  @NonNull
  public final LinearLayout nowPlayingIndicator;

  @NonNull
  public final FrameLayout statusSection;

  @NonNull
  public final LinearLayout teamsSection;

  @NonNull
  public final LinearLayout timeSection;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvEnded;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvStartsIn;

  @NonNull
  public final TextView tvTeamA;

  @NonNull
  public final TextView tvTeamB;

  @NonNull
  public final TextView tvTime;

  /**
   * Also a plain View, and resolved last in bind, so it is reported only when every earlier child
   * is present.
   */
  @NonNull
  public final View vDivider;

  /**
   * Arguments follow the same order as the lookups in bind. Many share a type (four ImageViews,
   * eight TextViews, five LinearLayouts), so swapping two would still compile but would bind the
   * wrong views.
   */
  private ItemEventBinding(@NonNull FrameLayout rootView, @NonNull View bar1, @NonNull View bar2,
      @NonNull View bar3, @NonNull FrameLayout cardEvent, @NonNull LinearLayout countdownSection,
      @NonNull FrameLayout headerContainer, @NonNull ImageView ivEventLogo,
      @NonNull ImageView ivFavorite, @NonNull ImageView ivTeamA, @NonNull ImageView ivTeamB,
      @NonNull LinearLayout liveIndicator, @NonNull LinearLayout nowPlayingIndicator,
      @NonNull FrameLayout statusSection, @NonNull LinearLayout teamsSection,
      @NonNull LinearLayout timeSection, @NonNull TextView tvCountdown, @NonNull TextView tvDay,
      @NonNull TextView tvEnded, @NonNull TextView tvEventName, @NonNull TextView tvStartsIn,
      @NonNull TextView tvTeamA, @NonNull TextView tvTeamB, @NonNull TextView tvTime,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.cardEvent = cardEvent;
    this.countdownSection = countdownSection;
    this.headerContainer = headerContainer;
    this.ivEventLogo = ivEventLogo;
    this.ivFavorite = ivFavorite;
    this.ivTeamA = ivTeamA;
    this.ivTeamB = ivTeamB;
    this.liveIndicator = liveIndicator;
    this.nowPlayingIndicator = nowPlayingIndicator;
    this.statusSection = statusSection;
    this.teamsSection = teamsSection;
    this.timeSection = timeSection;
    this.tvCountdown = tvCountdown;
    this.tvDay = tvDay;
    this.tvEnded = tvEnded;
    this.tvEventName = tvEventName;
    this.tvStartsIn = tvStartsIn;
    this.tvTeamA = tvTeamA;
    this.tvTeamB = tvTeamB;
    this.tvTime = tvTime;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the inflated view gets no parent layout params and is left
   * detached.
   */
  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent is used only for layout params here. The
    // view is added below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new view whether or not it was attached, so a layout missing one of the
    // required IDs throws before the caller receives a binding.
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // id is assigned before each lookup so that, after a break, it names the child that failed.
    // The block is left normally only through the return at its end.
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

      // Taken by cast rather than lookup, after the three bars. A root that is not a FrameLayout
      // throws ClassCastException only once bar1 to bar3 were found, and a missing bar is reported
      // first.
      FrameLayout cardEvent = (FrameLayout) rootView;

      id = R.id.countdownSection;
      LinearLayout countdownSection = ViewBindings.findChildViewById(rootView, id);
      if (countdownSection == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.ivEventLogo;
      ImageView ivEventLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivEventLogo == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivTeamA;
      ImageView ivTeamA = ViewBindings.findChildViewById(rootView, id);
      if (ivTeamA == null) {
        break missingId;
      }

      id = R.id.ivTeamB;
      ImageView ivTeamB = ViewBindings.findChildViewById(rootView, id);
      if (ivTeamB == null) {
        break missingId;
      }

      // Example: with all earlier views present but no liveIndicator, the break leaves id equal to
      // R.id.liveIndicator, and the remaining lookups are skipped.
      id = R.id.liveIndicator;
      LinearLayout liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.nowPlayingIndicator;
      LinearLayout nowPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingIndicator == null) {
        break missingId;
      }

      id = R.id.statusSection;
      FrameLayout statusSection = ViewBindings.findChildViewById(rootView, id);
      if (statusSection == null) {
        break missingId;
      }

      id = R.id.teamsSection;
      LinearLayout teamsSection = ViewBindings.findChildViewById(rootView, id);
      if (teamsSection == null) {
        break missingId;
      }

      id = R.id.timeSection;
      LinearLayout timeSection = ViewBindings.findChildViewById(rootView, id);
      if (timeSection == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvEnded;
      TextView tvEnded = ViewBindings.findChildViewById(rootView, id);
      if (tvEnded == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tvStartsIn;
      TextView tvStartsIn = ViewBindings.findChildViewById(rootView, id);
      if (tvStartsIn == null) {
        break missingId;
      }

      id = R.id.tvTeamA;
      TextView tvTeamA = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamA == null) {
        break missingId;
      }

      id = R.id.tvTeamB;
      TextView tvTeamB = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamB == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; rootView and cardEvent are the same
      // object, cast twice.
      return new ItemEventBinding((FrameLayout) rootView, bar1, bar2, bar3, cardEvent,
          countdownSection, headerContainer, ivEventLogo, ivFavorite, ivTeamA, ivTeamB,
          liveIndicator, nowPlayingIndicator, statusSection, teamsSection, timeSection, tvCountdown,
          tvDay, tvEnded, tvEventName, tvStartsIn, tvTeamA, tvTeamB, tvTime, vDivider);
    }
    // getResourceName turns the numeric ID into its resource name for the message. If the ID is
    // not found in the resources, it throws its own Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
