/*
 * Runs a withdrawal screen that shows a stored wallet balance in paisa, lets the user pick one of
 * four amount tiers that the balance unlocks, and on Next deducts that amount from the stored
 * entries and starts a WithdrawTask. onCreate opens Realm and loads every WalletEntry into the
 * results field; onResume then calls refreshBalance, which reads those results to set the
 * hasBalance and level flags and colour the four tiles. The tile handlers set selectedAmount only
 * when their level flag is true, and the Next handler checks its conditions in a fixed order
 * before touching the database. Realm is opened in onCreate and closed in onDestroy, so every read
 * and write happens between those two callbacks.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import unnamed.DialogUtils;
import unnamed.CollectClickListener;
import unnamed.TermsToggleListener;
import unnamed.RealmManager;
import unnamed.WithdrawTask;
import unnamed.AlertOkListener;
import unnamed.SkipTermsListener;
import unnamed.WalletEntry;
import unnamed.QueryResults;

/**
 * Holds the selection, level and terms state as public fields, so handlers in this class and the
 * listener objects it is handed share one copy.
 */
public class FinalActivity extends AppCompatActivity {
    /**
     * Appended to contentUrl after the program name, so app_content "a" and program "b" give
     * "a/b.".
     */
    public String separator = ".";
    public TextView policyText;
    public String programName;
    public String appContent;
    public TextView paisaText;
    public TextView rupeeText;
    public TextView contText;
    public TextInputEditText paytmInput;
    public Button nextButton;
    public ImageView tick1Image, tick2Image, tick3Image, tick4Image;
    public LinearLayout border1Layout, border2Layout, border3Layout, border4Layout;
    public ProgressDialog progressDialog;
    /**
     * True only while refreshBalance has last seen an entry with at least 100 paisa; it starts
     * false, so Next reports an insufficient balance until a refresh has run.
     */
    public boolean hasBalance = false;
    /**
     * While false, both the Next button and the policy link open the terms dialog instead of going
     * on.
     */
    public boolean termsAccepted = false;
    /**
     * The four level flags match thresholds of 100, 300, 500 and 1000 paisa and are rewritten by
     * refreshBalance each time it runs.
     */
    public boolean level1Unlocked = false;
    public boolean level2Unlocked = false;
    public boolean level3Unlocked = false;
    public boolean level4Unlocked = false;
    public boolean initialized = false;
    /**
     * Paisa value of the chosen tier (100, 300, 500 or 1000); 0 means no tier is chosen, and Next
     * treats it that way.
     */
    public int selectedAmount=0;
    public String contentUrl, baseUrl;
    public String requestUrl;
    /**
     * Replaced on each load; refreshBalance iterates whatever collection this holds at the time it
     * is called.
     */
    public QueryResults<WalletEntry> results;
    public RealmManager realm;


