/*
 * Lets the player request a PayPal payout of their coin balance, at 100 coins per rupee. The
 * screen shows the balance converted to rupees and refuses to submit below 50000 coins. It
 * requires name and email, asks for confirmation, and then pushes a PaymentRequest under a new key
 * in PaymentRequests. The local "coins" balance is reset to zero only after Firebase reports
 * success, so a failed write leaves it intact. onStart sends signed-out users to SignIn.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Paypal extends AppCompatActivity {
    EditText email_address, mob_number, user_name;
    TextView amount_to_be_paid;
    Button submit;
    SharedPreferences sharedPreferences;
    /**
     * Same preferences file as the other screens, which keep coins and adsViewed there.
     */
    private static final String MyPref = "SpinToWin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);

        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        fontChanger.replaceFonts(contentViewGroup);

        // Re Try restarts this screen and finishes the current one; the rest of onCreate still
        // runs beneath the dialog.
        if (!DetectConnection.checkInternetConnection(this)) {
            new AlertDialog.Builder(this).
                    setMessage("Please Check Your Internet Connection !!!").
                    setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Paypal.this.getApplicationContext(), Paypal.class));
                            finish();
                        }
                    }).setCancelable(false).setNegativeButton("", null).show();
        }

        email_address = findViewById(R.id.email_id);
        mob_number = findViewById(R.id.phone_number);
        user_name = findViewById(R.id.username);
        amount_to_be_paid = findViewById(R.id.amount_to_be_paid);
        submit = findViewById(R.id.submit_request);
        sharedPreferences = getSharedPreferences(MyPref, MODE_PRIVATE);
        // 100 coins = Rs. 1
        float coins = sharedPreferences.getLong("coins",0);
        coins *= 0.01F;
        String amount = "Amount to be paid : Rs. "+coins+"/-";
        amount_to_be_paid.setText(amount);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The threshold is in coins: 50000 coins at 100 per rupee is the Rs. 500 named in
                // the message, so 49999 is refused.
                if(sharedPreferences.getLong("coins",0)<50000){
                    new AlertDialog.Builder(Paypal.this).setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Less balance")
                            .setMessage("Minimum balance to redeem is 500 !")
                            .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("",null)
                            .show();
                }
                else{
                    String name, email;
                    name = user_name.getText().toString();
                    email = email_address.getText().toString();
                    // Only name and email are required; the mobile number may be empty and is sent
                    // as it is.
                    if (!name.isEmpty() && !email.isEmpty()) {
                        new AlertDialog.Builder(Paypal.this).setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Submit Request")
                                .setMessage("Are you sure want to submit request ?\nEmail id should paypal Id!\nIf Phone number or email id is wrong then payment may be delayed !")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The fields are read again when YES is pressed and passed
                                        // on without further checks.
                                        String userName = user_name.getText().toString();
                                        String mobNumber = mob_number.getText().toString();
                                        String emailId = email_address.getText().toString();
                                        submitPaymentRequest(userName, mobNumber, emailId);
                                    }
                                })
                                .setNegativeButton("NO", null)
                                .show();
                    } else {
                        Toast.makeText(Paypal.this, "Enter details first", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Reads coins and adsViewed at submit time, so the amount reflects the current balance rather
     * than the figure shown at creation. The amount is coins * 0.01 as a double turned into text;
     * for example 50000 gives "500.0". push().getKey() creates a unique child key, so each request
     * is stored separately instead of overwriting earlier ones. A signed-in user is required,
     * because getCurrentUser() is dereferenced.
     */
    private void submitPaymentRequest(String userName, String mobNumber, String emailId) {
        long adsViewed = sharedPreferences.getLong("adsViewed",0);
        long coins = sharedPreferences.getLong("coins",0);
        DatabaseReference requestsRef, requestRef;
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        requestsRef = db.getReference().child("PaymentRequests");
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setAdsViewed(adsViewed+"");
        paymentRequest.setAmount((coins*0.01)+"");
        paymentRequest.setCoins_earned(coins+"");
        paymentRequest.setEmail_address(emailId);
        paymentRequest.setMob_number(mobNumber);
        paymentRequest.setUser_name(userName);
        paymentRequest.setMode(paymentMode());
        paymentRequest.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        String key = requestsRef.push().getKey();
        requestRef = requestsRef.child(key);
        requestRef.setValue(paymentRequest).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The balance is zeroed only on success, inside this asynchronous callback; on
                // failure the coins stay, so the user can submit again.
                if (task.isSuccessful()) {
                    Toast.makeText(Paypal.this,"Payment request sent !",Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("coins",0);
                    editor.apply();
                } else {
                    Toast.makeText(Paypal.this,"Payment request failed !",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Supplies the mode value stored with each request.
     */
    String paymentMode() {
        return "PayPal";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, not only at creation, so a user who has signed out is redirected
        // on return; this activity is not finished and stays underneath.
        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            startActivity(new Intent(Paypal.this, SignIn.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
