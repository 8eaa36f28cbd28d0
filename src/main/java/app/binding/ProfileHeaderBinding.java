/*
 * Binds the layout inflated from LayoutRes.profileHeader, exposing its root and fourteen child
 * views as public final fields: one ConstraintLayout, one CardView, six ImageViews and six
 * TextViews. bind searches for each view by id in a fixed order and constructs the binding only
 * when all fourteen are present. Otherwise it throws a NullPointerException naming the resource of
 * the first id it could not find. Both inflate overloads end in bind, so the same checks run
 * whichever entry point is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the private constructor, which only bind reaches, so every
 * instance refers to a complete set of views.
 */
public final class ProfileHeaderBinding {
    /**
     * The bound view cast to ConstraintLayout, reachable only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final CardView cardView;
    public final TextView captionText;
    public final TextView dateText;
    /**
     * Filled from the footerText id, which DetailsBinding binds to its textTwo field.
     */
    public final TextView footerText;
    /**
     * Comes from the headerIcon id, not from the iconImage id that CropImageBinding and
     * DetailsBinding use for their fields of this name.
     */
    public final ImageView iconImage;
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    public final TextView labelText;
    public final ConstraintLayout layoutOne;
    public final TextView nameText;
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order, and TextView and ImageView parameters are
     * interleaved, with imageFive between dateText and captionText. A same-typed swap such as
     * nameText with labelText compiles without complaint but crosses the two fields.
     */
    private ProfileHeaderBinding(
            ConstraintLayout rootView,
            ImageView iconImage,
            ConstraintLayout layoutOne,
            CardView cardView,
            ImageView imageOne,
            ImageView imageTwo,
            ImageView imageThree,
            ImageView imageFour,
            TextView titleText,
            TextView nameText,
            TextView labelText,
            TextView dateText,
            ImageView imageFive,
            TextView captionText,
            TextView footerText
    ) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.layoutOne = layoutOne;
        this.cardView = cardView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.titleText = titleText;
        this.nameText = nameText;
        this.labelText = labelText;
        this.dateText = dateText;
        this.imageFive = imageFive;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment; the returned root is not attached to any container.
     */
    public static ProfileHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileHeaderBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated unattached even when attachToParent is true, so that bind receives the new root
        // rather than the parent. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(LayoutRes.profileHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileHeaderBinding bind(View view) {
        // Trace: if every view through nameText exists but labelText does not, id equals labelText
        // when control leaves the nest. The message names it, and dateText onward are never
        // searched.
        int id = ViewIdRes.headerIcon;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            id = ViewIdRes.headerLayout;
            ConstraintLayout layoutOne = ViewBindings.findChildViewById(view, id);
            if (layoutOne != null) {
                id = ViewIdRes.headerCard;
                // Typed lookup: a view with the headerCard id that is not a CardView fails the
                // assignment's cast with ClassCastException instead of the missing-view message.
                CardView cardView = ViewBindings.findChildViewById(view, id);
                if (cardView != null) {
                    id = ViewIdRes.headerImageOne;
                    ImageView imageOne = ViewBindings.findChildViewById(view, id);
                    if (imageOne != null) {
                        id = ViewIdRes.headerImageTwo;
                        ImageView imageTwo = ViewBindings.findChildViewById(view, id);
                        if (imageTwo != null) {
                            id = ViewIdRes.headerImageThree;
                            ImageView imageThree = ViewBindings.findChildViewById(view, id);
                            if (imageThree != null) {
                                id = ViewIdRes.headerImageFour;
                                ImageView imageFour = ViewBindings.findChildViewById(view, id);
                                if (imageFour != null) {
                                    id = ViewIdRes.headerTitleText;
                                    TextView titleText = ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                        id = ViewIdRes.nameText;
                                        TextView nameText = ViewBindings.findChildViewById(view, id);
                                        if (nameText != null) {
                                            id = ViewIdRes.labelText;
                                            TextView labelText = ViewBindings.findChildViewById(view, id);
                                            if (labelText != null) {
                                                id = ViewIdRes.dateText;
                                                TextView dateText = ViewBindings.findChildViewById(view, id);
                                                if (dateText != null) {
                                                    id = ViewIdRes.headerImageFive;
                                                    ImageView imageFive = ViewBindings.findChildViewById(view, id);
                                                    if (imageFive != null) {
                                                        id = ViewIdRes.captionText;
                                                        TextView captionText = ViewBindings.findChildViewById(view, id);
                                                        if (captionText != null) {
                                                            id = ViewIdRes.footerText;
                                                            TextView footerText = ViewBindings.findChildViewById(view, id);
                                                            if (footerText != null) {
                                                                // The cast accepts only a ConstraintLayout root; it
                                                                // runs after all fourteen views were found.
                                                                return new ProfileHeaderBinding(
                                                                        (ConstraintLayout) view,
                                                                        iconImage,
                                                                        layoutOne,
                                                                        cardView,
                                                                        imageOne,
                                                                        imageTwo,
                                                                        imageThree,
                                                                        imageFour,
                                                                        titleText,
                                                                        nameText,
                                                                        labelText,
                                                                        dateText,
                                                                        imageFive,
                                                                        captionText,
                                                                        footerText
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null, since the sole success path returns above;
        // id names that lookup, rendered as package:type/entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
