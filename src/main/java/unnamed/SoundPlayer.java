/*
 * Holds one lazily created MediaPlayer per sound resource, indexed like soundIds. Sounds rewind
 * before playing, music restarts itself from a completion listener, and pausing touches only a
 * player already created and playing. release frees each created player and empties its slot, so a
 * later call by that index creates a fresh one.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    public Context context;
    public Integer[] soundIds;
    public MediaPlayer[] players;

    public SoundPlayer(Context context, Integer[] soundIds) {
        this.context = context;
        this.soundIds = soundIds;
        this.players = new MediaPlayer[soundIds.length];
    }

    /**
     * index must lie in 0..soundIds.length-1; MediaPlayer.create returns null when it cannot
     * prepare the resource, and since the slot then stays null the next call tries to create it
     * again.
     */
    public MediaPlayer getPlayer(int index) {
        if (players[index] == null) {
            players[index] = MediaPlayer.create(context, soundIds[index]);
        }
        return players[index];
    }

    public void playSound(int index) {
        MediaPlayer player = getPlayer(index);
        // Rewinding first makes a repeat call replay the sound from its start rather than resume
        // where it stopped.
        player.seekTo(0);
        player.start();
    }

    public void playMusic(int index) {
        MediaPlayer player = getPlayer(index);
        // The music starts over each time it completes.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        player.start();
    }

    public void pauseMusic(int index) {
        if (players[index] != null && players[index].isPlaying()) {
            players[index].pause();
        }
    }

    public void release() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].release();
                players[i] = null;
            }
        }
    }
}
