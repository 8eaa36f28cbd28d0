/*
 * Looks up six views of a row, three cards and three images, under a given root and keeps them as
 * fields. Unlike the dialog bindings it has no inflate and keeps no root, so the caller supplies
 * an inflated view and holds it. bind either returns with all six or throws, naming the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIdRes;

/**
 * Holds the views of the shimmer card row layout, found once in bind.
 */
public final class ItemBinding {
  public final CardView coverOne;

  public final CardView coverTwo;

  public final CardView coverThree;

  public final ImageView thumbOne;

  public final ImageView thumbTwo;

  public final ImageView thumbThree;

  private ItemBinding(CardView coverOne, CardView coverTwo, CardView coverThree, ImageView thumbOne,
      ImageView thumbTwo, ImageView thumbThree) {
    this.coverOne = coverOne;
    this.coverTwo = coverTwo;
    this.coverThree = coverThree;
    this.thumbOne = thumbOne;
    this.thumbTwo = thumbTwo;
    this.thumbThree = thumbThree;
  }

  public static ItemBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // The lookups run in the order coverOne, coverTwo, coverThree, thumbOne, thumbTwo, thumbThree,
    // and id always holds the one being searched; so if coverThree and thumbOne are both absent,
    // the error names coverThree.
    missingId: {
      id = ViewIdRes.coverOne;
      CardView coverOne = ViewBindings.findChildViewById(rootView, id);
      if (coverOne == null) {
        break missingId;
      }

      id = ViewIdRes.coverTwo;
      CardView coverTwo = ViewBindings.findChildViewById(rootView, id);
      if (coverTwo == null) {
        break missingId;
      }

      id = ViewIdRes.coverThree;
      CardView coverThree = ViewBindings.findChildViewById(rootView, id);
      if (coverThree == null) {
        break missingId;
      }

      id = ViewIdRes.thumbOne;
      ImageView thumbOne = ViewBindings.findChildViewById(rootView, id);
      if (thumbOne == null) {
        break missingId;
      }

      id = ViewIdRes.thumbTwo;
      ImageView thumbTwo = ViewBindings.findChildViewById(rootView, id);
      if (thumbTwo == null) {
        break missingId;
      }

      id = ViewIdRes.thumbThree;
      ImageView thumbThree = ViewBindings.findChildViewById(rootView, id);
      if (thumbThree == null) {
        break missingId;
      }

      return new ItemBinding(coverOne, coverTwo, coverThree, thumbOne, thumbTwo, thumbThree);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
