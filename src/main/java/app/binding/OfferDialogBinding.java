/*
 * Keeps the root and two image views of the dialog layout. inflate creates the layout from
 * LayoutRes.offerDialog and passes it to bind, which looks up closeButton then offerImage and
 * returns a binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

/**
 * Holds the views of the no-connection dialog layout, found once in bind.
 */
public final class OfferDialogBinding {
  public final ImageView closeButton;

  public final ImageView offerImage;

  private final ConstraintLayout root;

  private OfferDialogBinding(ConstraintLayout rootView, ImageView closeButton,
      ImageView offerImage) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.offerImage = offerImage;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static OfferDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OfferDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, possibly null, only supplies layout parameters here; attaching is done by the branch
    // below when attachToParent is true.
    View root = inflater.inflate(LayoutRes.offerDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OfferDialogBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // A missing closeButton is reported before offerImage is looked up, since id is set ahead of
    // each search.
    missingId: {
      id = ViewIdRes.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIdRes.offerImage;
      ImageView offerImage = ViewBindings.findChildViewById(rootView, id);
      if (offerImage == null) {
        break missingId;
      }

      // rootView is cast, so the layout's root must be a ConstraintLayout.
      return new OfferDialogBinding((ConstraintLayout) rootView, closeButton, offerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
