/*
 * Tests the wallet screens against a local WithdrawServer whose URL goes into the "settings"
 * preferences before each test. The balance is kept in paisa in WalletEntry rows of RealmManager;
 * setPaisa rewrites every row, and tests pause and resume a screen so it reads the new value. Home
 * shows the balance in rupees in its toolbar, WalletActivity and FinalActivity show paisa and
 * rupees, and FinalActivity sends withdrawals that the server records in its requests list. Each
 * test builds Home first: a new Home already shows 0.50, so it creates the entry that setPaisa
 * only updates.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RealmManager;
import unnamed.WalletEntry;
import unnamed.WithdrawServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The expected opening of the first term while the translate toggle is on; it is compared by
     * prefix, so the rest of that text can change.
     */
    static final String HINDI_TERMS1_START = "\u090f\u0915 \u0926\u093f\u0928";
    WithdrawServer server;

    @Before
    public void startServer() throws Exception {
        server = WithdrawServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("withdraw_url", server.url).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Only updates rows that already exist, so it does nothing until Home has created the wallet
     * entry.
     */
    static void setPaisa(int paisa) {
        RealmManager realm = RealmManager.getDefaultInstance();
        realm.beginTransaction(false);
        for (WalletEntry entry : realm.where(WalletEntry.class).findAll()) {
            entry.setPaisa(paisa);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the latest alert's message only while that alert still shows, and null otherwise, so
     * an alert dismissed earlier cannot satisfy a check.
     */
    static String latestAlertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSeedsFiftyPaisaAndFollowsTheBalance() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        assertEquals("0.50", controller.get().toolbarTitle.getText().toString());

        // 1234 paisa must show as 12.34 once pause and resume make Home read the balance again.
        setPaisa(1234);
        controller.pause().resume();
        assertEquals("12.34", controller.get().toolbarTitle.getText().toString());
    }

    @Test
    public void homeButtonsOpenWalletWithdrawRateShareAndMore() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Both rate and share must use this store link, built from the package name.
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();

        home.walletButton.performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.payButton.performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("paisahipaisa", pay.getStringExtra("app_content"));
        assertEquals("withdraw", pay.getStringExtra("program"));

        home.starButton.performClick();
        Intent star = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, star.getAction());
        assertEquals(store, star.getDataString());

        home.shareButton.performClick();
        // Share goes through a chooser, so the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        home.moreButton.performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void walletShowsPaisaAndRupeesAndTranslatesTheTerms() {
        Robolectric.buildActivity(Home.class).setup();
        setPaisa(1234);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("Total Paisa: 1234", wallet.paisaText.getText().toString());
        assertEquals("Rs.  12.34", wallet.rupeeText.getText().toString());

        wallet.translateButton.performClick();
        assertTrue(wallet.terms1Text.getText().toString().startsWith(HINDI_TERMS1_START));
        assertTrue(wallet.terms4Text.getText().toString().startsWith("\u0939\u092e paytm"));
        wallet.translateButton.performClick();
        assertEquals(wallet.getString(R.string.a_maximum_of_rs_5_for_daily_withdrawals), wallet.terms1Text.getText().toString());
        assertEquals(wallet.getString(R.string.we_don_t_misused_paytm_number_agree_to_continue), wallet.terms4Text.getText().toString());
    }

    @Test
    public void withdrawOfThreeRupeesSendsOneRequestAndLowersTheBalance() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // 550 paisa is enough for the 100, 300 and 500 paisa choices but not for the 1000 one.
        setPaisa(550);
        home.payButton.performClick();
        FinalActivity fin = Robolectric.buildActivity(FinalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Total Paisa: 550", fin.paisaText.getText().toString());

        // Choice 4 needs 1000 paisa, so with 550 the tap is refused: no tick, and selectedAmount
        // stays 0.
        fin.border4Layout.performClick();
        assertEquals(View.INVISIBLE, fin.tick4Image.getVisibility());
        assertEquals(0, fin.selectedAmount);
        fin.border1Layout.performClick();
        assertEquals(View.VISIBLE, fin.tick1Image.getVisibility());
        // Ticks are exclusive: picking choice 2, the 300 paisa option, hides choice 3's tick.
        fin.border3Layout.performClick();
        assertEquals(View.VISIBLE, fin.tick3Image.getVisibility());
        fin.border2Layout.performClick();
        assertEquals(View.VISIBLE, fin.tick2Image.getVisibility());
        assertEquals(View.INVISIBLE, fin.tick3Image.getVisibility());

        // The policy text opens the terms dialog, which is accepted with its collect button before
        // the number is entered.
        fin.policyText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_collect).performClick();
        fin.paytmInput.setText("9876543210");
        fin.nextButton.performClick();

        // The request runs off the main thread; the loop sleeps in real time and drains the looper
        // until the progress dialog closes, giving up after about five seconds.
        for (int i = 0; i < 100 && fin.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.requests.size());
        Map<String, String> request = server.requests.get(0);
        assertEquals("9876543210", request.get("paytm"));
        // The amount is sent in rupees: 300 paisa goes out as "3" and leaves 550 minus 300 = 250,
        // shown as Rs. 2.50.
        assertEquals("3", request.get("amount"));
        assertTrue(latestAlertMessage().startsWith("Your withdrawal request has been sent"));
        assertEquals("Total Paisa: 250", fin.paisaText.getText().toString());
        assertEquals("Rs.  2.50", fin.rupeeText.getText().toString());

        // A new WalletActivity reads the stored balance, so the deduction was saved and not only
        // shown.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("Total Paisa: 250", wallet.paisaText.getText().toString());

        // A second tap must not send the old choice again.
        fin.nextButton.performClick();
        // The refusal shows the choice was cleared after the send, and the request count and
        // balance stay at 1 and 250.
        assertEquals("Please select the withdrawal amount", latestAlertMessage());
        assertEquals(1, server.requests.size());
        assertEquals("Total Paisa: 250", fin.paisaText.getText().toString());
    }

    @Test
    public void withdrawRefusalsSendNothingAndSayWhy() {
        Robolectric.buildActivity(Home.class).setup();
        ActivityController<FinalActivity> controller = Robolectric.buildActivity(FinalActivity.class).setup();
        FinalActivity fin = controller.get();
        fin.paytmInput.setText("9876543210");
        // No setPaisa yet, so the wallet holds the 50 paisa Home started with, below the 100
        // needed for the smallest choice; this message wins even though no amount is chosen, so
        // the balance is checked first.
        fin.nextButton.performClick();
        assertEquals("Insufficient account balance", latestAlertMessage());

        setPaisa(550);
        controller.pause().resume();
        // With enough balance and the terms not yet accepted, Next opens the terms dialog ahead of
        // the amount and number checks.
        fin.paytmInput.setText("");
        fin.nextButton.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Translate toggles: the first tap switches the terms text, the second restores the string
        // resources.
        terms.findViewById(R.id.rel_translate).performClick();
        assertTrue(text(terms.getWindow().getDecorView(), R.id.tv_terms1).startsWith(HINDI_TERMS1_START));
        terms.findViewById(R.id.rel_translate).performClick();
        assertEquals(fin.getString(R.string.a_maximum_of_rs_5_for_daily_withdrawals), text(terms.getWindow().getDecorView(), R.id.tv_terms1));
        terms.findViewById(R.id.btn_collect).performClick();
        assertFalse(terms.isShowing());

        fin.nextButton.performClick();
        assertEquals("Please select the withdrawal amount", latestAlertMessage());

        fin.border1Layout.performClick();
        fin.nextButton.performClick();
        assertEquals("Sorry, paytm number not entered", latestAlertMessage());

        // Draining the looper shows no delayed work sends anything: no progress dialog was ever
        // created, the server saw nothing, and 550 paisa remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fin.progressDialog);
        assertTrue(server.requests.isEmpty());
        assertEquals("Total Paisa: 550", fin.paisaText.getText().toString());
    }

    @Test
    public void balanceSurvivesARestart() {
        ActivityController<Home> first = Robolectric.buildActivity(Home.class).setup();
        setPaisa(777);
        first.pause().stop().destroy();
        // A fresh process starts with no Realm state in memory.
        RealmManager.file = null;
        RealmManager.tables = null;
        RealmManager.openInstances.clear();

        // Home must now load 777 paisa from storage, shown as 7.77, rather than start over at
        // 0.50.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("7.77", home.toolbarTitle.getText().toString());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("Total Paisa: 777", wallet.paisaText.getText().toString());
    }

    @Test
    public void choicesUnlockAtTheirThresholds() {
        Robolectric.buildActivity(Home.class).setup();
        ActivityController<FinalActivity> controller = Robolectric.buildActivity(FinalActivity.class).setup();
        FinalActivity fin = controller.get();
        View[] borders = {fin.border1Layout, fin.border2Layout, fin.border3Layout, fin.border4Layout};
        View[] ticks = {fin.tick1Image, fin.tick2Image, fin.tick3Image, fin.tick4Image};
        // Paisa needed for choices 1 to 4, in the same order as borders and ticks.
        int[] thresholds = {100, 300, 500, 1000};
        // Each threshold is tried at its value and one below, e.g. 500 allows choice 3 and 499
        // does not.
        for (int paisa : new int[] {1000, 999, 500, 499, 300, 299, 100, 99}) {
            setPaisa(paisa);
            controller.pause().resume();
            // Choices are tapped from 4 down to 1 and each tick is checked right after its own
            // tap, so a refused tap must not show its tick whatever was selected before.
            for (int k = 3; k >= 0; k--) {
                borders[k].performClick();
                assertEquals(paisa + " paisa, choice " + thresholds[k],
                        paisa >= thresholds[k], ticks[k].getVisibility() == View.VISIBLE);
            }
        }
    }
}
