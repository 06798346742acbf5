/*
 * Shows a fixed block of text between two banner ads and lets the user watch a rewarded video, or
 * an interstitial if no video is ready, to earn coins. onCreate checks connectivity, initialises
 * the ads SDK, starts loading an interstitial and a rewarded video, and loads both banners.
 * loadRewardedVideoAd disables the watch button, and the rewarded-video load callbacks enable it
 * again. When a reward is granted, onRewarded adds coins to local preferences, then updateInfo
 * copies every counter into the signed-in user's database node and opens Home. Any pause finishes
 * the activity, so each visit runs on a fresh instance.
 */
package com.dalrevan.spinandwin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Random;

public class WatchVideo extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Supplies the ad unit id arrays; this class reads interstitialAds[4], bannerAds[0..7] and
     * rewardedvideoAds[0..1].
     */
    AdsInfo adsInfo;
    private InterstitialAd mInterstitialAd;
    Button watchAd;
    private AdView mAdView;
    ProgressDialog progressDialog;
    /**
     * Obtained from MobileAds in onCreate with this activity as its listener, so load results
     * arrive in the onRewardedVideo* callbacks below.
     */
    private RewardedVideoAd mRewardedVideoAd;
    ProgressBar progressBar;
    TextView statusText;
    TextView textView;
    /**
     * Recreated on every loadRewardedVideoAd call; onCreate depends on that call having run before
     * it picks banner ids.
     */
    Random random;
    private AdView mAdView1;
    /**
     * Static text that onCreate shows in textView; nothing else here reads it.
     */
    String insuranceList = "The 25 biggest insurance companies in the world by net premiums written (all in US dollars) are:\n" +
            "\n" +
            "1. UnitedHealth Group Incorporated\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $158.5 billion\n" +
            "\n" +
            "2. AXA S.A.\n" +
            "\n" +
            "Country of domicile: France\n" +
            "\n" +
            "Net premiums written: $104.5 billion\n" +
            "\n" +
            "3. China Life Insurance (Group) Company\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Net premiums written: $97.6 billion\n" +
            "\n" +
            "4. Ping An Insurance (Group) Company of China Ltd.\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Net premiums written: $90.3 billion\n" +
            "\n" +
            "5. Allianz SE\n" +
            "\n" +
            "Country of domicile: Germany\n" +
            "\n" +
            "Net premiums written: $86.8 billion\n" +
            "\n" +
            "6. Anthem, Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $84.2 billion\n" +
            "\n" +
            "7. Kaiser Foundation Group of Health Plans\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $83.6 billion\n" +
            "\n" +
            "8. Assicurazioni Generali S.p.A.\n" +
            "\n" +
            "Country of domicile: Italy\n" +
            "\n" +
            "Net premiums written: $77.5 billion\n" +
            "\n" +
            "9. State Farm Group\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $69.9 billion\n" +
            "\n" +
            "10. People’s Insurance Company (Group) of China Ltd.\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Net premiums written: $68.9 billion\n" +
            "\n" +
            "11. Berkshire Hathaway Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $62.2 billion\n" +
            "\n" +
            "12. Munich Reinsurance Company\n" +
            "\n" +
            "Country of domicile: Germany\n" +
            "\n" +
            "Net premiums written: $57 billion\n" +
            "\n" +
            "13. Prudential plc\n" +
            "\n" +
            "Country of domicile: United Kingdom\n" +
            "\n" +
            "Net premiums written: $56.6 billion\n" +
            "\n" +
            "14. Aetna Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $53.9 billion\n" +
            "\n" +
            "15. Humana Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $52.4 billion\n" +
            "\n" +
            "16. Nippon Life Insurance Company\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $50.6 billion\n" +
            "\n" +
            "17. Life Insurance Corporation of India\n" +
            "\n" +
            "Country of domicile: India\n" +
            "\n" +
            "Net premiums written: $48.9 billion\n" +
            "\n" +
            "18. Centene Corporation\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Net premiums written: $46.1 billion\n" +
            "\n" +
            "19. Dai-ichi Life Holdings, Inc.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $46 billion\n" +
            "\n" +
            "20. National Mutual Insurance Federal Agricultural Cooperation\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $45.2 billion\n" +
            "\n" +
            "21. Tokio Marine Holdings, Inc.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $42.5 billion\n" +
            "\n" +
            "22. MS&AD Insurance Group Holdings, Inc.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $42.3 billion\n" +
            "\n" +
            "23. Zurich Insurance Group Ltd.\n" +
            "\n" +
            "Country of domicile: Switzerland\n" +
            "\n" +
            "Net premiums written: $41.1 billion\n" +
            "\n" +
            "24. China Pacific Insurance (Group) Company, Ltd.\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Net premiums written: $40.8 billion\n" +
            "\n" +
            "25. Japan Post Insurance Company, Ltd.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Net premiums written: $39.6 billion";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        watchAd = findViewById(R.id.watchAd);
        progressBar = findViewById(R.id.pbar);
        statusText = findViewById(R.id.text);
        // The dialog does not stop setup, so the ad loading below runs even when offline; the user
        // can only leave through one of the two buttons because the dialog cannot be cancelled.
        if (!DetectConnection.checkInternetConnection(WatchVideo.this)) {
            new AlertDialog.Builder(WatchVideo.this)
                    .setMessage("Please Check Your Internet Connection !!!")
                    .setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Starts a new instance of this screen instead of recreating it; the
                            // current one is finished by onPause once the new one covers it.
                            startActivity(new Intent(WatchVideo.this, WatchVideo.class));
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(WatchVideo.this, Home.class));
                        }
                    })
                    .show();
        }
        // The SDK is initialised before any instance below requests an ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        textView = findViewById(R.id.textView);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        adsInfo = new AdsInfo();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adsInfo.interstitialAds[4]);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        textView.setText(insuranceList);

        // Also initialises the random generator used for the banner unit ids below
        loadRewardedVideoAd();

        AdView adView = new AdView(WatchVideo.this);
        adView.setAdSize(AdSize.BANNER);
        // nextInt(8) returns 0 to 7, so bannerAds must hold at least eight ids; this unit id goes
        // to a new AdView that is never added to the layout, while the request is sent to mAdView
        // from the layout.
        adView.setAdUnitId(adsInfo.bannerAds[random.nextInt(8)]);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest1);

        AdView adView_1 = new AdView(WatchVideo.this);
        adView_1.setAdSize(AdSize.BANNER);
        // The second pick is independent of the first, so both banners can get the same index.
        adView_1.setAdUnitId(adsInfo.bannerAds[random.nextInt(8)]);
        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest_1 = new AdRequest.Builder()
                .build();
        mAdView1.loadAd(adRequest_1);
        watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the rewarded video first and falls back to the interstitial. Only
                // onRewarded grants coins, so showing the interstitial earns nothing. If neither
                // ad is ready, a new rewarded load starts and the button stays disabled until a
                // load callback fires.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadRewardedVideoAd();
                }
            }
        });
    }

    /**
     * Starts a rewarded-video load and puts the screen into a loading state. Only
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad clears that state.
     */
    private void loadRewardedVideoAd() {

        random = new Random();
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // nextInt(2) picks index 0 or 1, so rewardedvideoAds needs at least two entries; every
        // call may choose a different unit.
        mRewardedVideoAd.loadAd(adsInfo.rewardedvideoAds[random.nextInt(2)],
                new AdRequest.Builder().build());
        // Disabling the button stops repeated loads while one is pending; the button is enabled
        // again by either load callback.
        watchAd.setEnabled(false);
    }

    /**
     * Runs when the ad SDK grants the reward. It adds 10 to "coins" and 1 to "adsWatched" in the
     * "SpinToWin" preferences, with missing keys counting as 0. For example, stored values of 30
     * and 2 become 40 and 3, and then updateInfo pushes them to the database.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        SharedPreferences preferences = getSharedPreferences("SpinToWin", Context.MODE_PRIVATE);
        Toast.makeText(WatchVideo.this, "You got 10 coins ", Toast.LENGTH_LONG).show();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("coins", preferences.getLong("coins", 0) + 10);
        editor.putLong("adsWatched", preferences.getLong("adsWatched", 0) + 1);
        // apply updates the in-memory preferences at once and writes to disk later, so
        // updateInfo's reads below already see the new totals.
        editor.apply();
        updateInfo();


    }

    /**
     * Builds a UserInfo from four local counters and the current user's id, name and email, then
     * overwrites the user's node under "Users". It must only run while a user is signed in,
     * because getCurrentUser() is dereferenced without a null check.
     */
    private void updateInfo() {
        SharedPreferences preferences = getSharedPreferences("SpinToWin", Context.MODE_PRIVATE);
        // Counters are sent as strings, except coins, which stays a long.
        String adsViewed = String.valueOf(preferences.getLong("adsViewed", 0));
        long coins = preferences.getLong("coins", 0);
        String adsWatched = String.valueOf(preferences.getLong("adsWatched", 0));
        String quotesRead = String.valueOf(preferences.getLong("quotesRead", 0));
     DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        UserInfo user = new UserInfo();
        user.setAdsViewed(adsViewed);
        user.setCoinsEarned(coins);
        // Amount is always written empty, so each reward replaces whatever was stored there
        // before.
        user.setAmount("");
        user.setQuotesRead(quotesRead);
        user.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        user.setUserName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        user.setAdsWatched(adsWatched);
        user.setUserEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        databaseRef.push().getKey();
        // setValue replaces the whole node at Users/<uid> with this object rather than merging
        // fields into it.
        databaseRef.setValue(user);
        // Each reward ends by navigating Home; onPause then finishes this screen.
        startActivity(new Intent(WatchVideo.this, Home.class));
    }

            @Override
            protected void onStart() {
                super.onStart();
                // Sends users who are not signed in to SignIn; this screen is not finished here
                // but by onPause once SignIn comes to the front.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    startActivity(new Intent(WatchVideo.this, SignIn.class));
                }
            }

            @Override
            protected void onPause() {
                super.onPause();
                // Any pause ends the screen: opening Home or SignIn, relaunching from the retry
                // dialog, or sending the app to the background. Returning therefore always creates
                // a new instance, which reloads all ads.
                finish();

            }

    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load clears the loading state just as a successful one does. The next tap then
        // shows the interstitial if it is ready, or tries the rewarded load again.
        statusText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        watchAd.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // From here on, the next tap on the button shows the rewarded video.
        statusText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        watchAd.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button is handled like Back; the method returns true for every item, so no other
        // handler receives the selection.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
    }
}
