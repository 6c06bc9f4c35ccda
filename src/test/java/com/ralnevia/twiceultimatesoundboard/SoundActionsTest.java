/*
 * Robolectric tests that drive the real sound grid of a freshly set-up MainActivity. Before each
 * test, a media info provider is registered so playback can start. longPress opens a holder's
 * popup and returns it, so tests pick actions by id: 0 saves, 1 shares and 2 sets the ringtone.
 * The tests check the single-player rule across taps and destroy, the saved bytes against the raw
 * file on disk, the share chooser, and that setting the ringtone depends on the WRITE_SETTINGS
 * grant.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundActionsTest {

    /**
     * The controller is kept so that a test can drive destroy later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void startSoundboard() {
        // The host's part: Robolectric plays no media until it knows the data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.soundboardRecyclerView);
    }

    private PopupMenu longPress(int position) {
        // The long click reaches the adapter's listener and then popupManager, whose shown popup
        // ShadowPopupMenu records.
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void tapPlaysOneSoundAtATimeAndDestroyReleases() {
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaPlayer first = EventHandlerClass.mp;
        // MediaPlayer.create with a resource id plays the android.resource URI built from the
        // package and that id.
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.na_good_girl),
                shadowOf(first).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second tap must release the first player before starting another one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = EventHandlerClass.mp;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        // Destroying the activity must leave the last player released and the static field null.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(EventHandlerClass.mp);
    }

    @Test
    public void longPressSavesAndSharesTheSound() throws Exception {
        longPress(0).getMenu().performIdentifierAction(0, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "Soundboard/Good Girl.wav");
        // The relative path resolves against the module directory the tests run from; the saved
        // copy must match the raw file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/na_good_girl.wav")), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());

        longPress(1).getMenu().performIdentifierAction(1, 0);
        // Share launches a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The content URI's last segment is the saved file's name, which ties the share to that
        // copy.
        assertEquals("So Pretty.wav", stream.getLastPathSegment());
    }

    @Test
    public void setRingtoneNeedsTheWriteSettingsGrant() throws Exception {
        // Refusing WRITE_SETTINGS must stop the action before anything is saved or set.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        longPress(0).getMenu().performIdentifierAction(2, 0);
        assertEquals("Give permission to set ringtone first", ShadowToast.getTextOfLatestToast());
        // No default ringtone exists yet, which shows the refused request set nothing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        longPress(0).getMenu().performIdentifierAction(2, 0);
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // Reading through the content resolver proves the MediaStore row holds the sound's bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(ringtone)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/na_good_girl.wav")), in.readAllBytes());
        }
    }
}
