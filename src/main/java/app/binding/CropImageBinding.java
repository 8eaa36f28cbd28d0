/*
 * Gives typed, final references to the root and six child views of the layout inflated from
 * LayoutRes.cropImage, one of them a CropImageView from the cropper library. Both inflate methods
 * build the view tree and pass its root to bind. bind looks up each child by id in a fixed order
 * and constructs the binding only after every lookup has succeeded. On the first failed lookup it
 * stops and throws a NullPointerException naming that view's resource, so any instance that exists
 * has all its fields set to non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.canhub.cropper.CropImageView;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

public final class CropImageBinding {
    /**
     * Kept private and handed out only by getRoot; it is the same view bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final CropImageView cropView;
    public final ImageView iconImage;
    public final ConstraintLayout layoutOne;
    public final ConstraintLayout layoutTwo;
    public final ImageView imageOne;
    public final TextView titleText;

    /**
     * Private, so bind is the only way to create an instance. Parameters come in bind's lookup
     * order, not field order, and several of them share a type, so a swap between two same-typed
     * arguments would still compile.
     */
    private CropImageBinding(
            ConstraintLayout rootView,
            ImageView iconImage,
            ConstraintLayout layoutOne,
            ImageView imageOne,
            ConstraintLayout layoutTwo,
            CropImageView cropView,
            TextView titleText
    ) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.layoutOne = layoutOne;
        this.imageOne = imageOne;
        this.layoutTwo = layoutTwo;
        this.cropView = cropView;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CropImageBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root gets no LayoutParams from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    public static CropImageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here because inflate would otherwise return the parent
        // rather than the new root; addView attaches it afterwards. With attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(LayoutRes.cropImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CropImageBinding bind(View view) {
        // id is reassigned before each lookup, so when a nested check fails it still holds the id
        // that was not found. Example: if iconImage is present but there is no cropLayout view, id
        // equals cropLayout when control reaches the throw.
        int id = ViewIdRes.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ViewIdRes.cropLayout;
            ConstraintLayout layoutOne = ViewBindings.findChildViewById(view, id);
            if (layoutOne != null) {
                id = ViewIdRes.cropIconImage;
                ImageView imageOne = ViewBindings.findChildViewById(view, id);
                if (imageOne != null) {
                    id = ViewIdRes.contentLayout;
                    ConstraintLayout layoutTwo = ViewBindings.findChildViewById(view, id);
                    if (layoutTwo != null) {
                        id = ViewIdRes.cropView;
                        CropImageView cropView = ViewBindings.findChildViewById(view, id);
                        if (cropView != null) {
                            id = ViewIdRes.cropTitleText;
                            TextView titleText = ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                // The bound view itself must be a ConstraintLayout, or this cast
                                // throws ClassCastException even though all children were found.
                                return new CropImageBinding(
                                        (ConstraintLayout) view,
                                        iconImage,
                                        layoutOne,
                                        imageOne,
                                        layoutTwo,
                                        cropView,
                                        titleText
                                );
                            }
                        }
                    }
                }
            }
        }

        // Turns the numeric id of the failed lookup into its package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
