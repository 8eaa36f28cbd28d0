/*
 * Binds the layout inflated from LayoutRes.mediaGrid, exposing its root and thirty-seven child
 * views as public final fields: seven CardViews, eight ConstraintLayouts, eighteen image views
 * (one of them a ShapeableImageView), a HorizontalScrollView, two TextViews and a VideoView. bind
 * looks them up one at a time in a fixed nested order, storing the id of each attempt in a single
 * variable before trying it. The first null result abandons the chain, and that variable then
 * supplies the resource name for the NullPointerException thrown at the end. Only when all
 * thirty-seven lookups succeed does bind cast the root and call the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so any object of this class has every field pointing at a view of
 * the bound hierarchy, and none of those fields can be reassigned.
 */
public final class MediaGridBinding {
    /**
     * The bound view itself, kept private and handed out by getRoot; bind's child lookups all
     * search beneath it.
     */
    private final ConstraintLayout rootView;
    /**
     * The seven CardViews are lookups three through nine, straight after coverImage and before any
     * ConstraintLayout, so a missing card is reported ahead of any missing layout.
     */
    public final CardView cardFive;
    public final CardView cardFour;
    public final CardView cardOne;
    public final CardView cardSeven;
    public final CardView cardSix;
    public final CardView cardThree;
    public final CardView cardTwo;
    /**
     * Declared as ShapeableImageView, so the view carrying the avatarImage id must be that
     * Material class or a subclass. A plain ImageView under that id fails the cast at the
     * assignment in bind with ClassCastException.
     */
    public final ShapeableImageView avatarImage;
    public final ImageView coverImage;
    public final ImageView imageEight;
    public final ImageView imageEleven;
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageFourteen;
    public final ImageView imageNine;
    /**
     * imageOne to imageFourteen are plain ImageView fields, each found by the mediaImage id with
     * the matching number. In bind they are split into three groups: one to six, then seven and
     * eight after avatarImage, then nine to fourteen after the scroll view.
     */
    public final ImageView imageOne;
    public final ImageView imageSeven;
    public final ImageView imageSix;
    public final ImageView imageTen;
    public final ImageView imageThirteen;
    public final ImageView imageThree;
    public final ImageView imageTwelve;
    public final ImageView imageTwo;
    public final ConstraintLayout layoutEight;
    public final ConstraintLayout layoutFive;
    public final ConstraintLayout layoutFour;
    /**
     * layoutOne through layoutSeven are checked as one block after the cards, while layoutEight
     * comes much later, just before the scroll view.
     */
    public final ConstraintLayout layoutOne;
    public final ConstraintLayout layoutSeven;
    public final ConstraintLayout layoutSix;
    public final ConstraintLayout layoutThree;
    /**
     * layoutTwo is bound to the contentLayout id, which CropImageBinding and DetailsBinding also
     * bind, under other field names.
     */
    public final ConstraintLayout layoutTwo;
    public final HorizontalScrollView scrollView;
    public final TextView subtitleText;
    /**
     * thumbnailImage is bound to the iconImage id, not to an id of its own. It is the first lookup
     * in bind, so a layout lacking that id fails at once with iconImage in the message.
     */
    public final ImageView thumbnailImage;
    public final TextView titleText;
    /**
     * playIcon is the final lookup; a missing play icon is reported only when the video view and
     * every view before it were found.
     */
    public final ImageView playIcon;
    /**
     * The binding only holds this reference; no playback or listener is set up in this class.
     */
    public final VideoView videoView;

