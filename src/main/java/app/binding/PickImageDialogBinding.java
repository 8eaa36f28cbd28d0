/*
 * Binds the photo tips dialog: inflate builds the layout from LayoutRes.pickImageDialog, and bind
 * looks up thirteen views under its root, returning a binding only when every one is present. The
 * constructor stores each view under its own name and six of them again under a second name, so
 * two fields can point at one view and a change made through either shows on both. Nothing is
 * looked up after construction; callers read the final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

/**
 * Holds the views of the photo tips dialog layout, found once in bind.
 */
public final class PickImageDialogBinding {
  public final ImageView closeButton;

  public final TextView galleryButton;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView dialogImage;

  public final ImageView sideImage;

  public final CardView cardOne;

  public final CardView cardTwo;

  public final CardView cardThree;

  public final CardView cardFour;

  // The same views under the names VideoPreviewActivity reads.
  public final ImageView previewImage;

  public final ImageView sampleImage;

  public final CardView sampleOne;

  public final CardView sampleTwo;

  public final CardView sampleThree;

  public final CardView sampleFour;

  private final ConstraintLayout root;

  /**
   * Takes the thirteen found views; the six alias fields get no argument of their own.
   */
  private PickImageDialogBinding(ConstraintLayout rootView, ImageView closeButton,
      TextView galleryButton, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ImageView iconFive, ImageView dialogImage, ImageView sideImage,
      CardView cardOne, CardView cardTwo, CardView cardThree, CardView cardFour) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.galleryButton = galleryButton;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.dialogImage = dialogImage;
    this.sideImage = sideImage;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    // previewImage and sampleImage reuse dialogImage and sideImage, and sampleOne to sampleFour
    // reuse cardOne to cardFour, so bind needs no further ids for them.
    this.previewImage = dialogImage;
    this.sampleImage = sideImage;
    this.sampleOne = cardOne;
    this.sampleTwo = cardTwo;
    this.sampleThree = cardThree;
    this.sampleFour = cardFour;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static PickImageDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PickImageDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with a false attach flag lets parent provide layout parameters without adding the
    // view; the next step adds it only when attachToParent is true.
    View root = inflater.inflate(LayoutRes.pickImageDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PickImageDialogBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // Lookup order is closeButton, galleryButton, iconOne to iconFive, dialogImage, sideImage,
    // then cardOne to cardFour. Because id is set before each search, the first absent view in
    // that order is the one the exception names; for example, with iconTwo and cardFour both gone,
    // the message names iconTwo.
    missingId: {
      id = ViewIdRes.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIdRes.galleryButton;
      TextView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = ViewIdRes.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIdRes.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIdRes.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ViewIdRes.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = ViewIdRes.iconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = ViewIdRes.dialogImage;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = ViewIdRes.sideImage;
      ImageView sideImage = ViewBindings.findChildViewById(rootView, id);
      if (sideImage == null) {
        break missingId;
      }

      id = ViewIdRes.cardOne;
      CardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIdRes.cardTwo;
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = ViewIdRes.cardThree;
      CardView cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }

      id = ViewIdRes.cardFour;
      CardView cardFour = ViewBindings.findChildViewById(rootView, id);
      if (cardFour == null) {
        break missingId;
      }

      // Reached only when all thirteen searches succeeded; the cast requires the layout's root to
      // be a ConstraintLayout.
      return new PickImageDialogBinding((ConstraintLayout) rootView, closeButton, galleryButton,
          iconOne, iconTwo, iconThree, iconFour, iconFive, dialogImage, sideImage, cardOne, cardTwo,
          cardThree, cardFour);
    }
    // getResourceName gives the id's package:type/name text for the message, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
