/*
 * Shows one tag's templates in a two-column grid and opens VideoPreviewActivity for the tapped
 * one. onCreate sizes the header, the placeholder cards and the back icon, then starts
 * LoadTemplatesTask. That task's onPreExecute makes a fresh templatesList and starts the shimmer.
 * Its doInBackground fetches the whole tag as a single HTTP page. Its onPostExecute parses the
 * reply, installs a TemplateAdapter and swaps the shimmer for the grid. A tap on an item shows an
 * ad through AdHelper first when the shared AppState.clickCount is even, and otherwise opens the
 * preview directly.
 */
package com.callerex.aiphotodance.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.ListScreenBinding;
import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.video.adapter.TemplateAdapter;

import app.model.TemplateItem;

import app.base.BaseActivity;

import com.callerex.aiphotodance.MainActivity;
import com.bumptech.glide.Glide;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.ads.AdHelper;

import app.util.AppState;
import app.util.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists one tag's templates in a two-column grid and opens VideoPreviewActivity for the tapped
 * one. The tag is the one at index pos in SplashActivity.tags, with its page size taken from
 * MainActivity.totalCounts at the same index.
 */
public class CategoryActivity extends BaseActivity {
    ListScreenBinding binding;
    TemplateAdapter adapter;
    /**
     * videoUrl holds the URL of the most recently tapped template so the ad callbacks, which run
     * later, can read it; each new tap overwrites it.
     */
    String tagName, videoUrl;
    int pos;
    /**
     * Time of the last accepted back-icon tap, in elapsedRealtime milliseconds; taps within 1000
     * ms of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced by onPreExecute and filled only by onPostExecute; the adapter and the click handler
     * both index this same list by position.
     */
    public ArrayList<TemplateItem> templatesList;
    /**
     * Non-cancelable, so the user cannot leave the screen while an ad is being requested; it is
     * dismissed in either ad callback.
     */
    ProgressDialog progressDialog;
    Context context;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ListScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
        progressDialog.setMessage(getResources().getString(StringRes.categoryLoadingMessage));
        progressDialog.setCancelable(false);
        // Tag title from the "top" extra, shown in the header and written to the log.
        tagName = getIntent().getStringExtra("top");
        // catPos must index both MainActivity.totalCounts and SplashActivity.tags. A missing
        // extra falls back to 0, the first tag.
        pos = getIntent().getIntExtra("catPos", 0);
        binding.title.setText(tagName);
        Log.d("TAG", "onCreate: " + tagName);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap within one second of the last accepted one does nothing, so back
                // cannot fire twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        ImageUtils.init(this);
        ImageUtils.setSize(binding.icon, 80, 80, true);
        ImageUtils.setSize(binding.headerCard.topCard, 450, 550, true);
        ImageUtils.setSize(binding.bodyCard.topCard, 450, 550, true);
        ImageUtils.setSize(binding.footerCard.topCard, 450, 550, true);