    /**
     * Private; its thirty-eight parameters are in bind's lookup order, which differs from the
     * field declaration order. Long same-typed runs such as cardOne to cardSeven and imageNine to
     * imageFourteen mean an argument moved within a run still compiles but wires the wrong view to
     * a field. Edits here and at the call in bind must stay in step.
     */
    private MediaGridBinding(
            ConstraintLayout rootView,
            ImageView thumbnailImage,
            ImageView coverImage,
            CardView cardOne,
            CardView cardTwo,
            CardView cardThree,
            CardView cardFour,
            CardView cardFive,
            CardView cardSix,
            CardView cardSeven,
            ConstraintLayout layoutOne,
            ConstraintLayout layoutTwo,
            ConstraintLayout layoutThree,
            ConstraintLayout layoutFour,
            ConstraintLayout layoutFive,
            ConstraintLayout layoutSix,
            ConstraintLayout layoutSeven,
            ImageView imageOne,
            ImageView imageTwo,
            ImageView imageThree,
            ImageView imageFour,
            ImageView imageFive,
            ImageView imageSix,
            ShapeableImageView avatarImage,
            ImageView imageSeven,
            ImageView imageEight,
            ConstraintLayout layoutEight,
            HorizontalScrollView scrollView,
            ImageView imageNine,
            ImageView imageTen,
            ImageView imageEleven,
            ImageView imageTwelve,
            ImageView imageThirteen,
            ImageView imageFourteen,
            TextView titleText,
            TextView subtitleText,
            VideoView videoView,
            ImageView playIcon
    ) {
        // Each assignment copies one reference. Unlike DetailsBinding's constructor, this one
        // performs no lookup of its own, so it cannot throw.
        this.rootView = rootView;
        this.thumbnailImage = thumbnailImage;
        this.coverImage = coverImage;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.cardSix = cardSix;
        this.cardSeven = cardSeven;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.avatarImage = avatarImage;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.layoutEight = layoutEight;
        this.scrollView = scrollView;
        this.imageNine = imageNine;
        this.imageTen = imageTen;
        this.imageEleven = imageEleven;
        this.imageTwelve = imageTwelve;
        this.imageThirteen = imageThirteen;
        this.imageFourteen = imageFourteen;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.videoView = videoView;
        this.playIcon = playIcon;
    }

