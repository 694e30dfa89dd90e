/*
 * Base for activities that sign in to Play Games on request. onCreate makes the client and
 * registers this activity for its callbacks, and beginUserInitiatedSignIn connects. The connection
 * outcome becomes onSignInSucceeded or onSignInFailed for the subclass.
 */
package com.quanotra.core.utils.gamehelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that holds a Play Games client and reports the outcome of a sign-in to the subclass.
 */
public abstract class BaseGameActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {
    private GoogleApiClient mApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClient = new GoogleApiClient(this);
        mApiClient.setConnectionCallbacks(this);
    }

    /**
     * Null until onCreate has run.
     */
    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void beginUserInitiatedSignIn() {
        mApiClient.connect();
    }

    @Override
    public void onConnected() {
        onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed() {
        onSignInFailed();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
