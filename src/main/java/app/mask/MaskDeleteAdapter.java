/*
 * Shows each downloaded mask folder as a grid cell with a preview image and a delete button. The
 * list of folder paths is replaced through setPaths. A tap on a delete button reports the cell's
 * adapter position to the OnDeleteListener, which decides what happens next, and the adapter never
 * removes entries itself.
 */
package app.mask;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.facearlib.Layouts;
import com.elvalia.facearlib.ViewIds;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MaskDeleteAdapter extends RecyclerView.Adapter<MaskDeleteAdapter.DeleteViewHolder> {
    public LayoutInflater inflater;
    public OnDeleteListener listener;
    /**
     * Starts as an empty list so getItemCount works before any list is supplied.
     */
    public List<String> paths = Collections.emptyList();

    public class DeleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView deleteButton;

        public ImageView previewView;

        public DeleteViewHolder(View view) {
            super(view);
            this.previewView = view.findViewById(ViewIds.pattern_delete_image_view);
            this.deleteButton = view.findViewById(ViewIds.pattern_delete_row_button);
            this.deleteButton.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // May be RecyclerView.NO_POSITION (-1) if the row was unbound; listener must be set
            // before any delete button is tapped.
            int adapterPosition = getAdapterPosition();
            MaskDeleteAdapter.this.listener.onDelete(adapterPosition);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public MaskDeleteAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.paths = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DeleteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DeleteViewHolder(this.inflater.inflate(Layouts.mask_delete_row_layout, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(DeleteViewHolder deleteViewHolder, int position) {
        // listFiles returns null when the path is not a readable directory; in that case, or for
        // an empty folder, the preview is left as it was.
        File[] files = new File(this.paths.get(position)).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        // Both branches set the same view, so the last matching file in listFiles order wins; the
        // match tests the whole absolute path, folder names included.
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            if (absolutePath.contains("preview")) {
                deleteViewHolder.previewView.setImageBitmap(BitmapFactory.decodeFile(absolutePath));
            } else if (absolutePath.contains("icon")) {
                deleteViewHolder.previewView.setImageBitmap(BitmapFactory.decodeFile(absolutePath));
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.paths.size();
    }

    public void setPaths(List<String> list) {
        this.paths = list;
        // new Handler() binds to the calling thread's Looper, so setPaths must run on a thread
        // that has one; the refresh happens after the current message finishes.
        new Handler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MaskDeleteAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnDeleteListener onDeleteListener) {
        this.listener = onDeleteListener;
    }
}
