/*
 * Shows a splash layout and, after 2 seconds, checks whether the mobile or the Wi-Fi network is
 * connected. If either is, it opens StepActivity and finishes. Otherwise it shows a no-connection
 * image dialog and an error toast and stays on the splash screen.
 */
package com.cyvebex.hashingcloud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created with the main looper when the activity is constructed. onDestroy clears everything
     * posted to it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.splash_screen);

            // Posted to the main thread with a 2000 ms delay. onDestroy removes it, so it does not
            // run once the activity is gone.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {



                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getNetworkInfo returns null when the device has no network of that type,
                    // hence the null checks below.
                    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Only the CONNECTED state counts. CONNECTING or DISCONNECTED on both networks
                    // falls through to the no-connection branch.
                    if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                            (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                        //we are connected to a network
                        Intent intent = new Intent(SplashActivity.this, StepActivity.class);
                        startActivity(intent);
                        // finish removes the splash from the back stack, so Back from StepActivity
                        // does not return here.
                        finish();

                    }
                    else {
                        // The check runs once and nothing posts it again, so the user stays on
                        // this screen.
                        alertNoConnection();
                        Toasty.error(SplashActivity.this, "Oh look like No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            }, 2000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message, including the pending connectivity
        // check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void alertNoConnection() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the image visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.nowifi);
        // The size is 400 by 400 raw pixels, not dp, so the image looks smaller on denser screens.
        dialog.addContentView(img,new RelativeLayout.LayoutParams(400,400));
        dialog.show();

    }
}
