/*
 * Lists the downloaded masks named in the static MaskOnlineLauncher.sdPaths as a four-column grid
 * and deletes one after the user confirms. A delete tap in the adapter goes to onItemClick, which
 * opens a yes/cancel dialog. On yes, deleteItem removes the folder from disk, drops the entry from
 * sdPaths, rebuilds paths and tells the DownloadCallback. paths is the same list object the
 * adapter holds, so refreshPaths updates the adapter's data in place before setPaths triggers the
 * refresh. sdPaths is saved to and restored from the instance state under "sdList".
 */
package app.mask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.facearlib.Layouts;
import com.elvalia.facearlib.ViewIds;

import maskfiles.AppDirs;

import promo.PromoHelper;

import common.Strings;

import java.io.File;
import java.util.ArrayList;

public class MaskDeleteFragment extends Fragment {
    public MaskDeleteAdapter adapter;
    public Context context;
    public MaskOnlineFragment.DownloadCallback listener;
    /**
     * Filled only by refreshPaths, with one full folder path per sdPaths entry, in sdPaths order.
     */
    public final ArrayList<String> paths = new ArrayList<>();

    /**
     * Nothing changes unless the folder existed and was fully deleted. position must index sdPaths
     * as it indexes paths, which holds because paths is built from it in the same order.
     */
    private void deleteItem(String path, int position, DialogInterface dialogInterface, int which) {
        File file = new File(path);
        if (file.exists() && deleteRecursively(file)) {
            MaskOnlineLauncher.sdPaths.remove(position);
            refreshPaths();
            this.adapter.setPaths(this.paths);
            this.listener.onDeleted(path);
        }
    }

    /**
     * Deletes children depth-first and ignores their results; the return value comes only from the
     * final delete of file itself, which fails for a directory that still has contents.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static File getCacheDirectory(Context context, String subDir) {
        if (context == null) {
            return null;
        }
        // With subDir "" this returns the root itself, e.g. "/r" + "/" gives "/r/".
        File file = new File(AppDirs.INSTANCE.getRootPath(context) + File.separator + subDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private void onItemClick(int position) {
        // adapter.paths is this.paths, so position indexes the same list that deleteItem later
        // matches against sdPaths.
        showDeleteDialog(this.adapter.paths.get(position), position);
    }

    private void onBackClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PromoHelper.INSTANCE.onNavigate(activity);
            MaskOnlineLauncher.popFragment(activity);
        }
    }

    /**
     * AlertDialog closes itself after a button press, so cancelling needs no further action.
     */
    public static void onCancelClicked(DialogInterface dialogInterface, int which) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores the shared static list after recreation, replacing whatever it held.
            MaskOnlineLauncher.sdPaths = bundle.getStringArrayList("sdList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PromoHelper.INSTANCE.setCurrentScreen(PromoHelper.MASK_DELETE_SCREEN);
        View view = layoutInflater.inflate(Layouts.fragment_mask_delete, viewGroup, false);
        this.context = view.getContext();
        RecyclerView recyclerView = view.findViewById(ViewIds.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        refreshPaths();
        this.adapter = new MaskDeleteAdapter(this.context, this.paths);
        this.adapter.setListener(new MaskDeleteAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                MaskDeleteFragment.this.onItemClick(position);
            }
        });
        recyclerView.setAdapter(this.adapter);
        view.findViewById(ViewIds.button_pattern_online_back).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MaskDeleteFragment.this.onBackClicked(view);
            }
        });
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved so that onCreate can restore it if the fragment is recreated.
        bundle.putStringArrayList("sdList", MaskOnlineLauncher.sdPaths);
    }

    public void refreshPaths() {
        this.paths.clear();
        if (MaskOnlineLauncher.sdPaths != null && MaskOnlineLauncher.sdPaths.size() > 0) {
            for (int i = 0; i < MaskOnlineLauncher.sdPaths.size(); i++) {
                // With root "/r" and entry "m1" this gives "/r/m1"; the root File prints without
                // its trailing slash, so one separator is added here.
                this.paths.add(getCacheDirectory(getActivity(), "") + File.separator + MaskOnlineLauncher.sdPaths.get(i));
            }
        }
    }

    /**
     * Must be set before a deletion succeeds, since deleteItem calls it without a null check.
     */
    public void setListener(MaskOnlineFragment.DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    /**
     * path and position are captured when the dialog opens, not when it is confirmed.
     */
    public final void showDeleteDialog(final String path, final int position) {
        // The dialog is cancelable, so a back press also closes it without deleting.
        new AlertDialog.Builder(this.context).setMessage(Strings.delete_mask).setCancelable(true).setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int which) {
                MaskDeleteFragment.this.deleteItem(path, position, dialogInterface, which);
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int which) {
                MaskDeleteFragment.onCancelClicked(dialogInterface, which);
            }
        }).create().show();
    }
}
