/*
 * Shows the privacy policy page in a WebView, with a back button that finishes the screen, and
 * scales the button and header bar through ImageUtils.
 */
package com.callerex.aiphotodance.ui;

import android.os.Bundle;

import app.base.BaseActivity;
import app.binding.WebViewBinding;
import app.util.ImageUtils;

public class Privacy_Policy extends BaseActivity {
    WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v->onBackPressed());
        binding.webView.loadUrl("https://policy.example/privacy-policy");

        // Focus moves to the web view after the load starts, so it receives key input.
        binding.webView.requestFocus();

        ImageUtils.init(this);

        ImageUtils.resizeView(binding.backButton, 90, 90, true);
        ImageUtils.resizeView(binding.contentLayout, 1080, 180, true);

    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
