/*
 * Toggles the four terms lines on the final screen between two texts. The translated flag, false
 * at first, records which set the last click wrote: a click with it false writes four escaped
 * string literals, a click with it true puts back the four string resources. All four views change
 * in the same click, so they never show a mix of the two sets.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

public class TermsToggleListener implements View.OnClickListener {
    public FinalActivity activity;
    public TextView terms1Text, terms2Text, terms3Text, terms4Text;
    /**
     * Only this flag decides what the next click writes; the views are never read, so if the
     * layout starts with other text the first click still writes the literals.
     */
    public boolean translated = false;

    public TermsToggleListener(FinalActivity activity, TextView terms1Text, TextView terms2Text, TextView terms3Text, TextView terms4Text) {
        this.activity = activity;
        this.terms1Text = terms1Text;
        this.terms2Text = terms2Text;
        this.terms3Text = terms3Text;
        this.terms4Text = terms4Text;
    }

    @Override
    public void onClick(View view) {
        // Switches between the Hindi lines and the string resources, as the wallet screen does.
        if (!translated) {
            translated = true;
            // These literals are set directly rather than from resources, so the device language
            // does not change them and editing them means editing this class.
            terms1Text.setText("\u090f\u0915 \u0926\u093f\u0928 \u092e\u0947\u0902 \u091c\u094d\u092f\u093e\u0926\u093e \u0938\u0947 \u091c\u094d\u092f\u093e\u0926\u093e 5 \u0930\u0941\u092a\u092f\u0947 \u0915\u0940 \u0928\u093f\u0915\u093e\u0938\u0940 \u0915\u0940 \u091c\u093e \u0938\u0915\u0924\u0940 \u0939\u0948, \u092c\u093f\u0928\u093e \u0915\u093f\u0938\u0940 \u0936\u0941\u0932\u094d\u0915 \u0915\u0947 \u0964");
            terms2Text.setText("\u0927\u094b\u0916\u093e \u0926\u0947\u0928\u0947 \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0928\u0939\u0940\u0902 \u0939\u0948\u0964 \u0927\u094b\u0916\u093e\u0927\u0921\u093c\u0940 \u0938\u0947 \u092a\u0942\u0930\u093e \u0907\u0928\u093e\u092e (\u092a\u0948\u0938\u093e) \u0915\u093e\u091f\u093e \u091c\u093e\u090f\u0917\u093e\u0964 \u0964");
            terms3Text.setText("\u0939\u092e paytm \u0928\u0902\u092c\u0930, level-up \u0914\u0930 \u0930\u0941\u092a\u090f \u0932\u0947\u0924\u0947 \u0939\u0948\u0902, \u092e\u0948\u0928\u094d\u092f\u0941\u0905\u0932 \u092a\u0947\u092e\u0947\u0902\u091f \u0915\u0947 \u0932\u093f\u090f \u0964");
            terms4Text.setText("\u0939\u092e paytm \u0928\u0902\u092c\u0930 \u0915\u093e \u0926\u0941\u0930\u0941\u092a\u092f\u094b\u0917 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902 \u0964 \u092f\u0926\u093f \u0906\u092a \u0938\u0939\u092e\u0924 \u0939\u0948\u0902, \u0924\u094b \u091c\u093e\u0930\u0940 \u0930\u0916\u0947 \u0964");
        } else {
            translated = false;
            // setText with a resource id looks the text up in the view's resources, so these lines
            // follow the current configuration.
            terms1Text.setText(R.string.a_maximum_of_rs_5_for_daily_withdrawals);
            terms2Text.setText(R.string.cheating_is_not_allowed_a_reward_from_cheating_will_be_deducted);
            terms3Text.setText(R.string.we_take_the_paytm_number_count_or_rs_for_manual_payment);
            terms4Text.setText(R.string.we_don_t_misused_paytm_number_agree_to_continue);
        }
    }
}
