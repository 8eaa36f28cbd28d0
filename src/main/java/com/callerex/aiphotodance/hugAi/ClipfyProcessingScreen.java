/*
 * Runs the whole flow that turns one selected image into an AI video and shows it. onCreate picks
 * the entry path: a user with enough premium coins starts at once, and anyone else first gets a
 * rewarded ad whose load callback starts the same chain. Each AsyncTask's onPostExecute starts the
 * next one and hands data on through activity fields: the fetched account and password, then an
 * auth token, the upload's storage path, a queue id, and finally the downloaded file's path in
 * videoPath. A failure in any server step shows a toast and finishes the activity. After the
 * download, coins are deducted and synced to a backend before playVideo shows the result with save
 * and share buttons.
 */
package com.callerex.aiphotodance.hugAi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.base.BaseActivity;

import com.callerex.aiphotodance.ui.NewHomeActivity;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import app.binding.VideoItemBinding;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.IdRes;
import app.resources2.StringRes;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.AppState;
import app.util.ImageUtils;

public class ClipfyProcessingScreen extends BaseActivity {
    /**
     * View binding inflated in onCreate; every screen update, including the VideoView in
     * playVideo, goes through it.
     */
    VideoItemBinding binding;
    boolean isDuo;
    /**
     * Single-thread executor created in onCreate; updateUserCoins runs each coin sync on it, so
     * repeated syncs run one after another.
     */
    ExecutorService executor;
    boolean isFirstTimeVideo;
    /**
     * Body of the last coin-update POST, written by postCoinUpdate on the executor thread and read
     * on the UI thread inside updateUserCoins; null means the request threw or returned a non-2xx
     * status.
     */
    String updateResponse;
    boolean adLoaded = true;
    /**
     * Absolute path of the downloaded video in app-private storage; set only by DownloadVideoTask
     * and read by playVideo, the share button and saveVideoToDownloads, so those need the download
     * to have finished.
     */
    String videoPath;
    String subtitle;
    /**
     * Set when a rewarded ad loads and reset to null when loading fails; showRewardedAd reads it
     * right after it is assigned.
     */
    public RewardedAd rewardedAd;

