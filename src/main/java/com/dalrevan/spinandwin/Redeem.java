/*
 * Shows the user's coin balance from the shared "SpinToWin" preferences and gates two redeem
 * buttons on it. Either button opens its payout screen only when the stored coins are at least
 * 50000; otherwise showAlert explains the minimum. onCreate also checks connectivity, applies the
 * app font and loads one banner ad, while onStart sends signed-out users to SignIn.
 */
package com.dalrevan.spinandwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;

public class Redeem extends AppCompatActivity {

    Button b_paytm,b_paypal;
    SharedPreferences sharedPreferences;
    /**
     * This is the same preferences name Quotes uses, so the balance here includes the coins earned
     * there.
     */
    String MyPref = "SpinToWin";
    TextView t_coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);


        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        fontChanger.replaceFonts(findViewById(android.R.id.content));

        // The retry starts a fresh Redeem and finishes this one, so retrying does not pile up
        // copies on the back stack.
        if(!DetectConnection.checkInternetConnection(this)){

            new AlertDialog.Builder(this).setMessage("Please Check Your Internet Connection !!!").setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(),Redeem.class);
                    startActivity(intent);
                    finish();
                }
            }).setCancelable(false).setNegativeButton("", null).show();

        }

        b_paytm = findViewById(R.id.b_paytm);
        b_paypal = findViewById(R.id.b_paypal);
        sharedPreferences = getSharedPreferences(MyPref,MODE_PRIVATE);
        t_coins = findViewById(R.id.t_coins);

        // The balance label is set only in onCreate. Coins earned while this screen stays in the
        // back stack do not show until it is recreated.
        String coins = ""+sharedPreferences.getLong("coins", 0);
        t_coins.setText(coins);


        b_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The balance is read again at click time rather than taken from the label. 49999
                // shows the alert, while 50000 opens the screen.
                if(sharedPreferences.getLong("coins",0) >= 50000) {
                    Intent i = new Intent(Redeem.this, Paytm.class);
                    startActivity(i);
                }else{
                    showAlert();
                }
            }
        });

        b_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the same 50000 threshold and fresh read as the other button. The two checks
                // are separate, so changing one limit does not change the other.
                if (sharedPreferences.getLong("coins",0) >= 50000) {
                    Intent i = new Intent(Redeem.this, Paypal.class);
                    startActivity(i);
                }else{
                    showAlert();
                }
            }
        });

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

    }


    /**
     * Shows a warning dialog whose only labelled button, OKAY, dismisses it. The negative button
     * has an empty label.
     */
    private void showAlert() {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Less balance")
                .setMessage("Minimum balance to redeem is 50,000 coins !")
                .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                })
                .setNegativeButton("", null)
                .show();

    }

    /**
     * System.gc() only asks for a collection, and the runtime may ignore the request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            startActivity(new Intent(this, SignIn.class));
        }
    }

    /**
     * Always returns true, so every item counts as handled. The home item acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
