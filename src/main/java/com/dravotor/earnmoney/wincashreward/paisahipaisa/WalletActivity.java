/*
 * Shows the stored paisa balance and its rupee value, plus four terms lines that a button switches
 * between resource strings and built-in literal text. onCreate opens the default realm through
 * RealmManager and builds a query over all WalletEntry rows twice, once plainly and once inside a
 * transaction, keeping the second result set in paisaResults. onResume walks those results and
 * writes each entry into the same two text views, so the last entry's values are the ones shown.
 * The realm stays open for the screen's lifetime and is closed in onDestroy.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import unnamed.DialogUtils;
import unnamed.RealmManager;
import unnamed.WalletEntry;
import unnamed.QueryResults;
import unnamed.BaseDatabase;

public class WalletActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; paisaResults can be read only while it is open.
     */
    public RealmManager realm;
    public QueryResults<WalletEntry> paisaResults;
    /**
     * Tracks which text set the terms show; false means the resource strings.
     */
    public boolean translated = false;

    public TextView paisaText, rupeeText, terms1Text, terms2Text, terms3Text, terms4Text;
    public ImageView translateButton;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        paisaText = findViewById(R.id.tv_paisa);
        rupeeText = findViewById(R.id.tv_rupee);

        terms1Text = findViewById(R.id.tv_terms1);
        terms2Text = findViewById(R.id.tv_terms2);
        terms3Text = findViewById(R.id.tv_terms3);
        terms4Text = findViewById(R.id.tv_terms4);
        translateButton = findViewById(R.id.iv_translate);

        // init must run before getDefaultInstance hands out an instance.
        RealmManager.init(this);
        RealmManager manager = RealmManager.getDefaultInstance();
        realm = manager;
        // Query all wallet entries
        manager.checkIfValid();
        Table table = manager.schema.getSchemaForClass(WalletEntry.class).getTable();
        // A where-clause with no conditions, so the query matches every WalletEntry row.
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        manager.checkIfValid();
        Collection collection = new Collection(manager.sharedRealm, query, null, null);
        QueryResults<WalletEntry> results = new QueryResults<>(manager, collection, WalletEntry.class);
        results.realm.checkIfValid();
        // load runs the query now rather than on first access.
        results.collection.load();
        paisaResults = results;

        // Nothing is written inside this transaction; it only wraps the repeated query, whose
        // results replace the first set in paisaResults.
        realm.beginTransaction(false);
        BaseDatabase db = realm;
        // Query all wallet entries again inside the transaction
        db.checkIfValid();
        Table table1 = db.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere1 = table1.nativeWhere(table1.nativePtr);
        TableQuery query1 = new TableQuery(table1.context, table1, nativeWhere1);
        db.checkIfValid();
        Collection collection1 = new Collection(db.sharedRealm, query1, null, null);
        QueryResults<WalletEntry> results1 = new QueryResults<>(db, collection1, WalletEntry.class);
        results1.realm.checkIfValid();
        results1.collection.load();
        paisaResults = results1;
        realm.commitTransaction();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips between the two text sets; the flag starts false, so the first
                // click switches away from the resource strings.
                if (!translated) {
                    translated = true;
                    terms1Text.setText("\u090f\u0915 \u0926\u093f\u0928 \u092e\u0947\u0902 \u091c\u094d\u092f\u093e\u0926\u093e \u0938\u0947 \u091c\u094d\u092f\u093e\u0926\u093e 5 \u0930\u0941\u092a\u092f\u0947 \u0915\u0940 \u0928\u093f\u0915\u093e\u0938\u0940 \u0915\u0940 \u091c\u093e \u0938\u0915\u0924\u0940 \u0939\u0948, \u092c\u093f\u0928\u093e \u0915\u093f\u0938\u0940 \u0936\u0941\u0932\u094d\u0915 \u0915\u0947 \u0964");
                    terms2Text.setText("\u0927\u094b\u0916\u093e \u0926\u0947\u0928\u0947 \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0928\u0939\u0940\u0902 \u0939\u0948\u0964 \u0927\u094b\u0916\u093e\u0927\u0921\u093c\u0940 \u0938\u0947 \u092a\u0942\u0930\u093e \u0907\u0928\u093e\u092e (\u092a\u0948\u0938\u093e) \u0915\u093e\u091f\u093e \u091c\u093e\u090f\u0917\u093e\u0964 \u0964");
                    terms3Text.setText("\u0939\u092e paytm \u0928\u0902\u092c\u0930, level-up \u0914\u0930 \u0930\u0941\u092a\u090f \u0932\u0947\u0924\u0947 \u0939\u0948\u0902, \u092e\u0948\u0928\u094d\u092f\u0941\u0905\u0932 \u092a\u0947\u092e\u0947\u0902\u091f \u0915\u0947 \u0932\u093f\u090f \u0964");
                    terms4Text.setText("\u0939\u092e paytm \u0928\u0902\u092c\u0930 \u0915\u093e \u0926\u0941\u0930\u0941\u092a\u092f\u094b\u0917 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0964 \u092f\u0926\u093f \u0906\u092a \u0938\u0939\u092e\u0924 \u0939\u0948\u0902, \u0924\u094b \u091c\u093e\u0930\u0940 \u0930\u0916\u0947 \u0964");
                } else {
                    translated = false;
                    terms1Text.setText(R.string.a_maximum_of_rs_5_for_daily_withdrawals);
                    terms2Text.setText(R.string.cheating_is_not_allowed_a_reward_from_cheating_will_be_deducted);
                    terms3Text.setText(R.string.we_take_the_paytm_number_count_or_rs_for_manual_payment);
                    terms4Text.setText(R.string.we_don_t_misused_paytm_number_agree_to_continue);
                }

            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResume() {
        super.onResume();

        // With no entries both views keep their layout text; with several, each entry overwrites
        // the previous one, so the last entry wins.
        for (WalletEntry next : paisaResults) {
            paisaText.setText(DialogUtils.stringBuilderOf("Total Paisa: ").append(next.getPaisa()).toString());

            double rupees, paisa = next.getPaisa();
            // Division is done on a double, so the fraction is kept: 250 paisa gives 2.5, which is
            // formatted as 2.50.
            rupees = paisa / 100;
            // Formats with the device's default locale, so some locales show a comma as the
            // decimal separator.
            String result = String.format("%.2f", rupees);
            rupeeText.setText("Rs.  " + result);
        }
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy; results tied to this realm cannot be read after this.
        realm.close();
        super.onDestroy();
    }
}
