/*
 * Shows the activity_autosize layout as a screen, adding nothing beyond the base activity's normal
 * creation.
 */
package com.dorbedor.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AutoSizeTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autosize);
    }
}
