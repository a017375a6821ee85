/*
 * Reuses the online pattern layout as a delete screen: it changes the title, hides the delete
 * button and fills the list from the selection's folder names. Tapping a row turns that name into
 * a pack folder and removes the folder tree. Only if the top folder itself is deleted does the
 * name leave PatternSelection.selected; the list is then rebuilt and the listener notified. The
 * back button pops the fragment manager's back stack.
 */
package com.elvalia.pattern;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.beauty.R;

import java.io.File;
import java.util.ArrayList;

import model.PatternItem;

/**
 * Lists the downloaded packs (PatternSelection.selected); a tap removes the pack's folder, drops it
 * from the selection and reports the folder's path to the listener's onSelectionChanged.
 */
public class PatternDeleteFragment extends Fragment {
    public PatternAdapter adapter;
    public PatternOnlineFragment.PatternListener deleteListener;

    public void setDeleteListener(PatternOnlineFragment.PatternListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pattern_online, container, false);
        ((TextView) rootView.findViewById(R.id.pattern_title)).setText(R.string.pattern_delete_title);
        rootView.findViewById(R.id.button_pattern_delete).setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new PatternAdapter(rootView.getContext(), buildDownloadedList());
        // The tapped position indexes the adapter's current list, and the item's name is used as
        // the pack's folder name.
        adapter.setClickListener(position -> deletePattern(adapter.patterns.get(position).name));
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.button_pattern_online_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return rootView;
    }

    public static ArrayList<PatternItem> buildDownloadedList() {
        ArrayList<PatternItem> list = new ArrayList<>();
        // The list is rebuilt from the selection each time, so its rows follow the selection's
        // iteration order.
        for (String folderName : PatternSelection.selected) {
            list.add(new PatternItem(null, null, folderName, null));
        }
        return list;
    }

    public final void deletePattern(String folderName) {
        File folder = PatternDetailFragment.packFolder(requireContext(), folderName);
        // A missing folder, or one whose delete fails, leaves the selection, the list and the
        // listener untouched.
        if (folder.exists() && deleteRecursively(folder)) {
            PatternSelection.selected.remove(folderName);
            adapter.updatePatterns(buildDownloadedList());
            if (deleteListener != null) {
                // The listener gets the folder path with a trailing separator, for example
                // ".../packName/".
                deleteListener.onSelectionChanged(folder.getAbsolutePath() + File.separator);
            }
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. The children's
     * results are ignored, so only the top file's delete decides the return value. For a plain
     * file listFiles returns null, and the file is deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
