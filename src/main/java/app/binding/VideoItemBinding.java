/*
 * Binds the video list item layout to typed fields. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order. Several ids do not match their field names, and
 * footerLayout is the root itself. A missing child stops binding with a NullPointerException that
 * names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

public final class VideoItemBinding {
  public final ImageView posterImage;

  public final ConstraintLayout titleLayout;

  public final ImageView avatarImage;

  public final ConstraintLayout leftPanel;

  public final ConstraintLayout rightPanel;

  public final CardView ratingCard;

  public final ConstraintLayout actionLayout;

  public final ImageView shareIcon;

  /**
   * Refers to the root view, the same object getRoot returns, not to a separate child.
   */
  public final ConstraintLayout footerLayout;

  public final ConstraintLayout badgeLayout;

  public final ConstraintLayout statsLayout;

  public final TextView captionText;

  public final VideoView previewVideo;

  private final ConstraintLayout root;

  private VideoItemBinding(ConstraintLayout rootView, ImageView posterImage,
      ConstraintLayout titleLayout, ImageView avatarImage,
      ConstraintLayout leftPanel, ConstraintLayout rightPanel,
      CardView ratingCard, ConstraintLayout actionLayout,
      ImageView shareIcon, ConstraintLayout footerLayout,
      ConstraintLayout badgeLayout, ConstraintLayout statsLayout,
      TextView captionText, VideoView previewVideo) {
    this.root = rootView;
    this.posterImage = posterImage;
    this.titleLayout = titleLayout;
    this.avatarImage = avatarImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.ratingCard = ratingCard;
    this.actionLayout = actionLayout;
    this.shareIcon = shareIcon;
    this.footerLayout = footerLayout;
    this.badgeLayout = badgeLayout;
    this.statsLayout = statsLayout;
    this.captionText = captionText;
    this.previewVideo = previewVideo;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static VideoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is passed as false to the inflater and handled by addView, so a true flag needs a
   * non-null parent.
   */
  public static VideoItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.videoItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoItemBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // A break leaves the block with id holding the failed lookup. For example, if leadingImage,
    // titleLayout and trailingImage resolve but leftPanel does not, the error names
    // ViewIdRes.leftPanel.
    missingId: {
      id = ViewIdRes.leadingImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = ViewIdRes.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // avatarImage is read from the trailingImage id, just as posterImage comes from
      // leadingImage.
      id = ViewIdRes.trailingImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIdRes.leftPanel;
      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      // rightPanel comes from the thumbnail id and ratingCard from cardContainer.
      // VideoProgressBinding reads those same ids as an ImageView and a CardView in its own
      // layout.
      id = ViewIdRes.thumbnail;
      ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ViewIdRes.cardContainer;
      CardView ratingCard = ViewBindings.findChildViewById(rootView, id);
      if (ratingCard == null) {
        break missingId;
      }

      id = ViewIdRes.contentLayout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ViewIdRes.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // The root is cast here, partway through. A root that is not a ConstraintLayout throws
      // ClassCastException after the first eight lookups, not a missing-view error.
      ConstraintLayout footerLayout = (ConstraintLayout) rootView;

      id = ViewIdRes.badgeLayout;
      ConstraintLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = ViewIdRes.statsLayout;
      ConstraintLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = ViewIdRes.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // previewVideo uses the videoView id.
      id = ViewIdRes.videoView;
      VideoView previewVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewVideo == null) {
        break missingId;
      }

      return new VideoItemBinding((ConstraintLayout) rootView, posterImage, titleLayout, avatarImage,
          leftPanel, rightPanel, ratingCard, actionLayout, shareIcon, footerLayout, badgeLayout,
          statsLayout, captionText, previewVideo);
    }
    // Builds the message from the failed id's resource name and reports it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
