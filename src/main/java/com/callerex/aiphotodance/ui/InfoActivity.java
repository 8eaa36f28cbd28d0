/*
 * Walks through a three-step intro on one screen by swapping the background and texts on
 * avatarImage taps. The final continue tap records the intro as seen and routes on
 * SplashActivity.premiumCoins.
 */
package com.callerex.aiphotodance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.binding.HeaderBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.base.BaseActivity;
import utils.AdState;
import app.util.ImageUtils;

public class InfoActivity extends BaseActivity {

    HeaderBinding binding;
    /**
     * Number of avatarImage taps so far; 1 selects the second page, and any higher count selects
     * the third.
     */
    int clickCount = 0;

    private void setupViews() {
        ImageUtils.setFullScreen(this);
        ImageUtils.resizeView(binding.avatarImage,180,100,true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();

        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "onClick: "+clickCount);
                clickCount++;
                Log.d("TAG", "onClick: "+clickCount);
                // First tap shows the second page, later taps reveal the continue button
                if (clickCount==1){
                    binding.contentLayout.setBackgroundResource(IdRes.infoBackgroundSecond);
                    binding.titleText.setText(getResources().getString(StringRes.infoSecondTitle));
                }else {
                    // avatarImage is hidden here, and a GONE view gets no clicks, so in practice
                    // this branch runs once.
                    binding.contentLayout.setBackgroundResource(IdRes.infoBackgroundThird);
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    binding.avatarImage.setVisibility(View.GONE);
                    binding.titleText.setVisibility(View.GONE);
                }
            }
        });

        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intro counts as seen once it is left.
                AdState.setInfoSeen(true);
                // A balance below 20 opens billing: 19 goes to ActivityInAppBilling, and 20 or
                // more goes to NewHomeActivity.
                if (SplashActivity.premiumCoins<20){
                    // The splash extra is set to true when the billing screen is opened from here.
                    startActivity(new Intent(InfoActivity.this, ActivityInAppBilling.class).putExtra("splash",true));
                }else {
                    startActivity(new Intent(InfoActivity.this, NewHomeActivity.class));
                }
                // Finishing removes the intro from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        });
    }
}
