/*
 * Runs the coin purchase screen: it shows two coin packs, lets the user pick one and launches the
 * billing purchase flow for the matching SKU. On a completed purchase it adds the pack's coins to
 * SplashActivity.premiumCoins, saves them, and calls syncCoins to push the new total to the
 * server. syncCoins either creates a row keyed by this device's ANDROID_ID (addCoinOnServer, then
 * fetchCoinsFromServer to learn the row position) or updates the row already known
 * (updateCoinsOnServer). The network calls run on a single-thread executor, store their result in
 * a field, and read it back inside runOnUiThread; on success they dismiss the progress dialog and
 * call onBackPressed. AppState.PLAN_FLAG decides whether the smaller pack is "ai_wiggle_99" with
 * 99 coins or "demo_5" with 1 coin, and the labels, prices, purchase launch and purchase handling
 * all follow it.
 */
package com.callerex.aiphotodance.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.callerex.aiphotodance.R;

import app.binding.BillingDetailsBinding;
import app.binding.SummaryItemBinding;

import billing.BillingManager;
import billing.BillingProvider;
import billing.PurchaseStore;

import app.base.BaseActivity;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdHelper;

import iap.BillingClient;
import iap.Purchase;
import iap.PurchaseListener;
import iap.SkuDetails;

import app.util.AppState;
import app.util.ImageUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import toast.ToastUtils;

public class ActivityInAppBilling extends BaseActivity {


    /**
     * Last purchase delivered to either listener callback; it is assigned there and not read
     * anywhere else in this class.
     */
    Purchase purchase;
    /**
     * Created in syncCoins and dismissed from the network callbacks, so those callbacks assume
     * syncCoins ran first; otherwise this is still null when they dismiss it.
     */
    ProgressDialog progressDialog;
    public BillingManager billingManager;
    private long lastClickTime = 0;
    BillingDetailsBinding binding;
    BillingProvider billingProvider;
    BillingClient billingClient;
    /**
     * The 99 flags cover the smaller pack, which is "demo_5" when PLAN_FLAG is not "0". The
     * selectedNN flags choose which SKU the confirm button launches, and the hasNNPlan flags,
     * together with subscribed, block re-selecting a pack that was already bought.
     */
    boolean has99Plan, has199Plan, selected99, selected199;
    /**
     * Boxed Boolean, but it is only set to true or false, so unboxing it in the if checks cannot
     * hit null.
     */
    Boolean subscribed = false;
    PurchaseStore purchaseStore;
    Dialog purchaseDialog;
    boolean has99Premium, has199Premium;
    SummaryItemBinding dialogBinding;
    ExecutorService executor;
    /**
     * These three fields are written on the executor thread and then read inside runOnUiThread.
     * The single-thread executor keeps two requests from overwriting the same field at once.
     */
    String coinData;
    String addCoinResponse;
    String updateResponse;
    /**
     * Read from the "splash" intent extra in onCreate. When true, leaving this screen starts
     * NewHomeActivity so the user does not fall back to the splash screen.
     */
    boolean fromSplash;
    /**
     * Reads the binding views, so it must run after the binding is inflated and set as the content
     * view in onCreate. It makes the window full screen and gives each icon and each pack pane a
     * fixed size through ImageUtils.
     */
    private void setupImageSizes() {

        ImageUtils.setFullScreen(this);
        ImageUtils.resizeImage(binding.iconBack,80,80,true);
        ImageUtils.resizeImage(binding.iconFirst,50,50,true);
        ImageUtils.resizeImage(binding.iconSecond,50,50,true);
        ImageUtils.resizeImage(binding.iconThird,50,50,true);
        ImageUtils.resizeImage(binding.iconFourth,50,50,true);
        ImageUtils.resizeImage(binding.iconSixth,50,50,true);
        ImageUtils.resizeImage(binding.iconFifth,50,50,true);
        ImageUtils.resizeImage(binding.sectionLayout,850,155,true);
        ImageUtils.resizeImage(binding.footerLayout,850,155,true);
        ImageUtils.resizeImage(binding.headerLayout,850,150,true);
    }
    @SuppressLint("SuspiciousIndentation")
    public void addCoinOnServer() {
        // The request runs on the executor because blocking network I/O on the main thread is not
        // allowed on Android.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Each call builds its own client with one-minute connect, read and write
                // timeouts, so a slow server holds the single executor thread for up to that long.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .readTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .writeTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .build();
                // Sends the full coin total after the purchase was already added, not just the
                // number of coins bought.
                int coin = SplashActivity.premiumCoins;
                // Multipart form POST with action "addCoin", this device's ANDROID_ID and the
                // total; the server response text decides the next step.
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("action", "addCoin")
                        .addFormDataPart("androidId", getAndroidId())
                        .addFormDataPart("coin", String.valueOf(coin))
                        .build();

                Request request = new Request.Builder()
                        .url(AppState.SERVER_URL)
                        .method("POST", body)
                        .build();
                try {
                    // Both a non-2xx status and an IOException leave addCoinResponse null, so the
                    // UI step treats them the same way.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        addCoinResponse = response.body().string();
                    } else {
                        addCoinResponse = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    addCoinResponse = null;
                }
                // Update UI with the response
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addCoinResponse != null) {
                            Log.d("AddData", "run: "+addCoinResponse);
                            // Only a body equal to "Success", ignoring case, counts; the row
                            // position is not returned here, so fetchCoinsFromServer is called to
                            // find it.
                            if(addCoinResponse.equalsIgnoreCase("Success")){
                                Log.d("AddData", "run: "+addCoinResponse);
                                fetchCoinsFromServer();
                                return;
                            }
                        }
                        Toast.makeText(ActivityInAppBilling.this, "Not Add", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The lint suppression is for reading the hardware-related ID; the returned ANDROID_ID is the
     * key this class uses to find its own row on the server.
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void fetchCoinsFromServer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build();
                // Plain GET with the action passed as a query parameter; the response is expected
                // to list every stored row.
                Request request = new Request.Builder()
                        .url(AppState.SERVER_URL+"?action=getCoin")
                        .method("GET", null)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        coinData = response.body().string();
                    } else {
                        coinData = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    coinData = null;
                }

