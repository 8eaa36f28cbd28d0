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

/**
 * Binding wrapper for the {@code LayoutRes.recyclerList} layout.
 */
public final class RecyclerListBinding {
    /**
     * Same instance as the view passed to bind, cast to ConstraintLayout there.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView imageView;

    /** Bound view reference. */
    public final TextView titleText;

    /** Bound view reference. */
    public final RecyclerView recyclerView;

    /** Bound view reference. */
    public final ImageView actionImage;

    private RecyclerListBinding(
            ConstraintLayout rootView,
            ImageView imageView,
            TextView titleText,
            RecyclerView recyclerView,
            ImageView actionImage
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.actionImage = actionImage;
    }

    /** Binds an inflated root view to this wrapper. */
    public static RecyclerListBinding bind(View view) {
        // Reuses the icon, title, recyclerView and badgeImage ids also used by ListScreenBinding.
        int id = ViewIdRes.icon;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ViewIdRes.title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ViewIdRes.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    // actionImage is bound from the badgeImage id.
                    id = ViewIdRes.badgeImage;
                    ImageView actionImage = ViewBindings.findChildViewById(view, id);
                    if (actionImage != null) {
                        return new RecyclerListBinding((ConstraintLayout) view, imageView, titleText, recyclerView, actionImage);
                    }
                }
            }
        }
        // Names the first absent view; id is kept current by each step above.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout without attaching it to a parent. */
    public static RecyclerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root is what gets bound.
        View root = inflater.inflate(LayoutRes.recyclerList, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Returns the root view for this binding. */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
