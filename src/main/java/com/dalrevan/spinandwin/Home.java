/*
 * Main screen for a signed-in user. onCreate restyles the content, warns when offline, wires four
 * buttons to their screens, and attaches an adapter over the empty users list before starting a
 * one-time read of the database Users node. The read callback fills that same list and notifies
 * the adapter. onStart runs after onCreate and sends a signed-out user to SignIn.
 */
package com.dalrevan.spinandwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerviewAdapter1 adapter;
    /**
     * Starts empty; the database callback appends to it and then notifies the adapter that was
     * given this list.
     */
    List<UserInfo> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        fontChanger.replaceFonts(contentViewGroup);

        // The dialog does not stop setup, because the rest of onCreate still runs behind it. It
        // cannot be cancelled, so Re Try is the only way out of it.
        if (!DetectConnection.checkInternetConnection(this)) {
            new AlertDialog.Builder(this).
                    setMessage("Please Check Your Internet Connection !!!").
                    setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying opens a fresh Home, which repeats the connection check, and
                            // finishes this one so the old screen is not left beneath it.
                            startActivity(new Intent(Home.this, Home.class));
                            finish();
                        }
                    }).setCancelable(false).setNegativeButton("", null).show();
        }

        opensOnClick(R.id.b_lucky_number, LuckyNumber.class);
        opensOnClick(R.id.b_watch_video, WatchVideo.class);
        opensOnClick(R.id.b_quotes, Quotes.class);
        opensOnClick(R.id.b_redeem, Redeem.class);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerviewAdapter1(this, users);
        recyclerView.setAdapter(adapter);

        // This reads once rather than listening, so later changes under Users do not update the
        // list; on cancellation the list simply stays empty.
        FirebaseDatabase.getInstance().getReference().child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot user : dataSnapshot.getChildren()) {
                    // Each child of Users is mapped onto UserInfo through its public fields and
                    // setters, in the order the snapshot returns the children.
                    users.add(user.getValue(UserInfo.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void opensOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, screen));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This activity is not finished here, so it stays beneath SignIn, and SignIn opens a new
        // Home once a user signs in.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(Home.this, SignIn.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
