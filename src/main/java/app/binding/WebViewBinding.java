/*
 * Binds a page layout that holds a back image, a container and a WebView, and exposes them as
 * final fields next to the root. bind looks them up in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

public final class WebViewBinding {
  /**
   * Found under the leadingImage id, not under an id named after the field.
   */
  public final ImageView backButton;

  public final ConstraintLayout contentLayout;

  public final WebView webView;

  private final ConstraintLayout root;

  private WebViewBinding(ConstraintLayout rootView, ImageView backButton,
      ConstraintLayout contentLayout, WebView webView) {
    this.root = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is handled by addView rather than the inflater, so a true flag needs a non-null parent.
   */
  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.webPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    missingId: {
      id = ViewIdRes.leadingImage;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // contentLayout is read from the webContainer id.
      id = ViewIdRes.webContainer;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIdRes.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException after
      // the three lookups succeed.
      return new WebViewBinding((ConstraintLayout) rootView, backButton, contentLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
