package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * Binding wrapper for an image placed on a constraint layout root.
 */
public final class ImageOverlayBinding {
    /**
     * Root view; also stored as contentLayout, so both fields are one instance.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView imageView;

    /** Bound view reference. */
    public final ConstraintLayout contentLayout;

    private ImageOverlayBinding(
            ConstraintLayout rootView,
            ImageView imageView,
            ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }

    /** Binds an inflated root view to this wrapper. */
    public static ImageOverlayBinding bind(View view) {
        // Only one child is required; the root itself supplies the layout field.
        int id = ViewIdRes.overlayImageView;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        ConstraintLayout contentLayout = (ConstraintLayout) view;
        // Root is passed as both rootView and contentLayout.
        return new ImageOverlayBinding(contentLayout, imageView, contentLayout);
    }
}