        ImageUtils.setSize(binding.headerCard.bottomCard, 450, 550, true);
        ImageUtils.setSize(binding.bodyCard.bottomCard, 450, 550, true);
        ImageUtils.setSize(binding.footerCard.bottomCard, 450, 550, true);
        // Each of the three cards gets the same placeholder resource in both its top and bottom
        // image.
        Glide.with(this).load(IdRes.placeholderImage).into(binding.headerCard.topImage);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.headerCard.bottomImage);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.bodyCard.topImage);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.bodyCard.bottomImage);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.footerCard.topImage);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.footerCard.bottomImage);

        // Loading starts once per onCreate; onPreExecute and onPostExecute run on the UI thread
        // and doInBackground runs off it.
        new LoadTemplatesTask().execute();
    }

    public class LoadTemplatesTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // Stays null when the call throws or the status is not successful. onPostExecute then
            // fails inside its own try, tells the user and closes the screen.
            String response = null;
            try {
                // Page 1 is requested with pageSize set to the tag's total from
                // MainActivity.totalCounts, so one reply carries the whole tag; for example, a
                // count of 40 at pos 2 asks for 40 items of tags.get(2)'s id. A new client is
                // built on each run, and any exception, including a pos outside either list, is
                // swallowed.
                Response httpResponse = (new OkHttpClient()).newBuilder().build().newCall(
                        (new Request.Builder())
                                .url("https://viggle.ai/api/template2?page=1&pageSize=" + MainActivity.totalCounts.get(pos) + "&searchKeyword=&tagID=" + SplashActivity.tags.get(pos).getId() + "&type=0")
                                .method("GET", null)
                                .build()
                ).execute();
                if (httpResponse.isSuccessful()) {
                    response = httpResponse.body().string();
                }
                // The body has already been read into a string, so closing here only releases the
                // connection.
                httpResponse.close();
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Parse JSON and extract template items
                JSONObject jsonObject = new JSONObject(result);
                // Each element must carry string values for id, processedURL and gifURL; one
                // missing key throws, and the catch closes the screen instead of showing a partial
                // grid. An empty data array gives an empty grid.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject templateObject = dataArray.getJSONObject(i);
                    String id = templateObject.getString("id");
                    String processedURL = templateObject.getString("processedURL");
                    String gifURL = templateObject.getString("gifURL");
                    templatesList.add(new TemplateItem(id, processedURL, gifURL));
                }

                // Initialize adapter and set it to the RecyclerView
                adapter = new TemplateAdapter(CategoryActivity.this, CategoryActivity.this, templatesList) {
                    @Override
                    public void onItemClick(int position, View view) {
                        super.onItemClick(position, view);
                        Log.d("TAGPos", "onDrawingListClickItem: "+position);
                        videoUrl = templatesList.get(position).getVideoUrl();
                        Log.d("AppHor", "onDrawingListClickItem: "+tagName+"::"+position+"::"+videoUrl);
                        // The counter's parity alternates the taps: with clickCount at 0, 1 and 2
                        // they go ad, direct, ad. The counter is raised right after the ad request
                        // starts, not when the ad closes.
                        if ((AppState.clickCount % 2 == 0)) {
                            progressDialog.show();
                            // onAdClosed and onAdFailed both dismiss the dialog and open the same
                            // preview, so the template opens whether or not an ad plays; onAdShown
                            // does nothing.
                            new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    progressDialog.dismiss();
                                    startActivity(new Intent(CategoryActivity.this, VideoPreviewActivity.class)
                                            .putExtra("videoPath", videoUrl)
                                            .putExtra("online", true)
                                            .putExtra("templateID", templatesList.get(position).getId()));
                                }

                                @Override
                                public void onAdFailed() {
                                    progressDialog.dismiss();
                                    startActivity(new Intent(CategoryActivity.this, VideoPreviewActivity.class)
                                            .putExtra("videoPath", videoUrl)
                                            .putExtra("online", true)
                                            .putExtra("templateID", templatesList.get(position).getId()));
                                }

                                @Override
                                public void onAdShown() {

                                }
                            });
                        } else {
                            // Extras are the template URL as "videoPath", "online" set to true,
                            // and the item's id as "templateID".
                            startActivity(new Intent(CategoryActivity.this, VideoPreviewActivity.class)
                                    .putExtra("videoPath", videoUrl)
                                    .putExtra("online", true)
                                    .putExtra("templateID", templatesList.get(position).getId()));
                        }
                        AppState.clickCount++;

                    }
                };

                // The grid appears and the shimmer stops only after every item has parsed.
                binding.recyclerView.setAdapter(adapter);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.shimmerLayout.stopShimmer();
                binding.shimmerLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                Toast.makeText(CategoryActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list on each run keeps a new load from appending to an earlier one.
            templatesList = new ArrayList<>();
            Log.d("Category", "onPreExecute: "+MainActivity.totalCounts.get(pos));
            binding.shimmerLayout.startShimmer();
            binding.recyclerView.setHasFixedSize(true);
            binding.recyclerView.setLayoutManager(new GridLayoutManager(CategoryActivity.this, 2));
            // adapter is still null on the first run, so the grid has no adapter until
            // onPostExecute sets one.
            binding.recyclerView.setAdapter(adapter);
        }

    }
}
