/*
 * Shows the result of a finished math game and pays its coin reward into every stored wallet
 * entry. onCreate reads the score, best score and answer extras from the launching intent and
 * fills the score screen. It then picks one of three outcomes by score: below 100 a fail dialog,
 * 600 and up a flat 5 coins, otherwise one coin per full 100 points. Rewards are written inside
 * one RealmManager transaction, and then showSuccessDialog shows the amount. The MediaPlayer and
 * RealmManager opened in onCreate are kept in fields so onDestroy can release and close them.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.Iterator;

import unnamed.DialogUtils;
import unnamed.FailDialogClickListener;
import unnamed.QueryResults;
import unnamed.RealmManager;
import unnamed.WalletEntry;

public class GameScoreActivity extends AppCompatActivity {

    /**
     * Scratch values shared by the reward loops: baseCoins holds the balance of the entry being
     * updated, and bonusCoins holds the per-entry reward for scores from 100 to 599.
     */
    public int baseCoins;
    public int score;
    public int bonusCoins;

    public QueryResults<WalletEntry> results;
    public String title;
    public MediaPlayer player;
    public RealmManager realm;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = getIntent().getStringExtra("title");
        // RealmManager is initialised with this context before getDefaultInstance returns the
        // instance that runs the reward transaction and that onDestroy closes.
        RealmManager.init(this);
        realm = RealmManager.getDefaultInstance();
        // Sound played when the success dialog's collect button is tapped; onDestroy releases it.
        player = MediaPlayer.create(getApplicationContext(), R.raw.timer_end);
        Intent intent = getIntent();
        int bestScore = intent.getIntExtra("bestScore", 0);
        score = intent.getIntExtra("score", 0);
        TextView answerText = (TextView) findViewById(R.id.game_score_answerString);
        TextView yourAnswerTextView = (TextView) findViewById(R.id.game_score_your_answer);
        TextView rightAnswerTextView = (TextView) findViewById(R.id.game_score_right_answer);
        String answerStringValue = intent.getStringExtra("answerString");
        boolean showSignsPartialAnswers = intent.getBooleanExtra("signsPuzzle", false);
        // Signs puzzles pass their answers as strings and other games pass them as ints, so each
        // branch uses the matching getter; reading with the wrong type gives null or the 0
        // default.
        if (showSignsPartialAnswers) {
            String displayRightAnswer = intent.getStringExtra("answer");
            String displayYourAnswer = intent.getStringExtra("inputAnswer");
            answerText.setText(answerStringValue);
            yourAnswerTextView.setText(getString(R.string.your_answer_s, displayYourAnswer));
            rightAnswerTextView.setText(getString(R.string.right_answer_s, displayRightAnswer));
        } else {
            int rightAnswer = intent.getIntExtra("answer", 0);
            int yourAnswer = intent.getIntExtra("inputAnswer", 0);
            // Without an answer string there is nothing to compare, so all three answer views are
            // hidden and the int answers read above are not shown.
            if (answerStringValue == null) {
                answerText.setVisibility(View.GONE);
                yourAnswerTextView.setVisibility(View.GONE);
                rightAnswerTextView.setVisibility(View.GONE);

            } else {
                answerText.setText(answerStringValue);
                yourAnswerTextView.setText(getString(R.string.your_answer, yourAnswer));
                rightAnswerTextView.setText(getString(R.string.right_answer, rightAnswer));
            }
        }
        ((TextView) findViewById(R.id.game_scoreText)).setText(String.valueOf(score));
        ((TextView) findViewById(R.id.game_bestScoreText)).setText(String.valueOf(bestScore));
        setFinishOnTouchOutside(false);
        // Example: a score of 99 fails, 600 or 4200 pays 5, and 350 pays 350 / 100 = 3 coins, so
        // scores from 100 to 599 pay 1 to 5.
        if (score < 100) {
            Dialog dialog = new Dialog(this);
            TextView content = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_fail, R.id.tv_dialog_content);
            Button collect = dialog.findViewById(R.id.btn_collect);
            content.setText(DialogUtils.stringBuilderOf("You are failed in ").append(title).toString());
            collect.setOnClickListener(new FailDialogClickListener(this, dialog));
            dialog.show();
            dialog.setCancelable(false);
        } else if (score >= 600) {

            results = realm.where(WalletEntry.class).findAll();
            // The entries are queried again after the transaction begins, and those results are
            // the ones written.
            realm.beginTransaction(false);
            results = realm.where(WalletEntry.class).findAll();
            WalletEntry entry;
            // Every wallet entry gets a fixed reward of 5 coins
            for (Iterator it = results.iterator(); it.hasNext(); entry.setPaisa(baseCoins + 5)) {
                // The loop's update clause runs after the body, so each entry is set to its own
                // balance, read into baseCoins, plus 5; with no entries nothing is written and the
                // dialog still shows 5.
                entry = (WalletEntry) it.next();
                baseCoins = entry.getPaisa();
            }

            realm.commitTransaction();
            showSuccessDialog("5");

        } else {
            results = realm.where(WalletEntry.class).findAll();
            realm.beginTransaction(false);
            results = realm.where(WalletEntry.class).findAll();
            WalletEntry entry;
            // Reward is one coin per 100 points of score
            for (Iterator it = results.iterator(); it.hasNext(); entry.setPaisa(baseCoins + bonusCoins)) {
                entry = (WalletEntry) it.next();
                // bonusCoins is only assigned inside the loop, so with no wallet entries it keeps
                // its field default of 0 and the dialog shows 0.
                bonusCoins = score / 100;
                baseCoins = entry.getPaisa();
            }

            realm.commitTransaction();
            showSuccessDialog(String.valueOf(bonusCoins));
        }
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both objects are created unconditionally in onCreate, so they exist here once onCreate
        // has completed.
        player.release();
        realm.close();
        super.onDestroy();
    }

    /**
     * Shows content as the won amount in a dialog whose rupee image flips while the chakra image
     * turns from 0 to 180 degrees around its own centre every 3000 ms, repeating indefinitely. The
     * collect button plays the timer_end sound, clears both animations and dismisses the dialog.
     */
    public final void showSuccessDialog(String content) {
        Dialog dialog = new Dialog(this);
        TextView coinText = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_success_psa, R.id.tv_win_coin);

        Button collect = dialog.findViewById(R.id.btn_collect);
        ImageView rupeeImage = dialog.findViewById(R.id.iv_rupee);
        ImageView chakraImage = dialog.findViewById(R.id.iv_chakra);
        Animation rupeeAnimation = AnimationUtils.loadAnimation(this, R.anim.flip_fast);
        RotateAnimation chakraAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        DialogUtils.setDurationAndRepeat(chakraAnimation, 3000, Animation.INFINITE);
        chakraImage.startAnimation(chakraAnimation);
        rupeeImage.startAnimation(rupeeAnimation);
        coinText.setText(content);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.start();
                chakraImage.clearAnimation();
                rupeeImage.clearAnimation();
                dialog.dismiss();
            }
        });
        dialog.show();
        // With cancel turned off, back presses and outside taps leave the dialog open, so collect
        // is the way out.
        dialog.setCancelable(false);
    }
}
