/*
 * Binds a list of string entries to card rows, treating an entry as a video when its text contains
 * ".mp4". For a video entry, the string itself is loaded as an image into the right image and the
 * detail area is hidden. Any other entry gets a fixed placeholder on the left image and shows the
 * detail area. A tap on the header calls the onItemClick hook for video entries and shows a toast
 * otherwise, so subclasses react to taps by overriding that hook.
 */
package app.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.binding.CardItemBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;

import java.util.ArrayList;

import app.util.ImageUtils;

public abstract class BaseVideoAdapter extends RecyclerView.Adapter<BaseVideoAdapter.VideoViewHolder> {

    Context context;
    /**
     * Raw list whose elements are cast to String during binding and again on tap, so any other
     * element type throws ClassCastException at those points.
     */
    ArrayList items;

    public BaseVideoAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseVideoAdapter.VideoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseVideoAdapter.VideoViewHolder holder, int position) {
        // A view keeps a single click listener, so the listener set below replaces this one before
        // any tap can reach it.
        holder.binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });

        Log.d("TAG", "onBindViewHolder: " + items);
        // This is the listener that runs. It uses the position captured at bind time. A tap on an
        // entry without ".mp4" shows the not-video message instead of calling onItemClick.
        holder.binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((String) items.get(position)).contains(".mp4")) {
                    onItemClick(position);
                } else {
                    Toast.makeText(context, context.getResources().getString(StringRes.not_video_message), Toast.LENGTH_SHORT).show();
                }

            }
        });


        Log.d("TAG", "onBindViewHolder: ");
        if (((String) items.get(position)).contains(".mp4")) {
            Glide.with(context).load((String) items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // The right image is made visible only once the load succeeds. On
                            // failure it keeps whatever visibility the recycled holder last had.
                            holder.binding.rightImage.setVisibility(View.VISIBLE);

                            return false;
                        }
                    })
                    .into(holder.binding.rightImage);

            holder.binding.detailLayout.setVisibility(View.GONE);

        } else {
            Glide.with(context).load(IdRes.placeholderImage)
                    .placeholder(IdRes.placeholderImage).into(holder.binding.leftImage);

            holder.binding.detailLayout.setVisibility(View.VISIBLE);
            // Both branches set the detail layout's visibility because holders are recycled and
            // would otherwise keep the state left by the other branch.
            holder.binding.rightImage.setVisibility(View.GONE);
        }

        ImageUtils.init(context);

        // ImageUtils is initialised with the context on every bind. The header is then scaled to
        // 450 by 600 and the left image to 150 by 150.
        ImageUtils.scaleView(holder.binding.headerLayout, 450, 600, true);

        ImageUtils.scaleView(holder.binding.leftImage, 150, 150, true);
    }

    @NonNull
    @Override
    public BaseVideoAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseVideoAdapter.VideoViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Empty hook that subclasses override to act on a tapped video entry. It receives the entry's
     * list index.
     */
    public void onItemClick(int i) {

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        CardItemBinding binding;

        public VideoViewHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