    /**
     * Static bridge that lets code holding only an activity reference ask for the connectivity
     * state.
     */
    public static boolean isActivityOffline(FinalActivity activity) {
        return activity.isOffline();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        appContent = getIntent().getStringExtra("app_content");
        programName = getIntent().getStringExtra("program");
        // The stored preference wins; the literal is used only when no withdraw_url has been
        // saved.
        baseUrl = getSharedPreferences("settings", MODE_PRIVATE).getString("withdraw_url", "https://rewards.example/photoeditor/");
        // Missing extras become the text "null" through string concatenation rather than throwing.
        contentUrl = appContent + "/" + programName + separator;

        policyText = (TextView) findViewById(R.id.tv_policy_dialog);
        paisaText = (TextView) findViewById(R.id.tv_paisa);
        rupeeText = (TextView) findViewById(R.id.tv_rupee);
        contText = (TextView) findViewById(R.id.tv_cont);
        paytmInput = (TextInputEditText) findViewById(R.id.numeric_font1);
        nextButton = (Button) findViewById(R.id.btn_next);
        tick1Image = (ImageView) findViewById(R.id.iv_true1);
        tick2Image = (ImageView) findViewById(R.id.iv_true2);
        tick3Image = (ImageView) findViewById(R.id.iv_true3);
        tick4Image = (ImageView) findViewById(R.id.iv_true4);
        border1Layout = (LinearLayout) findViewById(R.id.linear_border1);
        border2Layout = (LinearLayout) findViewById(R.id.linear_border2);
        border3Layout = (LinearLayout) findViewById(R.id.linear_border3);
        border4Layout = (LinearLayout) findViewById(R.id.linear_border4);

        contText.setText("Level-up: " + MyApp.count);

        // Realm must be initialised with a context before the default instance is requested on the
        // next line.
        RealmManager.init(this);
        realm = RealmManager.getDefaultInstance();

        // Query all wallet entries and load the results
        realm.checkIfValid();
        // A query with no conditions on the WalletEntry table, so it matches every row in it.
        Table table = realm.schema.getSchemaForClass(WalletEntry.class).getTable();
        long queryPtr = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, queryPtr);
        realm.checkIfValid();
        Collection collection = new Collection(realm.sharedRealm, query, null, null);
        QueryResults<WalletEntry> loaded = new QueryResults<>(realm, collection, WalletEntry.class);
        loaded.realm.checkIfValid();
        // Loads the collection now, so results holds data before onResume calls refreshBalance.
        loaded.collection.load();
        results = loaded;
        // The same query is built again inside a write transaction; the second collection replaces
        // the first in results and is the one refreshBalance reads.
        realm.beginTransaction(false);
        realm.checkIfValid();
        Table table2 = realm.schema.getSchemaForClass(WalletEntry.class).getTable();
        long queryPtr2 = table2.nativeWhere(table2.nativePtr);
        TableQuery query2 = new TableQuery(table2.context, table2, queryPtr2);
        realm.checkIfValid();
        Collection collection2 = new Collection(realm.sharedRealm, query2, null, null);
        QueryResults<WalletEntry> loaded2 = new QueryResults<>(realm, collection2, WalletEntry.class);
        loaded2.realm.checkIfValid();
        loaded2.collection.load();
        results = loaded2;
        realm.commitTransaction();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The alert does not stop setup; the listeners below are still attached and the screen
        // stays usable.
        if(isOffline())
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Alert !");
            alert.setMessage("No Internet connectivity ...");
            alert.setPositiveButton("OK", new AlertOkListener(this));
            alert.show();
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: connectivity, balance, terms, tier, then number, so only
                // the first failing condition is reported.
                if(isOffline()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FinalActivity.this);
                    alert.setTitle("Alert !");
                    alert.setMessage("No Internet connectivity ...");
                    alert.setPositiveButton("OK", new AlertOkListener(FinalActivity.this));
                    alert.show();
                }

                else{
                // Also fails when no entry exists, because refreshBalance then leaves the flag at
                // its initial false.
                if (!hasBalance) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FinalActivity.this);
                    alert.setTitle("Alert !");
                    alert.setMessage("Insufficient account balance");
                    alert.setPositiveButton("OK", new AlertOkListener(FinalActivity.this));
                    alert.show();
                }
                else if (!termsAccepted) {
                    showTermsDialog(FinalActivity.this);
                }
                else if (selectedAmount==0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FinalActivity.this);
                    alert.setTitle("Alert !");
                    alert.setMessage("Please select the withdrawal amount");
                    alert.setPositiveButton("OK", new AlertOkListener(FinalActivity.this));
                    alert.show();
                }
                else if (!paytmInput.getText().toString().matches("")) {

                    progressDialog = new ProgressDialog(FinalActivity.this);
                    progressDialog.setMessage("Your request Sending ...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgress(0);
                    progressDialog.show();

                    // Reload the wallet entries, then again inside a write transaction
                    realm.checkIfValid();
                    Table table = realm.schema.getSchemaForClass(WalletEntry.class).getTable();
                    long queryPtr = table.nativeWhere(table.nativePtr);
                    TableQuery query = new TableQuery(table.context, table, queryPtr);
                    realm.checkIfValid();
                    Collection collection = new Collection(realm.sharedRealm, query, null, null);
                    QueryResults<WalletEntry> loaded = new QueryResults<>(realm, collection, WalletEntry.class);
                    loaded.realm.checkIfValid();
                    loaded.collection.load();
                    results = loaded;
                    // The balance is changed with setPaisa inside this transaction and committed
                    // after the loop.
                    realm.beginTransaction(false);
                    realm.checkIfValid();
                    Table table2 = realm.schema.getSchemaForClass(WalletEntry.class).getTable();
                    long queryPtr2 = table2.nativeWhere(table2.nativePtr);
                    TableQuery query2 = new TableQuery(table2.context, table2, queryPtr2);
                    realm.checkIfValid();
                    Collection collection2 = new Collection(realm.sharedRealm, query2, null, null);
                    QueryResults<WalletEntry> loaded2 = new QueryResults<>(realm, collection2, WalletEntry.class);
                    loaded2.realm.checkIfValid();
                    loaded2.collection.load();
                    results = loaded2;
                    // Runs once for each stored entry; every entry has the amount subtracted and
                    // starts its own WithdrawTask, so with one entry a balance of 650 and tier 500
                    // leaves 150 and sends rupees "5".
                    Collection.Iterator iterator = loaded2.new CollectionIterator();
                    while (iterator.hasNext()) {
                        WalletEntry walletEntry = (WalletEntry) iterator.next();
                        int paisa = walletEntry.getPaisa() - selectedAmount;
                        walletEntry.setPaisa(paisa);
                        // Integer division; every tier is a multiple of 100, so 300 gives exactly
                        // 3 rupees.
                        int rupees = selectedAmount / 100;

                        String paytmNumber=String.valueOf(paytmInput.getText());
                        String rupeeAmount=String.valueOf(rupees);
                        String levelUpCount=String.valueOf(MyApp.count);
                        // The same three strings go to the constructor and to execute.
                        new WithdrawTask(FinalActivity.this,paytmNumber,rupeeAmount,levelUpCount).execute(paytmNumber,rupeeAmount,levelUpCount);
                        // Recomputes flags and tiles from the reduced balance, so 150 paisa leaves
                        // only level 1 unlocked.
                        refreshBalance();
                    }
                    realm.commitTransaction();
                    // Cleared so the next request needs a fresh tier selection.
                    selectedAmount = 0;
                }
                else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FinalActivity.this);
                    alert.setTitle("Alert !");
                    alert.setMessage("Sorry, paytm number not entered");
                    alert.setPositiveButton("OK", new AlertOkListener(FinalActivity.this));
                    alert.show();
                }
            }
            }
        });

        // Each tile handler works the same way: it does nothing while its level is locked,
        // otherwise it sets its amount and shows only its own tick.
        border1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (level1Unlocked) {
                    selectedAmount=100;
                    tick1Image.setVisibility(View.VISIBLE);
                    tick2Image.setVisibility(View.INVISIBLE);
                    tick3Image.setVisibility(View.INVISIBLE);
                    tick4Image.setVisibility(View.INVISIBLE);
                }
            }
        });

        border2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (level2Unlocked) {
                    selectedAmount=300;
                    tick2Image.setVisibility(View.VISIBLE);
                    tick1Image.setVisibility(View.INVISIBLE);
                    tick3Image.setVisibility(View.INVISIBLE);
                    tick4Image.setVisibility(View.INVISIBLE);
                }
            }
        });

        border3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (level3Unlocked) {
                    selectedAmount=500;
                    tick3Image.setVisibility(View.VISIBLE);
                    tick1Image.setVisibility(View.INVISIBLE);
                    tick2Image.setVisibility(View.INVISIBLE);
                    tick4Image.setVisibility(View.INVISIBLE);
                }
            }
        });

        border4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (level4Unlocked) {
                    selectedAmount=1000;
                    tick4Image.setVisibility(View.VISIBLE);
                    tick1Image.setVisibility(View.INVISIBLE);
                    tick2Image.setVisibility(View.INVISIBLE);
                    tick3Image.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The underline spans the whole terms string, from index 0 to its length.
        SpannableString policyContent = new SpannableString(getResources().getString(R.string.terms_amp_condition));
        policyContent.setSpan(new UnderlineSpan(), 0, policyContent.length(), 0);
        policyText.setText(policyContent);
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the terms are accepted, tapping the link does nothing.
                if (!termsAccepted) {
                    showTermsDialog(FinalActivity.this);
                }
            }
        });
    }

    /**
     * Static so helper classes can open the dialog with only the activity. DialogUtils gets the
     * dialog, a transparent colour, the dialog_term_condition layout and the skip button id, and
     * its result is cast to that button. The other views are looked up on the dialog after that
     * call, and each gets a listener that is given the activity.
     */
    public static void showTermsDialog(FinalActivity activity) {
        final Dialog dialog = new Dialog(activity);
        Button skipButton = (Button) DialogUtils.inflateDialogView(dialog,android.R.color.transparent,R.layout.dialog_term_condition,R.id.btn_skip);
        Button collectButton = (Button) dialog.findViewById(R.id.btn_collect);
        RelativeLayout translateLayout = (RelativeLayout) dialog.findViewById(R.id.rel_translate);
        TextView term1Text = (TextView) dialog.findViewById(R.id.tv_terms1);
        TextView term2Text = (TextView) dialog.findViewById(R.id.tv_terms2);
        TextView term3Text = (TextView) dialog.findViewById(R.id.tv_terms3);
        TextView term4Text = (TextView) dialog.findViewById(R.id.tv_terms4);

        skipButton.setOnClickListener(new SkipTermsListener(activity,dialog));

        collectButton.setOnClickListener(new CollectClickListener(activity,dialog));

        translateLayout.setOnClickListener(new TermsToggleListener(activity,term1Text,term2Text,term3Text,term4Text));

        dialog.show();
        // Set after show; once it is set, the back key and outside taps no longer dismiss the
        // dialog, so the buttons are the way out.
        dialog.setCancelable(false);
    }

    /**
     * Writes the balance text and level state from each entry in turn, so with several entries the
     * last one decides; with none, the texts and flags stay as they were. For example, 650 paisa
     * shows "Total Paisa: 650" and "Rs.  6.50", unlocks levels 1 to 3, and turns tile 4 red with
     * its tick hidden.
     */
    public final void refreshBalance() {
        Collection.Iterator iterator = results.new CollectionIterator();
        while (iterator.hasNext()) {
            WalletEntry walletEntry = (WalletEntry) iterator.next();
            paisaText.setText("Total Paisa: " + walletEntry.getPaisa());
            // Held as a double so the division keeps the fraction: 650 / 100 gives 6.5, which is
            // formatted as 6.50 using the default locale.
            double finalAmount = walletEntry.getPaisa();
            rupeeText.setText("Rs.  " + String.format("%.2f", finalAmount / 100));

            // Thresholds nest, so reaching a higher tier also sets every lower flag and tile to
            // green.
            if (walletEntry.getPaisa() >= 100) {
                hasBalance = true;
                level1Unlocked = true;
                border1Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);

                if (walletEntry.getPaisa() >= 300) {
                    level2Unlocked = true;
                    level1Unlocked = true;
                    border2Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                    border1Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                    if (walletEntry.getPaisa() >= 500) {
                        level3Unlocked = true;
                        level2Unlocked = true;
                        level1Unlocked = true;
                        border3Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                        border2Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                        border1Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);

                        if (walletEntry.getPaisa() >= 1000) {
                            level4Unlocked = true;
                            level3Unlocked = true;
                            level2Unlocked = true;
                            level1Unlocked = true;
                            border4Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                            border3Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                            border2Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                            border1Layout.setBackgroundResource(R.drawable.circle_ractangal_green_pey);
                        } else {
                            level4Unlocked = false;
                            border4Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                            tick4Image.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        level3Unlocked = false;
                        level4Unlocked = false;
                        border3Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                        border4Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                        tick3Image.setVisibility(View.INVISIBLE);
                        tick4Image.setVisibility(View.INVISIBLE);
                    }
                } else {
                    level2Unlocked = false;
                    level3Unlocked = false;
                    level4Unlocked = false;
                    border2Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                    border3Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                    border4Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                    tick2Image.setVisibility(View.INVISIBLE);
                    tick3Image.setVisibility(View.INVISIBLE);
                    tick4Image.setVisibility(View.INVISIBLE);
                }
            } else {
                hasBalance = false;
                level1Unlocked = false;
                level2Unlocked = false;
                level3Unlocked = false;
                level4Unlocked = false;
                border1Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                border2Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                border3Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                border4Layout.setBackgroundResource(R.drawable.circle_ractangal_red_pey);
                tick1Image.setVisibility(View.INVISIBLE);
                tick2Image.setVisibility(View.INVISIBLE);
                tick3Image.setVisibility(View.INVISIBLE);
                tick4Image.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the same OK alert that the Next handler writes out inline, with the title and message
     * supplied by the caller.
     */
    public static void showAlert(FinalActivity activity, String title, String message)
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("OK",new AlertOkListener(activity));
        alert.show();
    }

    public final boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which counts as offline along with a
        // network that is neither connected nor connecting.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo == null || !netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onDestroy() {
        // Closes the instance obtained in onCreate; results read from it should not be used after
        // this point.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tiles and balance reflect the stored value after returning
        // from another screen or the terms dialog.
        refreshBalance();
        contText.setText("Level-up: " + MyApp.count);
    }
}
