package com.solrotec.rzgt.rzgt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrotec.rzgt.R;

/**
 * The main screen after login: its tabs host the app's areas.
 */
public class MainActivity extends AppCompatActivity {
    /** Set when the IM account logged in on another device. */
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;

    public boolean isCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
