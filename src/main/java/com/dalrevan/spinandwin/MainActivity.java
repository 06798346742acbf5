/*
 * Acts as the launch screen. It shows a progress dialog and applies a bundled font. If a Firebase
 * user is signed in and the device is online, it uploads the locally stored counters to
 * Users/<uid> and then opens SignIn; with no user it opens SignIn after 500 ms. Because onPause
 * finishes the activity, it is never returned to once another screen takes over.
 */
package com.dalrevan.spinandwin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class MainActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    /**
     * Name of the shared preferences file that LuckyNumber, Paypal and MessagingService also read
     * and write.
     */
    String MyPref = "SpinToWin";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        // Walks the content view tree and applies the Ubuntu font; it has to follow
        // setContentView, because the tree is empty before then.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        fontChanger.replaceFonts(contentViewGroup);

        sharedPreferences = getSharedPreferences(MyPref,MODE_PRIVATE);
        final Handler hand = new Handler();
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            // Signed in but offline: the dialog takes the place of the sync. Re Try starts a new
            // MainActivity, and onPause then finishes this one.
            if (!DetectConnection.checkInternetConnection(this)) {
                progressDialog.hide();
                new AlertDialog.Builder(this).
                        setMessage("Please Check Your Internet Connection !!!").
                        setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this, MainActivity.class));
                            }
                        }).setCancelable(false).setNegativeButton("", null).show();
            }
            else {
                updateInfo();
            }
        }
        else {
            progressDialog.hide();
            // No signed-in user: nothing is uploaded, and SignIn opens after 500 ms.
            hand.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, SignIn.class));
                }
            },500);
        }
    }

    /**
     * Does the same upload as LuckyNumber.updateInfo: it overwrites Users/<uid> with a UserInfo
     * built from the stored counters and the current user, without waiting for completion, then
     * hides the dialog and opens SignIn. It is only reached when getCurrentUser() is non-null.
     */
    private void updateInfo() {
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
        progressDialog.hide();
        startActivity(new Intent(MainActivity.this, SignIn.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss releases the dialog's window; the hide calls on the other paths leave it
        // attached until here.
        progressDialog.dismiss();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes this screen off the back stack as soon as any next activity
        // starts.
        finish();
    }
}
