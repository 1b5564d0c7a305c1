/*
 * Shows a puzzle hint that stays hidden until the user taps a reveal button, which then hides
 * itself. onCreate sets the static PuzzleActivity.hintUsed flag as soon as the screen opens,
 * before any reveal, and loads the hint text from the "hint" extra. Views are looked up through
 * findCachedView, which remembers findViewById results by id. Sound calls check for null because
 * soundPlayer is created at the end of onCreate.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.HashMap;

import unnamed.SoundPlayer;

/*
    Screen that shows a puzzle hint, hidden until the user asks to reveal it
 */
public class PuzzleHelpActivity extends AppCompatActivity {

    public SoundPlayer soundPlayer;
    public String hintText = "";
    /**
     * Only indexes 1, 2 and 3 are played as sounds and index 0 as music.
     */
    public Integer[] soundIds = {R.raw.main_theme, R.raw.tap_standart, R.raw.tap_element_hint, R.raw.slide_back};
    @Override
    public void onResume() {
        super.onResume();
        if (soundPlayer != null) soundPlayer.playMusic(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (soundPlayer != null) soundPlayer.pauseMusic(0);
    }

    @Override
    public void onDestroy() {
        if (soundPlayer != null) soundPlayer.release();
        super.onDestroy();
    }

    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    public HashMap viewCache;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_help);

        // mark the hint as used in PuzzleActivity
        PuzzleActivity.hintUsed = true;

        // configure the done button
        findCachedView(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap sound and the slide-back sound start together, just before the screen
                // closes.
                if (soundPlayer != null) soundPlayer.playSound(1);
                if (soundPlayer != null) soundPlayer.playSound(3);
                finish();
            }
        });

        ((TextView) findCachedView(R.id.puzzleHelpHint)).setVisibility(View.GONE);
        // get hint text from intent
        hintText = getIntent().getStringExtra("hint");
        ((TextView) findCachedView(R.id.puzzleHelpHint)).setText(this.hintText);


        // Tapping reveal plays its sound, then shows the hint and hides this button.
        findCachedView(R.id.puzzleHelpHintBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // play reveal sfx
                if (soundPlayer != null) soundPlayer.playSound(2);

                // reveal the hint
                revealHint();
            }
        });
        // sound player for this screen
        soundPlayer = new SoundPlayer(this, soundIds);
    }

    // Make the hidden hint visible
    public void revealHint()
    {
        ((TextView) findCachedView(R.id.puzzleHelpHint)).setVisibility(View.VISIBLE);
        ((Button)findCachedView(R.id.puzzleHelpHintBtn)).setVisibility(View.INVISIBLE);
    }

    /**
     * A stored null counts as a miss, so an id that findViewById cannot find is looked up again on
     * every call.
     */
    public View findCachedView(int id)
    {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View existing = (View)this.viewCache.get(id);
        if (existing != null) return existing;
        View createdView = findViewById(id);

        this.viewCache.put(id,createdView);
        return createdView;
    }
}
