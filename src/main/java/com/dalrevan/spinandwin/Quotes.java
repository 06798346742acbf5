/*
 * Shows one of two long ranked-list texts, picked at random, and rewards the user for staying on
 * the screen after opening an ad. initializeComponents picks the text and opens the shared
 * "SpinToWin" preferences. onCreate then loads two banner ads and builds a 30-second
 * CountDownTimer, which the first open of either ad starts; the show flag makes sure it starts
 * only once. When the countdown finishes, quotesRead goes up by one and 10 coins are added in
 * preferences. updateInfo then copies the stored counters into a UserInfo record under the
 * signed-in user's Firebase Realtime Database node and moves to Home. Leaving the screen before
 * any ad has opened cancels the countdown and finishes the activity, so no reward is given.
 */
package com.dalrevan.spinandwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Random;

public class Quotes extends AppCompatActivity {

    /**
     * t_quotes receives the chosen text, and timer receives the remaining seconds on every tick.
     * Both are bound in initializeComponents, which onCreate calls before the countdown is
     * created, so onTick never sees a null view.
     */
    TextView t_quotes,timer;
    Random r;
    /**
     * Holds 0 or 1 from nextInt(2). A value of 1 shows q1 and 0 shows q2, so each text has an
     * equal chance on every launch.
     */
    int rand;

    /**
     * Opened in initializeComponents under the name in MyPref. It holds the long counters coins,
     * quotesRead, adsViewed and adsWatched, each read with 0 as the default when missing.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created in onCreate and started only from an ad listener. It is cancelled in onPause while
     * no ad has opened, and always in onDestroy.
     */
    CountDownTimer countDownTimer;


    /**
     * The text shown when rand is 1. It is a fixed literal that is only ever passed to
     * t_quotes.setText.
     */
    String q1 = "The 25 biggest insurance companies in the world by net premiums written (all in US dollars) are:\n" +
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

