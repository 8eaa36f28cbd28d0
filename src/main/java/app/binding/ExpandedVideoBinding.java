/*
 * Binds the expanded video layout to typed fields, then exposes most of the found views under a
 * second, role-based name as well. Inflation passes the root to bind, which looks up each child in
 * a fixed order and hands the results to the private constructor. The constructor stores each view
 * under its layout name and, where one exists, again under an alias, so both names point to one
 * view object. A missing view ends binding with an exception naming its id.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class ExpandedVideoBinding {
  /**
   * Found under the leadingImage id, not an id that matches this field name. Several other fields
   * here also use ids named differently from themselves.
   */
  public final ImageView heroImage;

  public final ImageView smallImage;

  public final CardView heroCard;

  /**
   * sectionOne, dateText and countText get no alias, so they are reachable only under these names.
   */
  public final ConstraintLayout sectionOne;

  public final ConstraintLayout sectionTwo;

  public final ConstraintLayout sectionThree;

  public final ConstraintLayout sectionFour;

  public final ConstraintLayout sectionFive;

  public final ConstraintLayout sectionSix;

  public final ConstraintLayout sectionSeven;

  public final ShapeableImageView avatarImage;

  public final ImageView favIcon;

  public final ImageView shareIcon;

  public final ImageView moreIcon;

  public final ConstraintLayout footerLayout;

  public final TextView nameText;

  public final TextView dateText;

  public final TextView countText;

  public final VideoView playerView;

  // VideoPreviewActivity's names for the same views, matched by type, size and role: the back
  // button and play icon sit on leadingImage/trailingImage as in VideoProgressBinding, the header
  // on contentLayout; the 150x150 mode buttons, 450x150 change/generate and 700x150 select buttons
  // on the remaining sections in order.
  public final ImageView backButton;

  public final ImageView playIcon;

  public final ImageView coinBadge;

  public final ImageView modeOneCheck;

  public final ImageView modeZeroCheck;

  public final ShapeableImageView selectedImage;

  public final VideoView videoView;

  public final CardView videoContainer;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout loadingView;

  public final ConstraintLayout modeOneButton;

  public final ConstraintLayout modeZeroButton;

  public final ConstraintLayout changeImageButton;

  public final ConstraintLayout generateButton;

  public final ConstraintLayout selectImageButton;

  public final TextView coinInfoText;

  private final ConstraintLayout root;

  /**
   * Takes only the views that bind found. The alias fields get no parameters of their own and are
   * filled from these same arguments.
   */
  private ExpandedVideoBinding(ConstraintLayout rootView,
      ImageView heroImage, ImageView smallImage,
      CardView heroCard, ConstraintLayout sectionOne,
      ConstraintLayout sectionTwo, ConstraintLayout sectionThree,
      ConstraintLayout sectionFour, ConstraintLayout sectionFive,
      ConstraintLayout sectionSix, ConstraintLayout sectionSeven,
      ShapeableImageView avatarImage, ImageView favIcon,
      ImageView shareIcon, ImageView moreIcon,
      ConstraintLayout footerLayout, TextView nameText,
      TextView dateText, TextView countText,
      VideoView playerView) {
    this.root = rootView;
    this.heroImage = heroImage;
    this.smallImage = smallImage;
    this.heroCard = heroCard;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFour = sectionFour;
    this.sectionFive = sectionFive;
    this.sectionSix = sectionSix;
    this.sectionSeven = sectionSeven;
    this.avatarImage = avatarImage;
    this.favIcon = favIcon;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.footerLayout = footerLayout;
    this.nameText = nameText;
    this.dateText = dateText;
    this.countText = countText;
    this.playerView = playerView;
    // Aliases perform no lookup. Each is given the same reference as one of the fields above, so
    // setting a listener or text through either name changes the same view. If bind is changed to
    // use a different id for a field, its alias changes with it.
    this.backButton = heroImage;
    this.playIcon = smallImage;
    this.coinBadge = favIcon;
    this.modeOneCheck = shareIcon;
    this.modeZeroCheck = moreIcon;
    this.selectedImage = avatarImage;
    this.videoView = playerView;
    this.videoContainer = heroCard;
    // headerLayout is sectionThree, which bind found under the contentLayout id, and loadingView
    // is sectionTwo.
    this.headerLayout = sectionThree;
    this.loadingView = sectionTwo;
    this.modeOneButton = sectionFour;
    this.modeZeroButton = sectionFive;
    this.changeImageButton = sectionSix;
    this.generateButton = sectionSeven;
    this.selectImageButton = footerLayout;
    this.coinInfoText = nameText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ExpandedVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false for the inflater, so the parent only shapes layout parameters; a true
   * flag then requires a non-null parent for addView.
   */
  public static ExpandedVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.expandedVideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExpandedVideoBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // A failed lookup breaks out of this block, and id still holds the id being searched. For
    // example, if leadingImage and trailingImage resolve but heroCard does not, id equals
    // ViewIdRes.heroCard when control reaches the error path.
    missingId: {
      id = ViewIdRes.leadingImage;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = ViewIdRes.trailingImage;
      ImageView smallImage = ViewBindings.findChildViewById(rootView, id);
      if (smallImage == null) {
        break missingId;
      }

      id = ViewIdRes.heroCard;
      CardView heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = ViewIdRes.sectionOne;
      ConstraintLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ViewIdRes.sectionTwo;
      ConstraintLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ViewIdRes.contentLayout;
      ConstraintLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = ViewIdRes.sectionFour;
      ConstraintLayout sectionFour = ViewBindings.findChildViewById(rootView, id);
      if (sectionFour == null) {
        break missingId;
      }

      id = ViewIdRes.sectionFive;
      ConstraintLayout sectionFive = ViewBindings.findChildViewById(rootView, id);
      if (sectionFive == null) {
        break missingId;
      }

      id = ViewIdRes.sectionSix;
      ConstraintLayout sectionSix = ViewBindings.findChildViewById(rootView, id);
      if (sectionSix == null) {
        break missingId;
      }

      id = ViewIdRes.sectionSeven;
      ConstraintLayout sectionSeven = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeven == null) {
        break missingId;
      }

      id = ViewIdRes.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIdRes.favIcon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      // The shareIcon field, later aliased as modeOneCheck, is looked up under the shareButton id.
      id = ViewIdRes.shareButton;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = ViewIdRes.moreIcon;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ViewIdRes.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIdRes.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // dateText comes from the detailText id, the same id MaterialVideoCardBinding reads for its
      // subtitle.
      id = ViewIdRes.detailText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIdRes.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The player is found under the clipVideo id and exposed as both playerView and videoView.
      id = ViewIdRes.clipVideo;
      VideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a ConstraintLayout throws
      // ClassCastException, and only after every lookup has succeeded.
      return new ExpandedVideoBinding((ConstraintLayout) rootView, heroImage, smallImage, heroCard,
          sectionOne, sectionTwo, sectionThree, sectionFour, sectionFive, sectionSix, sectionSeven,
          avatarImage, favIcon, shareIcon, moreIcon, footerLayout, nameText, dateText, countText,
          playerView);
    }
    // The resource name of the failed id becomes part of the exception message; an unknown id
    // would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
