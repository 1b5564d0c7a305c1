/*
 * RecyclerView adapter over a GameItem list. onCreateViewHolder inflates one row layout and caches
 * its four views in a GameViewHolder, onBindViewHolder copies an item's icon, texts and value into
 * them, and a tap on a row passes that position to clickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    public MathGameList list;
    public List<GameItem> items;
    /**
     * The constructor does not set this, so it must be assigned before any row is tapped, or the
     * click throws NullPointerException.
     */
    public GameItemClickListener clickListener;

    public GameListAdapter(MathGameList list, List<GameItem> items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the RecyclerView's layout
        // params while leaving the adding to the RecyclerView.
        View view = LayoutInflater.from(list).inflate(R.layout.item_math_game, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, final int position) {
        GameItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        // setText with a bare int would be read as a string resource id, so the value is turned
        // into a String first.
        holder.value.setText(String.valueOf(item.value));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title, description, value;

        public GameViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_game_icon);
            title = (TextView) view.findViewById(R.id.tv_game_title);
            description = (TextView) view.findViewById(R.id.tv_game_description);
            value = (TextView) view.findViewById(R.id.tv_game_value);
        }
    }
}
