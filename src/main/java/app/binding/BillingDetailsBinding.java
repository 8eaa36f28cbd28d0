/*
 * Wraps one inflated billing-details layout in an object whose public final fields hold its views,
 * so callers read them without repeated lookups. Both inflate overloads end in bind, which finds
 * each required view by ID under the root and builds the instance only when every lookup succeeds.
 * The first absent ID in lookup order stops the search and raises a NullPointerException that
 * names that ID. The root must be a ConstraintLayout, and the cardLayout field holds that same
 * root object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and is called only from bind, after every lookup has passed its null
 * check, so each view field refers to a view that was found in the tree.
 */
public final class BillingDetailsBinding {
  /**
   * Top of the inflated tree. It is private and handed out through getRoot, and bind also passes
   * the same object in as cardLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconFifth;

  @NonNull
  public final ImageView iconSixth;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup, so getRoot()
   * and cardLayout are interchangeable.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout extraLayout;

  /**
   * Filled from the bottom_panel ID rather than an ID named after the field, so renaming that ID
   * means editing bind, not this field.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Stores each view as given. Arguments follow bind's lookup order with the root first; two views
   * of the same type passed in swapped positions would still compile and silently bind the wrong
   * fields.
   */
  private BillingDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconBack,
      @NonNull ImageView iconShare, @NonNull ImageView iconMore,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout sectionLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconFifth,
      @NonNull ImageView iconSixth, @NonNull ConstraintLayout cardLayout,
      @NonNull ConstraintLayout bodyLayout, @NonNull ConstraintLayout actionLayout,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dateText,
      @NonNull TextView priceText, @NonNull TextView ratingText, @NonNull TextView countText,
      @NonNull TextView labelText, @NonNull TextView statusText,
      @NonNull ConstraintLayout extraLayout, @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.iconShare = iconShare;
    this.iconMore = iconMore;
    this.headerLayout = headerLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.contentLayout = contentLayout;
    this.sectionLayout = sectionLayout;
    this.footerLayout = footerLayout;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.cardLayout = cardLayout;
    this.bodyLayout = bodyLayout;
    this.actionLayout = actionLayout;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.countText = countText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.extraLayout = extraLayout;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Returns the top view of the bound tree, the same object as cardLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static BillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build the root's layout params and always passes false to inflate. When
   * attachToParent is true, parent must not be null or the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static BillingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.billingDetails, parent, false);
    if (attachToParent) {
      // Adding here instead of passing true to inflate keeps root pointing at the inflated view;
      // with true, inflate would return parent, and bind would then search the wrong tree.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views under rootView in a fixed order. It writes each ID into id before
   * that lookup, so the failure path after the block knows which view was absent.
   */
  @NonNull
  public static BillingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a jump. Any break skips the constructor call and drops to the
    // throw after the block, so reaching the return means every lookup succeeded.
    missingId: {
      id = ViewIdRes.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = ViewIdRes.icon_share;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      // For example, if icon_back and icon_share are found but icon_more is not, id still holds
      // icon_more at this break, and none of the later lookups run.
      id = ViewIdRes.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = ViewIdRes.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIdRes.icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = ViewIdRes.icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = ViewIdRes.icon_third;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = ViewIdRes.icon_fourth;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = ViewIdRes.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIdRes.section_layout;
      ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIdRes.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIdRes.icon_fifth;
      ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
      if (iconFifth == null) {
        break missingId;
      }

      id = ViewIdRes.icon_sixth;
      ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
      if (iconSixth == null) {
        break missingId;
      }

      // The card layout is the root view itself.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      // The cardLayout cast just above comes before the remaining lookups. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException here, before any later ID is
      // checked.
      id = ViewIdRes.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIdRes.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // The declared type of each local sets the cast on findChildViewById's generic result, so a
      // view under this ID of another class fails with ClassCastException, not the missing-ID
      // exception.
      id = ViewIdRes.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIdRes.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIdRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIdRes.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIdRes.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIdRes.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIdRes.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = ViewIdRes.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIdRes.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIdRes.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIdRes.extra_layout;
      ConstraintLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      // This is the last lookup. If it fails, the message names bottom_panel even though every
      // other view was found.
      id = ViewIdRes.bottom_panel;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root is cast again here for rootView, so the instance's root and its cardLayout field
      // end up as the same object.
      return new BillingDetailsBinding((ConstraintLayout) rootView, iconBack, iconShare, iconMore,
          headerLayout, iconFirst, iconSecond, iconThird, iconFourth, contentLayout, sectionLayout,
          footerLayout, iconFifth, iconSixth, cardLayout, bodyLayout, actionLayout, progressBar,
          scrollView, titleText, subtitleText, dateText, priceText, ratingText, countText,
          labelText, statusText, extraLayout, bottomLayout);
    }
    // Runs only after a break. id holds the first ID in lookup order that was not found, and
    // getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that full resource name, so the log shows which layout ID is missing
    // without a separate lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
