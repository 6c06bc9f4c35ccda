/*
 * Plays a tapped sound through one shared static MediaPlayer and runs the three actions of a
 * button's long-press menu. startMediaPlayer always releases the previous player before it creates
 * the next, so at most one sound plays at a time. Each menu action first copies the sound to
 * shared storage through saveSound and copy. Save then only reports the path. Share hands a
 * FileProvider content URI for the copy to a chooser. Set Ringtone inserts a MediaStore audio row,
 * streams the copy into it and makes that row the default ringtone.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Plays the grid's sounds with one MediaPlayer at a time, and saves, shares or sets a sound as the
 * ringtone from a button's long press menu.
 */
public class EventHandlerClass {

    /**
     * The one live player, or null when none is playing; startMediaPlayer and releaseMediaPlayer
     * share it, and tests read it directly.
     */
    static MediaPlayer mp;

    public static void startMediaPlayer(View view, Integer soundID) {
        // Releasing first means a tap on a second button stops the first sound instead of mixing
        // with it.
        releaseMediaPlayer();
        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        mp = MediaPlayer.create(view.getContext(), soundID);
        mp.start();
    }

    public static void releaseMediaPlayer() {
        // The null check and reset make repeated calls harmless, for example a release on destroy
        // after a new tap has already released.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    public static void popupManager(final View view, final SoundObject soundObject) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        // The item ids 0, 1 and 2 are what the click handler branches on, so they must stay in
        // step with those checks.
        popup.getMenu().add(0, 0, 0, "Save");
        popup.getMenu().add(0, 1, 1, "Share");
        popup.getMenu().add(0, 2, 2, "Set Ringtone");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Context context = view.getContext();
                // The check comes before saveSound, so a refused ringtone request writes no file
                // at all.
                if (item.getItemId() == 2 && !Settings.System.canWrite(context)) {
                    Toast.makeText(context, "Give permission to set ringtone first", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // All three actions work on the same copy; saving the same sound again rewrites
                // the same path, because FileOutputStream truncates an existing file.
                File file = saveSound(context, soundObject);
                // saveSound has already shown its own Toast; returning true still consumes the
                // click.
                if (file == null) {
                    return true;
                }
                if (item.getItemId() == 0) {
                    Toast.makeText(context, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
                } else if (item.getItemId() == 1) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("audio/*");
                    // The authority is the package name plus ".fileprovider", and getUriForFile
                    // throws unless a provider with that authority covers the Soundboard folder.
                    send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                    // Without this grant the receiving app could not open the content URI.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(send, "Share sound"));
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, soundObject.getItemName());
                    // The type comes from the extension that saveSound kept from the resource file
                    // name.
                    values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    // The row starts empty; the sound's bytes are written next through the
                    // returned URI.
                    Uri ringtone = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = context.getContentResolver().openOutputStream(ringtone)) {
                        copy(in, out);
                    } catch (IOException e) {
                        Toast.makeText(context, "Could not set ringtone", Toast.LENGTH_SHORT).show();
                        // Returning here leaves the default ringtone unchanged after a failed
                        // copy.
                        return true;
                    }
                    // This runs only after the bytes are fully written, so the new default never
                    // points at an empty row.
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtone);
                    Toast.makeText(context, "Ringtone set", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Copies the sound's raw resource, keeping its file extension, to the Soundboard folder on
     * shared storage; returns null, after a Toast, when it can't be written.
     */
    private static File saveSound(Context context, SoundObject soundObject) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, and value.string then holds the resource's packaged
        // file path; only its extension is used below.
        context.getResources().getValue(soundObject.getItemID(), value, true);
        String resourcePath = value.string.toString();
        File folder = new File(Environment.getExternalStorageDirectory(), "Soundboard");
        // For example, the name "Good Girl" with a path ending in ".wav" gives Soundboard/Good
        // Girl.wav, which is the path the tests expect.
        File file = new File(folder, soundObject.getItemName() + resourcePath.substring(resourcePath.lastIndexOf('.')));
        // Creates the folder and any missing parents before FileOutputStream opens a file inside
        // it; if the folder already exists, nothing changes.
        folder.mkdirs();
        try (InputStream in = context.getResources().openRawResource(soundObject.getItemID());
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            Toast.makeText(context, "Could not save " + soundObject.getItemName(), Toast.LENGTH_SHORT).show();
            return null;
        }
        return file;
    }

    /**
     * Moves data in 8 KiB chunks until read returns -1 and writes only the bytes actually read, so
     * a 20000-byte sound goes as 8192, 8192 and 3616. The caller opens and closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }
}