    /**
     * Formats the device's current local date as a four-digit year, two-digit month and two-digit
     * day separated by dashes; playVideo stores it under KEY_LAST_CLICKED_DATE.
     */
    private String getTodayDate() {
        // Get the current date in the desired format
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Used only when the user lacks enough premium coins, and called once the Mobile Ads SDK has
     * finished initializing; it loads with the ad unit in AppState.reward.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this,
                AppState.reward, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        rewardedAd = null;
                        Log.d("isloaded",loadAdError.toString());
                        // Without a loaded ad the video flow never starts: the user sees the
                        // generic error and the activity closes.
                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        adLoaded = false;
                        // The ad is shown and the generation chain is started in the same
                        // callback, so the network work runs while the ad is on screen rather than
                        // after it closes.
                        showRewardedAd();
                        // hugImageSelect.selectedBitmap is the same static image that onCreate
                        // checks on the coin path; a null value ends the screen before any request
                        // is made.
                        Bitmap selectedBitmap = hugImageSelect.selectedBitmap;
                        if (selectedBitmap != null) {
                            // The JPEG data URI must be ready before FetchTokenTask runs, because
                            // UploadImageTask later puts base64Image into its request body.
                            base64Image = bitmapToDataUri(selectedBitmap, "jpeg");
                            new FetchTokenTask().execute();
                        } else {
                            Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.imageNotFound), Toast.LENGTH_SHORT).show();
                            Log.e("convertBitmapToFile", "Bitmap is null, cannot convert to file");
                            finish();
                        }
                        Log.d("isloaded", "Ad was loaded."); // Called when the ad loaded successfully
                    }
                });
    }
    /**
     * Needs rewardedAd to be non-null; it is only called from onAdLoaded right after the field is
     * assigned. The reward callback only logs, so earning the reward does not change the flow.
     */
    private void showRewardedAd() {
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Log.d("isloaded","first");

            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            /** Called when the ad is clicked. */
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d("isloaded", "Ad was clicked.");
            }
            /** Called when the ad is dismissed. */
            @Override
            public void onAdDismissedFullScreenContent() {
                adLoaded = true;
                // Code to be executed when the user has dismissed the ad.
                Log.d("isloaded", "Ad dismissed fullscreen content.");
            }
            /** Called when the ad fails to show. */

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Code to be executed when the ad failed to show.
                adLoaded = true;
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                // Failing to show the ad ends the screen with the generic error, the same way a
                // failed load does.
                finish();
            }
            /** Called when the ad is impressed. */
            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded for an ad.
                Log.d("isloaded", "Ad recorded an impression.");
            }
            /** Called when the ad is shown. */
            @Override
            public void onAdShowedFullScreenContent() {
                // Code to be executed when the ad is shown.
                Log.d("isloaded", "Ad showed fullscreen content.");
            }
        });
    }

    /**
     * Builds a data URI from the bitmap compressed at quality 100. Only a format equal to png, in
     * any case, gives PNG; anything else, such as jpeg or webp, is compressed as JPEG and labelled
     * image/jpeg. So "PNG" yields the prefix data:image/png;base64, followed by the encoded bytes.
     */
    public String bitmapToDataUri(Bitmap bitmap, String format) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressFormat = format.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bitmap.compress(compressFormat, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // NO_WRAP keeps the base64 text on one line, which matters because UploadImageTask pastes
        // it straight into a JSON string.
        String base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        String mimeType = format.equalsIgnoreCase("png") ? "image/png" : "image/jpeg";
        return "data:" + mimeType + ";base64," + base64String;
    }
    /**
     * Filled by FetchTokenTask.onPostExecute from the token and passwordToken keys and sent by
     * LoginTask, so they hold values only after FetchTokenTask has succeeded.
     */
    String account,password;
    /**
     * First network step: it asks the app's own backend at AppState.apiUrl for login values for
     * the remote video service, then starts LoginTask.
     */
    public class FetchTokenTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("rescode","getFirebaseData: ");
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // A new client is built for each task, with two-minute connect, read and write
                // timeouts here; the later service calls use three minutes.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();

                // A multipart form with three fixed fields; the backend's reply is expected to be
                // either a JSON object or the plain text No data.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("action", "deleteToken")
                        .addFormDataPart("id", "2")
                        .addFormDataPart("password", "2")
                        .build();

                Request request = new Request.Builder()
                        .url(AppState.apiUrl)
                        .method("POST", requestBody)
                        .build();

                Response response = client.newCall(request).execute();

                // Only a 2xx reply returns its body. Any other status, and any exception, falls
                // through to return null, which onPostExecute treats as failure.
                if (response.isSuccessful()) {
                    // Return the entire response string
                    return response.body().string();
                }
                response.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // The response carries credentials, so only its presence is logged
            Log.d("Res","onPostExecute:"+(responseString != null));
            Log.d("Res","onPostExecute:"+(responseString == null || responseString.isEmpty()));
            // Null covers both network errors and non-2xx statuses; No data is compared ignoring
            // case.
            if(responseString == null || responseString.equalsIgnoreCase("No data")){
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }else {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // getString throws JSONException when a key is absent, and the catch below
                    // turns that into the generic error and finish.
                    account = json.getString("token");
                    password = json.getString("passwordToken");
                    // LoginTask reads account and password from the fields, so both must be set
                    // before this call.
                    new LoginTask().execute();

                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

    }

    /**
     * Data URI of the selected image, built before FetchTokenTask starts and sent by
     * UploadImageTask.
     */
    String base64Image;
    /**
     * Shared by every service task: each doInBackground writes it and the matching onPostExecute
     * reads it, which works because the tasks run strictly one after another. A call that throws
     * IOException leaves the previous value in place, e.g. 0 before login or 200 from the step
     * before, and a leftover 200 sends the null result to the result-null branch.
     */
    int responseCode;
    /**
     * Token from the login reply, sent as the raw authorization header value by the upload,
     * material, task and poll requests.
     */
    String authToken;
    /**
     * Set after a successful copy to Downloads, so the save button then reports that the video is
     * already saved instead of copying it again.
     */
    boolean videoSaved = false;
    int position;
    /**
     * Id of the queued generation task, taken from the first task in CreateAiTaskTask's reply and
     * appended to the poll URL.
     */
    long queueId;
    /**
     * Server-side path returned by the upload; CreateMaterialTask uses it as both url and thumb,
     * and CreateAiTaskTask uses it as the image url.
     */
    String storagePath;
    /**
     * Taken from the prompt intent extra in onCreate; it is null if the extra is absent.
     */
    String prompt;
    /**
     * Logs in to the remote service with the fetched account and password. On success it keeps
     * data.token as authToken and starts UploadImageTask.
     */
    public class LoginTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    "{\"account\":\"" + account + "\",\"password\":\"" + password +"\"}");
            Request request = new Request.Builder()
                    .url("https://www.clipfly.ai/api/v1/account/login")
                    .method("POST", requestBody)
                    .addHeader("Content-Type", "application/json") // Set the Content-Type header
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The status is recorded before the body is read, so onPostExecute can reject any
                // non-200 reply even when that reply has a body.
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGStudio", "doInBackground:1catch " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response carries the auth token, so only the status code is logged
            Log.d("firstRes", "onPostExecute: " + responseCode);
            // Exactly 200 is required here, so other 2xx codes are also handled as failures.
            if (responseCode != 200) {
                // End the run if the response code is not 200 (Success)
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Success response
            if (result != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    // The token is nested under data; a missing data object or token key throws
                    // JSONException, which the catch handles.
                    JSONObject dataObject = jsonResponse.getJSONObject("data");
                     authToken = dataObject.getString("token");
                    if (authToken != null) {
                        // Use the token to initiate the upload
                        new UploadImageTask().execute();
                    }else {
                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Sends the image's data URI in a JSON body with the login token and keeps data.storage_path
     * from the reply for the next two steps.
     */
    public class UploadImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // base64Image already begins with the data:image/jpeg;base64, prefix, so the content
            // field carries the full data URI rather than bare base64.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                    "{\"content\":\"" + base64Image + "\",\"name\":\"clipfly.jpeg\",\"is_original_name\":0,\"prefix_path\":\"/uploads\"}");
            Request request = new Request.Builder()
                    .url("https://www.clipfly.ai/api/v1/common/upload/base64")
                    .method("POST", requestBody)
                    .addHeader("authorization", authToken)
                    .addHeader("Content-Type", "application/json") // Set the Content-Type header
                    .build();
            try {
                Response response = client.newCall(request).execute();
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGStudio", "doInBackground:1catch " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("firstRes", "first__onPostExecute: " + result+"::"+responseCode);
            if (responseCode != 200) {
                // End the run if the response code is not 200 (Success)
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Success response
            if (result != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONObject dataObject = jsonResponse.getJSONObject("data");
                    // storagePath must be set before CreateMaterialTask starts, since that task
                    // builds its body from it.
                    storagePath = dataObject.getString("storage_path");
                    new CreateMaterialTask().execute();
                } catch (JSONException e) {
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Registers the uploaded file as an image material and goes on only when the reply's top-level
     * message is SUCCESS.
     */
    public class CreateMaterialTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The body names the same storage path as both url and thumb and always declares width
         * 1920 and height 1080, whatever the real size of the image.
         */
        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();


            // Create the JSON body
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    "{\"is_ai\":-1,\"urls\":{\"url\":\"" + storagePath + "\",\"thumb\":\"" + storagePath + "\"},\"name\":\"clipfly.jpeg\","
                            + "\"type\":\"image\",\"attrs\":{\"width\":1920,\"height\":1080}}");

            // Build the request
            Request request = new Request.Builder()
                    .url("https://www.clipfly.ai/api/v1/user/materials/create")
                    .method("POST", requestBody)
                    .addHeader("authorization", authToken)
                    .addHeader("Content-Type", "application/json") // Set Content-Type explicitly if required
                    .build();

            try {
                Response response = client.newCall(request).execute();
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGStudio", "doInBackground:1catch " + e.getMessage());
            }
            return null; // Return null in case of failure
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("firstRes", "second__onPostExecute: " + result + "::" + responseCode);

            if (responseCode != 200) {
                // End the run if the response code is not 200 (Success)
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    String message = jsonResponse.getString("message");

                    // Compared ignoring case; any other message ends the screen, while a missing
                    // message key has already thrown in getString and is handled by the catch.
                    if ("SUCCESS".equalsIgnoreCase(message)) {
                        // Proceed to the next step
                        new CreateAiTaskTask().execute();

                    } else {
                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Queues the generation job for the uploaded image with the prompt and subtitle, then reads
     * the queue id of the first returned task and starts polling.
     */
    public class CreateAiTaskTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * prompt and subtitle both come from the same prompt extra. If it was absent,
         * String.valueOf turns null into the text null, so the JSON gets the quoted string null
         * rather than a JSON null. The subtitle is sent under both the c and subTitle keys.
         */
        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // Create the JSON body; the prompt texts are quoted so they cannot break the JSON
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    "{\"type\":19,\"attrs\":[{\"urls\":{\"url\":\"" + storagePath + "\"},"
                            + "\"materialId\":\"833943724858036224\",\"prompt\":" + JSONObject.quote(String.valueOf(prompt))
                            + ",\"is_scale\":0,\"c\":" + JSONObject.quote(String.valueOf(subtitle))
                            + ",\"subTitle\":" + JSONObject.quote(String.valueOf(subtitle)) + "}]}");

            // Build the request
            Request request = new Request.Builder()
                    .url("https://www.clipfly.ai/api/v1/user/ai-task-queues")
                    .method("POST", requestBody)
                    .addHeader("authorization", authToken)
                    .addHeader("Content-Type", "application/json") // Ensure Content-Type is set
                    .build();

            try {
                Response response = client.newCall(request).execute();
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGStudio", "doInBackground:1catch " + e.getMessage());
            }
            return null; // Return null in case of failure
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("jsonResponse", "third__onPostExecute: " + result + "::" + responseCode);

            if (responseCode != 200) {
                // End the run if the response code is not 200 (Success)
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONObject dataObject = jsonResponse.getJSONObject("data");
                    // getJSONArray throws if data or tasks is missing; only an empty array reaches
                    // the else branch below.
                    JSONArray tasksArray = dataObject.getJSONArray("tasks");

                    if (tasksArray.length() > 0) {
                        JSONObject taskObject = tasksArray.getJSONObject(0);
                        // getLong throws JSONException when queue_id is missing or not numeric,
                        // which ends the screen through the catch.
                        queueId = taskObject.getLong("queue_id");
                        new PollTaskStatusTask().execute();
                        Log.d("QueueID", "queue_id is: " + queueId);
                    } else {
                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Reads the queued task's state with a GET on its queue URL. Once a result exists it starts
     * DownloadVideoTask; until then it schedules another instance of itself.
     */
    public class PollTaskStatusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * queueId from CreateAiTaskTask is appended to the path, so it must be set before the
         * first poll.
         */
        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // Dynamically construct the URL with the queueId
            String url = "https://www.clipfly.ai/api/v1/user/ai-task-queues/" + queueId;

            // Build the GET request
            Request request = new Request.Builder()
                    .url(url)
                    .method("GET", null)  // No body for GET request
                    .addHeader("authorization", authToken) // Add authorization header
                    .build();

            try {
                Response response = client.newCall(request).execute();
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAGStudio", "doInBackground:1catch " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("jsonResponse", "four__onPostExecute: " + result + "::" + responseCode);

            if (responseCode != 200) {
                // End the run if the response code is not 200 (Success)
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Handle successful response
            if (result != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);

                    // A reply without data is a hard failure, unlike a task without
                    // after_material, which only means the job is still running.
                    if (jsonResponse.has("data")) {
                        JSONObject dataObject = jsonResponse.getJSONObject("data");
                        JSONArray tasksArray = dataObject.getJSONArray("tasks");

                        // An empty tasks array ends the screen; polling goes on only while a task
                        // exists but has no result yet.
                        if (tasksArray.length() > 0) {
                            JSONObject taskObject = tasksArray.getJSONObject(0);

                            // Check if "after_material" is available
                            if (taskObject.has("after_material") && !taskObject.isNull("after_material")) {
                                JSONObject afterMaterial = taskObject.getJSONObject("after_material");

                                // Check if "urls" is available
                                if (afterMaterial.has("urls") && !afterMaterial.isNull("urls")) {
                                    JSONObject urls = afterMaterial.getJSONObject("urls");

                                    if (urls.has("url")) {
                                        String urlValue = urls.getString("url");
                                        // The url value is a path on the service, so it is
                                        // appended to the site origin; a value of /v/1.mp4, for
                                        // example, becomes that origin followed by /v/1.mp4.
                                        String url = "https://www.clipfly.ai" + urlValue;
                                        new DownloadVideoTask(url).execute();
                                        Log.d("after_url", "Extracted after image URL: " + urlValue);
                                    } else {
                                        Log.d("after_url", "No URL found in after_material->urls.");
                                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    Log.d("after_material", "No urls object found in after_material.");
                                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                // Polling repeats every 3000 ms, with no retry limit, until the
                                // result appears, a non-200 status arrives or the JSON fails to
                                // parse. The Handler is created on the UI thread that runs
                                // onPostExecute, so retryPoll also runs there, which is where
                                // AsyncTask.execute has to be called.
                                Log.d("after_material", "No after_material found.");
                                // Continue polling if "after_material" is not available
                                new Handler().postDelayed(this::retryPoll, 3000); // Retry after 3 seconds delay
                            }
                        } else {
                            Log.d("JSON", "No tasks available in data.");
                            Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Log.e("JSONError", "No data found in response.");
                        Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        /**
         * Starts a new task object because an AsyncTask instance can be executed only once.
         */
        private void retryPoll() {
            new PollTaskStatusTask().execute(); // Retry the poll by calling the task again
        }
    }


    /**
     * Downloads the finished video from the given URL into app-private storage and records its
     * path in videoPath. It then either charges and syncs coins or plays the video directly.
     */
    public class DownloadVideoTask extends AsyncTask<Void, Void, File> {

        String url;

        public DownloadVideoTask(String url) {
            this.url = url;
        }

        @Override
        protected File doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            // A plain GET with no authorization header; the URL is the one PollTaskStatusTask
            // built.
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // try-with-resources closes the response on every path, including the IOExceptions
            // thrown inside.
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status is turned into an IOException so that it takes the same catch
                // path as network errors: finish and return null.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                // Save the video to the app's private storage
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    finish();
                    throw new IOException("Empty response body");
                }

                // Create a file to store the video in private storage
                File privateDir = new File(getApplicationContext().getFilesDir().getAbsolutePath()); // App's private storage
                // File names come from the current time in milliseconds; a value of 12345, for
                // example, gives video_12345.mp4.
                String timestamp = String.valueOf(System.currentTimeMillis());
                String videoFileName = "video_" + timestamp + ".mp4";
                File videoFile = new File(privateDir, videoFileName);

                // Any file with the same name is removed first, so the write below starts from an
                // empty file.
                if (videoFile.exists()) {
                    videoFile.delete();
                }

                try (FileOutputStream outputStream = new FileOutputStream(videoFile)) {
                    // bytes() reads the whole body into memory before the single write.
                    outputStream.write(responseBody.bytes());
                    outputStream.flush();
                }

                // videoPath is set on this worker thread and read later on the UI thread, in
                // onPostExecute and the click handlers.
                videoPath = videoFile.getAbsolutePath(); // Save the video path

                Log.d("VideoPath", "Video saved at: " + videoPath);
                return videoFile; // Return the file after saving
            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return null; // Return null in case of failure
            }
        }

        @Override
        protected void onPostExecute(File videoFile) {
            // A null file means the download failed; the task is started again with the same URL
            // only while the activity is not finishing.
            if (videoFile != null) {
                Log.d("mmmmm",videoPath);
                // AppState.videoCost is a string, and Integer.parseInt throws
                // NumberFormatException if it does not hold a whole number.
                int coins = Integer.parseInt(AppState.videoCost); // Convert the string to an integer
                Log.d("Marlo", "onPostExecute: "+coins+"mycoinpremium: "+SplashActivity.premiumCoins);

                 // With enough premium coins the cost is deducted and synced before the video is
                 // shown; 50 coins and a cost of 20, for example, leave 30 stored under
                 // myCoinsPrem. With fewer coins than the cost, the video plays and no coins are
                 // deducted.
                 if (SplashActivity.premiumCoins >= coins) {
                    // Adjust the premium coins: subtract the value of the parameter
                    SplashActivity.premiumCoins -= coins;
                    SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();
                    // idPos is reloaded from myIdPos because postCoinUpdate sends it as the id.
                    // Reading myCoinsPrem back returns the value just applied, since apply updates
                    // the in-memory preferences at once.
                    SplashActivity.idPos = SplashActivity.coinPrefs.getInt("myIdPos", 0);
                    SplashActivity.premiumCoins = SplashActivity.coinPrefs.getInt("myCoinsPrem", 0);
                    updateUserCoins();
                } else {
                     playVideo();
                }

            } else if (!isFinishing()) {
                new DownloadVideoTask(url).execute();

            }
        }
    }

    /**
     * While processing is true, the back key only shows the wait message. Afterwards it clears the
     * static selected bitmap and returns to the home screen, where CLEAR_TOP removes any
     * activities stacked above an existing home instance.
     */
    @Override
    public void onBackPressed() {
        if (processing) {
            Toast.makeText(this, getResources().getString(StringRes.waitMessage), Toast.LENGTH_SHORT).show();
        } else {
            hugImageSelect.selectedBitmap = null;
            Intent homeIntent = new Intent(ClipfyProcessingScreen.this, NewHomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish(); // Finish the current activity
        }
    }

    /**
     * Sets up the processing screen and reads the intent extras. It then either starts the chain
     * directly or goes through a rewarded ad, and it wires the back, save and share buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge (full-screen)
        EdgeToEdge.enable(this);
        binding = VideoItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK); // Set status bar color to black
        // The GIF resource in IdRes.processingImage is shown in shareIcon while the chain runs.
        Glide.with(this).asGif().load(IdRes.processingImage).into(binding.shareIcon);
        executor = Executors.newSingleThreadExecutor();
        position = getIntent().getIntExtra("pos", 0);
        isDuo = getIntent().getBooleanExtra("isduo", true);
        // processing is already true by default; setting it here keeps back presses blocked until
        // playVideo clears it.
        processing = true;
        Log.d("xx", String.valueOf(isDuo));
        binding.captionText.setText(StringRes.processingText);
        prompt = getIntent().getStringExtra("prompt");
        // subtitle reads the same prompt extra as prompt, so both fields hold the same text.
        subtitle = getIntent().getStringExtra("prompt");
        isFirstTimeVideo = SplashActivity.coinPrefs.getBoolean("isFirstTimeVideo", true);

        // The same comparison DownloadVideoTask makes decides the path here: enough coins skips
        // the ad and starts FetchTokenTask at once.
        if(SplashActivity.premiumCoins>=Integer.parseInt(AppState.videoCost)){
            Bitmap selectedBitmap = hugImageSelect.selectedBitmap;
            if (selectedBitmap != null) {
                base64Image = bitmapToDataUri(selectedBitmap, "jpeg");
                new FetchTokenTask().execute();
            } else {
                Toast.makeText(ClipfyProcessingScreen.this,getResources().getString(StringRes.imageNotFound), Toast.LENGTH_SHORT).show();
                Log.e("convertBitmapToFile", "Bitmap is null, cannot convert to file");
                finish();
            }

        } else {
            // Not enough coins: an ad is shown before processing starts
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    // This callback is the only caller of loadRewardedAd, so loading starts only
                    // after SDK initialization has completed.
                    loadRewardedAd();
                }
            });
        }

        binding.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back control reuses onBackPressed, so it is blocked while processing too.
                onBackPressed();
            }
        });

        binding.leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("xxxxx", String.valueOf(videoSaved));
                // After a successful save, further taps only show the already-saved message.
                if (!videoSaved) {
                    saveVideoToDownloads();
                } else {
                    Toast.makeText(ClipfyProcessingScreen.this, getResources().getString(StringRes.alreadySavedMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.rightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibrates for 200 ms as tap feedback, as the save button does.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                // videoPath is set only once the download finishes, so sharing relies on the video
                // already being there.
                File videoFile = new File(videoPath);

                // Generate a content URI for the file
                Uri fileUri = FileProvider.getUriForFile(
                        ClipfyProcessingScreen.this,
                        getPackageName() + ".fileprovider", // Match this with the provider authority in the manifest
                        videoFile
                );

                // Create a sharing intent
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri); // Use URI, not file path
                sendIntent.setType("video/mp4"); // Set MIME type to video
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission

                Intent shareIntent = Intent.createChooser(sendIntent, "Share File");

                // Grant URI permission to all potential apps
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Read and write access is granted to the package of each activity that resolves
                // the chooser intent, on top of the read flag on the send intent.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(shareIntent);
            }
        });
        scaleLayoutViews();
    }

    /**
     * True from creation until playVideo runs; onBackPressed checks it to keep the user on this
     * screen during generation.
     */
    boolean processing = true;


    /**
     * Copies the private video, keeping its file name, into a Video subfolder of the public
     * Downloads directory, so saving the same video again overwrites that copy.
     */
    void saveVideoToDownloads() {
        // Vibrate for 200 milliseconds for feedback
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        // Define the target directory in the Downloads folder
        File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + "Wiggle/Video").getAbsolutePath());
        // mkdirs also creates any missing parent folders. If it fails, opening the output stream
        // below throws IOException and the saveFailed message is shown.
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs(); // Create the directory if it doesn't exist
        }

        // Define the destination file in the Downloads directory
        File sourceFile = new File(videoPath);
        File destinationFile = new File(downloadsDir, sourceFile.getName());

        try (FileOutputStream fos = new FileOutputStream(destinationFile)) {

            // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
            byte[] buffer = new byte[1024];
            try (FileInputStream fis = new FileInputStream(sourceFile)) {
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
            }

            fos.close();
            // Marked saved only after the full copy succeeds; an IOException leaves it false so
            // that the user can try again.
            videoSaved = true;
            Log.d("xxxxx", String.valueOf(videoSaved));
            Toast.makeText(this, getResources().getString(StringRes.videoSaved), Toast.LENGTH_SHORT).show();

            // Notify the system that a new file has been added to the Downloads folder
            MediaScannerConnection.scanFile(this, new String[]{destinationFile.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(StringRes.saveFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final step: it ends the processing state, records today's date and that a video has been
     * made, swaps the processing layout for the video view and starts playback.
     */
    public void playVideo() {
        processing = false;
        SplashActivity.coinPrefs.edit().putString("KEY_LAST_CLICKED_DATE", getTodayDate()).apply();
        SplashActivity.coinPrefs.edit().putBoolean("isFirstTimeVideo", false).apply();
        binding.previewVideo.setVisibility(View.VISIBLE);
        binding.badgeLayout.setVisibility(View.VISIBLE);
        binding.statsLayout.setVisibility(View.GONE);

        // Load the downloaded video into the video view
        binding.previewVideo.setVideoPath(videoPath);
        // start is called before the prepared listener is set; onPrepared starts playback again
        // and hides the overlay image once the video is ready.
        binding.previewVideo.start();

        // Set a prepared listener to start the video once it is ready
        binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                binding.previewVideo.start();
                binding.avatarImage.setVisibility(View.GONE);
            }
        });

        // Set a completion listener to show the play image when the video finishes playing
        binding.previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Show the play button image
                binding.avatarImage.setImageResource(IdRes.icPlay);
                binding.avatarImage.setVisibility(View.VISIBLE);
            }
        });
        // Each touch event toggles between pause and play and shows the play icon while paused;
        // returning false leaves the event unconsumed.
        binding.previewVideo.setOnTouchListener((v, event) -> {

            if (binding.previewVideo.isPlaying()) {
                binding.previewVideo.pause();
                binding.avatarImage.setImageResource(IdRes.icPlay);
                binding.avatarImage.setVisibility(View.VISIBLE);
            } else {
                binding.previewVideo.start();
                binding.avatarImage.setVisibility(View.GONE);
            }
            return false;
        });
    }

    /**
     * Syncs the coin count on the executor, then checks the reply on the UI thread. Only the text
     * Updated, in any case, counts as success: it sets lowCoinsFlag to 0 when another video is
     * still affordable and to 1 otherwise, then plays the video. Any other reply, or null, starts
     * the whole update again at once, with no delay or retry limit.
     */
    public void updateUserCoins() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                postCoinUpdate(AppState.dbUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Marlo", "run: updateResponse " + updateResponse);
                        if (updateResponse != null) {
                            if (updateResponse.equalsIgnoreCase("Updated")) {
                                if (SplashActivity.premiumCoins >= Integer.parseInt(AppState.videoCost)) {
                                    AppState.lowCoinsFlag = "0";
                                } else {
                                    AppState.lowCoinsFlag = "1";
                                }
                                playVideo();
                            } else {
                                updateUserCoins();
                            }
                        } else {
                            updateUserCoins();
                        }

                    }
                });
            }
        });
    }

    /**
     * A blocking call that runs only on the executor thread. It posts the current premium coin
     * count and idPos to the given URL and leaves the body text in updateResponse, or null on a
     * non-2xx status or an IOException.
     */
    private void postCoinUpdate(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("action", "update")
                .addFormDataPart("coin", String.valueOf(SplashActivity.premiumCoins))
                .addFormDataPart("id", String.valueOf(SplashActivity.idPos))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                updateResponse = response.body().string();
            } else {
                updateResponse = null;
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            updateResponse = null;
        }
    }

    /**
     * Called last in onCreate, after the binding exists. ImageUtils is initialized with this
     * activity and then given a pair of target dimensions for each listed view.
     */
    void scaleLayoutViews() {
        ImageUtils.init(ClipfyProcessingScreen.this);
        ImageUtils.resize(binding.shareIcon, 400, 400);
        ImageUtils.resize(binding.actionLayout, 1080, 150);
        ImageUtils.resize(binding.posterImage, 90, 90);
        ImageUtils.resize(binding.ratingCard, 1000, 1400);
        ImageUtils.resize(binding.rightPanel,450,165);
        ImageUtils.resize(binding.leftPanel,450,165);
        ImageUtils.resize(binding.titleLayout,450,165);
    }

}
