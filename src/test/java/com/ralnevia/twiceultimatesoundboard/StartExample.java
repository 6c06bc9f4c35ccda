package com.ralnevia.twiceultimatesoundboard;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: does the launcher's part under Robolectric, the host. It starts
 * SplashActivity, follows the Intent it started into MainActivity, and prints what shows.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent started = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        System.out.println("Showing: " + main.getClass().getSimpleName());
        RecyclerView grid = main.findViewById(R.id.soundboardRecyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            System.out.println("Sound: " + ((Button) grid.findViewHolderForAdapterPosition(i).itemView).getText());
        }
    }
}
