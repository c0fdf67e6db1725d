/*
 * Empty activity with no behaviour beyond what AppCompatActivity provides.
 */
package com.evralix.batterydoctor;

import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
}
