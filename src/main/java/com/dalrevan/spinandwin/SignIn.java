/*
 * Sign-in form that doubles as sign-up. When all three fields are filled, a tap first tries to
 * sign in with the email and password. Any failure falls through to creating an account with the
 * same email and password, with the entered name as display name. Either success opens Home and
 * finishes this screen. onStart forwards a user who is already signed in straight to Home; this
 * depends on onCreate having set mAuth first, which the lifecycle guarantees.
 */
package com.dalrevan.spinandwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

public class SignIn extends AppCompatActivity {
    EditText user_name, email_address, password;
    Button signIn;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        ViewGroup contentViewGroup = findViewById(android.R.id.content);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/Ubuntu_M.ttf");
        fontChanger.replaceFonts(contentViewGroup);

        // Same offline handling as Home: setup continues behind the non-cancellable dialog, and Re
        // Try restarts this screen.
        if (!DetectConnection.checkInternetConnection(this)) {
            new AlertDialog.Builder(this).
                    setMessage("Please Check Your Internet Connection !!!").
                    setPositiveButton("Re Try!!!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(SignIn.this, SignIn.class));
                            finish();
                        }
                    }).setCancelable(false).setNegativeButton("", null).show();
        }

        // Must be assigned here, because onStart reads it and runs after onCreate.
        mAuth = FirebaseAuth.getInstance();
        user_name = findViewById(R.id.name);
        email_address = findViewById(R.id.email);
        password = findViewById(R.id.password);
        signIn = findViewById(R.id.b_sign_in);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userName = user_name.getText().toString();
                final String email = email_address.getText().toString();
                final String pass = password.getText().toString();
                // An empty name is refused too, even though only the sign-up path uses it.
                if (userName.isEmpty() || email.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(SignIn.this, "Enter details first", Toast.LENGTH_LONG).show();
                } else {
                    // Passing the activity scopes the listener to it, so the callback is dropped
                    // if the activity stops first.
                    mAuth.signInWithEmailAndPassword(email, pass).addOnCompleteListener(SignIn.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                openHome();
                            } else {
                                // Any sign-in failure, including a wrong password, leads here. For
                                // an email that already has an account the create call fails, and
                                // its error is shown as a toast, as SignInTest checks.
                                signUp(userName, email, pass);
                            }
                        }
                    });
                }
            }
        });
    }

    private void signUp(final String userName, String email, String pass) {
        mAuth.createUserWithEmailAndPassword(email, pass).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The profile update is not awaited, so Home opens at once while the display
                    // name is still being saved.
                    task.getResult().getUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(userName).build());
                    openHome();
                } else {
                    Toast.makeText(SignIn.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(SignIn.this, Home.class));
        // Finishing removes the form from the back stack, so Back from Home does not return here.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAuth.getCurrentUser() != null) {
            openHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