                // Update UI with the response
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A body of "No data", ignoring case, or a failed request skips parsing
                        // entirely.
                        if (coinData != null && !coinData.equalsIgnoreCase("No data")) {
                            try {
                                // Expects an object holding an "items" array whose entries each
                                // have an "androidId" string and a "coin" integer; a missing key
                                // throws JSONException and takes the catch branch.
                                JSONObject jsonResponse = new JSONObject(coinData);
                                JSONArray itemsArray = jsonResponse.getJSONArray("items");
                                Log.d("TAG", "run: "+getAndroidId());
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject item = itemsArray.getJSONObject(i);
                                    String androidId = item.getString("androidId");
                                    // read only so that an entry without a coin value fails
                                    item.getInt("coin");
                                    // The first entry whose androidId equals this device's ID
                                    // wins, and break stops the scan there.
                                    if(androidId.equalsIgnoreCase(getAndroidId())){
                                        // The stored position is the array index plus 2; for
                                        // example, a match at i = 0 stores 2 and a match at i = 3
                                        // stores 5. It is saved under "myIdPos" so later syncs
                                        // take the update path.
                                        SplashActivity.idPos = i+2;
                                        SplashActivity.coinPrefs.edit().putInt("myIdPos", SplashActivity.idPos).apply();
                                        progressDialog.dismiss();
                                        onBackPressed();
                                        break;
                                    }

                                }
                            } catch (JSONException e) {
                                // A malformed body still closes the dialog and leaves the screen,
                                // after an error toast.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(ActivityInAppBilling.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The non-cancelable dialog keeps the user on the screen until a network callback dismisses
     * it. An idPos of 0 means no server row is known yet, so a new row is added; any other value
     * is sent as the row id to update.
     */
    public void syncCoins() {
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (SplashActivity.idPos == 0) {
            addCoinOnServer();
        } else {
            updateCoinsOnServer();
        }
    }
    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null) or when it
     * is not connected; it does not check that the server is reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void updateCoinsOnServer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .readTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .writeTimeout(1, java.util.concurrent.TimeUnit.MINUTES)
                        .build();
                // As in addCoinOnServer, the full current total is sent, and the row is chosen by
                // the stored idPos rather than by ANDROID_ID.
                int coin = SplashActivity.premiumCoins;
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("action", "update")
                        .addFormDataPart("coin", String.valueOf(coin))
                        .addFormDataPart("id", String.valueOf(SplashActivity.idPos))
                        .build();

