/*
 * Binds a list of pattern items to rows that show each item's name and a Picasso-loaded preview,
 * with a placeholder while the image loads. The adapter keeps the list it is given and replaces
 * the whole list in updatePatterns, whose refresh is posted rather than run at once. Row taps go
 * from each ViewHolder to the single adapter-wide click listener, which gets the row's position.
 */
package com.elvalia.pattern;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.beauty.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.PatternItem;

/**
 * List adapter for pattern packs: preview image and name; a tap reports the row's position.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    public ArrayList<PatternItem> patterns;
    public LayoutInflater inflater;
    public Picasso picasso;
    public ItemClickListener clickListener;

    public PatternAdapter(Context context, ArrayList<PatternItem> patterns) {
        this.inflater = LayoutInflater.from(context);
        this.picasso = new Picasso.Builder(context).build();
        this.patterns = patterns;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.pattern_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PatternItem item = patterns.get(position);
        holder.nameView.setText(item.name);
        // into() on a recycled row's ImageView replaces any earlier Picasso request for that view,
        // so a late image does not land in the wrong row.
        picasso.load(item.previewUrl).placeholder(R.drawable.pattern_preview_place_holder).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return patterns == null ? 0 : patterns.size();
    }

    public void updatePatterns(ArrayList<PatternItem> newPatterns) {
        patterns = newPatterns;
        // The refresh runs after the current callback returns, on the calling thread's Looper.
        new Handler().post(this::notifyDataSetChanged);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pattern_row_image_view);
            nameView = itemView.findViewById(R.id.pattern_row_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position in the adapter's data, which can
            // differ from the position it was bound at.
            clickListener.onItemClick(getAdapterPosition());
        }
    }
}