    /**
     * Returns the ConstraintLayout that bind cast, without any lookup, so repeated calls are cheap
     * and always give the same object.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment. With no parent to build LayoutParams, the
     * inflater does not apply the XML root's layout_ attributes.
     */
    public static MediaGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaGridBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent while keeping attachToRoot false lets the inflater build LayoutParams
        // suited to that parent without attaching. Attaching is done by addView so that the
        // binding is rooted at the new view, not at parent. parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(LayoutRes.mediaGrid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The bound view must hold all thirty-seven ids below it and be a ConstraintLayout itself.
     * Trace: if the first twenty-one lookups succeed and nothing carries mediaImageSix, id equals
     * mediaImageSix when the chain stops. The exception then names that resource, and the lookups
     * for avatarImage through playIcon are never attempted.
     */
    public static MediaGridBinding bind(View view) {
        int id = ViewIdRes.iconImage;
        // findChildViewById is generic, so the cast to each local's type happens at the
        // assignment. A view found under the right id but of an unrelated class raises
        // ClassCastException instead of reaching the missing-view message.
        ImageView thumbnailImage = ViewBindings.findChildViewById(view, id);
        if (thumbnailImage != null) {
            id = ViewIdRes.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(view, id);
            if (coverImage != null) {
                // Only the first missing view in this order is ever reported, so when several are
                // absent, adding one to the layout can reveal the next on the following run.
                id = ViewIdRes.mediaCardOne;
                CardView cardOne = ViewBindings.findChildViewById(view, id);
                if (cardOne != null) {
                    id = ViewIdRes.mediaCardTwo;
                    CardView cardTwo = ViewBindings.findChildViewById(view, id);
                    if (cardTwo != null) {
                        id = ViewIdRes.mediaCardThree;
                        CardView cardThree = ViewBindings.findChildViewById(view, id);
                        if (cardThree != null) {
                            id = ViewIdRes.mediaCardFour;
                            CardView cardFour = ViewBindings.findChildViewById(view, id);
                            if (cardFour != null) {
                                id = ViewIdRes.mediaCardFive;
                                CardView cardFive = ViewBindings.findChildViewById(view, id);
                                if (cardFive != null) {
                                    id = ViewIdRes.mediaCardSix;
                                    CardView cardSix = ViewBindings.findChildViewById(view, id);
                                    if (cardSix != null) {
                                        id = ViewIdRes.mediaCardSeven;
                                        CardView cardSeven = ViewBindings.findChildViewById(view, id);
                                        if (cardSeven != null) {
                                            // The block of seven layout lookups starts here.
                                            // layoutTwo, second in the block, uses the shared
                                            // contentLayout id rather than a media-prefixed one.
                                            id = ViewIdRes.mediaLayoutOne;
                                            ConstraintLayout layoutOne = ViewBindings.findChildViewById(view, id);
                                            if (layoutOne != null) {
                                                id = ViewIdRes.contentLayout;
                                                ConstraintLayout layoutTwo = ViewBindings.findChildViewById(view, id);
                                                if (layoutTwo != null) {
                                                    id = ViewIdRes.mediaLayoutThree;
                                                    ConstraintLayout layoutThree = ViewBindings.findChildViewById(view, id);
                                                    if (layoutThree != null) {
                                                        id = ViewIdRes.mediaLayoutFour;
                                                        ConstraintLayout layoutFour = ViewBindings.findChildViewById(view, id);
                                                        if (layoutFour != null) {
                                                            id = ViewIdRes.mediaLayoutFive;
                                                            ConstraintLayout layoutFive = ViewBindings.findChildViewById(view, id);
                                                            if (layoutFive != null) {
                                                                id = ViewIdRes.mediaLayoutSix;
                                                                ConstraintLayout layoutSix = ViewBindings.findChildViewById(view, id);
                                                                if (layoutSix != null) {
                                                                    id = ViewIdRes.mediaLayoutSeven;
                                                                    ConstraintLayout layoutSeven = ViewBindings.findChildViewById(view, id);
                                                                    if (layoutSeven != null) {
                                                                        // Images one to six follow the layouts; avatarImage
                                                                        // interrupts the numbered images before imageSeven
                                                                        // resumes.
                                                                        id = ViewIdRes.mediaImageOne;
                                                                        ImageView imageOne = ViewBindings.findChildViewById(view, id);
                                                                        if (imageOne != null) {
                                                                            id = ViewIdRes.mediaImageTwo;
                                                                            ImageView imageTwo = ViewBindings.findChildViewById(view, id);
                                                                            if (imageTwo != null) {
                                                                                id = ViewIdRes.mediaImageThree;
                                                                                ImageView imageThree = ViewBindings.findChildViewById(view, id);
                                                                                if (imageThree != null) {
                                                                                    id = ViewIdRes.mediaImageFour;
                                                                                    ImageView imageFour = ViewBindings.findChildViewById(view, id);
                                                                                    if (imageFour != null) {
                                                                                        id = ViewIdRes.mediaImageFive;
                                                                                        ImageView imageFive = ViewBindings.findChildViewById(view, id);
                                                                                        if (imageFive != null) {
                                                                                            id = ViewIdRes.mediaImageSix;
                                                                                            ImageView imageSix = ViewBindings.findChildViewById(view, id);
                                                                                            if (imageSix != null) {
                                                                                                // The only ShapeableImageView looked up; its id is
                                                                                                // avatarImage, with no media prefix.
                                                                                                id = ViewIdRes.avatarImage;
                                                                                                ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, id);
                                                                                                if (avatarImage != null) {
                                                                                                    id = ViewIdRes.mediaImageSeven;
                                                                                                    ImageView imageSeven = ViewBindings.findChildViewById(view, id);
                                                                                                    if (imageSeven != null) {
                                                                                                        id = ViewIdRes.mediaImageEight;
                                                                                                        ImageView imageEight = ViewBindings.findChildViewById(view, id);
                                                                                                        if (imageEight != null) {
                                                                                                            // layoutEight is checked here, after imageEight,
                                                                                                            // rather than with the other seven layouts; the
                                                                                                            // constructor's parameter order mirrors this
                                                                                                            // placement.
                                                                                                            id = ViewIdRes.mediaLayoutEight;
                                                                                                            ConstraintLayout layoutEight = ViewBindings.findChildViewById(view, id);
                                                                                                            if (layoutEight != null) {
                                                                                                                // The scroll view is lookup twenty-seven. The six
                                                                                                                // images after it, nine to fourteen, are still
                                                                                                                // searched anywhere under the root, not only inside
                                                                                                                // this scroll view.
                                                                                                                id = ViewIdRes.mediaScrollView;
                                                                                                                HorizontalScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                                                                                                if (scrollView != null) {
                                                                                                                    id = ViewIdRes.mediaImageNine;
                                                                                                                    ImageView imageNine = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (imageNine != null) {
                                                                                                                        id = ViewIdRes.mediaImageTen;
                                                                                                                        ImageView imageTen = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (imageTen != null) {
                                                                                                                            id = ViewIdRes.mediaImageEleven;
                                                                                                                            ImageView imageEleven = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (imageEleven != null) {
                                                                                                                                id = ViewIdRes.mediaImageTwelve;
                                                                                                                                ImageView imageTwelve = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (imageTwelve != null) {
                                                                                                                                    id = ViewIdRes.mediaImageThirteen;
                                                                                                                                    ImageView imageThirteen = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageThirteen != null) {
                                                                                                                                        id = ViewIdRes.mediaImageFourteen;
                                                                                                                                        ImageView imageFourteen = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (imageFourteen != null) {
                                                                                                                                            // The two text views are checked after every image
                                                                                                                                            // and before the video view.
                                                                                                                                            id = ViewIdRes.mediaTitleText;
                                                                                                                                            TextView titleText = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (titleText != null) {
                                                                                                                                                id = ViewIdRes.mediaSubtitleText;
                                                                                                                                                TextView subtitleText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (subtitleText != null) {
                                                                                                                                                    // The video view and its play icon are the last two
                                                                                                                                                    // requirements; bind returns only after both exist.
                                                                                                                                                    id = ViewIdRes.videoView;
                                                                                                                                                    VideoView videoView = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (videoView != null) {
                                                                                                                                                        id = ViewIdRes.playIcon;
                                                                                                                                                        ImageView playIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (playIcon != null) {
                                                                                                                                                            // All thirty-seven views exist at this point. The
                                                                                                                                                            // cast to ConstraintLayout is the last check and
                                                                                                                                                            // throws ClassCastException for any other root type,
                                                                                                                                                            // after all the lookup work has been done.
                                                                                                                                                            return new MediaGridBinding(
                                                                                                                                                                    (ConstraintLayout) view,
                                                                                                                                                                    thumbnailImage,
                                                                                                                                                                    coverImage,
                                                                                                                                                                    cardOne,
                                                                                                                                                                    cardTwo,
                                                                                                                                                                    cardThree,
                                                                                                                                                                    cardFour,
                                                                                                                                                                    cardFive,
                                                                                                                                                                    cardSix,
                                                                                                                                                                    cardSeven,
                                                                                                                                                                    layoutOne,
                                                                                                                                                                    layoutTwo,
                                                                                                                                                                    layoutThree,
                                                                                                                                                                    layoutFour,
                                                                                                                                                                    layoutFive,
                                                                                                                                                                    layoutSix,
                                                                                                                                                                    layoutSeven,
                                                                                                                                                                    imageOne,
                                                                                                                                                                    imageTwo,
                                                                                                                                                                    imageThree,
                                                                                                                                                                    imageFour,
                                                                                                                                                                    imageFive,
                                                                                                                                                                    imageSix,
                                                                                                                                                                    avatarImage,
                                                                                                                                                                    imageSeven,
                                                                                                                                                                    imageEight,
                                                                                                                                                                    layoutEight,
                                                                                                                                                                    scrollView,
                                                                                                                                                                    imageNine,
                                                                                                                                                                    imageTen,
                                                                                                                                                                    imageEleven,
                                                                                                                                                                    imageTwelve,
                                                                                                                                                                    imageThirteen,
                                                                                                                                                                    imageFourteen,
                                                                                                                                                                    titleText,
                                                                                                                                                                    subtitleText,
                                                                                                                                                                    videoView,
                                                                                                                                                                    playIcon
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id still holds the failed lookup's id here, because every successful branch returns
        // before reaching this line. getResourceName renders it as package:type/entry.
        String missingId = view.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException carrying that resource name, the same form
        // each binding class here uses.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
