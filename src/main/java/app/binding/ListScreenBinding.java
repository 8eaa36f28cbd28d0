/*
 * Binds a list screen made of an icon, a title, three included card pairs, a RecyclerView, a
 * ShimmerFrameLayout from the Facebook shimmer library and a badge image, all under one
 * ConstraintLayout root. inflate builds the tree and calls bind, which resolves children by ID.
 * For each included card view, bind calls CardPairBinding.bind at once, so nested views are
 * reached through fields such as headerCard.topCard. A missing view at either level ends binding
 * with a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding wrapper for the {@code LayoutRes.listScreen} layout.
 */
public final class ListScreenBinding {
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView icon;

    /** Bound view reference. */
    public final TextView title;

    /** Bound view reference. */
    public final CardPairBinding headerCard;

    /** Bound view reference. */
    public final CardPairBinding bodyCard;

    /** Bound view reference. */
    public final CardPairBinding footerCard;

    /** Bound view reference. */
    public final RecyclerView recyclerView;

    /** Bound view reference. */
    public final ShimmerFrameLayout shimmerLayout;

    /** Bound view reference. */
    public final ImageView badgeImage;

    private ListScreenBinding(
            ConstraintLayout rootView,
            ImageView icon,
            TextView title,
            CardPairBinding headerCard,
            CardPairBinding bodyCard,
            CardPairBinding footerCard,
            RecyclerView recyclerView,
            ShimmerFrameLayout shimmerLayout,
            ImageView badgeImage
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.headerCard = headerCard;
        this.bodyCard = bodyCard;
        this.footerCard = footerCard;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
        this.badgeImage = badgeImage;
    }

    /** Binds an inflated root view to this wrapper. */
    public static ListScreenBinding bind(View view) {
        // Lookups run icon, title, headerCard, bodyCard, footerCard, recyclerView, shimmerLayout,
        // then badgeImage. id is updated before each one, so the final message names the first
        // missing outer view.
        int id = ViewIdRes.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = ViewIdRes.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = ViewIdRes.headerCard;
                // Found as a plain View because only the nested binding needs its type;
                // CardPairBinding.bind casts it to ConstraintLayout.
                View headerCard = ViewBindings.findChildViewById(view, id);
                if (headerCard != null) {
                    // The nested binding runs before the next outer lookup. A missing child inside
                    // the header card therefore throws from CardPairBinding.bind with the child's
                    // ID, such as topImage, even if recyclerView is also absent, and the outer
                    // throw never runs in that case.
                    CardPairBinding headerCardBinding = CardPairBinding.bind(headerCard);
                    id = ViewIdRes.bodyCard;
                    View bodyCard = ViewBindings.findChildViewById(view, id);
                    if (bodyCard != null) {
                        CardPairBinding bodyCardBinding = CardPairBinding.bind(bodyCard);
                        id = ViewIdRes.footerCard;
                        View footerCard = ViewBindings.findChildViewById(view, id);
                        if (footerCard != null) {
                            CardPairBinding footerCardBinding = CardPairBinding.bind(footerCard);
                            id = ViewIdRes.recyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                            if (recyclerView != null) {
                                id = ViewIdRes.shimmerLayout;
                                ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(view, id);
                                if (shimmerLayout != null) {
                                    id = ViewIdRes.badgeImage;
                                    ImageView badgeImage = ViewBindings.findChildViewById(view, id);
                                    if (badgeImage != null) {
                                        return new ListScreenBinding((ConstraintLayout) view, icon, title, headerCardBinding, bodyCardBinding, footerCardBinding, recyclerView, shimmerLayout, badgeImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout without attaching it to a parent. */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the root has no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind receives the layout root. The root is added to
        // parent by hand only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(LayoutRes.listScreen, parent, false);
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
