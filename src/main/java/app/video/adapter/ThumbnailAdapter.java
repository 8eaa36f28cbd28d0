/*
 * Shows drawable resource ids as 360 by 460 rounded thumbnail cards and forwards taps to
 * onItemClick, an empty hook that subclasses override. onBindViewHolder casts the holder and calls
 * bindItem, which sizes the cards through ImageUtils, shows the loading card with a placeholder,
 * loads the item's drawable with Glide and hides the loading card when the drawable is ready. Each
 * list element must be an Integer, since bindItem casts it; anything else throws inside the try
 * and is logged.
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

public abstract class ThumbnailAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Kept by reference; the adapter reads its size and elements on demand.
     */
    ArrayList items;

    public ThumbnailAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so this log line repeats.
        Log.d("TAG", "getItemCount: " + items.size());
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are reused only for
        // the same index.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThumbnailViewHolder) holder, position);
    }

    public void bindItem(ThumbnailViewHolder holder, int position) {

        try {
            ImageUtils.init(context);
            // These cards are 360 by 460, smaller than the 450 by 550 used by the other thumbnail
            // adapters.
            ImageUtils.setSize(holder.cardMain, 360, 460, true);
            ImageUtils.setSize(holder.cardLoading, 360, 460, true);
            ImageUtils.setSize(holder.placeholder, 360, 460, true);
            Log.d("TAGFinal", "onBindViewHolder: " + items.get(position));

            // CenterCrop runs first, then corners with a radius of 10 pixels are rounded on the
            // cropped image.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(10));
            // Shown again on each bind because a reused holder may have hidden it.
            holder.cardLoading.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(IdRes.loadingPlaceholder)
                    .into(holder.placeholder);

            Glide.with(context)
                    .load((Integer) items.get(position))
                    .listener((RequestListener<Drawable>) new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException loadException, Object model, Target target, boolean isFirstResource) {
                            // Returning false hands failure handling back to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Hides the loading card; returning false lets Glide set the drawable
                            // on holder.image.
                            holder.cardLoading.setVisibility(View.GONE);
                            return false;

                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .into(holder.image);

            // The listener is replaced on each bind and captures that bind's position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, v);
                }
            });
        } catch (Exception e) {
            // Logged with its stack trace; the card may stay partly bound.
            Log.e("TAG", "bindItem: ", e);
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemThumbnail, parent, false);
        return new ThumbnailViewHolder(view);
    }

    /**
     * Empty by default; subclasses override it to act on the tapped index.
     */
    public void onItemClick(int position, View v) {

    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, placeholder;
        CardView cardMain, cardLoading;
        ConstraintLayout container;

        /**
         * Looks up the thumbnail layout's views; findViewById gives null for an id not in the
         * layout.
         */
        public ThumbnailViewHolder(View v) {
            super(v);
            try {
                container = v.findViewById(ViewIdRes.itemContainer);
                cardMain = v.findViewById(ViewIdRes.cardMain);
                image = v.findViewById(ViewIdRes.imageThumb);
                placeholder = v.findViewById(ViewIdRes.imagePlaceholder);
                cardLoading = v.findViewById(ViewIdRes.cardLoading);
                // Missing views throw here, and the catch logs it.
                container.setBackgroundResource(IdRes.itemBackground);
            } catch (Exception e) {
                Log.e("TAG", "ThumbnailViewHolder: ", e);
            }
        }
    }
}
