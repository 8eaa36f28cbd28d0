/*
 * Gives typed access to a crop screen's views: a root ConstraintLayout, back, overlay and rotate
 * images, a controls layout, a label, and a CropImageView from the CanHub cropper library. inflate
 * creates the layout tree and passes it to bind, which resolves each child by ID and throws
 * NullPointerException for the first one missing, so a built instance never holds a null field.
 * The one-argument inflate covers callers with no parent at hand.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;

/**
 * Binding wrapper for the {@code LayoutRes.crop} layout.
 */
public final class CropBinding {
    /**
     * Root of the tree, returned by getRoot. It is set from the cast in bind, so it is the same
     * object that was inflated or passed in.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView backImage;

    /** Bound view reference. */
    public final ConstraintLayout controlsLayout;

    /** Bound view reference. */
    public final ImageView overlayImage;

    /** Bound view reference. */
    public final CropImageView cropView;

    /** Bound view reference. */
    public final ImageView rotateButton;

    /** Bound view reference. */
    public final TextView labelText;

    private CropBinding(
            ConstraintLayout rootView,
            ImageView backImage,
            ConstraintLayout controlsLayout,
            ImageView overlayImage,
            CropImageView cropView,
            ImageView rotateButton,
            TextView labelText
    ) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.controlsLayout = controlsLayout;
        this.overlayImage = overlayImage;
        this.cropView = cropView;
        this.rotateButton = rotateButton;
        this.labelText = labelText;
    }

    /** Binds an inflated root view to this wrapper. */
    public static CropBinding bind(View view) {
        // Lookups run backImage, controlsLayout, overlayImage, cropView, rotateButton, then
        // cropLabel, and id always holds the ID of the lookup in progress. If rotateButton is
        // absent, the message names rotateButton's resource even when cropLabel is also absent.
        int id = ViewIdRes.backImage;
        ImageView backImage = ViewBindings.findChildViewById(view, id);
        if (backImage != null) {
            id = ViewIdRes.controlsLayout;
            ConstraintLayout controlsLayout = ViewBindings.findChildViewById(view, id);
            if (controlsLayout != null) {
                id = ViewIdRes.overlayImage;
                ImageView overlayImage = ViewBindings.findChildViewById(view, id);
                if (overlayImage != null) {
                    id = ViewIdRes.cropView;
                    CropImageView cropView = ViewBindings.findChildViewById(view, id);
                    if (cropView != null) {
                        id = ViewIdRes.rotateButton;
                        ImageView rotateButton = ViewBindings.findChildViewById(view, id);
                        if (rotateButton != null) {
                            id = ViewIdRes.cropLabel;
                            TextView labelText = ViewBindings.findChildViewById(view, id);
                            if (labelText != null) {
                                return new CropBinding((ConstraintLayout) view, backImage, controlsLayout, overlayImage, cropView, rotateButton, labelText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout without attaching it to a parent. */
    public static CropBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a parent. Because
        // attachToParent is false, the addView branch is never reached, so the null is never
        // dereferenced.
        return inflate(inflater, null, false);
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static CropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so bind always receives the layout root.
        // The root is added to parent by hand afterwards, and a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(LayoutRes.crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Returns the root view for this binding. */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
