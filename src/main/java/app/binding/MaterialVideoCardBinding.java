/*
 * Binds the video card layout to typed fields for a caller that inflates the tree or already holds
 * it. Both inflate overloads end in bind. bind looks up each required child in order and returns a
 * holder with final fields; a missing child ends binding with a NullPointerException that names
 * the id. Several fields are found under ids whose names differ from the field names, so match
 * fields by id, not by field name, when editing the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

import com.google.android.material.card.MaterialCardView;

public final class MaterialVideoCardBinding {
  public final ImageView leadIcon;

  public final ImageView trailIcon;

  public final MaterialCardView mediaCard;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout middleLayout;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout sideLayout;

  public final ImageView badgeIcon;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView metaText;

  public final VideoView clipVideo;

  private final ConstraintLayout root;

  /**
   * Private, so only bind creates instances, after every view has been found; the arguments are
   * stored without checks.
   */
  private MaterialVideoCardBinding(ConstraintLayout rootView,
      ImageView leadIcon, ImageView trailIcon,
      MaterialCardView mediaCard, ConstraintLayout topLayout,
      ConstraintLayout middleLayout, ConstraintLayout bottomLayout,
      ConstraintLayout sideLayout, ImageView badgeIcon,
      TextView titleText, TextView subtitleText, TextView metaText,
      VideoView clipVideo) {
    this.root = rootView;
    this.leadIcon = leadIcon;
    this.trailIcon = trailIcon;
    this.mediaCard = mediaCard;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.sideLayout = sideLayout;
    this.badgeIcon = badgeIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.metaText = metaText;
    this.clipVideo = clipVideo;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static MaterialVideoCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attach left false for the inflater, the parent is used only for layout parameters. A true
   * flag adds the view afterwards and needs a non-null parent.
   */
  public static MaterialVideoCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.materialVideoCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MaterialVideoCardBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // Each break leaves the block with id set to the lookup that failed. For example, if the three
    // layouts resolve but bottomLayout does not, the error names ViewIdRes.bottomLayout and none
    // of the later ids are searched.
    missingId: {
      id = ViewIdRes.leadingImage;
      ImageView leadIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadIcon == null) {
        break missingId;
      }

      id = ViewIdRes.trailingImage;
      ImageView trailIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailIcon == null) {
        break missingId;
      }

      id = ViewIdRes.mediaCard;
      MaterialCardView mediaCard = ViewBindings.findChildViewById(rootView, id);
      if (mediaCard == null) {
        break missingId;
      }

      id = ViewIdRes.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIdRes.middleLayout;
      ConstraintLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = ViewIdRes.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // sideLayout is found under the contentLayout id, not under an id matching its own name.
      id = ViewIdRes.contentLayout;
      ConstraintLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = ViewIdRes.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // titleText uses the cardTitleText id and subtitleText the detailText id. Renaming either id
      // in the layout makes these lookups fail at bind time.
      id = ViewIdRes.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIdRes.detailText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIdRes.metaText;
      TextView metaText = ViewBindings.findChildViewById(rootView, id);
      if (metaText == null) {
        break missingId;
      }

      id = ViewIdRes.clipVideo;
      VideoView clipVideo = ViewBindings.findChildViewById(rootView, id);
      if (clipVideo == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout fails with ClassCastException
      // after all lookups succeed.
      return new MaterialVideoCardBinding((ConstraintLayout) rootView, leadIcon, trailIcon,
          mediaCard, topLayout, middleLayout, bottomLayout, sideLayout, badgeIcon, titleText,
          subtitleText, metaText, clipVideo);
    }
    // The failed id's resource name is put into the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
