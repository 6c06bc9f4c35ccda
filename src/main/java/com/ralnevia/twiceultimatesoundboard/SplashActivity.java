/*
 * Launch screen that at once opens MainActivity and finishes itself, so Back from the main screen
 * does not return here.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCraat","hithere");
        // Explicit intent naming MainActivity within this app.
        Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent1);
        //finish-> for not coming back to this class
        finish();
    }
}
