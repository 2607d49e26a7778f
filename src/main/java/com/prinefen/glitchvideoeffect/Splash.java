/*
 * Shows the splash layout full screen and starts loading the Facebook and AdMob interstitials
 * through AppController. After 3000 ms it opens MainActivity.
 */
package com.prinefen.glitchvideoeffect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.prinefen.glitchvideoeffect.adsconfig.AppController;

@SuppressLint({"WrongConstant", "ClickableViewAccessibility", "SetTextI18n"})
public class Splash extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppController.loadFacebookInterstitial();
        AppController.loadAdMobInterstitial();
        // The Handler is created on the main thread, so the Runnable runs there after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, 3000);
    }


}
