/*
 * Wraps the coin-limit dialog layout. inflate reads the layout, can attach it to a parent, and
 * hands the root to bind. bind looks up six child views by id and keeps them in final fields. It
 * builds a binding only when every view is found and the root is a ConstraintLayout; otherwise it
 * throws before any binding object exists, so every field of a built binding is non-null.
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
 * Holds the views of the coin-limit dialog layout, found once in bind.
 */
public final class DialogLimitReachedBinding {
  public final ImageView limitImage;

  public final TextView watchAdButton;

  public final ImageView closeIcon;

  public final TextView upgradeButton;

  public final TextView smallButton;

  public final TextView messageText;

  /**
   * Returned by getRoot; it is the same view that bind received, cast to ConstraintLayout.
   */
  private final ConstraintLayout root;

  private DialogLimitReachedBinding(ConstraintLayout rootView, ImageView limitImage,
      TextView watchAdButton, ImageView closeIcon, TextView upgradeButton, TextView smallButton,
      TextView messageText) {
    this.root = rootView;
    this.limitImage = limitImage;
    this.watchAdButton = watchAdButton;
    this.closeIcon = closeIcon;
    this.upgradeButton = upgradeButton;
    this.smallButton = smallButton;
    this.messageText = messageText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static DialogLimitReachedBinding inflate(LayoutInflater inflater) {
    // With no parent, the root takes no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static DialogLimitReachedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate only so its layout params apply to the root. Attaching is
    // done by hand just below, so the root is added at most once.
    View root = inflater.inflate(LayoutRes.dialogLimitReached, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLimitReachedBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    missingId: {
      id = ViewIdRes.limitImage;
      ImageView limitImage = ViewBindings.findChildViewById(rootView, id);
      if (limitImage == null) {
        break missingId;
      }

      id = ViewIdRes.watchAdButton;
      TextView watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break missingId;
      }

      id = ViewIdRes.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIdRes.upgradeButton;
      TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = ViewIdRes.smallButton;
      TextView smallButton = ViewBindings.findChildViewById(rootView, id);
      if (smallButton == null) {
        break missingId;
      }

      id = ViewIdRes.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is some other view type.
      return new DialogLimitReachedBinding((ConstraintLayout) rootView, limitImage, watchAdButton,
          closeIcon, upgradeButton, smallButton, messageText);
    }
    // Reached only through a break, so id holds the first lookup that came back null. For example,
    // if the first five views are found, the message names messageText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
