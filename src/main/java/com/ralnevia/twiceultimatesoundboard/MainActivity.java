/*
 * Builds the soundboard's main screen: it reads every raw audio resource by reflection, sorts the
 * sounds into per-member lists by file-name prefix and shows the first list in a grid. Tapping one
 * of the ten horizontal menu entries swaps the grid's adapter to the list at that position. Unless
 * AdmobManager shows an interstitial, it also toasts a random quote from the quote list at the
 * same position, so the menu, sound lists and quote lists must stay in the same order. Startup
 * also sets up a navigation drawer, records the installed version code and prompts for storage and
 * system-settings write permissions.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /* Variables */

    HorizontalScrollMenuView hMenu;
    RecyclerView soundRecyclerView;
    RecyclerView.LayoutManager SoundLayoutManager;
    SoundBoardRecyclerAdapter allAdapter;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mToggle;
    Toolbar toolbar;
    /**
     * One quote list per menu position 0-9, filled by setupQuotes in menu order; getRandomQuote
     * indexes it with the tapped position.
     */
    private ArrayList<ArrayList<String>> masterQuotes = new ArrayList<ArrayList<String>>();

    /**
     * Backing list of the first adapter only; later menu taps build adapters on masterList entries
     * directly, so this list keeps the startup items.
     */
    ArrayList<SoundObject> soundList = new ArrayList<SoundObject>();
    /**
     * Sound lists indexed like the menu: 0-9 hold one member each by file prefix, 10 holds every
     * raw resource under its raw name.
     */
    ArrayList<ArrayList<SoundObject>> masterList = new ArrayList<ArrayList<SoundObject>>();
    private View mLayout;
    private AdmobManager adMgr;
    /**
     * Number of grid columns handed to the GridLayoutManager in setupRecycler.
     */
    private int spanCount = 3;

    /* Methods */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stores the current version code as a side effect; the result only drives the log line
        // below.
        if (appUpdate()) {
            Log.d("appUpdate", "Yeah! App Updated");
        }

        setupQuotes();
        initHmenu();
        // mLayout must be found before requestPermissions, which anchors its Snackbar on it.
        mLayout = findViewById(R.id.activity_soundBoard);
        toolbar = findViewById(R.id.soundBoard_toolbar);
        // The toolbar must become the support action bar before setupDrawer, which enables the
        // home button through getSupportActionBar().
        setSupportActionBar(toolbar);

        setupDrawer();

        // Sounds are grouped before the grid is built because setupRecycler starts from index 0,
        // the first menu entry.
        masterList = processRawSounds();
        setupRecycler(masterList.get(0));
        requestPermissions();

        //ADMOB
        adMgr = new AdmobManager(getApplicationContext(), findViewById(R.id.adView));
    }

    private void initHmenu() {

        //Horizontal Menu Setup
        hMenu = findViewById(R.id.horizontal_menu);
        // Entry order defines positions 0-9, which must match the order of lists in
        // processRawSounds and setupQuotes.
        hMenu.addItem("Nayeon", R.drawable.navna);
        hMenu.addItem("Jeongyeon", R.drawable.navjo);
        hMenu.addItem("Momo", R.drawable.navmo);
        hMenu.addItem("Sana", R.drawable.navsa);
        hMenu.addItem("Jihyo", R.drawable.navji);
        hMenu.addItem("Mina", R.drawable.navmi);
        hMenu.addItem("Dahyun", R.drawable.navda);
        hMenu.addItem("Chaeyoung", R.drawable.navch);
        hMenu.addItem("Tzuyu", R.drawable.navtz);
        hMenu.addItem("TWICE", R.drawable.navtw);
        hMenu.setItemSelected(0); //set init pos to 0
        hMenu.setOnHSMenuClickListener(new HorizontalScrollMenuView.OnHSMenuClickListener() {
            @Override
            public void onHSMClick(MenuItem menuItem, int position) {
                // The position selects both the sound list in masterList and the quote list in
                // masterQuotes.
                changeRecycler(position);
                // Show a quote when no interstitial ad was shown
                if (!adMgr.loadIntAd()) {
                    // Positions here are 0-9, and each of those quote lists is non-empty, so
                    // getRandomQuote always has a quote to pick.
                    Toast.makeText(MainActivity.this, getRandomQuote(position), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //Functions
    private void setupRecycler(ArrayList<SoundObject> soundListRef) {

        // Copies the element references into the field list so the initial adapter does not share
        // the masterList entry itself.
        soundList.addAll(soundListRef);
        allAdapter = new SoundBoardRecyclerAdapter(soundList);

        soundRecyclerView = findViewById(R.id.soundboardRecyclerView);
        // The grid places spanCount items per row, filling rows left to right.
        SoundLayoutManager = new GridLayoutManager(this, spanCount);  //Change Span Count here !!!!!!
        soundRecyclerView.setLayoutManager(SoundLayoutManager);
        soundRecyclerView.setAdapter(allAdapter);
    }

    private void changeRecycler(int hMenuPos) {

        // Re-selects the tapped entry so the menu highlight matches the list shown.
        hMenu.setItemSelected(hMenuPos);

        // A fresh adapter wraps the chosen masterList entry directly; with false, RecyclerView
        // keeps the current item views for the new adapter to rebind, which works because both
        // adapters are the same class.
        soundRecyclerView.swapAdapter(new SoundBoardRecyclerAdapter(masterList.get(hMenuPos)), false); //false- clears recycler view

    }

    /**
     * Returns eleven lists: 0-9 by prefix in menu order, 10 with every raw resource. Names without
     * one of the ten prefixes land only in list 10. Example: a raw file tw_hello_world goes into
     * list 10 as tw_hello_world and into list 9 as Hello World, both with the same resource id.
     */
    private ArrayList<ArrayList<SoundObject>> processRawSounds() {
        ArrayList<ArrayList<SoundObject>> masterSet = new ArrayList<ArrayList<SoundObject>>();
        ArrayList<SoundObject> naSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> joSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> moSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> saSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> jiSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> miSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> daSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> chSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> tzSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> twSet = new ArrayList<SoundObject>();
        ArrayList<SoundObject> allSet = new ArrayList<SoundObject>();
        //get all files from raw folder to add buttons
        Field[] fields = R.raw.class.getFields();
        int resId;
        for (int count = 0; count < fields.length; count++) {

            String key = fields[count].getName();
            // Computed for every field, including unprefixed ones, so every raw name must meet
            // beautifyFileName's length and spacing rules.
            String prettyName = beautifyFileName(key);

            try {
                // The fields are static, so the object argument is ignored and the int id is read
                // directly.
                resId = fields[count].getInt(fields[count]);
                // The all-sounds list keeps the raw resource name, not the prettified label.
                allSet.add(new SoundObject(key, resId));

                if (key.startsWith("na_")) {
                    naSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("jo_")) {
                    joSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("mo_")) {
                    moSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("sa_")) {
                    saSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("ji_")) {
                    jiSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("mi_")) {
                    miSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("da_")) {
                    daSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("ch_")) {
                    chSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("tz_")) {
                    tzSet.add(new SoundObject(prettyName, resId));
                } else if (key.startsWith("tw_")) {
                    twSet.add(
                            new SoundObject(prettyName, resId));
                }

            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped and the loop moves on to the next one.
                e.printStackTrace();
            }

        }
        // Add order fixes each list's index; it must follow the menu order set in initHmenu.
        masterSet.add(naSet); //0
        masterSet.add(joSet); //1
        masterSet.add(moSet); //2
        masterSet.add(saSet); //3
        masterSet.add(jiSet); //4
        masterSet.add(miSet); //5
        masterSet.add(daSet); //6
        masterSet.add(chSet); //7
        masterSet.add(tzSet); //8
        masterSet.add(twSet); //9
        masterSet.add(allSet); //10
        return masterSet;
    }

    /**
     * Routes the NavigationView's item clicks to this activity and ties the drawer to the
     * action-bar home button.
     */
    private void setupDrawer() {

        drawerLayout = findViewById(R.id.drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Raises the navigation view above its sibling views so it receives touches while open.
        navigationView.bringToFront();
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(mToggle);
        // Matches the indicator to the drawer's current open or closed state so the drawer icon
        // shows from the start.
        mToggle.syncState(); //sync toggle event to drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toggle consumes the home-button tap by opening or closing the drawer; any other item
        // falls through to the default handling.
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {

        int id = item.getItemId();
        Log.e("ASASAS", "asd");
        // The soundboard entry only closes the drawer, since this screen already shows the
        // soundboard.
        if (id == R.id.navSoundboard) {
            drawerLayout.closeDrawers();
        } else if (id == R.id.navRating) {
            openPlayStorePage();
        } else if (id == R.id.navAbout) {
            openAboutDialog();
        }
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    public void openPlayStorePage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ralnevia.twiceultimatesoundboard");

        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);
        // Check to see if the Play Store is even available
        goToPlayStore.setPackage("com.android.vending");
        // setPackage limits the intent to the store app; when that app is not installed,
        // resolveActivity returns null and the same URL goes to any app that handles it, such as a
        // browser.
        if (goToPlayStore.resolveActivity(getPackageManager()) != null) {
            startActivity(goToPlayStore);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void openAboutDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this, R.style.aboutDialog);
        adb.setTitle("Ultimate Twice Soundboard");
        adb.setMessage("Functions:\n- Save\n- Share\n- Set Ringtone\n\n" +
                "How:\n- Tap and Hold on the sound\n\nCreated by: \n- Sample Studio\n(studio@mail.example)");
        // A null listener means OK simply dismisses the dialog.
        adb.setPositiveButton("OK", null);
        adb.create().show();
    }


    /**
     * Fills masterQuotes with one non-empty list per menu position; the add order below must
     * follow initHmenu's entry order.
     */
    private void setupQuotes() {
        ArrayList<String> na = new ArrayList<String>();
        ArrayList<String> jo = new ArrayList<String>();
        ArrayList<String> mo = new ArrayList<String>();
        ArrayList<String> sa = new ArrayList<String>();
        ArrayList<String> ji = new ArrayList<String>();
        ArrayList<String> mi = new ArrayList<String>();
        ArrayList<String> da = new ArrayList<String>();
        ArrayList<String> ch = new ArrayList<String>();
        ArrayList<String> tz = new ArrayList<String>();
        ArrayList<String> tw = new ArrayList<String>();
        na.add("I'm a good girl to date!");
        na.add("I'm so pretty!");
        na.add("Girl like me, is a good girl to date!");
        jo.add("An ostrich has appeared!");
        jo.add("My precious, Gollum");
        mo.add("Nico nico ni...");
        mo.add("Jokbal is life!");
        mo.add("Did you called the Dancing Machine?");
        mo.add("Zourou Zima");
        sa.add("Shy shy shy...");
        sa.add("No Sana No Life!");
        sa.add("Cheese Kimbap!");
        sa.add("Ohyo.. Ohyo.. Ohyo..");
        sa.add("Knock Knock");
        ji.add("God Jihyo has descended!");
        ji.add("Cheer up, baby");
        mi.add("Black Swan is here!");
        mi.add("GET WELL SOON MINA <3");
        da.add("You're my shining light -HEY-");
        da.add("Oh hi, bonjour");
        da.add("neomuhae neomuhae");
        ch.add("-roars cutely-");
        ch.add("Hello, I'm 159cm tall");
        ch.add("Ariana Grande? More like Chaeriana Grande!");
        tz.add("Mianhae...");
        tz.add("My stomach hurts...");
        tz.add("Use the force");
        tz.add("Elegant hair-flipping archer");
        tw.add("TWICE! TWICE! LET'S GO!");
        tw.add("One in a million! Hello, we are TWICE!");

        masterQuotes.add(na);
        masterQuotes.add(jo);
        masterQuotes.add(mo);
        masterQuotes.add(sa);
        masterQuotes.add(ji);
        masterQuotes.add(mi);
        masterQuotes.add(da);
        masterQuotes.add(ch);
        masterQuotes.add(tz);
        masterQuotes.add(tw);

    }

    private String getRandomQuote(int position) {
        Random rn = new Random();
        // nextInt(size) gives an index from 0 to size-1, e.g. 0-2 for a three-quote list; an empty
        // list would make nextInt throw.
        int randomNumber = rn.nextInt(masterQuotes.get(position).size());

        return masterQuotes.get(position).get(randomNumber);
    }

    /**
     * Turns a raw name into a label: tw_hello_world loses its three-character prefix, becomes
     * hello world, then Hello World. Input shorter than three characters makes substring throw.
     */
    private String beautifyFileName(String input) {
        //remove first three characters
        String selected = input.substring(3);
        selected = selected.replaceAll("_", " ");
        return capitalizeWord(selected);
    }

    public static String capitalizeWord(String str) {
        // Splits on single whitespace characters, so a leading or doubled space yields an empty
        // word, and substring(0, 1) on that word throws; input must be single-spaced words.
        String words[] = str.split("\\s");
        String capitalizeWord = "";
        for (String w : words) {
            String first = w.substring(0, 1);
            String afterfirst = w.substring(1);
            // Each word is rebuilt with an upper-case first letter and a trailing space, which
            // trim removes after the last word.
            capitalizeWord += first.toUpperCase() + afterfirst + " ";
        }
        return capitalizeWord.trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls EventHandlerClass's static release once the superclass teardown has run.
        EventHandlerClass.releaseMediaPlayer();
    }

    private void requestPermissions() {
        // Runtime permissions and Settings.System.canWrite exist only from API 23, so both checks
        // sit inside this guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            //Request Read Write permissions
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Shows the system dialog for storage access with request code 0; the answer
                // arrives asynchronously.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            } //Read Write
            // Writing system settings, needed to set a ringtone, cannot be granted through the
            // dialog above; the user must switch it on in a system screen, so a Snackbar that
            // stays until acted on offers to open it.
            if (!Settings.System.canWrite(this)) {
                //permission not given

                Snackbar write = Snackbar.make(mLayout, "Give permission to set ringtone?", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //open app setting screen
                                Context context = v.getContext();
                                Intent grantPermissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The package URI opens the setting page for this app rather than
                                // the general list.
                                grantPermissionIntent.setData(Uri.parse("package:" + context.getPackageName()));
                                // Starts the settings screen in its own task.
                                grantPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(grantPermissionIntent);

                            }
                        });

                write.show();
            }

        } //SDK 23
    }   //permission

    /**
     * Returns true when the installed version code is greater than the stored one, saving the new
     * code. Example: on first launch nothing is stored, so last is -1 and any code returns true;
     * stored 5 with installed 6 returns true and stores 6; stored 6 with installed 6 returns
     * false.
     */
    private boolean appUpdate() {
        int versionCode = 0;
        SharedPreferences prefs;
        PackageManager manager = this.getPackageManager();
        try {
            // If the package lookup fails, versionCode stays 0.
            versionCode = manager.getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        prefs = getSharedPreferences("VersionPref", Context.MODE_PRIVATE);
        int last = prefs.getInt("version_code", -1);
        SharedPreferences.Editor editor = prefs.edit();
        if (versionCode > last) {
            // first launch after install or update
            editor.putInt("version_code", versionCode);
            // commit writes the preference synchronously before the method returns.
            editor.commit();
            return true;
        } else {
            // normal boot,
            return false;
        }
    }

}
