package app.util;

import java.util.ArrayList;

/**
 * App-wide state. SplashActivity loads the remote config into the fields under its keys' names.
 */
public class AppState {

    // Remote config (SplashActivity)
    public static String cutPremium, getToken, whiteModelId, btnGenerate, freeVideo, freeResultVideo, getWatermarkKey;
    public static String faceDetectKey, faceDetect, freeCredits, tokenNo, modelId, maintenance, dbUrl, updateMainDb;
    public static String appBillingTest, apiUrl, adsId, reward, adUnitId, fullscreenHomePage, fullscreenInApp;
    public static String fullscreenBackHugImageSelect, fullscreenBackFaceDance, fullscreenCropImages;
    public static String fullscreenPreloadHigh, fullscreenPreloadMedium;
    /**
     * Boxed, so they stay null until the config sets them; unboxing them earlier throws
     * NullPointerException.
     */
    public static Boolean whiteBg, faceUnlimited;
    public static boolean clipfy;

    // Set by SplashActivity from the config values above
    public static String SERVER_URL, PLAN_FLAG, minPremiumCoins, coinCost, videoCost;

    // "facedance" shows only the face-animator clips; any other value loads the template catalogue.
    public static String appType = "templates";
    // "2": a face-dance video costs 20 coins, the balance the coin info and the other gates use.
    public static String faceDanceMode = "2";
    // "jpeg" picks the second video service in ProcessingScreen; "jpg" its default one.
    public static String imageExtension = "jpg";

    /**
     * These counters start at 0 on each process start; nothing here saves them.
     */
    public static int freeCounter, backPressCount, clickCount, adCounter, cropClickCount, AD_COUNTER, counter;
    public static int mainSelection, mainCount, hugSelection, hugCount;
    public static String updateFlag, lowCoinsFlag;
    public static boolean premium;

    // Crop screens: link of the uploaded crop and the detected face points
    public static String imageUrl;
    /**
     * Null until a crop screen sets it; ResultImageVideoToVideoActivity then sends no landmarks
     * field.
     */
    public static ArrayList<Integer> landmarks;
}
