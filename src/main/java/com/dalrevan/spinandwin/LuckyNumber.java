/*
 * Runs a guess-the-number game. The player confirms a bid, enters a number from 1 to 10, and after
 * a three-second wait a random number in the same range is drawn and compared. Coins live in the
 * "SpinToWin" shared preferences under "coins": a win adds 20, and a loss subtracts 10 without
 * going below zero. Each result dialog then tries to show an interstitial ad and loads the next
 * one. On back navigation the stored counters and the signed-in user's profile are written to
 * Users/<uid> in Firebase before the activity closes.
 */
package com.dalrevan.spinandwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Random;

public class LuckyNumber extends AppCompatActivity {
    Button bidNow, checkMyLuck;
    EditText userNumber;
    TextView luckyNumber;
    Random random;
    int uNum;
    ProgressBar progressBar;
    private InterstitialAd mInterstitialAd;
    /**
     * Interstitial ad unit ids; LoadAd is always given a random index from 0 to length-1, so the
     * array must not be empty, since nextInt(0) throws.
     */
    String[] adIds = {"YOUR_AD_UNIT_ID_1","YOUR_AD_UNIT_ID_2","YOUR_AD_UNIT_ID_3","YOUR_AD_UNIT_ID_4","YOUR_AD_UNIT_ID_5","YOUR_AD_UNIT_ID_6","YOUR_AD_UNIT_ID_7","YOUR_AD_UNIT_ID_8","YOUR_AD_UNIT_ID_9","YOUR_AD_UNIT_ID_10"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_number);

        bidNow = findViewById(R.id.bid_now);
        userNumber = findViewById(R.id.user_number);
        checkMyLuck = findViewById(R.id.b_check_my_luck);
        luckyNumber = findViewById(R.id.lucky_number);
        progressBar = findViewById(R.id.p_bar);

        random = new Random();

        // Input and the check button stay disabled until Okay in the bid dialog enables them, so a
        // guess can only be made after the stake is accepted.
        userNumber.setEnabled(false);
        checkMyLuck.setEnabled(false);

        progressBar.setVisibility(View.INVISIBLE);