                Request request = new Request.Builder()
                        .url(AppState.SERVER_URL)
                        .method("POST", body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        updateResponse = response.body().string();
                    } else {
                        updateResponse = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    updateResponse = null;
                }
                // Update UI with the response
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (updateResponse != null) {
                            // Only a body equal to "Updated", ignoring case, closes the dialog and
                            // leaves the screen.
                            if(updateResponse.equalsIgnoreCase("Updated")){
                                Log.d("AddData", "run: "+updateResponse);
                                progressDialog.dismiss();
                                onBackPressed();
                            }else {
                                updateCoinsOnServer();
                            }
                        } else {
                            updateCoinsOnServer();
                        }
                    }
                });
            }
        });
    }

    /**
     * Users holding 20 or more coins leave without an ad. Below that, an even AD_COUNTER shows the
     * fullscreen ad first, and an odd one leaves at once. For example, 19 coins with AD_COUNTER 4
     * shows the ad, while 19 coins with AD_COUNTER 3 does not.
     */
    @Override
    public void onBackPressed() {
        if (SplashActivity.premiumCoins >= 20){

            if(fromSplash){
                startActivity(new Intent(ActivityInAppBilling.this, NewHomeActivity.class));
            }
        }else {
            if (AppState.AD_COUNTER % 2 == 0) {
                AdHelper adHelper = new AdHelper(this);
                // Closing the ad and failing to show it both end the same way: open the home
                // screen if the user came from the splash flow, then finish.
                adHelper.show(AppState.fullscreenInApp, this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Log.d("TAG", "onCld2ddddick: ");
                        if (fromSplash){
                            startActivity(new Intent(ActivityInAppBilling.this, NewHomeActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onAdFailed() {
                        Log.d("TAG", "onCl4dddddick: ");
                        if (fromSplash){
                            startActivity(new Intent(ActivityInAppBilling.this, NewHomeActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void onAdShown() {

                    }
                });
                // Returning here keeps the finish() below from closing the activity before the ad
                // callback runs; the callback calls finish itself.
                return;
            }else{
                if(fromSplash){
                    startActivity(new Intent(ActivityInAppBilling.this, NewHomeActivity.class));
                }
            }
        }
        // Reached on every path except the ad path, so the activity always finishes except while
        // an ad is pending.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BillingDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupImageSizes();
        // A single thread runs the add, fetch and update requests one at a time in the order they
        // were submitted, which the add-then-fetch chain relies on.
        executor = Executors.newSingleThreadExecutor();
        billingManager = BillingManager.getInstance(this);
        purchaseStore = new PurchaseStore(this);
        fromSplash = getIntent().getBooleanExtra("splash", false);
        has99Premium = false;
        has199Premium = false;
        billingProvider = new BillingProvider();
        billingClient = billingProvider.getBillingClient(getApplicationContext());
        // The smaller pack's label has to match the SKU that PLAN_FLAG selects elsewhere: "0"
        // means the 99-coin SKU, any other value means the 1-coin "demo_5".
        if(AppState.PLAN_FLAG.equalsIgnoreCase("0")){
            binding.dateText.setText("99 "+getResources().getString(R.string.coins_label));
        }else {
            binding.dateText.setText("1 "+getResources().getString(R.string.coins_label));
        }
        binding.titleText.setText("199 "+getResources().getString(R.string.coins_label));
        // new Handler() binds to the looper of the calling thread, the main thread here, so the
        // delayed step can touch views. After 2000 ms it reveals the back icon and hides the
        // progress bar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.iconBack.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
                // If no purchase arrived during the delay, the smaller pack (footerLayout with
                // dateText and priceText) is preselected and highlighted with the accent color.
                if (!subscribed) {
                    selected99 = true;
                    binding.sectionLayout.setBackgroundResource(R.drawable.bg_unselected);
                    binding.footerLayout.setBackgroundResource(R.drawable.bg_selected);
                    binding.dateText.setTextColor(getResources().getColor(R.color.colorAccent));
                    binding.priceText.setTextColor(getResources().getColor(R.color.colorAccent));
                    binding.titleText.setTextColor(getResources().getColor(R.color.colorMuted));
                    binding.subtitleText.setTextColor(getResources().getColor(R.color.colorMuted));
                }
            }
        },2000);
        billingProvider.subscriptionLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                handleValue(value);
            }

            public void handleValue(Boolean response) {
                // the value is read but not acted upon
                response.booleanValue();
            }
        });
        // Each time the screen is created, both panes start unselected and the stored subscribed
        // flag is reset to false before any purchase callback can run.
        binding.sectionLayout.setSelected(false);
        binding.footerLayout.setSelected(false);
        purchaseStore.setSubscribed(false);
        billingClient.setPurchaseListener(new PurchaseListener() {

            @Override
            public void onPurchased(Purchase purchases) {
                // The purchase is acknowledged and stored, and the stored flag is committed,
                // before any coins are added.
                purchase = purchases;
                purchase.acknowledge();
                purchaseStore.savePurchase(purchases);
                purchaseStore.setSubscribed(true);
                purchaseStore.commit();
                Log.d("TAG", "onSubscriptionPurchased:1 " + purchases.getSku());
                if(AppState.PLAN_FLAG.equalsIgnoreCase("0")){
                    // A SKU other than the two listed matches no case, so no coins are added and
                    // syncCoins is not called.
                    switch (purchases.getSku()) {
                        case "ai_wiggle_99":
                            // Example: a balance of 5 becomes 104. The new total is written to
                            // coinPrefs under "myCoinsPrem" before syncCoins, so the server
                            // receives the updated value.
                            SplashActivity.premiumCoins = SplashActivity.premiumCoins + 99;
                            SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();
                            has99Plan = true;
                            selected99 = true;
                            subscribed = true;
                            has99Premium = true;
                            binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                            binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                            binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            syncCoins();
                            break;
                        case "ai_wiggle_199":
                            SplashActivity.premiumCoins = SplashActivity.premiumCoins + 199;
                            SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();
                            has199Plan = true;
                            selected199 = true;
                            subscribed = true;
                            has199Premium = true;
                            binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                            binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                            binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            syncCoins();
                            break;
                    }
                }else {
                    // With PLAN_FLAG other than "0", "demo_5" adds exactly 1 coin, matching the
                    // "1" label set in onCreate, while "ai_wiggle_199" still adds 199.
                    if (purchases.getSku().equals("demo_5")){
                        SplashActivity.premiumCoins = SplashActivity.premiumCoins + 1;
                        SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();

                        has99Plan = true;
                        selected99 = true;
                        subscribed = true;
                        has99Premium = true;
                        binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                        binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                        binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                        binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
                        syncCoins();

                    }else if (purchases.getSku().equals("ai_wiggle_199")) {
                        SplashActivity.premiumCoins = SplashActivity.premiumCoins + 199;
                        SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();
                        has199Plan = true;
                        selected199 = true;
                        subscribed = true;
                        has199Premium = true;
                        binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                        binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                        binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                        binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
                        syncCoins();
                    }
                }
            }



            @Override
            public void onPurchaseFailed(Purchase purchases) {
                // Shows the purchase error toast, then records the purchase in the store and sets
                // the pane flags. Unlike onPurchased, it adds no coins and does not call
                // syncCoins.
                ToastUtils.makeText(ActivityInAppBilling.this, getResources().getString(R.string.purchase_error), Toast.LENGTH_SHORT, true).show();
                purchaseStore.savePurchase(purchases);
                purchaseStore.setSubscribed(true);
                purchaseStore.commit();
                purchase = purchases;
                Log.d("TAG", "onSubscriptionPurchased: " + purchases.getSku());
                if(AppState.PLAN_FLAG.equalsIgnoreCase("0")){
                    switch (purchases.getSku()) {
                        case "ai_wiggle_99":
                            has99Plan = true;
                            selected99 = true;
                            subscribed = true;
                            has99Premium = true;
                            binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                            binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                            binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));
                            break;
                        case "ai_wiggle_199":
                            has199Plan = true;
                            selected199 = true;
                            subscribed = true;
                            has199Premium = true;
                            binding.sectionLayout.setBackgroundResource(R.drawable.bg_unselected);
                            binding.footerLayout.setBackgroundResource(R.drawable.bg_selected);
                            binding.dateText.setTextColor(getResources().getColor(R.color.colorAccent));
                            binding.priceText.setTextColor(getResources().getColor(R.color.colorAccent));
                            binding.titleText.setTextColor(getResources().getColor(R.color.colorMuted));
                            binding.subtitleText.setTextColor(getResources().getColor(R.color.colorMuted));
                            break;
                    }
                }else {
                    if (purchases.getSku().equals("demo_5")){
                        has99Plan = true;
                        selected99 = true;
                        subscribed = true;
                        has99Premium = true;
                        binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                        binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                        binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                        binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));

                    }else if (purchases.getSku().equals("ai_wiggle_199")) {
                        has199Plan = true;
                        selected199 = true;
                        subscribed = true;
                        has199Premium = true;
                        binding.sectionLayout.setBackgroundResource(R.drawable.bg_unselected);
                        binding.footerLayout.setBackgroundResource(R.drawable.bg_selected);
                        binding.dateText.setTextColor(getResources().getColor(R.color.colorAccent));
                        binding.priceText.setTextColor(getResources().getColor(R.color.colorAccent));
                        binding.titleText.setTextColor(getResources().getColor(R.color.colorMuted));
                        binding.subtitleText.setTextColor(getResources().getColor(R.color.colorMuted));
                    }
                }
            }

            @Override
            public void onPricesUpdated(Map<String, List<SkuDetails>> skuDetailsMap) {
                // Fills the prices of the two packs: priceText gets the smaller pack's price (the
                // SKU chosen by PLAN_FLAG) and subtitleText gets the "ai_wiggle_199" price.
                try {
                    binding.headerLayout.setEnabled(true);
                    Log.d("Brightleaf", "onPricesUpdated: ");
                    if(AppState.PLAN_FLAG.equalsIgnoreCase("0")){
                        binding.priceText.setText(skuDetailsMap.get("ai_wiggle_99").get(0).getPrice());
                    }else {
                        binding.priceText.setText(skuDetailsMap.get("demo_5").get(0).getPrice());
                    }
                    binding.subtitleText.setText(skuDetailsMap.get("ai_wiggle_199").get(0).getPrice());
                }catch (NullPointerException e){
                    binding.headerLayout.setEnabled(false);
                    Toast.makeText(ActivityInAppBilling.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

            // The header opens a full-screen confirm dialog only while a network is available;
            // nothing is charged until the dialog's content is tapped.
            binding.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNetworkAvailable()) {
                        Toast.makeText(ActivityInAppBilling.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    purchaseDialog = new Dialog(ActivityInAppBilling.this, R.style.FullScreenDialogTheme);
                    purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogBinding = SummaryItemBinding.inflate(getLayoutInflater());
                    purchaseDialog.setContentView(dialogBinding.getRoot());
                    purchaseDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ImageUtils.resize(dialogBinding.footerLayout, 1000, 700);
                    ImageUtils.resizeImage(dialogBinding.contentLayout, 700, 170, true);
                    purchaseDialog.show();
                    dialogBinding.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes and the device vibrates for 200 ms before the
                            // purchase flow starts. The SKU is taken from selected99 or
                            // selected199; if neither is set, nothing is launched.
                            purchaseDialog.dismiss();
                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibrator.vibrate(200);
                            if (selected99) {
                                if(AppState.PLAN_FLAG.equalsIgnoreCase("0")){
                                    billingClient.launchPurchaseFlow(ActivityInAppBilling.this, "ai_wiggle_99", null, null);
                                    }else {
                                    billingClient.launchPurchaseFlow(ActivityInAppBilling.this, "demo_5", null, null);
                                }
                            } else {
                                if (selected199) {
                                    billingClient.launchPurchaseFlow(ActivityInAppBilling.this, "ai_wiggle_199", null, null);
                                }
                            }
                        }
                    });
                }
            });
            // sectionLayout is the 199-coin pane. Tapping it selects that pack unless a purchase
            // has already set subscribed together with has199Plan.
            binding.sectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subscribed) {
                        if (has199Plan) {
                            Toast.makeText(ActivityInAppBilling.this, getResources().getString(R.string.already_subscribed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    selected99 = false;
                    selected199 = true;
                    binding.sectionLayout.setBackgroundResource(R.drawable.bg_selected);
                    binding.footerLayout.setBackgroundResource(R.drawable.bg_unselected);
                    binding.dateText.setTextColor(getResources().getColor(R.color.colorMuted));
                    binding.priceText.setTextColor(getResources().getColor(R.color.colorMuted));
                    binding.titleText.setTextColor(getResources().getColor(R.color.colorAccent));
                    binding.subtitleText.setTextColor(getResources().getColor(R.color.colorAccent));

                }
            });
            // footerLayout is the smaller pane (99 or 1 coins). It is refused in the same way once
            // subscribed and has99Plan are both set.
            binding.footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subscribed) {
                        if (has99Plan) {
                            Toast.makeText(ActivityInAppBilling.this, getResources().getString(R.string.already_subscribed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    selected99 = true;
                    selected199 = false;
                    binding.sectionLayout.setBackgroundResource(R.drawable.bg_unselected);
                    binding.footerLayout.setBackgroundResource(R.drawable.bg_selected);
                    binding.dateText.setTextColor(getResources().getColor(R.color.colorAccent));
                    binding.priceText.setTextColor(getResources().getColor(R.color.colorAccent));
                    binding.titleText.setTextColor(getResources().getColor(R.color.colorMuted));
                    binding.subtitleText.setTextColor(getResources().getColor(R.color.colorMuted));
                }
            });
            binding.iconBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps closer together than 1000 ms are ignored. For example, taps at 5000 ms
                    // and 5600 ms run onBackPressed once, and a third tap at 6100 ms runs it
                    // again.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    onBackPressed();
                }
            });
    }

}
