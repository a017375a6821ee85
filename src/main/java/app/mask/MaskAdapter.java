package app.mask;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.elvalia.facearlib.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter for online masks. Each bind hands the row's progress ring and download button to
 * its MaskItem, so download callbacks can update them.
 */
public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {

    public List<MaskItem> items;
    public LayoutInflater inflater;
    public ItemClickListener clickListener;

    // data is passed into the constructor
    public MaskAdapter(Context context, List<MaskItem> data) {
        this.inflater = LayoutInflater.from(context);
        this.items = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mask_online_row_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the item to the views of its row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaskItem item = items.get(position);
        // The item keeps references to this row's views. Progress and visibility changes during a
        // download are applied to them.
        items.get(position).setProgressView(holder.progressView);
        items.get(position).setDownloadButton(holder.downloadButton);

        Uri uri = Uri.parse(item.thumbnailUrl); // The URI of the image
        Picasso.get().load(uri).placeholder(R.drawable.pattern_place_holder).into(holder.imageView);
    }

    public void updateItems(List<MaskItem> newItems) {
        items = newItems;
        // Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. The refresh runs after the current callback returns.
        Handler handler = new Handler();
        handler.post(this::notifyDataSetChanged);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (items == null ? 0 : items.size());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public CircleProgressView progressView;
        public TextView downloadButton;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pattern_online_image_view);
            progressView = itemView.findViewById(R.id.circle_progressbar);
            downloadButton = itemView.findViewById(R.id.download_button_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // clickListener must be set before any row is clicked, or this throws.
            int position = getAdapterPosition();
            clickListener.onItemClick(position);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    // receives the position of a clicked row
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
