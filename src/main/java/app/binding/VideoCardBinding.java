/*
 * Binds a video card layout: cover, icon and play images, a MaterialCardView, four
 * ConstraintLayout sections, three text views and a VideoView, all under a ConstraintLayout root.
 * inflate creates the tree from LayoutRes.videoCard and passes the root to bind. bind resolves the
 * twelve children by ID in a fixed chain and returns an instance only when every one is found. A
 * missing view stops binding with a NullPointerException naming the first unresolved ID, and a
 * root of another type fails the cast with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding wrapper for the {@code LayoutRes.videoCard} layout.
 */
public final class VideoCardBinding {
    /**
     * Returned by getRoot. It is the view passed to bind, so after inflate(inflater, parent, true)
     * it is the same object that was added to parent.
     */
    private final ConstraintLayout rootView;

    /** Bound view reference. */
    public final ImageView coverImage;

    /** Bound view reference. */
    public final ImageView iconImage;

    /** Bound view reference. */
    public final MaterialCardView cardView;

    /** Bound view reference. */
    public final ConstraintLayout infoLayout;

    /** Bound view reference. */
    public final ConstraintLayout actionsLayout;

    /** Bound view reference. */
    public final ConstraintLayout timeLayout;

    /** Bound view reference. */
    public final ConstraintLayout progressLayout;

    /** Bound view reference. */
    public final ImageView playIcon;

    /** Bound view reference. */
    public final TextView titleText;

    /** Bound view reference. */
    public final TextView subtitleText;

    /** Bound view reference. */
    public final TextView durationText;

    /** Bound view reference. */
    public final VideoView videoView;

    private VideoCardBinding(
            ConstraintLayout rootView,
            ImageView coverImage,
            ImageView iconImage,
            MaterialCardView cardView,
            ConstraintLayout infoLayout,
            ConstraintLayout actionsLayout,
            ConstraintLayout timeLayout,
            ConstraintLayout progressLayout,
            ImageView playIcon,
            TextView titleText,
            TextView subtitleText,
            TextView durationText,
            VideoView videoView
    ) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.cardView = cardView;
        this.infoLayout = infoLayout;
        this.actionsLayout = actionsLayout;
        this.timeLayout = timeLayout;
        this.progressLayout = progressLayout;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.videoView = videoView;
    }

    /** Binds an inflated root view to this wrapper. */
    public static VideoCardBinding bind(View view) {
        // coverImage is looked up under ViewIdRes.backImage, the same ID constant CropBinding uses
        // for its backImage. Because id holds it, a miss here is reported under that name.
        int id = ViewIdRes.backImage;
        ImageView coverImage = ViewBindings.findChildViewById(view, id);
        if (coverImage != null) {
            id = ViewIdRes.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                // The card is found under ViewIdRes.videoCard and must be a MaterialCardView.
                // findChildViewById casts generically, so a different view class under this ID
                // fails with ClassCastException at this assignment rather than with a
                // NullPointerException.
                id = ViewIdRes.videoCard;
                MaterialCardView cardView = ViewBindings.findChildViewById(view, id);
                if (cardView != null) {
                    id = ViewIdRes.infoLayout;
                    ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, id);
                    if (infoLayout != null) {
                        id = ViewIdRes.actionsLayout;
                        ConstraintLayout actionsLayout = ViewBindings.findChildViewById(view, id);
                        if (actionsLayout != null) {
                            id = ViewIdRes.timeLayout;
                            ConstraintLayout timeLayout = ViewBindings.findChildViewById(view, id);
                            if (timeLayout != null) {
                                // Each later lookup follows the same pattern: store the ID, search
                                // the descendants of view, and continue only on non-null. The
                                // chain ends at videoView.
                                id = ViewIdRes.progressLayout;
                                ConstraintLayout progressLayout = ViewBindings.findChildViewById(view, id);
                                if (progressLayout != null) {
                                    id = ViewIdRes.playIcon;
                                    ImageView playIcon = ViewBindings.findChildViewById(view, id);
                                    if (playIcon != null) {
                                        id = ViewIdRes.videoTitle;
                                        TextView titleText = ViewBindings.findChildViewById(view, id);
                                        if (titleText != null) {
                                            id = ViewIdRes.videoSubtitle;
                                            TextView subtitleText = ViewBindings.findChildViewById(view, id);
                                            if (subtitleText != null) {
                                                id = ViewIdRes.durationText;
                                                TextView durationText = ViewBindings.findChildViewById(view, id);
                                                if (durationText != null) {
                                                    id = ViewIdRes.videoView;
                                                    VideoView videoView = ViewBindings.findChildViewById(view, id);
                                                    if (videoView != null) {
                                                        // Arguments are positional and must match the
                                                        // constructor order. Several share a type, so a
                                                        // swapped pair would compile but bind views to the
                                                        // wrong fields.
                                                        return new VideoCardBinding((ConstraintLayout) view, coverImage, iconImage, cardView, infoLayout, actionsLayout, timeLayout, progressLayout, playIcon, titleText, subtitleText, durationText, videoView);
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
        // Reached from any failed check. The name comes from the Resources of view, so the message
        // shows the ID's resource name rather than its integer.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /** Inflates the bound layout without attaching it to a parent. */
    public static VideoCardBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root has no parent-derived layout
        // parameters until it is added somewhere.
        return inflate(inflater, null, false);
    }

    /** Inflates the bound layout and optionally attaches it to a parent. */
    public static VideoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind always sees the layout's own root rather than the
        // parent. The manual addView attaches it when requested and needs a non-null parent.
        View root = inflater.inflate(LayoutRes.videoCard, parent, false);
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