    /**
     * The text shown when rand is 0. It is displayed as-is with no parsing.
     */
    String q2 = "The 25 biggest insurance companies in the world by net non-banking assets (all in US dollars) are:\n" +
            "\n" +
            "1. Allianz SE\n" +
            "\n" +
            "Country of domicile: Germany\n" +
            "\n" +
            "Non-banking assets: $1 trillion\n" +
            "\n" +
            "2. AXA S.A.\n" +
            "\n" +
            "Country of domicile: France\n" +
            "\n" +
            "Non-banking assets: $992 billion\n" +
            "\n" +
            "3. Prudential Financial Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Non-banking assets: $832 billion\n" +
            "\n" +
            "4. Japan Post Insurance Company, Ltd.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-banking assets: $723 billion\n" +
            "\n" +
            "5. MetLife Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Non-banking assets: $720 billion\n" +
            "\n" +
            "6. Berkshire Hathaway Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Non-banking assets: $702.1 billion\n" +
            "\n" +
            "7. Nippon Life Insurance Company\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-banking assets: $700 billion\n" +
            "\n" +
            "8. Legal & General Group Plc\n" +
            "\n" +
            "Country of domicile: United Kingdom\n" +
            "\n" +
            "Non-banking assets: $682.6 billion\n" +
            "\n" +
            "9. Prudential plc\n" +
            "\n" +
            "Country of domicile: United Kingdom\n" +
            "\n" +
            "Non-banking assets: $666.5 billion\n" +
            "\n" +
            "10. Assicurazioni Generali S.p.A.\n" +
            "\n" +
            "Country of domicile: Italy\n" +
            "\n" +
            "Non-banking assets: $643.4 billion\n" +
            "\n" +
            "11. Aviva plc\n" +
            "\n" +
            "Country of domicile: United Kingdom\n" +
            "\n" +
            "Non-banking assets: $597.4 billion\n" +
            "\n" +
            "12. Manulife Financial Corporation\n" +
            "\n" +
            "Country of domicile: Canada\n" +
            "\n" +
            "Non-banking assets: $581.3 billion\n" +
            "\n" +
            "13. Ping An Insurance (Group) Company of China Ltd.\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Non-banking assets: $572.5 billion\n" +
            "\n" +
            "14. National Mutual Insurance Federal Agricultural Cooperation\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-banking assets: $553.1 billion\n" +
            "\n" +
            "15. China Life Insurance (Group) Company\n" +
            "\n" +
            "Country of domicile: China\n" +
            "\n" +
            "Non-banking assets: $553 billion\n" +
            "\n" +
            "16. CNP Assurances\n" +
            "\n" +
            "Country of domicile: France\n" +
            "\n" +
            "Non-banking assets: $507.1 billion\n" +
            "\n" +
            "17. Dai-ichi Life Holdings, Inc.\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-banking assets: $504.4 billion\n" +
            "\n" +
            "18. American International Group, Inc.\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Non-banking assets: $498.3 billion\n" +
            "\n" +
            "19. Aegon N.V.\n" +
            "\n" +
            "Country of domicile: Netherlands\n" +
            "\n" +
            "Non-banking assets: $475 billion\n" +
            "\n" +
            "20. Credit Agricole Assurances\n" +
            "\n" +
            "Country of domicile: France\n" +
            "\n" +
            "Non-banking assets: $451.7 billion\n" +
            "\n" +
            "21. Life Insurance Corporation of India\n" +
            "\n" +
            "Country of domicile: India\n" +
            "\n" +
            "Non-banking assets: $438.1 billion\n" +
            "\n" +
            "22. Zurich Insurance Group Ltd.\n" +
            "\n" +
            "Country of domicile: Switzerland\n" +
            "\n" +
            "Non-banking assets: $422.1 billion\n" +
            "\n" +
            "23. Meiji Yasuda Life Insurance Company\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-banking assets: $391 billion\n" +
            "\n" +
            "24. Sumitomo Life Insurance Company\n" +
            "\n" +
            "Country of domicile: Japan\n" +
            "\n" +
            "Non-baking assets: $339.1 billion\n" +
            "\n" +
            "25. New York Life Insurance Company\n" +
            "\n" +
            "Country of domicile: United States of America\n" +
            "\n" +
            "Non-banking assets: $337.1 billion";

    /**
     * The preferences file name. Redeem uses the same value, so the coins added here are the
     * balance Redeem checks.
     */
    String MyPref = "SpinToWin";

    /**
     * Becomes true the first time either ad opens and never goes back to false. The ad listeners
     * use it so the countdown starts at most once, and onPause uses it to decide whether to keep
     * the screen.
     */
    boolean show = false;

