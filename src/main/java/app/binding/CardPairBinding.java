/*
 * Binds a root ConstraintLayout that holds two cards and two images, looking up each child by ID
 * in the order topCard, bottomCard, topImage, bottomImage. It has no inflate method;
 * ListScreenBinding calls bind on each of its three included card views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * Binding wrapper for a pair of cards with their images.
 */
public final class CardPairBinding {
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final CardView topCard;

    /** Bound view reference. */
    public final CardView bottomCard;

    /** Bound view reference. */
    public final ImageView topImage;

    /** Bound view reference. */
    public final ImageView bottomImage;

    private CardPairBinding(
            ConstraintLayout rootView,
            CardView topCard,
            CardView bottomCard,
            ImageView topImage,
            ImageView bottomImage
    ) {
        this.rootView = rootView;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
    }

    /** Binds an inflated root view to this wrapper. */
    public static CardPairBinding bind(View view) {
        // id is reassigned before each lookup, so the exception at the end names the first view
        // that was not found. No instance is built unless all four lookups succeed.
        int id = ViewIdRes.topCard;
        CardView topCard = ViewBindings.findChildViewById(view, id);
        if (topCard != null) {
            id = ViewIdRes.bottomCard;
            CardView bottomCard = ViewBindings.findChildViewById(view, id);
            if (bottomCard != null) {
                id = ViewIdRes.topImage;
                ImageView topImage = ViewBindings.findChildViewById(view, id);
                if (topImage != null) {
                    id = ViewIdRes.bottomImage;
                    ImageView bottomImage = ViewBindings.findChildViewById(view, id);
                    if (bottomImage != null) {
                        // The root cast throws ClassCastException if the included view is not a
                        // ConstraintLayout. The caller's NullPointerException path is never
                        // reached in that case.
                        return new CardPairBinding((ConstraintLayout) view, topCard, bottomCard, topImage, bottomImage);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
