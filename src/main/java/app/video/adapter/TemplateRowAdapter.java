/*
 * Binds template items to thumbnail cards that are center-cropped and given rounded corners. A
 * progress card with a loading image shows until each thumbnail load succeeds or fails. Each bind
 * scales the card views through ImageUtils and loads the item's image URL with full disk caching.
 * Row taps go to the onItemClick hook with the position and the tapped view, and subclasses
 * override that hook. Every position is reported as its own view type.
 */
package app.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

import app.model.TemplateItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.util.ImageUtils;

public abstract class TemplateRowAdapter extends RecyclerView.Adapter<TemplateRowAdapter.TemplateViewHolder> {

    Context context;
    /**
     * Raw list whose elements are cast to TemplateItem at bind time. A different element type
     * throws inside the bind's try block and is caught there.
     */
    ArrayList items;

    public TemplateRowAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        Log.d("TAG", "getItemCount: "+items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the position it was created for and creates a new holder for each
        // position. onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateRowAdapter.TemplateViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(TemplateRowAdapter.TemplateViewHolder holder, int position) {

        try {

            // ImageUtils is initialised with the context before the three card views are scaled to
            // the same 360 by 460 size, so the progress card and placeholder match the main card.
            ImageUtils.init(context);

            ImageUtils.scaleView(holder.cardView, 360, 460, true);
            ImageUtils.scaleView(holder.progressCard, 360, 460, true);
            ImageUtils.scaleView(holder.placeholder, 360, 460, true);


            Log.d("TAGFinal", "onBindViewHolder: " + ((TemplateItem) items.get(position)).getImageUrl());

            // Center crop runs first, then the corners are rounded with a 10 pixel radius. These
            // options apply only to the thumbnail load below.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(10));

            // The progress card is shown before the load starts and hidden when the load ends,
            // whether it succeeds or fails.
            holder.progressCard.setVisibility(View.VISIBLE);
            // The loading image goes into the placeholder view without the rounding options. The
            // listener below toggles only the progress card's visibility.
            Glide.with(context)
                    .load(IdRes.loadingPlaceholder)
                    .into(holder.placeholder);

            Glide.with(context)
                    .load(((TemplateItem) items.get(position)).getImageUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both callbacks return false, so Glide still handles the result for
                            // the thumbnail target after the progress card is hidden.
                            holder.progressCard.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            holder.progressCard.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .into(holder.thumbnail);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the position captured at bind time and the tapped root view. The
                    // hook is empty in this class.
                    onItemClick(position, v);
                }
            });

        } catch (Exception e) {
            e.toString();
        }
    }

    @NonNull
    @Override
    public TemplateRowAdapter.TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_template, parent, false);
        return new TemplateRowAdapter.TemplateViewHolder(view);
    }

    /**
     * Empty hook for subclasses. It receives the row position and the root view that was tapped.
     */
    public void onItemClick(int position, View view) {

    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        CardView cardView;
        public ImageView thumbnail;
        public ImageView placeholder;
        CardView progressCard;

        public TemplateViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, and the root background is set here rather than
            // on every bind. A failed lookup or cast is caught, leaving the remaining fields null.
            try {
                root = (ConstraintLayout) view.findViewById(ViewIdRes.root_layout);
                cardView = (CardView) view.findViewById(ViewIdRes.card_view);
                thumbnail = (ImageView) view.findViewById(ViewIdRes.thumbnail_image);
                placeholder = (ImageView) view.findViewById(ViewIdRes.placeholder_image);
                progressCard = (CardView) view.findViewById(ViewIdRes.progress_card);
                root.setBackgroundResource(IdRes.itemBackground);
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