    /**
     * Order matters here: the layout must be set before initializeComponents looks up views, and
     * the timer and listeners are built after it because their callbacks read sharedPreferences
     * and timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        initializeComponents();

        // Initializes the Mobile Ads SDK with the app ID before either banner loads. Redeem makes
        // the same call.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The two banners each get a fresh request, and each has its own listener below. Opening
        // either one can start the reading countdown.
        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The total is 30100 ms with 1000 ms ticks. The first onTick arrives at once with slightly
        // less than the total left, for example 30095 / 1000 = 30, so the label starts at 30
        // instead of 29 and then steps down 29, 28 and so on.
        countDownTimer = new CountDownTimer(30100, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 12950 ms left displays "12 seconds left !".
                String text = millisUntilFinished / 1000 + " seconds left !";
                timer.setText(text);
            }

            public void onFinish() {

                // This is a read-modify-write of two counters. For example, quotesRead 4 and coins
                // 120 become 5 and 130. With no stored values, the first reward writes 1 and 10.
                long quotesRead = sharedPreferences.getLong("quotesRead",0);
                long coins = sharedPreferences.getLong("coins",0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("quotesRead", quotesRead+1);
                editor.putLong("coins",coins+10);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. That is why updateInfo, called right after, already reads the new
                // totals.
                editor.apply();

                Toast.makeText(Quotes.this, "Reading completed!  10 coins added!", Toast.LENGTH_LONG).show();
                // updateInfo writes the totals to the database and then opens Home, so finishing
                // the countdown always leaves this screen.
                updateInfo();

            }
        };


        // The reading timer starts the first time either ad is opened
        mAdView1.setAdListener(new AdListener() {
            // onAdOpened runs when the banner opens its content over the app. That also pauses
            // this activity, which onPause relies on.
            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (!show) {
                    countDownTimer.start();
                    show = true;
                }

            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Same guard as the first banner. Because show is shared, opening the second ad
                // after the first never restarts or resets the running countdown.
                super.onAdOpened();

                if (!show) {
                    countDownTimer.start();
                    show = true;
                }
            }
        });


        // When DetectConnection.checkInternetConnection returns false, a dialog that cannot be
        // cancelled offers only a retry. The retry launches a new Quotes instance.
        if(!DetectConnection.checkInternetConnection(this)){

            new AlertDialog.Builder(this).setMessage("Please Check Your Internet Connection !!!").setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Quotes.this,Quotes.class);
                    startActivity(intent);
                }
            }).setCancelable(false).setNegativeButton("", null).show();

        }
    }


    /**
     * Builds a UserInfo from the four preference counters and the current Firebase user's id,
     * display name and email, stores it at Users/<uid>, then opens Home. It is called only from
     * onFinish and needs a signed-in user, because getCurrentUser() is dereferenced several times.
     */
    private void updateInfo() {

        // adsViewed, adsWatched and quotesRead are converted to strings for their setters, while
        // coins is passed as a long to setCoinsEarned.
        String adsViewed = String.valueOf(sharedPreferences.getLong("adsViewed",0));
        long coins = sharedPreferences.getLong("coins",0);
        String adsWatched = String.valueOf(sharedPreferences.getLong("adsWatched",0));
        String quotesRead = String.valueOf(sharedPreferences.getLong("quotesRead",0));

        // The record's path is the "Users" child keyed by the signed-in user's uid, so each user
        // has exactly one node.
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        UserInfo userInfo = new UserInfo();

        userInfo.setAdsViewed(adsViewed);
        userInfo.setCoinsEarned(coins);
        // The amount field is written as an empty string on every reward.
        userInfo.setAmount("");
        userInfo.setQuotesRead(quotesRead);
        userInfo.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userInfo.setUserName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        userInfo.setAdsWatched(adsWatched);
        userInfo.setUserEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());

        userRef.push().getKey();
        // setValue replaces the whole node at Users/<uid> with this object. Any field not set
        // above is not kept from the previous value.
        userRef.setValue(userInfo);

        Intent intent = new Intent(this,Home.class);
        startActivity(intent);

    }

    /**
     * Sends signed-out users to SignIn on every start. This activity is not finished, so it stays
     * beneath SignIn on the back stack.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            startActivity(new Intent(this, SignIn.class));
        }
    }

    /**
     * Sets up the state onCreate depends on: the random choice of text, the shared preferences,
     * the two text views and the app font. It must run after setContentView.
     */
    private void initializeComponents() {

        r = new Random();
        rand = r.nextInt(2);
        sharedPreferences = getSharedPreferences(MyPref,MODE_PRIVATE);
        timer = findViewById(R.id.timer_val);
        t_quotes = findViewById(R.id.t_quotes);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        // Hands the root content view to FontChangeCrawler with the Ubuntu_M asset path. This
        // happens before the text is set, since setText does not change a view's typeface.
        fontChanger.replaceFonts(findViewById(android.R.id.content));



        if(rand == 1){
            t_quotes.setText(q1);
        }else{
            t_quotes.setText(q2);
        }
    }

    /**
     * Returns true for every item, so all menu selections count as handled. The action-bar home
     * item behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Cancelling here stops onFinish from awarding coins and starting Home after the activity has
     * been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        System.gc();
    }



    /**
     * Until an ad has opened, any pause, such as switching apps, cancels the countdown and closes
     * the screen, so the user must start over. Once show is true, the screen survives pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // An opened ad pauses the screen; its countdown keeps running
        if (!show) {
            countDownTimer.cancel();
            finish();
        }
    }
}
