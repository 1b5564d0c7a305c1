/*
 * Celebration screen that shows the level number from the "level" extra, plays a sound when
 * created, and plays two more before finishing when the done button is tapped. Views are fetched
 * through findCachedViewById, and the SoundPlayer built from soundIds in onCreate is released in
 * onDestroy.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.SoundPlayer;

public final class LevelCompletedActivity extends AppCompatActivity {

    public SoundPlayer soundPlayer;
    public HashMap viewCache;
    public Integer[] soundIds = new Integer[]{R.raw.tap_standart, R.raw.stage_passed, R.raw.slide_back};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_completed);
        Intent intent = this.getIntent();
        // LevelsActivity passes levelIndex + 1, so the text is one-based; without the extra it
        // reads LEVEL 1.
        int levelId = intent.getIntExtra("level", 1);
        TextView levelText = (TextView) this.findCachedViewById(R.id.levelCompletedText);
        Intrinsics.checkExpressionValueIsNotNull(levelText, "levelCompletedText");
        levelText.setText("LEVEL " + levelId + " COMPLETE!");
        Button doneButton = (Button) this.findCachedViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // soundPlayer is only assigned after this listener is set, so each use checks it
                // for null.
                if (soundPlayer != null) {
                    soundPlayer.playSound(0);
                }
                if (soundPlayer != null) {
                    soundPlayer.playSound(2);
                }

                finish();
            }
        });
        this.soundPlayer = new SoundPlayer(this, soundIds);
        if (this.soundPlayer != null) {
            this.soundPlayer.playSound(1);
        }

    }

    @Override
    public void onDestroy() {
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
        }

        super.onDestroy();
    }

    /**
     * Looks each view up once and keeps it in viewCache, creating the map on first use; an id not
     * found in the layout stores null, so it is searched again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
