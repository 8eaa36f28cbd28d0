/*
 * Binds the video progress layout to typed fields: cover and play images, a thumbnail, a card, a
 * loading bar, a video view and a duration text. Both inflate overloads end in bind, which looks
 * up each child in order and returns a holder with final fields. A missing child stops binding
 * with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

public final class VideoProgressBinding {
  public final ImageView coverImage;

  public final ImageView playIcon;

  public final ImageView thumbnail;

  public final CardView cardContainer;

  public final ConstraintLayout infoLayout;

  public final ProgressBar loadingBar;

  public final VideoView videoView;

  public final TextView durationText;

  private final ConstraintLayout root;

  private VideoProgressBinding(ConstraintLayout rootView, ImageView coverImage,
      ImageView playIcon, ImageView thumbnail, CardView cardContainer,
      ConstraintLayout infoLayout, ProgressBar loadingBar,
      VideoView videoView, TextView durationText) {
    this.root = rootView;
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
    this.cardContainer = cardContainer;
    this.infoLayout = infoLayout;
    this.loadingBar = loadingBar;
    this.videoView = videoView;
    this.durationText = durationText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static VideoProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view, so a true flag adds it by hand and needs a non-null
   * parent.
   */
  public static VideoProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.videoProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoProgressBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // Each break exits with id set to the failed lookup. For example, if leadingImage and
    // trailingImage resolve but thumbnail does not, the error names ViewIdRes.thumbnail and the
    // later ids go unsearched.
    missingId: {
      id = ViewIdRes.leadingImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIdRes.trailingImage;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = ViewIdRes.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ViewIdRes.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // infoLayout is found under the contentLayout id.
      id = ViewIdRes.contentLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ViewIdRes.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIdRes.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = ViewIdRes.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException once
      // all lookups pass.
      return new VideoProgressBinding((ConstraintLayout) rootView, coverImage, playIcon, thumbnail,
          cardContainer, infoLayout, loadingBar, videoView, durationText);
    }
    // The resource name of the id that failed becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
