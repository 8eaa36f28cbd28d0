/*
 * Wraps an inflated card item view tree, keeping typed references to its root ConstraintLayout and
 * six descendant views found by ID. Callers either call inflate, which builds the tree and passes
 * it to bind, or hand an already inflated root to bind directly. Both routes end in the private
 * constructor, so every public field is non-null once an instance exists. A missing descendant
 * stops binding with a NullPointerException naming its resource ID.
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
 * Binding wrapper for the {@code LayoutRes.cardItem} layout.
 */
public final class CardItemBinding {
    /**
     * Kept private and exposed through getRoot. bind fills it by casting the passed view, so a
     * root that is not a ConstraintLayout fails with ClassCastException before any instance
     * exists.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ConstraintLayout headerLayout;

    /** Bound view reference. */
    public final CardView cardView;

    /** Bound view reference. */
    public final ConstraintLayout detailLayout;

    /** Bound view reference. */
    public final ImageView leftImage;

    /** Bound view reference. */
    public final ImageView rightImage;

    /** Bound view reference. */
    public final TextView labelText;

    private CardItemBinding(
            ConstraintLayout rootView,
            ConstraintLayout headerLayout,
            CardView cardView,
            ConstraintLayout detailLayout,
            ImageView leftImage,
            ImageView rightImage,
            TextView labelText
    ) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.cardView = cardView;
        this.detailLayout = detailLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.labelText = labelText;
    }

    /** Binds an inflated root view to this wrapper. */
    public static CardItemBinding bind(View view) {
        // Each lookup first stores its ID in id, so when a lookup returns null the final throw
        // names the first missing view. For example, if headerLayout and cardView are found but
        // detailLayout is not, id still holds detailLayout's ID. The checks run in this fixed
        // order and stop at the first miss.
        int id = ViewIdRes.headerLayout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
        if (headerLayout != null) {
            id = ViewIdRes.cardView;
            CardView cardView = ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = ViewIdRes.detailLayout;
                ConstraintLayout detailLayout = ViewBindings.findChildViewById(view, id);
                if (detailLayout != null) {
                    id = ViewIdRes.leftImage;
                    ImageView leftImage = ViewBindings.findChildViewById(view, id);
                    if (leftImage != null) {
                        id = ViewIdRes.rightImage;
                        ImageView rightImage = ViewBindings.findChildViewById(view, id);
                        if (rightImage != null) {
                            id = ViewIdRes.cardLabel;
                            TextView labelText = ViewBindings.findChildViewById(view, id);
                            if (labelText != null) {
                                return new CardItemBinding((ConstraintLayout) view, headerLayout, cardView, detailLayout, leftImage, rightImage, labelText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the layout's own root and not the
        // parent. The parent is passed only so the root gets layout parameters from it, and the
        // root is added by hand when asked. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.cardItem, parent, false);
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
