package com.callerex.aiphotodance;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's coin server (the stand-in), read and written as the app does: rows by ANDROID_ID, row id = index + 2. */
public final class CoinServer {
    public static final String URL = "https://coin-server.test/exec";

    private CoinServer() {
    }

    public static void addRow(String device, int coin) throws Exception {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("action", "addCoin")
                .addFormDataPart("androidId", device).addFormDataPart("coin", String.valueOf(coin)).build();
        // The response is closed unread; the call only has to reach the server.
        new OkHttpClient().newCall(new Request.Builder().url(URL).post(form).build()).execute().close();
    }

    /** The device's row as {row id, coin}, or null. */
    public static int[] row(String device) throws Exception {
        // "No data" is the body when there are no rows at all; any other body is parsed as an
        // object holding "items".
        String body = new OkHttpClient().newCall(new Request.Builder().url(URL + "?action=getCoin").build()).execute().body().string();
        JSONArray items = body.equals("No data") ? new JSONArray() : new JSONObject(body).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // The row id is index + 2, the value the app keeps as idPos; when a device has several
            // rows, the first match wins.
            if (items.getJSONObject(i).getString("androidId").equals(device)) return new int[] {i + 2, items.getJSONObject(i).getInt("coin")};
        }
        return null;
    }
}
