/*
 * Fills a RecyclerView with VideoItem rows showing title, view count and thumbnail, and opens
 * FullAct with the video id when a row is tapped. Each bind sets a placeholder, tags the image
 * with the thumbnail address and downloads that image on a new thread; the bitmap is posted back
 * and shown only if the tag still matches.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.kotlin.FullAct;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public VideoList activity;
    public List<VideoItem> videos;
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
    }

    public VideoAdapter(VideoList activity, List<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.titleText.setText(video.title);
        holder.viewsText.setText(video.viewsTotal + " views");
        // Clears any bitmap left from the video this reused holder showed before.
        holder.thumbImage.setImageResource(R.drawable.rectangle_white_small);
        // Set before the download starts, so a slower download for an earlier video on this holder
        // finds a different tag and drops its bitmap.
        holder.thumbImage.setTag(video.thumbnailUrl);
        // A new thread on every bind and no cache, so a row scrolled back into view downloads its
        // thumbnail again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network access stays off the main thread, where Android forbids it; a bad
                    // address, failed read or decode error is caught and dropped, leaving the
                    // placeholder.
                    HttpURLConnection connection = (HttpURLConnection) new URL(video.thumbnailUrl).openConnection();
                    InputStream inputStream = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // post runs the tag check and setImageBitmap on the UI thread, the only thread
                    // allowed to touch views.
                    holder.thumbImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // The holder may show another video by now.
                            if (video.thumbnailUrl.equals(holder.thumbImage.getTag())) {
                                holder.thumbImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FullAct.class);
                // Only the id travels with the intent; title and thumbnail are not passed on.
                intent.putExtra("id", video.id);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView titleText, viewsText;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumb);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views);
        }
    }
}
