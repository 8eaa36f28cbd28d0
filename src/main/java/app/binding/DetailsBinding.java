/*
 * Binds the layout inflated from LayoutRes.details, giving callers its root and twenty-five child
 * views as public final fields. Inflation always ends in bind, which fetches twenty-four of those
 * children one by one in a fixed nested order. If one of them is absent, bind throws a
 * NullPointerException naming the first id it cannot find. The remaining field, continueButton, is
 * resolved inside the constructor, so a missing continue button is caught there rather than by
 * bind's own checks and message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the private constructor, which only bind calls after its
 * checks pass, so an instance never holds a null view.
 */
public final class DetailsBinding {
    /**
     * Private and reachable only through getRoot. It is the view given to bind, cast to
     * ConstraintLayout, and the same view the constructor searches for continueButton.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout layoutEight;
    public final ConstraintLayout layoutFive;
    public final ConstraintLayout layoutFour;
    public final ConstraintLayout layoutNine;
    public final ConstraintLayout layoutOne;
    public final ConstraintLayout layoutSeven;
    public final ConstraintLayout layoutSix;
    public final ConstraintLayout layoutTen;
    public final ConstraintLayout layoutThree;
    public final ConstraintLayout layoutTwo;
    /**
     * Filled from the shared iconImage id, which CropImageBinding also uses for its iconImage
     * field and MediaGridBinding uses for its thumbnailImage field.
     */
    public final ImageView iconImage;
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageSeven;
    public final ImageView imageSix;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * Checked twentieth, after layoutNine; a layout lacking this scroll view gets
     * detailsScrollView in the message only if the nineteen earlier views were all present.
     */
    public final HorizontalScrollView scrollView;
    public final TextView textFour;
    public final TextView textOne;
    public final TextView textThree;
    public final TextView textTwo;
    public final TextView titleText;
    /**
     * Set through ViewCompat.requireViewById, which searches rootView and everything under it and
     * throws IllegalArgumentException when nothing matches. That is a different exception type
     * from the NullPointerException bind throws for its own lookups.
     */
    public final TextView continueButton;

