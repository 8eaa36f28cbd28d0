/*
 * Binds the dialog's root, one image and one text button. inflate builds the layout from
 * LayoutRes.premiumDialog, and bind looks up dialogImage then dialogButton, returning only when
 * both exist and otherwise throwing with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

/**
 * Holds the views of the feature-off dialog layout, found once in bind.
 */
public final class PremiumDialogBinding {
  public final ImageView dialogImage;

  public final TextView dialogButton;

  // The same views under the names VideoPreviewActivity reads.
  public final ImageView premiumImage;

  public final TextView upgradeButton;

  private final ConstraintLayout root;

  /**
   * Only two views come in; premiumImage and upgradeButton are set to these same objects, so an
   * image or click listener set through either name acts on the one view.
   */
  private PremiumDialogBinding(ConstraintLayout rootView, ImageView dialogImage,
      TextView dialogButton) {
    this.root = rootView;
    this.dialogImage = dialogImage;
    this.dialogButton = dialogButton;
    this.premiumImage = dialogImage;
    this.upgradeButton = dialogButton;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static PremiumDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PremiumDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens in the branch below.
    View root = inflater.inflate(LayoutRes.premiumDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PremiumDialogBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // id is updated before each search so the break leaves the failing one; for example,
    // dialogButton when the image is found but the button is not.
    missingId: {
      id = ViewIdRes.dialogImage;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = ViewIdRes.dialogButton;
      TextView dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      return new PremiumDialogBinding((ConstraintLayout) rootView, dialogImage, dialogButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
