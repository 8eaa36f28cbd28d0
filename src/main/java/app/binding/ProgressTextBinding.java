/*
 * Binds a small layout that holds a progress spinner and a message text, and returns both as typed
 * fields next to the root. bind throws a NullPointerException naming the first of the two ids it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

public final class ProgressTextBinding {
  public final ProgressBar spinner;

  public final TextView messageText;

  private final ConstraintLayout root;

  private ProgressTextBinding(ConstraintLayout rootView, ProgressBar spinner,
      TextView messageText) {
    this.root = rootView;
    this.spinner = spinner;
    this.messageText = messageText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ProgressTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, so a true flag adds the root by hand and needs a
   * non-null parent.
   */
  public static ProgressTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.progressText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressTextBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // If the spinner is missing, the message text is never searched, so an error reports the
    // spinner even when both views are absent.
    missingId: {
      id = ViewIdRes.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = ViewIdRes.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ProgressTextBinding((ConstraintLayout) rootView, spinner, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
