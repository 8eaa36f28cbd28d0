/*
 * Shows a list of drawable resource ids as rounded thumbnail cards and forwards taps to
 * onItemClick, an empty hook that subclasses override. onCreateViewHolder inflates the thumbnail
 * layout and CategoryViewHolder looks up its views. onBindViewHolder casts the holder and calls
 * bindItem, which sizes the cards, shows a loading card over a placeholder image, loads the item
 * with Glide and hides the loading card once the drawable is ready. Because getItemViewType
 * returns the position, every row is its own view type, so RecyclerView reuses a holder only for
 * the same position.
 */
package app.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ViewIdRes;

import app.util.ImageUtils;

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

public abstract class CategoryAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Stored by reference, not copied; getItemCount reads its size on each call, so later changes
     * appear once the adapter is notified.
     */
    ArrayList items;

    public CategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count often during layout, so this log line repeats many
        // times.
        Log.d("TAG", "getItemCount: " + items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
        bindItem((CategoryViewHolder) holder, position);
    }

    /**
     * Binds one drawable resource id. Items must be Integers, because the cast inside the load
     * call fails on any other type. The catch below logs that failure along with any other,
     * leaving the card only partly bound.
     */
    public void bindItem(CategoryViewHolder holder, int position) {

        try {
            ImageUtils.init(context);
            // Cards are sized to 450 by 550 through ImageUtils.
            ImageUtils.setSize(holder.cardMain, 450, 550, true);
            ImageUtils.setSize(holder.cardLoading, 450, 550, true);
            ImageUtils.setSize(holder.placeholder, 450, 550, true);
            Log.d("TAGFinal", "onBindViewHolder: " + items.get(position));

            // Glide applies these in order: CenterCrop first fills the view, then RoundedCorners
            // rounds the cropped bitmap with a radius of 10 pixels.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(10));
            // Made visible before each load, since a reused holder may still have it hidden from
            // an earlier bind.
            holder.cardLoading.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(IdRes.loadingPlaceholder)
                    .into(holder.placeholder);

            Glide.with(context)
                    .load((Integer) items.get(position))
                    .listener((RequestListener<Drawable>) new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException loadException, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its usual failure handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Glide passes the resource as Object; it is cast to Drawable and
                            // handed to onReady.
                            return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Hides the loading card; returning false next lets Glide still set
                            // the drawable into holder.image.
                            holder.cardLoading.setVisibility(View.GONE);
                            return false;

                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .into(holder.image);

            // The listener captures the position passed to this bind and is replaced on every
            // bind, so a tap reports that position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, v);
                }
            });
        } catch (Exception e) {
            Log.e("TAG", "bindItem: ", e);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemThumbnail, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Subclasses override this to act on the tapped index and view.
     */
    public void onItemClick(int position, View v) {

    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter; image and
     * placeholder are public, the rest package-private.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, placeholder;
        CardView cardMain, cardLoading;
        ConstraintLayout container;

        public CategoryViewHolder(View v) {
            super(v);
            try {
                container = v.findViewById(ViewIdRes.itemContainer);
                cardMain = v.findViewById(ViewIdRes.cardMain);
                image = v.findViewById(ViewIdRes.imageThumb);
                placeholder = v.findViewById(ViewIdRes.imagePlaceholder);
                cardLoading = v.findViewById(ViewIdRes.cardLoading);
                // If any view id is missing from the layout, this line throws. The exception is
                // logged, and later binds fail on null fields.
                container.setBackgroundResource(IdRes.itemBackground);
            } catch (Exception e) {
                Log.e("TAG", "CategoryViewHolder: ", e);
            }
        }
    }
}
