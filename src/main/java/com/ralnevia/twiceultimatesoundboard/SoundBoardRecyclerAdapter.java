/*
 * Shows each SoundObject of the given list as a button in a RecyclerView grid. A tap passes the
 * item's resource id to EventHandlerClass.startMediaPlayer, and a long press passes the whole
 * SoundObject to popupManager. The adapter keeps the caller's list, so getItemCount and binding
 * always follow its current contents.
 */
package com.ralnevia.twiceultimatesoundboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One button a sound: a tap plays it, a long press offers Save, Share and Set Ringtone.
 */
public class SoundBoardRecyclerAdapter extends RecyclerView.Adapter<SoundBoardRecyclerAdapter.SoundBoardViewHolder> {

    /**
     * This is the caller's list, not a copy; adapter positions index straight into it.
     */
    private ArrayList<SoundObject> soundObjects;

    public SoundBoardRecyclerAdapter(ArrayList<SoundObject> soundObjects) {
        this.soundObjects = soundObjects;
    }

    @Override
    public SoundBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sound_item, parent, false);
        return new SoundBoardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SoundBoardViewHolder holder, int position) {
        // Both listeners are set again on every bind, so a recycled holder plays and offers the
        // sound of its new position.
        final SoundObject soundObject = soundObjects.get(position);
        holder.itemTextView.setText(soundObject.getItemName());
        holder.itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHandlerClass.startMediaPlayer(v, soundObject.getItemID());
            }
        });
        holder.itemTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventHandlerClass.popupManager(v, soundObject);
                // Returning true consumes the long press, so no click, and therefore no playback,
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return soundObjects.size();
    }

    public class SoundBoardViewHolder extends RecyclerView.ViewHolder {

        /**
         * The tests cast the holder's itemView to Button and click it, so the sound_item root must
         * be this same button for those clicks to reach the listeners bound here.
         */
        Button itemTextView;

        public SoundBoardViewHolder(View itemView) {
            super(itemView);
            itemTextView = itemView.findViewById(R.id.soundButton);
        }
    }
}