    /**
     * Private; bind is the only caller. Parameters follow bind's lookup order, which for most of
     * the list alternates ConstraintLayout and ImageView. A swap between two same-typed arguments,
     * such as imageOne and imageTwo, still compiles and silently crosses the fields, so this list
     * and the call in bind must change together.
     */
    private DetailsBinding(
            ConstraintLayout rootView,
            ImageView iconImage,
            ConstraintLayout layoutOne,
            TextView titleText,
            ConstraintLayout layoutTwo,
            ImageView imageOne,
            ConstraintLayout layoutThree,
            ImageView imageTwo,
            ConstraintLayout layoutFour,
            ImageView imageThree,
            ConstraintLayout layoutFive,
            ImageView imageFour,
            ConstraintLayout layoutSix,
            ImageView imageFive,
            ConstraintLayout layoutSeven,
            ImageView imageSix,
            ConstraintLayout layoutEight,
            TextView textOne,
            ImageView imageSeven,
            ConstraintLayout layoutNine,
            HorizontalScrollView scrollView,
            TextView textTwo,
            TextView textThree,
            TextView textFour,
            ConstraintLayout layoutTen
    ) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.layoutOne = layoutOne;
        this.titleText = titleText;
        this.layoutTwo = layoutTwo;
        this.imageOne = imageOne;
        this.layoutThree = layoutThree;
        this.imageTwo = imageTwo;
        this.layoutFour = layoutFour;
        this.imageThree = imageThree;
        this.layoutFive = layoutFive;
        this.imageFour = imageFour;
        this.layoutSix = layoutSix;
        this.imageFive = imageFive;
        this.layoutSeven = layoutSeven;
        this.imageSix = imageSix;
        this.layoutEight = layoutEight;
        this.textOne = textOne;
        this.imageSeven = imageSeven;
        this.layoutNine = layoutNine;
        this.scrollView = scrollView;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.layoutTen = layoutTen;
        // Looked up here so the constructor's parameters stay as they are; throws if it is missing.
        this.continueButton = ViewCompat.requireViewById(rootView, ViewIdRes.continueButton);
    }

    /**
     * Returns the view originally passed to bind; no lookup happens here.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the XML root's layout_ attributes get no LayoutParams from a container
     * and the view is left unattached.
     */
    public static DetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Never lets inflate attach, because with attachToRoot true it would return parent instead
        // of the inflated root that bind needs. The explicit addView keeps the return value the
        // new view. A null parent works only when attachToParent is false, since addView is then
        // skipped.
        View root = inflater.inflate(LayoutRes.details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailsBinding bind(View view) {
        // Each lookup assigns id first and is nested inside the previous success, so the first
        // missing view ends the chain with id still naming it. Example: if the first eleven views
        // exist but detailsLayoutSix does not, id is detailsLayoutSix when control drops to the
        // throw. The message names that resource, and the views after it are never searched.
        int id = ViewIdRes.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            // layoutOne is found by the contentLayout id, the same id CropImageBinding uses for
            // its layoutTwo field.
            id = ViewIdRes.contentLayout;
            ConstraintLayout layoutOne = ViewBindings.findChildViewById(view, id);
            if (layoutOne != null) {
                // titleText and the later details-prefixed ids belong only to this layout, unlike
                // the shared iconImage, contentLayout and footerText ids.
                id = ViewIdRes.detailsTitleText;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    id = ViewIdRes.detailsLayoutTwo;
                    ConstraintLayout layoutTwo = ViewBindings.findChildViewById(view, id);
                    if (layoutTwo != null) {
                        id = ViewIdRes.detailsImageOne;
                        ImageView imageOne = ViewBindings.findChildViewById(view, id);
                        if (imageOne != null) {
                            id = ViewIdRes.detailsLayoutThree;
                            ConstraintLayout layoutThree = ViewBindings.findChildViewById(view, id);
                            if (layoutThree != null) {
                                id = ViewIdRes.detailsImageTwo;
                                ImageView imageTwo = ViewBindings.findChildViewById(view, id);
                                if (imageTwo != null) {
                                    id = ViewIdRes.detailsLayoutFour;
                                    ConstraintLayout layoutFour = ViewBindings.findChildViewById(view, id);
                                    if (layoutFour != null) {
                                        id = ViewIdRes.detailsImageThree;
                                        ImageView imageThree = ViewBindings.findChildViewById(view, id);
                                        if (imageThree != null) {
                                            id = ViewIdRes.detailsLayoutFive;
                                            ConstraintLayout layoutFive = ViewBindings.findChildViewById(view, id);
                                            if (layoutFive != null) {
                                                id = ViewIdRes.detailsImageFour;
                                                ImageView imageFour = ViewBindings.findChildViewById(view, id);
                                                if (imageFour != null) {
                                                    id = ViewIdRes.detailsLayoutSix;
                                                    ConstraintLayout layoutSix = ViewBindings.findChildViewById(view, id);
                                                    if (layoutSix != null) {
                                                        id = ViewIdRes.detailsImageFive;
                                                        ImageView imageFive = ViewBindings.findChildViewById(view, id);
                                                        if (imageFive != null) {
                                                            id = ViewIdRes.detailsLayoutSeven;
                                                            ConstraintLayout layoutSeven = ViewBindings.findChildViewById(view, id);
                                                            if (layoutSeven != null) {
                                                                id = ViewIdRes.detailsImageSix;
                                                                ImageView imageSix = ViewBindings.findChildViewById(view, id);
                                                                if (imageSix != null) {
                                                                    id = ViewIdRes.detailsLayoutEight;
                                                                    ConstraintLayout layoutEight = ViewBindings.findChildViewById(view, id);
                                                                    if (layoutEight != null) {
                                                                        id = ViewIdRes.detailsTextOne;
                                                                        TextView textOne = ViewBindings.findChildViewById(view, id);
                                                                        if (textOne != null) {
                                                                            id = ViewIdRes.detailsImageSeven;
                                                                            ImageView imageSeven = ViewBindings.findChildViewById(view, id);
                                                                            if (imageSeven != null) {
                                                                                id = ViewIdRes.detailsLayoutNine;
                                                                                ConstraintLayout layoutNine = ViewBindings.findChildViewById(view, id);
                                                                                if (layoutNine != null) {
                                                                                    // findChildViewById is generic, so the cast to
                                                                                    // HorizontalScrollView happens at this assignment. A
                                                                                    // view with this id but of another class throws
                                                                                    // ClassCastException rather than producing the
                                                                                    // missing-view message.
                                                                                    id = ViewIdRes.detailsScrollView;
                                                                                    HorizontalScrollView scrollView = ViewBindings.findChildViewById(view, id);
                                                                                    if (scrollView != null) {
                                                                                        // textTwo comes from the footerText id, which
                                                                                        // ProfileHeaderBinding also binds, there to a field
                                                                                        // named footerText.
                                                                                        id = ViewIdRes.footerText;
                                                                                        TextView textTwo = ViewBindings.findChildViewById(view, id);
                                                                                        if (textTwo != null) {
                                                                                            id = ViewIdRes.detailsTextThree;
                                                                                            TextView textThree = ViewBindings.findChildViewById(view, id);
                                                                                            if (textThree != null) {
                                                                                                id = ViewIdRes.detailsTextFour;
                                                                                                TextView textFour = ViewBindings.findChildViewById(view, id);
                                                                                                if (textFour != null) {
                                                                                                    id = ViewIdRes.detailsLayoutTen;
                                                                                                    ConstraintLayout layoutTen = ViewBindings.findChildViewById(view, id);
                                                                                                    if (layoutTen != null) {
                                                                                                        // Reached only when all twenty-four lookups returned
                                                                                                        // non-null. The cast requires the bound view itself
                                                                                                        // to be a ConstraintLayout, and the constructor then
                                                                                                        // runs the continueButton lookup as a last check.
                                                                                                        return new DetailsBinding(
                                                                                                                (ConstraintLayout) view,
                                                                                                                iconImage,
                                                                                                                layoutOne,
                                                                                                                titleText,
                                                                                                                layoutTwo,
                                                                                                                imageOne,
                                                                                                                layoutThree,
                                                                                                                imageTwo,
                                                                                                                layoutFour,
                                                                                                                imageThree,
                                                                                                                layoutFive,
                                                                                                                imageFour,
                                                                                                                layoutSix,
                                                                                                                imageFive,
                                                                                                                layoutSeven,
                                                                                                                imageSix,
                                                                                                                layoutEight,
                                                                                                                textOne,
                                                                                                                imageSeven,
                                                                                                                layoutNine,
                                                                                                                scrollView,
                                                                                                                textTwo,
                                                                                                                textThree,
                                                                                                                textFour,
                                                                                                                layoutTen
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

        // Every success path returns above, so id here is the failed lookup. getResourceName
        // renders it as package:type/entry; an id the resources do not know would throw
        // Resources.NotFoundException here, before the exception below.
        String missingId = view.getResources().getResourceName(id);
        // A layout missing a required view surfaces as this NullPointerException, with the
        // resource name in its message.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
