/*
 * Shows online video items as rows, each with the item's name and an image loaded from its video
 * path, while a loading GIF plays until that load ends. Tapping a row opens VideoPreviewActivity
 * with the item's name, path and an online flag. It opens either directly or after an ad shown
 * through AdHelper, depending on the premium coin balance, the ad unit id and a click counter held
 * in AppState. The progress dialog built once in onCreateViewHolder covers the wait between the
 * tap and the ad callbacks.
 */
package app.video.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewIdRes;

import app.model.VideoItem;

import com.callerex.aiphotodance.ui.SplashActivity;
import com.callerex.aiphotodance.ui.VideoPreviewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import app.ads.AdHelper;

import app.util.AppState;
import app.util.ImageUtils;

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.OnlineViewHolder> {

    Context context;
    /**
     * Built in the first onCreateViewHolder call and kept, so an ad callback dismisses the dialog
     * that its tap showed.
     */
    ProgressDialog progressDialog;
    /**
     * Items are read by index at bind time and again inside the click and ad callbacks, so the
     * list must still hold that index when a tap or ad callback runs.
     */
    ArrayList<VideoItem> items;

    public OnlineAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineAdapter.OnlineViewHolder holder, final int position) {

        bindItem(holder, position);
    }

    public void bindItem(OnlineAdapter.OnlineViewHolder holder, final int position) {

        // Any exception thrown while binding is caught here and ends the bind early. The click
        // listener is set last, so an earlier failure leaves the row without one. Exceptions
        // thrown later inside the listener fall outside this block.
        try {

            holder.titleView.setText(items.get(position).getName());

            // The loading GIF is loaded and shown on every bind, because a recycled holder may
            // have had it hidden by an earlier load.
            Glide.with(context)
                    .asGif().load(IdRes.loadingPlaceholder)
                    .into(holder.loadingView);
            holder.loadingView.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(items.get(position).getVideoPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // On failure the spinner is hidden and the title is made visible.
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target.
                            holder.loadingView.setVisibility(View.GONE);
                            holder.titleView.setVisibility(View.VISIBLE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // On success only the spinner is hidden. Returning false lets Glide
                            // set the drawable into the image view as usual.
                            holder.loadingView.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .into(holder.imageView);


            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A balance of 20 or more premium coins bypasses both the ad and the click
                    // counter. For example, 20 coins opens the preview at once, while 19 falls
                    // through to the ad logic.
                    if (SplashActivity.premiumCoins >= 20) {
                        context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                .putExtra("name", items.get(position).getName())
                                .putExtra("templateID", items.get(position).getName())
                                .putExtra("videoPath", items.get(position).getVideoPath())
                                .putExtra("online", true));
                    } else {

                        // An ad unit id of "11" also skips the ad and leaves clickCount unchanged.
                        if (AppState.adUnitId.equalsIgnoreCase("11")) {

                            context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                    .putExtra("name", items.get(position).getName())
                                    .putExtra("templateID", items.get(position).getName())
                                    .putExtra("videoPath", items.get(position).getVideoPath())
                                    .putExtra("online", true));

                        } else {
                            // Every other click goes through an ad before opening the preview
                            if (AppState.clickCount % 2 == 0) {

                                // Worked example: a clickCount of 0 shows the dialog and the ad,
                                // then becomes 1. The next tap, at 1, opens the preview directly
                                // and the count becomes 2. The dialog is non-null here because
                                // onCreateViewHolder runs before any bind.
                                progressDialog.show();

                                // The cast requires the adapter's context to be an Activity. This
                                // code runs inside the click callback, outside the bind's try
                                // block, so a non-Activity context throws at tap time.
                                new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdHelper.AdCallback() {
                                    @Override
                                    public void onAdClosed() {

                                        // Closing the ad and a failed ad both dismiss the dialog
                                        // and then open the same preview, so the user reaches the
                                        // preview whether or not the ad appears.
                                        progressDialog.dismiss();

                                        context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                .putExtra("name", items.get(position).getName())
                                                .putExtra("templateID", items.get(position).getName())
                                                .putExtra("videoPath", items.get(position).getVideoPath())
                                                .putExtra("online", true));
                                    }

                                    @Override
                                    public void onAdFailed() {

                                        progressDialog.dismiss();

                                        context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                .putExtra("name", items.get(position).getName())
                                                .putExtra("templateID", items.get(position).getName())
                                                .putExtra("videoPath", items.get(position).getVideoPath())
                                                .putExtra("online", true));
                                    }

                                    // Nothing happens when the ad is shown. The dialog stays up
                                    // until the ad closes or fails.
                                    @Override
                                    public void onAdShown() {

                                    }
                                });

                            } else {
                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                        .putExtra("name", items.get(position).getName())
                                        .putExtra("templateID", items.get(position).getName())
                                        .putExtra("videoPath", items.get(position).getVideoPath())
                                        .putExtra("online", true));
                            }

                            // The counter is incremented right after show returns, before the ad
                            // callbacks run. It is shared state in AppState, so the alternation
                            // carries across all adapters that use it.
                            AppState.clickCount++;
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.toString();
        }
    }

    @NonNull
    @Override
    public OnlineAdapter.OnlineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row inflates the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_online, parent, false);

        // Only the first holder created builds the dialog, and later holders reuse it. Because it
        // is not cancelable, only the ad callbacks above dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ArrayRes.progressDialogTheme);
            progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
            progressDialog.setCancelable(false);
        }
        return new OnlineAdapter.OnlineViewHolder(view);
    }

    public class OnlineViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView loadingView;
        TextView titleView;
        ConstraintLayout container;

        public OnlineViewHolder(View view) {
            super(view);

            // Looks up the four views once per holder. It then uses the outer adapter's context to
            // initialise ImageUtils and size the container to 450 by 500. A failed lookup or cast
            // is caught, leaving the remaining fields null.
            try {

                imageView = (ImageView) view.findViewById(ViewIdRes.preview_image);
                loadingView = (ImageView) view.findViewById(ViewIdRes.loading_view);
                titleView = (TextView) view.findViewById(ViewIdRes.title_text);
                container = (ConstraintLayout) view.findViewById(ViewIdRes.container_layout);

                ImageUtils.init(context);
                ImageUtils.resize(container, 450, 500);

            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
