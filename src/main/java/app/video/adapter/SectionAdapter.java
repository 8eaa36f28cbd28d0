/*
 * Binds each category to a row with a title, a horizontal list of templates and a see-all label.
 * bindItem gives every row a new TemplateRowAdapter whose tap handler records the tapped category,
 * template index, video url and template id in this adapter's fields, then checks media
 * permissions for the running Android version and either requests them or opens
 * VideoPreviewActivity, sometimes after an ad from AdHelper. openPreview runs the same
 * ad-then-launch step from the recorded fields, so a tap must have filled them first. Whether an
 * ad shows depends on the static SplashActivity.premiumCoins, AppState.adUnitId and
 * AppState.adCounter.
 */
package app.video.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.ads.AdHelper.AdCallback;

import app.model.CategoryItem;
import app.model.TemplateItem;

import app.resources2.ArrayRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewIdRes;

import app.util.AppState;

import com.callerex.aiphotodance.MainActivity;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.callerex.aiphotodance.ui.VideoPreviewActivity;

import java.util.ArrayList;

/**
 * Outer list of categories. Each row holds a horizontal TemplateRowAdapter and sends taps through
 * permission, ad and preview steps.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList categories;
    /**
     * Category of the last tapped template; written only by the tap handler, not by bindItem,
     * whose parameter of the same name shadows it.
     */
    int categoryPosition;
    /**
     * Template index within that category from the last tap; only openPreview sends it, as the
     * "selectpos" extra.
     */
    int itemPosition;
    /**
     * templateId and videoPath hold the last tapped template and are read when the launch happens,
     * which after an ad is inside its callback, not at the tap.
     */
    public String templateId;
    public String videoPath;
    /**
     * Replaced on every bind, so it refers only to the adapter of the row bound last.
     */
    TemplateRowAdapter innerAdapter;
    /**
     * Created in the first onCreateViewHolder call and kept, so openPreview and the click paths
     * need at least one holder created first.
     */
    ProgressDialog progressDialog;

    public SectionAdapter(Context context, ArrayList categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + categories.size());
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives every category row its own type, so a holder is reused only
        // for the same category.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SectionViewHolder) holder, position);
    }

    /**
     * Repeats the tap's launch decision from the stored templateId, videoPath and itemPosition,
     * with no permission check. Every branch ends in the same VideoPreviewActivity intent, which
     * here also carries "selectpos".
     */
    public void openPreview() {
        // Worked cases: premiumCoins 25 launches at once; premiumCoins 5 with adUnitId "11"
        // launches at once and leaves adCounter alone; premiumCoins 5 with another id and
        // adCounter 4 shows an ad and raises the counter to 5, so the next call launches directly
        // and raises it to 6. Ads thus come on every second call of the ad path.
        if (SplashActivity.premiumCoins < 20) {
            if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                if (AppState.adCounter % 2 == 0) {
                    progressDialog.show();
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context or the cast throws.
                    new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdCallback() {
                        @Override
                        public void onAdShown() {

                        }

                        @Override
                        public void onAdClosed() {
                            // Closed and failed both dismiss the dialog and open the same preview,
                            // so the preview opens whatever the ad outcome; onAdShown does
                            // nothing.
                            progressDialog.dismiss();
                            context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                    .putExtra("templateID", templateId)
                                    .putExtra("selectpos", itemPosition)
                                    .putExtra("videoPath", videoPath)
                                    .putExtra("online", true)
                            );

                        }

                        @Override
                        public void onAdFailed() {
                            progressDialog.dismiss();
                            context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                    .putExtra("templateID", templateId)
                                    .putExtra("selectpos", itemPosition)
                                    .putExtra("videoPath", videoPath)
                                    .putExtra("online", true)
                            );

                        }
                    });
                } else {
                    context.startActivity(new Intent(context, VideoPreviewActivity.class)
                            .putExtra("templateID", templateId)
                            .putExtra("selectpos", itemPosition)
                            .putExtra("videoPath", videoPath)
                            .putExtra("online", true)
                    );
                }

                // Counted as soon as show is called, before any callback, and also on calls that
                // skipped the ad, which gives the every-second-call pattern.
                AppState.adCounter++;
            } else {
                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                        .putExtra("templateID", templateId)
                        .putExtra("selectpos", itemPosition)
                        .putExtra("videoPath", videoPath)
                        .putExtra("online", true)
                );
            }

        } else {
            context.startActivity(new Intent(context, VideoPreviewActivity.class)
                    .putExtra("templateID", templateId)
                    .putExtra("selectpos", itemPosition)
                    .putExtra("videoPath", videoPath)
                    .putExtra("online", true)
            );
        }
    }

    /**
     * Sets the title, attaches a horizontal TemplateRowAdapter for this category's templates and
     * wires the see-all label; the categoryPosition parameter stays fixed for this row's
     * listeners.
     */
    public void bindItem(SectionViewHolder holder, int categoryPosition) {
        try {
            holder.title.setText(((CategoryItem) categories.get(categoryPosition)).getTitle());
            innerAdapter = new TemplateRowAdapter(context, ((CategoryItem) categories.get(categoryPosition)).getTemplates()) {
                @Override
                public void onItemClick(int position, View v) {
                    super.onItemClick(position, v);
                    // Copies the bind-time category into the field so openPreview can find the
                    // template later.
                    SectionAdapter.this.categoryPosition=categoryPosition;
                    itemPosition=position;
                    // Both lookups select the same template, one through the category used on the
                    // line above and one through the field just set.
                    videoPath=((TemplateItem) ((CategoryItem) categories.get(categoryPosition)).getTemplates().get(position)).getVideoUrl();
                    templateId=((TemplateItem) ((CategoryItem) categories.get(SectionAdapter.this.categoryPosition)).getTemplates().get(itemPosition)).getId();
                    // Set before the permission check, so it is already in place when a permission
                    // request is made.
                    MainActivity.pendingAction="adapter";
                    // API 33 and up need both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; if either is
                    // missing, permission is requested and this tap ends without a preview.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                            requestStoragePermission();
                            return;
                        } else {

                            // Same ad decision as openPreview, but the intents in this handler
                            // carry no "selectpos" extra.
                            if (SplashActivity.premiumCoins < 20) {
                                if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                    if (AppState.adCounter % 2 == 0) {
                                        progressDialog.show();
                                        new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdCallback() {
                                            @Override
                                            public void onAdShown() {

                                            }

                                            @Override
                                            public void onAdClosed() {
                                                progressDialog.dismiss();
                                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                        .putExtra("templateID", templateId)
                                                        .putExtra("videoPath", videoPath)
                                                        .putExtra("online", true)
                                                );

                                            }

                                            @Override
                                            public void onAdFailed() {
                                                progressDialog.dismiss();
                                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                        .putExtra("templateID", templateId)
                                                        .putExtra("videoPath", videoPath)
                                                        .putExtra("online", true)
                                                );

                                            }
                                        });
                                    } else {
                                        context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                .putExtra("templateID", templateId)
                                                .putExtra("videoPath", videoPath)
                                                .putExtra("online", true)
                                        );
                                    }

                                    AppState.adCounter++;
                                } else {
                                    // Same three extras as the other launches, in a different
                                    // order, which does not matter to the Intent.
                                    context.startActivity(new Intent(context, VideoPreviewActivity.class).putExtra("videoPath", videoPath).putExtra("online", true).putExtra("templateID", templateId));
                                }

                            } else {
                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                        .putExtra("templateID", templateId)
                                        .putExtra("videoPath", videoPath)
                                        .putExtra("online", true)
                                );
                            }
                        }
                    } else {
                        // Below API 33 only WRITE_EXTERNAL_STORAGE is checked, though
                        // requestStoragePermission asks for read and write.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestStoragePermission();
                            return;
                        } else {
                            if (SplashActivity.premiumCoins < 20) {
                                if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                    if (AppState.adCounter % 2 == 0) {
                                        progressDialog.show();
                                        new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdCallback() {
                                            @Override
                                            public void onAdShown() {

                                            }

                                            @Override
                                            public void onAdClosed() {
                                                progressDialog.dismiss();
                                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                        .putExtra("templateID", templateId)
                                                        .putExtra("videoPath", videoPath)
                                                        .putExtra("online", true)
                                                );

                                            }

                                            @Override
                                            public void onAdFailed() {
                                                progressDialog.dismiss();
                                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                        .putExtra("templateID", templateId)
                                                        .putExtra("videoPath", videoPath)
                                                        .putExtra("online", true)
                                                );

                                            }
                                        });
                                    } else {
                                        context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                                .putExtra("templateID", templateId)
                                                .putExtra("videoPath", videoPath)
                                                .putExtra("online", true)
                                        );
                                    }

                                    AppState.adCounter++;
                                } else {
                                    context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                            .putExtra("templateID", templateId)
                                            .putExtra("videoPath", videoPath)
                                            .putExtra("online", true)
                                    );
                                }

                            } else {
                                context.startActivity(new Intent(context, VideoPreviewActivity.class)
                                        .putExtra("templateID", templateId)
                                        .putExtra("videoPath", videoPath)
                                        .putExtra("online", true)
                                );
                            }
                        }
                    }


                }
            };

            // A new horizontal LinearLayoutManager is set on every bind, together with the new row
            // adapter.
            holder.list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.list.setAdapter(innerAdapter);

            holder.seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Vibrates for 200 ms before calling onSeeAllClick with the bind-time category
                    // index.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    onSeeAllClick(categoryPosition, v);
                }
            });

        } catch (Exception ex) {
            // The string is built and dropped, so a failure here logs nothing and the row may be
            // left partly bound.
            ex.toString();
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemSection, parent, false);
        // Built once, so an ad callback dismisses the same dialog that its tap showed, even when
        // rows are created in between.
        if (progressDialog == null) {
            // Uses the theme from ArrayRes.progressDialogTheme and the loading message from the
            // string resources.
            progressDialog = new ProgressDialog(context, ArrayRes.progressDialogTheme);
            progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));

            // Not cancelable, so it stays up until an ad callback dismisses it.
            progressDialog.setCancelable(false);
        }
        return new SectionViewHolder(view);
    }

    /**
     * Subclasses override this to handle the see-all tap for the given category index.
     */
    public void onSeeAllClick(int position, View v) {

    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title, seeAll;
        RecyclerView list;

        /**
         * findViewById returns null for an id not in the layout, so such fields stay null and
         * bindItem's catch absorbs the later failure; a view of the wrong type throws
         * ClassCastException here instead.
         */
        public SectionViewHolder(View v) {
            super(v);
            try {
                list = v.findViewById(ViewIdRes.recyclerTemplates);
                title = v.findViewById(ViewIdRes.textTitle);
                seeAll = v.findViewById(ViewIdRes.textSeeAll);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Asks the Activity behind context for permissions; the result reaches that Activity's
     * onRequestPermissionsResult with request code 1231. API 33 and up ask for READ_MEDIA_IMAGES
     * and READ_MEDIA_VIDEO, older versions for read and write external storage.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    },
                    1231
            );
        } else {
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1231
            );

        }
    }
}
