/*
 * Robolectric tests of the launch path and the main screen, which observe only views, started
 * intents, toasts, dialogs, snackbars and SharedPreferences. start builds a fresh MainActivity
 * through its full lifecycle for each check. gridNames and findSnackbar read state out of view
 * trees, and settle completes the drawer's slide. Several tests first change AppOps or stored
 * preferences and then start a new activity, because the behaviour under test runs at startup.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner gives each test its own fresh Android environment, so toasts, preferences and AppOps
 * modes do not carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * It must equal the app's package name, because the store URI, the settings URI and the AppOps
     * entries are all built from it.
     */
    private static final String PACKAGE = "com.ralnevia.twiceultimatesoundboard";

    private MainActivity start() {
        // setup drives create, start, resume and making the activity visible, so any work done at
        // startup has already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every position must have a bound holder; otherwise findViewHolderForAdapterPosition returns
     * null. The two-item grids checked here meet that condition.
     */
    private static List<String> gridNames(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.soundboardRecyclerView);
        String[] names = new String[grid.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Button) grid.findViewHolderForAdapterPosition(i).itemView).getText().toString();
        }
        return Arrays.asList(names);
    }

    @Test
    public void launchStartsMainActivityAndFinishes() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The first intent the splash starts must name MainActivity, and the splash must already
        // be finishing.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void screenShowsMenuAndGroupZeroGrid() {
        MainActivity activity = start();
        // Child 0 of horizontal_menu is the row that holds the items; the test expects 10 items,
        // running from "Nayeon" to "TWICE", with only the first one selected.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontal_menu)).getChildAt(0);
        assertEquals(10, row.getChildCount());
        assertEquals("Nayeon", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("TWICE", ((TextView) row.getChildAt(9)).getText().toString());
        assertTrue(row.getChildAt(0).isSelected());
        assertFalse(row.getChildAt(1).isSelected());
        RecyclerView grid = activity.findViewById(R.id.soundboardRecyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Good Girl", "So Pretty"), gridNames(activity));
        // The banner's text shows that the ad was loaded during startup.
        assertEquals("Ad (stand-in)", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void menuTapSwitchesGroupAndShowsQuoteOrEveryFourthTapAnAd() {
        MainActivity activity = start();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontal_menu)).getChildAt(0);
        List<String> momoQuotes = Arrays.asList("Nico nico ni...", "Jokbal is life!",
                "Did you called the Dancing Machine?", "Zourou Zima");
        for (int tap = 1; tap <= 5; tap++) {
            // Resetting on every tap makes the count and latest text below describe this tap
            // alone.
            ShadowToast.reset();
            row.getChildAt(2).performClick();
            // Runs any work the click posted to the main thread before the toasts are checked.
            ShadowLooper.idleMainLooper();
            // Taps 1 to 3 and 5 each show one of momoQuotes, while tap 4 shows no toast at all, as
            // the test's name ties that tap to an ad.
            if (tap == 4) {
                assertEquals(0, ShadowToast.shownToastCount());
            } else {
                assertTrue(momoQuotes.contains(ShadowToast.getTextOfLatestToast()));
            }
        }
        assertTrue(row.getChildAt(2).isSelected());
        assertFalse(row.getChildAt(0).isSelected());
        assertEquals(Arrays.asList("Dancing Machine", "Jokbal"), gridNames(activity));
    }

    @Test
    public void drawerItemsCloseRateAndShowAbout() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // The home option item must open the drawer from the start edge.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(R.id.navSoundboard, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        nav.getMenu().performIdentifierAction(R.id.navRating, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, browser.getData());
        // With no store app installed, the rating intent carries no package, so any app that can
        // view the link may handle it.
        assertNull(browser.getPackage());
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // Once a store app resolves for the URI, the next rating tap must target that package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, store).setPackage("com.android.vending"), storeApp);
        nav.getMenu().performIdentifierAction(R.id.navRating, 0);
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());

        nav.getMenu().performIdentifierAction(R.id.navAbout, 0);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The About dialog's message must include the "Tap and Hold" hint.
        assertTrue(((TextView) about.findViewById(android.R.id.message)).getText().toString().contains("Tap and Hold"));
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames that would. */
    private static void settle(DrawerLayout drawer) {
        // Idling one second moves the clock past the slide; computeScroll applies the final
        // position, and the last idle runs the callbacks this queues.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startAsksForStorageAndOffersWriteSettings() {
        MainActivity granted = start();
        // Startup must ask for storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        ShadowLooper.idleMainLooper();
        // While AppOps is untouched the app may write settings, so no snackbar should appear.
        assertNull(findSnackbar(granted.getWindow().getDecorView()));

        // Refusing WRITE_SETTINGS only takes effect at the next start, which is why a second
        // activity is built.
        shadowOf(granted.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), PACKAGE, AppOpsManager.MODE_ERRORED);
        MainActivity activity = start();
        ShadowLooper.idleMainLooper();
        Snackbar.SnackbarLayout bar = findSnackbar(activity.getWindow().getDecorView());
        assertEquals("Give permission to set ringtone?",
                ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The snackbar's action must open the write-settings screen for this package.
        bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + PACKAGE), settings.getData());
    }

    /**
     * Searches depth-first in child order and returns the first SnackbarLayout it finds, or null
     * when the tree has none.
     */
    private static Snackbar.SnackbarLayout findSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) {
            return (Snackbar.SnackbarLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Snackbar.SnackbarLayout found = findSnackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void updateCheckStoresVersionAndKeepsAHigherOne() {
        MainActivity activity = start();
        // A first start must store version 1.
        assertEquals(1, activity.getSharedPreferences("VersionPref", 0).getInt("version_code", -1));

        // commit writes synchronously, so the next start reads the 5.
        activity.getSharedPreferences("VersionPref", 0).edit().putInt("version_code", 5).commit();
        start();
        // The stored value, which is higher than the app's version, must survive a restart.
        assertEquals(5, activity.getSharedPreferences("VersionPref", 0).getInt("version_code", -1));
    }

    @Test
    public void capitalizeWordCapitalizesEachWord() {
        assertEquals("Dancing Machine", MainActivity.capitalizeWord("dancing machine"));
        assertEquals("A B", MainActivity.capitalizeWord("a B"));
        // A trailing space disappears from the result, so "shy " becomes "Shy".
        assertEquals("Shy", MainActivity.capitalizeWord("shy "));
    }
}
