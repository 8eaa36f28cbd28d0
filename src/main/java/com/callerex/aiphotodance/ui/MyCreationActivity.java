/*
 * Lists the finished .mp4 videos in a Downloads subfolder, newest first, in a two-column grid, and
 * finishes one pending server-side video job when CreationStore holds any. reloadCreations drives
 * both: it starts LoadVideosTask to scan the folder and, if the store is not empty, takes its
 * first entry as taskId and starts PollStatusTask. The poll re-queues itself until progress
 * reaches 100, then DownloadVideoTask saves the file into the scanned folder. After a media scan
 * the job id is removed from the store and reloadCreations runs again, so the new video appears.
 * The tasks pass state through the fields taskId, token, videoUrl and videoPaths.
 */
package com.callerex.aiphotodance.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.base.BaseActivity;
import app.binding.ResultsBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.resources2.ArrayRes;
import app.toast.StyledToast;
import utils.CreationStore;
import app.util.AppState;
import app.util.ImageUtils;
import app.video.adapter.BaseVideoAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MyCreationActivity extends BaseActivity {
    Context context;
    /**
     * Replaced with a fresh list in LoadVideosTask.onPreExecute on every reload, so an adapter
     * built from an earlier scan keeps its own list.
     */
    public ArrayList<String> videoPaths;
    public BaseVideoAdapter adapter;
    public CreationStore creationStore;
    /**
     * Stored job ids as strings; only index 0 is polled per reload.
     */
    public ArrayList<String> creations;
    /**
     * videoUrl is set by the poll when the job completes and read by DownloadVideoTask; token is
     * sent as the x-token header of each poll.
     */
    String videoUrl, token;
    ProgressDialog progressDialog;
    ResultsBinding binding;
    /**
     * Job id parsed from the first stored creation; used in the poll URL and removed from the
     * store after its download.
     */
    int taskId;
    /** The list scan and the status poll under way, cancelled when the screen is destroyed. */
    AsyncTask loadTask, pollTask;



    private void setupViews() {
        ImageUtils.init(this);
        ImageUtils.setSize(binding.bottomLayout, 1080, 180, true);
        ImageUtils.setSize(binding.iconImage, 90, 90, true);
        ImageUtils.setSize(binding.secondImage, 406, 402, true);
        ImageUtils.setSize(binding.firstImage, 200, 200, true);
    }

    /**
     * Returns every entry of the directory, subfolders and non-video files included; a missing
     * path, a non-directory or a null listing give an empty list. The caller keeps only .mp4
     * names.
     */
    public ArrayList<File> listVideoFiles(String directoryPath) {
        ArrayList<File> videoFiles = new ArrayList<>();
        File directory = new File(directoryPath);

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {

                    videoFiles.add(file);
                }
            }
        }
        return videoFiles;
    }

    /**
     * Runs from onCreate and again after each download, each time with a new CreationStore and a
     * new scan. Only the first stored id is handled per call, so with ids ["512","613"] job 512 is
     * polled now and 613 only on the reload after 512 is downloaded and removed. A non-numeric
     * entry makes parseInt throw NumberFormatException.
     */
    public void reloadCreations() {
        creationStore = new CreationStore(context);
        creations = creationStore.getCreations();
        loadTask = new LoadVideosTask().execute();
        // A video still being made when its screen was left is fetched here, one pending task at a time.
        if (creations.size() > 0) {
            taskId = Integer.parseInt(creations.get(0));
            token = AppState.getToken;
            pollTask = new PollStatusTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ResultsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        {

            context = this;
            setupViews();
            binding.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            progressDialog = new ProgressDialog(MyCreationActivity.this, ArrayRes.progressDialogTheme);
            progressDialog.setMessage(getResources().getString(StringRes.loading_message));
            // Not cancelable, so a tap outside or back cannot dismiss it while shown.
            progressDialog.setCancelable(false);

            Glide.with(context).load(IdRes.my_creation_image).
                    placeholder(IdRes.my_creation_image).into(binding.firstImage);

            reloadCreations();


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tasks under way, so no poll goes on for a closed screen; a download under
        // way is let finish, so its video is kept.
        loadTask.cancel(true);
        // pollTask stays null when the store was empty, hence the check; loadTask is always set,
        // since onCreate calls reloadCreations.
        if (pollTask != null) pollTask.cancel(true);
    }

    private class LoadVideosTask extends AsyncTask<Object, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, giving each scan its own list.
            videoPaths = new ArrayList<>();
        }

        @Override
        protected ArrayList<String> doInBackground(Object... objects) {
            String downloadPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            // The same subfolder DownloadVideoTask writes to, so each downloaded video shows up in
            // the next scan.
            String videoDirPath = downloadPath + "/Wiggle/Video";
            File directory = new File(videoDirPath);
            ArrayList<File> allFiles = listVideoFiles(directory.getAbsolutePath());
            // Newest first: for f1 modified at 300 and f2 at 500, Long.compare(500, 300) is
            // positive, so the 500 file comes first.
            Collections.sort(allFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified()); // Sort in descending order
                }
            });
            videoPaths.clear();
            for (File video : allFiles) {
                // Only names ending in lowercase ".mp4" are kept; ".MP4" and other files are
                // skipped.
                if (video.getAbsolutePath().endsWith(".mp4")) {
                    videoPaths.add(video.getAbsolutePath());
                }
            }

            return videoPaths;
        }

        protected void showResults(ArrayList<String> result) {
            super.onPostExecute(result);

            Log.d("TAGTemplate", "onPostExecute:Rowan " + videoPaths.size() + "::");
            // An empty result shows topLayout and hides the grid; otherwise a new adapter over the
            // result is set on each call.
            if (videoPaths.size() == 0) {

                binding.topLayout.setVisibility(View.VISIBLE);
                binding.resultsList.setVisibility(View.GONE);


            } else {

                binding.topLayout.setVisibility(View.GONE);
                adapter = new BaseVideoAdapter(MyCreationActivity.this, videoPaths) {
                    @Override
                    public void onItemClick(int position) {
                        super.onItemClick(position);
                        // The position indexes this task's result, the list the adapter shows,
                        // even while a reload fills a new videoPaths.
                        startActivity(new Intent(MyCreationActivity.this, PreviewActivity.class).putExtra("gifPath", result.get(position)));
                    }
                };
                binding.resultsList.setVisibility(View.VISIBLE);
                binding.resultsList.setHasFixedSize(false);
                binding.resultsList.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));

                binding.resultsList.setAdapter(adapter);


            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            showResults(result);
        }
    }

    // Polls the task status until progress reaches 100, then downloads the video
    public class PollStatusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Three-minute connect, read and write timeouts, so one poll can hold its background
            // thread that long while waiting.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            Request request = new Request.Builder()
                    .url("https://app-api.vidau.ai/api/cut/taskStatus?taskId=" + taskId)
                    .method("GET", null)
                    .addHeader("x-token", token)
                    .build();

            // Any HTTP status has its body returned and judged by the JSON "code"; only an
            // IOException gives null.
            try {
                Response response = client.newCall(request).execute();
                Log.d("upload_response", "run:response " + response);
                Log.d("TAGBlueMaple", "doInBackground:4_try " + response.code());
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGBlueMaple", "doInBackground:4_catch " + e.getMessage());
                return null;
            }
        }

        protected void onStatusResult(String result) {
            super.onPostExecute(result);
            Log.d("resultResponse", "run: " + result);
            // A reply with code 0 carries data.progressBar, and at 100 also data.result.videoUrl.
            // Any other code, a parse error or a null reply shows a toast and ends polling until a
            // later reload starts it again.
            if (result != null) {
                try {
                    JSONObject reply = new JSONObject(result);
                    int code = reply.getInt("code");
                    Log.d("uploadVideo", "onPostExecute: " + code);
                    if (code == 0) {
                        JSONObject data = reply.getJSONObject("data");
                        int progress = data.getInt("progressBar");
                        if (progress == 100) {
                            JSONObject taskResult = data.getJSONObject("result");
                            videoUrl = taskResult.getString("videoUrl");

                            new DownloadVideoTask().execute();

                        } else {
                            // Polls again at once with a new request, with no wait between them;
                            // storing the new task lets onDestroy cancel the one under way.
                            pollTask = new PollStatusTask().execute();
                        }
                    }else {
                        Toast.makeText(MyCreationActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyCreationActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();

                }


            } else {
                Toast.makeText(MyCreationActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            onStatusResult(result);
        }
    }

    public class DownloadVideoTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();
            // A plain GET to the returned videoUrl, without the x-token header the status poll
            // sends.
            Request request = new Request.Builder()
                    .url(videoUrl)
                    .build();
            try (Response response = client.newCall(request).execute()) {
                // A non-success status is thrown so the catch below logs it and null is returned,
                // the same as a network failure.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String downloadPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + "Wiggle/Video").getAbsolutePath();

                    File directory = new File(downloadPath);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // Named by the current time in milliseconds, so each download gets a new file,
                    // and its fresh modification time puts it first in the list.
                    File videoFile = new File(downloadPath, System.currentTimeMillis() + ".mp4");
                    try (FileOutputStream fos = new FileOutputStream(videoFile)) {
                        // bytes() reads the whole body into memory before writing it out.
                        fos.write(responseBody.bytes());
                        fos.flush();
                    }
                    return videoFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("BlueMaple", "doInBackground: " + e.getMessage());
            }
            // Also reached when the response has no body.
            return null;
        }

        protected void onDownloadResult(File result) {
            if (result != null) {
                // The scan registers the file with the media store; the callback updates the
                // creation store off the UI thread, and reloads the list on it.
                MediaScannerConnection.scanFile(MyCreationActivity.this, new String[]
                                {result.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);

                                // The store is read again here because the callback runs after the
                                // scan, when its contents may differ from the copy taken in
                                // reloadCreations.
                                creations = creationStore.getCreations();
                                Log.d("TAGService22", "onPostExecute: " + creations.size());
                                if (creations.size() > 0) {
                                    creationStore.removeCreation(taskId);
                                    creations = creationStore.getCreations();
                                    Log.d("TAGService21", "onPostExecute: " + creations.size());
                                    // Reloading must run on the UI thread, since it starts
                                    // AsyncTasks and then updates the adapter.
                                    runOnUiThread(() -> {
                                        reloadCreations();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
            } else {
                // Only the failure path dismisses the dialog here, then tells the user with a
                // styled toast.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                StyledToast.makeText(MyCreationActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPostExecute(File result) {
            onDownloadResult(result);
        }
    }
}
