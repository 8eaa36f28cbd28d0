/*
 * Binds a layout that mixes plain views, three nested item views wrapped in ItemBinding objects,
 * three RecyclerViews and a ShimmerFrameLayout. bind walks the IDs in a fixed order and wraps each
 * included item view by calling ItemBinding.bind on it. It throws a NullPointerException naming
 * the first ID that is not found. The root is cast to ConstraintLayout and serves both as the
 * private root and as the public footerLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

public final class ShimmerListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView leadingImage;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ConstraintLayout thirdLayout;

  /**
   * Same object as the root. It is set by casting, not by lookup, so getRoot() and footerLayout
   * are interchangeable.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final RecyclerView headerList;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView trailingImage;

  /**
   * Holds bindings for the three nested item views rather than the views themselves. bind builds
   * each one with ItemBinding.bind from the view found under its ID.
   */
  @NonNull
  public final ItemBinding firstItem;

  @NonNull
  public final ItemBinding secondItem;

  @NonNull
  public final ItemBinding thirdItem;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  /**
   * bind only finds this shimmer container; it does not start or stop its animation.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView detailText;

  /**
   * bind passes the same root object to both rootView and footerLayout.
   */
  private ShimmerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leadingImage, @NonNull ConstraintLayout firstLayout,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout secondLayout,
      @NonNull ImageView thirdImage, @NonNull ConstraintLayout thirdLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull RecyclerView headerList,
      @NonNull TextView headerText, @NonNull ImageView trailingImage,
      @NonNull ItemBinding firstItem, @NonNull ItemBinding secondItem,
      @NonNull ItemBinding thirdItem, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView captionText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.leadingImage = leadingImage;
    this.firstLayout = firstLayout;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
    this.footerLayout = footerLayout;
    this.headerList = headerList;
    this.headerText = headerText;
    this.trailingImage = trailingImage;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.firstList = firstList;
    this.secondList = secondList;
    this.shimmerLayout = shimmerLayout;
    this.captionText = captionText;
    this.detailText = detailText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root. A true attachToParent then adds it to
    // parent, which must not be null.
    View root = inflater.inflate(LayoutRes.shimmer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerListBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the ID just searched, and the code after the block reports it.
    missingId: {
      id = ViewIdRes.leading_image;
      ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }

      id = ViewIdRes.first_layout;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIdRes.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIdRes.second_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIdRes.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // thirdLayout comes from the bottom_layout ID, the same ID the list and results layouts bind
      // as bottomLayout.
      id = ViewIdRes.bottom_layout;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // The footer layout is the root view itself.
      ConstraintLayout footerLayout = (ConstraintLayout) rootView;

      id = ViewIdRes.header_list;
      RecyclerView headerList = ViewBindings.findChildViewById(rootView, id);
      if (headerList == null) {
        break missingId;
      }

      id = ViewIdRes.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIdRes.trailing_image;
      ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      // Each item is first found as a plain View and null-checked before it is wrapped, so a
      // missing item reports its own ID through the normal failure path.
      id = ViewIdRes.first_item;
      View firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      // The wrapper, not the raw view, is what the constructor stores in firstItem; the same
      // pattern follows for the second and third items.
      ItemBinding binding_firstItem = ItemBinding.bind(firstItem);

      id = ViewIdRes.second_item;
      View secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      ItemBinding binding_secondItem = ItemBinding.bind(secondItem);

      id = ViewIdRes.third_item;
      View thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      ItemBinding binding_thirdItem = ItemBinding.bind(thirdItem);

      id = ViewIdRes.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ViewIdRes.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // The declared type sets the cast on the generic result, so a view under this ID that is not
      // a ShimmerFrameLayout fails with ClassCastException, not the missing-ID exception.
      id = ViewIdRes.shimmer_layout;
      ShimmerFrameLayout shimmerLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ViewIdRes.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIdRes.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // footerLayout appears twice, first as the root argument and again as the footerLayout
      // field.
      return new ShimmerListBinding(footerLayout, leadingImage, firstLayout,
          secondImage, secondLayout, thirdImage, thirdLayout, footerLayout, headerList, headerText,
          trailingImage, binding_firstItem, binding_secondItem, binding_thirdItem, firstList,
          secondList, shimmerLayout, captionText, detailText);
    }
    // Reached only after a break; getResourceName turns the failed ID in id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
