/*
 * Finds the dialog's three views under the root once and exposes them as fields. inflate builds
 * the layout and hands it to bind. bind walks the ids in a fixed order and either returns a
 * binding holding every view or throws, naming the first id it did not find.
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
 * Holds the views of the no-face dialog layout, found once in bind.
 */
public final class CropDialogBinding {
  public final ConstraintLayout dialogContainer;

  public final ImageView dialogIcon;

  public final TextView okButton;

  private final ConstraintLayout root;

  private CropDialogBinding(ConstraintLayout rootView, ConstraintLayout dialogContainer,
      ImageView dialogIcon, TextView okButton) {
    this.root = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogIcon = dialogIcon;
    this.okButton = okButton;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static CropDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CropDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the parent only supplies layout parameters; the
    // view is added by hand when asked.
    View root = inflater.inflate(LayoutRes.cropDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CropDialogBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // Each id is stored before its lookup, so breaking out leaves id on the view that failed; for
    // example, a missing okButton after the first two are found yields okButton's resource name.
    missingId: {
      id = ViewIdRes.dialogContainer;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = ViewIdRes.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = ViewIdRes.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws.
      return new CropDialogBinding((ConstraintLayout) rootView, dialogContainer, dialogIcon,
          okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
