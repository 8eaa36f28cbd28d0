/*
 * Shows TemplateItems as rounded thumbnail cards loaded from each item's image url, and hands taps
 * to onItemClick, which subclasses override. onCreateViewHolder inflates the shared thumbnail
 * layout and TemplateViewHolder looks up its views. bindItem sizes the cards, shows a loading card
 * over a placeholder and loads the url with Glide, whose listener hides the loading card on both
 * outcomes. An exception during a bind is dropped without logging.
 */
package app.video.adapter;

import android.app.Activity;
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

import app.model.TemplateItem;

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

/**
 * Each instance shows the list it was built with.
 */
public abstract class TemplateAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Public and stored by reference; every element must be a TemplateItem, since bindItem casts
     * each one.
     */
    public ArrayList templateList;
    Activity activity;

    public TemplateAdapter(Context context, Activity activity, ArrayList items) {
        this.context = context;
        this.activity = activity;
        this.templateList = items;
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + templateList.size());
        return templateList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as view type, so each row gets its own holder pool.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only TemplateViewHolder.
        bindItem((TemplateViewHolder) holder, position);
    }

    /**
     * Loads each template's thumbnail. Cards are 450 by 550, with corners of 16 where the other
     * adapters use 10.
     */
    public void bindItem(TemplateViewHolder holder, int position) {

        try {
            ImageUtils.init(context);
            ImageUtils.setSize(holder.cardMain, 450, 550, true);
            ImageUtils.setSize(holder.cardLoading, 450, 550, true);
            ImageUtils.setSize(holder.placeholder, 450, 550, true);

            // The loading card is shown first and hidden when the load ends, ready or failed.
            holder.cardLoading.setVisibility(View.VISIBLE);
            // The placeholder resource goes into its own ImageView, separate from the thumbnail
            // load below.
            Glide.with(context)
                    .load(IdRes.loadingPlaceholder)
                    .into(holder.placeholder);

            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(16));
            Glide.with(context)
                    .load(((TemplateItem) templateList.get(position)).getImageUrl())
                    .listener((RequestListener<Drawable>) new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException loadException, Object model, Target target, boolean isFirstResource) {
                            // Returning false here and in onReady lets Glide still run its own
                            // handling and set the result or error on holder.image.
                            holder.cardLoading.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The Object resource is cast to Drawable for onReady.
                            return onReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            holder.cardLoading.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .into(holder.image);

            // The listener captures this bind's position and logs before calling onItemClick.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("TAG", "onClick: ");
                    onItemClick(position, v);
                }
            });
        } catch (Exception e) {
            // The exception's text is built and thrown away, so a failed bind leaves no trace in
            // the log.
            e.toString();
        }
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemThumbnail, parent, false);

        return new TemplateViewHolder(view);
    }

    /**
     * Empty default that subclasses override to act on the tapped index.
     */
    public void onItemClick(int position, View v) {

    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, placeholder;
        CardView cardMain, cardLoading;
        ConstraintLayout container;

        /**
         * Unlike the other thumbnail holders, this one sets no background on the container.
         */
        public TemplateViewHolder(View v) {
            super(v);
            try {
                container = v.findViewById(ViewIdRes.itemContainer);
                cardMain = v.findViewById(ViewIdRes.cardMain);
                image = v.findViewById(ViewIdRes.imageThumb);
                placeholder = v.findViewById(ViewIdRes.imagePlaceholder);
                cardLoading = v.findViewById(ViewIdRes.cardLoading);

            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
