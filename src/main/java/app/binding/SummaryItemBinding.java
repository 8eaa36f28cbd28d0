package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * Binding wrapper for the {@code LayoutRes.summaryItem} layout.
 */
public final class SummaryItemBinding {
    /**
     * Same instance as the view passed to bind, cast to ConstraintLayout there.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ConstraintLayout contentLayout;

    /** Bound view reference. */
    public final ConstraintLayout footerLayout;

    /** Bound view reference. */
    public final TextView titleText;

    /** Bound view reference. */
    public final TextView subtitleText;

    private SummaryItemBinding(
            ConstraintLayout rootView,
            ConstraintLayout contentLayout,
            ConstraintLayout footerLayout,
            TextView titleText,
            TextView subtitleText
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /** Binds an inflated root view to this wrapper. */
    public static SummaryItemBinding bind(View view) {
        // Each lookup reassigns id before the search, so on failure id names the first view found
        // missing.
        int id = ViewIdRes.summaryContent;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout != null) {
            id = ViewIdRes.summaryFooter;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout != null) {
                id = ViewIdRes.summaryTitle;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = ViewIdRes.summarySubtitle;
                    TextView subtitleText = ViewBindings.findChildViewById(view, id);
                    if (subtitleText != null) {
                        // The cast throws ClassCastException if the bound root is not a
                        // ConstraintLayout.
                        return new SummaryItemBinding((ConstraintLayout) view, contentLayout, footerLayout, titleText, subtitleText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName throws if id has no resource
        // entry.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout without attaching it to a parent. */
    public static SummaryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static SummaryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false so the root itself is returned, not the parent;
        // attaching is done by hand below.
        View root = inflater.inflate(LayoutRes.summaryItem, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is attached before binding, so a missing child still leaves it added to the
        // parent.
        return bind(root);
    }

    /** Returns the root view for this binding. */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
