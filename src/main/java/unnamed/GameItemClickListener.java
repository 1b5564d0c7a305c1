/*
 * Opens the tapped game from MathGameList when tickets remain and shows the no-ticket dialog
 * otherwise. Positions inside games open LevelsActivity with the mapped GAME extra, later
 * positions open MultiplayerActivity, and both are given the item title.
 */
package unnamed;

import android.content.Intent;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.LevelsActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.MultiplayerActivity;

public class GameItemClickListener {
    public MathGameList list;
    // The "GAME" extra of each list item, in list order: Quiz, Timer, Drawer (connect), Puzzle.
    public int[] games = {0, 1, 3, 4};

    public GameItemClickListener(MathGameList list) {
        this.list = list;
    }

    public void onItemClick(int position) {
        // A ticket count of zero or below blocks every game, the multiplayer one included.
        if (MathGameList.ticketCount <= 0) {
            MathGameList.showNoTicketDialog(list);
            return;
        }
        GameItem item = list.gameItems.get(position);
        Intent intent;
        // e.g. position 2 sends GAME 3, while position 4 or higher goes to multiplayer.
        if (position < games.length) {
            intent = new Intent(list, LevelsActivity.class);
            intent.putExtra("GAME", games[position]);
        } else {
            intent = new Intent(list, MultiplayerActivity.class);
        }
        intent.putExtra("title", item.title);
        list.startActivity(intent);
    }
}
