/*
 * Binds the update dialog layout the same way. inflate reads the layout and can attach it, then
 * bind looks up four child views by id in a fixed order. It builds the binding only if each view
 * is found and the root is a ConstraintLayout. A missing view stops the lookup and raises
 * NullPointerException naming that view's resource.
 */
package databinding;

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
 * Holds the views of the update dialog layout, found once in bind.
 */
public final class DialogUpdateBinding {
  public final ImageView mainImage;

  public final ImageView bannerImage;

  public final ImageView iconImage;

  public final TextView updateButton;

  private final ConstraintLayout root;

  private DialogUpdateBinding(ConstraintLayout rootView, ImageView mainImage, ImageView bannerImage,
      ImageView iconImage, TextView updateButton) {
    this.root = rootView;
    this.mainImage = mainImage;
    this.bannerImage = bannerImage;
    this.iconImage = iconImage;
    this.updateButton = updateButton;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to inflate as false, so the explicit addView below is the only
    // attach.
    View root = inflater.inflate(LayoutRes.dialogUpdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUpdateBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call while id still
    // holds the view that was missing.
    missingId: {
      id = ViewIdRes.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = ViewIdRes.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = ViewIdRes.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIdRes.updateButton;
      TextView updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new DialogUpdateBinding((ConstraintLayout) rootView, mainImage, bannerImage, iconImage,
          updateButton);
    }
    // If mainImage alone is missing, id still holds mainImage's id, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
