/*
 * Entry screen: the first create in a process shows the splash layout and opens Nuevo after 1.5
 * seconds. Every later create skips the layout and brings Nuevo forward at once.
 */
package com.welberel.economialed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it lasts for the whole process, not just one activity instance.
     */
    private static boolean splashLoaded = false;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!splashLoaded) {
            setContentView(R.layout.activity_splash);
            int millisecondsDelayed = 1500;
            handler.postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(SplashActivity.this, Nuevo.class));
                    finish();
                }
            }, millisecondsDelayed);

            // Set right after posting, so a splash rebuilt during the delay takes the else branch.
            splashLoaded = true;
        }
        else {
            Intent goToMainActivity = new Intent(SplashActivity.this, Nuevo.class);
            // REORDER_TO_FRONT moves a Nuevo already in the task to the front instead of starting
            // a second one.
            goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(goToMainActivity);
            finish();
        }
    }

    /**
     * A splash that is closed or rebuilt, for example by a rotation, before the delay ends must not
     * open Nuevo as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