        // The offline dialog can't be cancelled; Re Try starts a fresh LuckyNumber and finishes
        // this one, so all of onCreate runs again.
        if (!DetectConnection.checkInternetConnection(this)) {
            new AlertDialog.Builder(this).
                    setMessage("Please Check Your Internet Connection !!!").
                    setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(LuckyNumber.this, LuckyNumber.class));
                            finish();
                        }
                    }).setCancelable(false).setNegativeButton("", null).show();
        }

        bidNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(LuckyNumber.this).
                        setTitle("Bidding...").
                        setMessage("10 coins will be deducted if you lose, otherwise 20 coins will be credited").
                        setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkMyLuck.setEnabled(true);
                                userNumber.setEnabled(true);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No opens Home without finishing this activity.
                        startActivity(new Intent(LuckyNumber.this, Home.class));
                    }
                }).setCancelable(false).show();
            }
        });

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Starts loading the first interstitial now, so it may be ready by the time the first
        // result dialog's Okay calls showAd.
        LoadAd(random.nextInt(adIds.length));

        checkMyLuck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberLuck = userNumber.getText().toString();
                if(numberLuck.isEmpty()){
                    Toast.makeText(LuckyNumber.this, "Enter number First", Toast.LENGTH_LONG).show();
                }
                else {
                    // A parse failure and an out-of-range value both show the same range message;
                    // for example "abc" fails parsing, while "0" and "11" fail the 1-10 check.
                    boolean throwE = false;
                    try {
                        uNum = Integer.parseInt(numberLuck);
                    }catch (NumberFormatException nfe){
                        throwE = true;
                    }
                    if(throwE)
                        Toast.makeText(LuckyNumber.this, "Enter number in the range 1-10", Toast.LENGTH_LONG).show();
                    else {
                        if(uNum<1 || uNum>10)
                            Toast.makeText(LuckyNumber.this, "Enter number in the range 1-10", Toast.LENGTH_LONG).show();
                        else {
                            luckyNumber.setText(getString(R.string.g));
                            progressBar.setVisibility(View.VISIBLE);
                            // The button stays disabled for the whole draw, so a second tap can't
                            // queue another delayed draw; only the Okay handler of a result dialog
                            // enables it again.
                            checkMyLuck.setEnabled(false);
                            // The Handler is created on the UI thread, so the draw runs there 3000
                            // ms later and may touch the views directly.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the draw if the activity is finishing within the
                                    // delay, because the result dialogs need a live window.
                                    if (isFinishing()) return;
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // The number is drawn once and used for both the display and
                                    // the comparison, so what is shown always matches what is
                                    // judged; with 10 equally likely values, a guess wins about
                                    // one time in ten.
                                    int drawn = getRandom();
                                    luckyNumber.setText(String.valueOf(drawn));
                                    if (uNum == drawn) {
                                        new AlertDialog.Builder(LuckyNumber.this).setTitle("Congratulations...").
                                                setMessage("You won the bid, Adding 20 coins to your wallet!").
                                                setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Coins change only when Okay is pressed, adding to
                                                        // the balance stored at that moment; for example 140
                                                        // becomes 160.
                                                        SharedPreferences shared1 = getSharedPreferences("SpinToWin", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor1 = shared1.edit();
                                                        editor1.putLong("coins", shared1.getLong("coins", 0) + 20);
                                                        editor1.apply();
                                                        checkMyLuck.setEnabled(true);
                                                        showAd();
                                                    }
                                                }).setCancelable(false).show();
                                    } else {
                                        new AlertDialog.Builder(LuckyNumber.this).setTitle("Bad Luck...").
                                                setMessage("You lost the bid, Deducting 10 coins from your wallet!").
                                                setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences shared1 = getSharedPreferences("SpinToWin", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor1 = shared1.edit();
                                                        long coins = shared1.getLong("coins", 0);
                                                        // The balance never goes negative: 25 becomes 15,
                                                        // but 7 stays 7, because a loss with fewer than 10
                                                        // coins leaves the balance unchanged.
                                                        if (coins >= 10) {
                                                            editor1.putLong("coins", coins - 10);
                                                            editor1.apply();
                                                        } else {
                                                            editor1.putLong("coins", coins);
                                                            editor1.apply();
                                                        }
                                                        checkMyLuck.setEnabled(true);
                                                        showAd();
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                }
                            }, 3000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces mInterstitialAd with a new instance for adIds[i] and starts loading it; i must be a
     * valid index.
     */
    public void LoadAd(int i){
        mInterstitialAd = new InterstitialAd(LuckyNumber.this);
        mInterstitialAd.setAdUnitId(adIds[i]);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public void showAd(){
        // The ad is shown and counted only if it has finished loading; either way a new random ad
        // is loaded, so the next result gets a fresh one.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            SharedPreferences sharedPref = getSharedPreferences("SpinToWin", MODE_PRIVATE);
            // adsViewed goes up by one per interstitial shown, for example from 4 to 5; updateInfo
            // later sends this count to Firebase.
            long adsViewed = sharedPref.getLong("adsViewed",0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("adsViewed",adsViewed+1);
            editor.apply();
        }
        LoadAd(random.nextInt(adIds.length));
    }

    /**
     * nextInt(10) gives 0 to 9, so adding 1 gives 1 to 10, the same range the input check
     * enforces.
     */
    public int getRandom() {
        return random.nextInt(10) + 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button goes through onBackPressed, so it also syncs to Firebase
                // before leaving.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always syncs first; updateInfo calls super.onBackPressed at its end, so the
        // activity closes only after the write has been issued.
        updateInfo();
    }

    /**
     * Builds a UserInfo from the stored counters and the current Firebase user, then overwrites
     * Users/<uid> with setValue. It needs a signed-in user, because getCurrentUser() is
     * dereferenced directly. adsViewed, adsWatched and quotesRead are sent as strings, coins as a
     * long, and amount is always sent empty. The write is not awaited before the activity closes.
     */
    private void updateInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("SpinToWin", MODE_PRIVATE);
        String adsViewed = String.valueOf(sharedPreferences.getLong("adsViewed",0));
        long coins_earned = sharedPreferences.getLong("coins",0);
        String adsWatched = String.valueOf(sharedPreferences.getLong("adsWatched",0));
        String quotesRead = String.valueOf(sharedPreferences.getLong("quotesRead",0));
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference rootRef = db.getReference();
        DatabaseReference userRef = rootRef.child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        UserInfo userInfo = new UserInfo();
        userInfo.setAdsViewed(adsViewed);
        userInfo.setCoinsEarned(coins_earned);
        userInfo.setAmount("");
        userInfo.setQuotesRead(quotesRead);
        userInfo.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userInfo.setUserName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        userInfo.setAdsWatched(adsWatched);
        userInfo.setUserEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        userRef.push().getKey();
        userRef.setValue(userInfo);
        super.onBackPressed();
    }
}
