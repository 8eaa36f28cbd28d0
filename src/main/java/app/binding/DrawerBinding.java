/*
 * Connects the views of the drawer layout to typed fields, so callers reach them without repeated
 * lookups. Both inflate overloads build the layout and pass its root to bind. bind finds each
 * required child by id in a fixed order, wraps two included sub-layouts in their own bindings and
 * returns a holder whose fields never change. If a child is missing, bind throws an exception that
 * names its id. The drawer field and getRoot both refer to the root view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

import com.google.android.material.navigation.NavigationView;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from. Re-inflating the layout needs a new binding.
 */
public final class DrawerBinding {
  public final ImageView menuIcon;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final CardView topCard;

  /**
   * Same object that getRoot returns, because bind casts the root view itself instead of searching
   * for it among the children.
   */
  public final DrawerLayout drawer;

  public final ImageView logoImage;

  public final ImageView profileImage;

  public final ImageView closeIcon;

  public final CardView bottomCard;

  /**
   * A nested binding over the included header view, so that header's own children are reached
   * through navHeader rather than through this class.
   */
  public final ImageOverlayBinding navHeader;

  public final EditorToolsBinding controlBar;

  public final NavigationView navigationView;

  public final ImageView searchIcon;

  public final TextView titleText;

  public final TextView subtitleText;

  private final DrawerLayout root;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor itself does no null checks.
   */
  private DrawerBinding(
      DrawerLayout rootView,
      ImageView menuIcon,
      ConstraintLayout headerLayout,
      ConstraintLayout contentLayout,
      CardView topCard,
      DrawerLayout drawer,
      ImageView logoImage,
      ImageView profileImage,
      ImageView closeIcon,
      CardView bottomCard,
      ImageOverlayBinding navHeader,
      EditorToolsBinding controlBar,
      NavigationView navigationView,
      ImageView searchIcon,
      TextView titleText,
      TextView subtitleText) {
    this.root = rootView;
    this.menuIcon = menuIcon;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.topCard = topCard;
    this.drawer = drawer;
    this.logoImage = logoImage;
    this.profileImage = profileImage;
    this.closeIcon = closeIcon;
    this.bottomCard = bottomCard;
    this.navHeader = navHeader;
    this.controlBar = controlBar;
    this.navigationView = navigationView;
    this.searchIcon = searchIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public DrawerLayout getRoot() {
    return root;
  }

  public static DrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attach set to false, so the parent only supplies layout parameters,
   * and then it is added by hand. Passing true with a null parent makes addView throw a
   * NullPointerException.
   */
  public static DrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerBinding bind(View rootView) {
    // Stops at the first missing view; its id names the error.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the shared error path. Because id is assigned just before each lookup, after a
    // break it holds the id that failed. For example, if menuIcon and headerLayout resolve but
    // contentLayout does not, control leaves the block with id equal to ViewIdRes.contentLayout.
    missingId: {
      id = ViewIdRes.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIdRes.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIdRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIdRes.topCard;
      CardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      // The drawer is the root itself, cast rather than looked up. A root that is not a
      // DrawerLayout throws ClassCastException here, and only after the first four lookups have
      // succeeded.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = ViewIdRes.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIdRes.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = ViewIdRes.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIdRes.bottomCard;
      CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = ViewIdRes.navHeader;
      View navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind, which throws its own error if the included header
      // lacks a child that it requires.
      ImageOverlayBinding binding_navHeader = ImageOverlayBinding.bind(navHeader);

      id = ViewIdRes.controlBar;
      View controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }
      // Same pattern as the header: the control bar view is found here, then handed to its own
      // binding, which resolves its inner children.
      EditorToolsBinding binding_controlBar = EditorToolsBinding.bind(controlBar);

      id = ViewIdRes.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = ViewIdRes.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIdRes.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIdRes.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new DrawerBinding((DrawerLayout) rootView, menuIcon, headerLayout, contentLayout,
          topCard, drawer, logoImage, profileImage, closeIcon, bottomCard, binding_navHeader,
          binding_controlBar, navigationView, searchIcon, titleText, subtitleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. An id
    // that is not in the resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
