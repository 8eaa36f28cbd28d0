/*
 * Binds the results layout: a back icon, two containers, a title, two images, a RecyclerView and
 * two labels. Both inflate overloads end in bind, which looks up these nine child views in order.
 * It stops at the first ID it cannot find and reports that ID's resource name in a
 * NullPointerException. When all are found, the root is cast to ConstraintLayout and passed with
 * them to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

public final class ResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the back_image ID, the same ID the list layout binds as backImage.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /**
   * Argument order matches the return statement in bind. Two views of the same type passed in
   * swapped positions, such as the two labels, would compile and end up in the wrong fields.
   */
  private ResultsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView titleText, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull RecyclerView resultsList, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.resultsList = resultsList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; parent supplies only layout
    // params unless attachToParent is true, in which case it must not be null.
    View root = inflater.inflate(LayoutRes.results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Several IDs differ from their field names: back_image feeds iconImage, top_container
      // topLayout, header_text titleText, end_image secondImage and first_list resultsList.
      id = ViewIdRes.back_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIdRes.top_container;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIdRes.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIdRes.header_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIdRes.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIdRes.end_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // resultsList is the only RecyclerView here; bind neither configures nor fills it.
      id = ViewIdRes.first_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = ViewIdRes.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIdRes.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ResultsBinding((ConstraintLayout) rootView, iconImage, topLayout, bottomLayout,
          titleText, firstImage, secondImage, resultsList, firstLabel, secondLabel);
    }
    // id holds the value from the last assignment before the break, which is the first view in
    // lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the message, so a failure such as a missing second_label is
    // named in the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
