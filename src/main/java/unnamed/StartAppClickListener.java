/*
 * Shows the home screen's game list and starts the chosen screen. A view click builds an alert
 * list from names with this object as the item listener; an item click asks Home for an
 * interstitial and starts the class at the same index. For the video list it also splits the
 * stored video address into two extras.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.SpinActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;

public class StartAppClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public Home home;
    /**
     * names and screens are parallel: item which opens screens[which], so both must keep the same
     * order and length, five here.
     */
    public String[] names = {"Watch Videos", "Spin Wheel", "Scratch Card", "Break Eggs", "Math Games"};
    public Class[] screens = {VideoList.class, SpinActivity.class, ScratchActivity.class, EggActivity.class, MathGameList.class};

    public StartAppClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(home).setItems(names, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Home.requestInterstitial(home);
        Intent intent = new Intent(home, screens[which]);
        if (screens[which] == VideoList.class) {
            // title ends at "search=", the search word goes between title and sub_title, which asks
            // for the fields the list shows.
            String url = home.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("video_url", home.getString(R.string.video_url));
            // The value saved in settings wins over the R.string.video_url default. For an address
            // ending in "?search=cricket", end lands just past "search=", so title ends with
            // "search=" and sub_title starts "cricket&fields=". With no "search=", indexOf gives
            // -1 and end is 6, splitting after the sixth character.
            int end = url.indexOf("search=") + "search=".length();
            intent.putExtra("title", url.substring(0, end));
            intent.putExtra("sub_title", url.substring(end) + "&fields=id,thumbnail_480_url,title,views_total");
        }
        home.startActivity(intent);
    }
}
