/*
 * Binds an editor tool panel: a thumbnail image, a set of ConstraintLayout tool groups, eight tool
 * icons and a caption, all under one ConstraintLayout root. There is no inflate method, so callers
 * must supply an already inflated root to bind. bind walks the IDs in a fixed chain and either
 * returns a fully populated instance or throws a NullPointerException naming the first ID it could
 * not resolve. The constructor is private, and bind is the only code here that calls it, so every
 * instance passes those checks.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * Binding wrapper for the editor tool views.
 */
public final class EditorToolsBinding {
    /**
     * Set to the same ConstraintLayout that bind casts from the view passed to it.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView thumbnail;

    /** Bound view reference. */
    public final ConstraintLayout layoutOne;

    /** Bound view reference. */
    public final ConstraintLayout layoutTwo;

    /** Bound view reference. */
    public final ConstraintLayout layoutThree;

    /** Bound view reference. */
    public final ConstraintLayout layoutFour;

    /** Bound view reference. */
    public final ConstraintLayout layoutFive;

    /** Bound view reference. */
    public final ConstraintLayout layoutSix;

    /** Bound view reference. */
    public final ImageView iconOne;

    /** Bound view reference. */
    public final ImageView iconTwo;

    /** Bound view reference. */
    public final ImageView iconThree;

    /** Bound view reference. */
    public final ImageView iconFour;

    /** Bound view reference. */
    public final ImageView iconFive;

    /** Bound view reference. */
    public final ImageView iconSix;

    /** Bound view reference. */
    public final ImageView iconSeven;

    /** Bound view reference. */
    public final ImageView iconEight;

    /** Bound view reference. */
    public final TextView captionText;

    /**
     * Only stores references; all null checks happen in bind before this is called.
     */
    private EditorToolsBinding(
            ConstraintLayout rootView,
            ImageView thumbnail,
            ConstraintLayout layoutOne,
            ConstraintLayout layoutTwo,
            ConstraintLayout layoutThree,
            ConstraintLayout layoutFour,
            ConstraintLayout layoutFive,
            ConstraintLayout layoutSix,
            ImageView iconOne,
            ImageView iconTwo,
            ImageView iconThree,
            ImageView iconFour,
            ImageView iconFive,
            ImageView iconSix,
            ImageView iconSeven,
            ImageView iconEight,
            TextView captionText
    ) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.captionText = captionText;
    }

    /** Binds an inflated root view to this wrapper. */
    public static EditorToolsBinding bind(View view) {
        // id is overwritten before every lookup, so at the throw it holds the ID whose lookup
        // returned null. For example, if all five tool layouts resolve but toolIconThree does not,
        // the message names toolIconThree.
        int id = ViewIdRes.thumbnail;
        ImageView thumbnail = ViewBindings.findChildViewById(view, id);
        if (thumbnail != null) {
            id = ViewIdRes.toolLayoutOne;
            ConstraintLayout layoutOne = ViewBindings.findChildViewById(view, id);
            if (layoutOne != null) {
                id = ViewIdRes.toolLayoutTwo;
                ConstraintLayout layoutTwo = ViewBindings.findChildViewById(view, id);
                if (layoutTwo != null) {
                    id = ViewIdRes.toolLayoutThree;
                    ConstraintLayout layoutThree = ViewBindings.findChildViewById(view, id);
                    if (layoutThree != null) {
                        id = ViewIdRes.toolLayoutFour;
                        ConstraintLayout layoutFour = ViewBindings.findChildViewById(view, id);
                        if (layoutFour != null) {
                            id = ViewIdRes.toolLayoutFive;
                            ConstraintLayout layoutFive = ViewBindings.findChildViewById(view, id);
                            if (layoutFive != null) {
                                // The root cast happens here, after the first six lookups and
                                // before the icon lookups. A root that is not a ConstraintLayout
                                // therefore throws ClassCastException only when thumbnail and the
                                // five tool layouts all resolve; a missing one of those is
                                // reported as NullPointerException instead.
                                ConstraintLayout rootView = (ConstraintLayout) view;
                                // The eight icon lookups run in numeric order, one through eight,
                                // and each failure leaves its own ID in id for the message.
                                id = ViewIdRes.toolIconOne;
                                ImageView iconOne = ViewBindings.findChildViewById(view, id);
                                if (iconOne != null) {
                                    id = ViewIdRes.toolIconTwo;
                                    ImageView iconTwo = ViewBindings.findChildViewById(view, id);
                                    if (iconTwo != null) {
                                        id = ViewIdRes.toolIconThree;
                                        ImageView iconThree = ViewBindings.findChildViewById(view, id);
                                        if (iconThree != null) {
                                            id = ViewIdRes.toolIconFour;
                                            ImageView iconFour = ViewBindings.findChildViewById(view, id);
                                            if (iconFour != null) {
                                                id = ViewIdRes.toolIconFive;
                                                ImageView iconFive = ViewBindings.findChildViewById(view, id);
                                                if (iconFive != null) {
                                                    id = ViewIdRes.toolIconSix;
                                                    ImageView iconSix = ViewBindings.findChildViewById(view, id);
                                                    if (iconSix != null) {
                                                        id = ViewIdRes.toolIconSeven;
                                                        ImageView iconSeven = ViewBindings.findChildViewById(view, id);
                                                        if (iconSeven != null) {
                                                            id = ViewIdRes.toolIconEight;
                                                            ImageView iconEight = ViewBindings.findChildViewById(view, id);
                                                            if (iconEight != null) {
                                                                // captionText is the last required view, and the
                                                                // instance is built only when it resolves.
                                                                id = ViewIdRes.captionText;
                                                                TextView captionText = ViewBindings.findChildViewById(view, id);
                                                                if (captionText != null) {
                                                                    // Arguments are positional and must match the
                                                                    // constructor's parameter order. Many share the type
                                                                    // ConstraintLayout or ImageView, so a swap would
                                                                    // compile yet bind the wrong view to a field.
                                                                    return new EditorToolsBinding(rootView, thumbnail, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, rootView, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven, iconEight, captionText);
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
        }
        // getResourceName turns the integer ID into its resource name for the message. This call
        // itself throws Resources.NotFoundException if the ID is not a known resource.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
