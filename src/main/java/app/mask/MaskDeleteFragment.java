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
    public final ArrayList<String> paths = new ArrayList<>();

    /**
     * Nothing changes unless the folder existed and was fully deleted. Index i must match sdPaths,
     * which holds because paths is built from it in the same order.
     */
    private void deleteItem(String str, int i, DialogInterface dialogInterface, int i2) {
        File file = new File(str);
        if (file.exists() && deleteRecursively(file)) {
            MaskOnlineLauncher.sdPaths.remove(i);
            refreshPaths();
            this.adapter.setPaths(this.paths);
            // listener must be set before any delete is confirmed.
            this.listener.onDeleted(str);
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty folder. Child failures
     * are ignored; only the top delete decides the result.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] fileArrListFiles = file.listFiles();
            // listFiles returns null on an I/O error; the loop is skipped then.
            if (fileArrListFiles != null) {
                for (File file2 : fileArrListFiles) {
                    deleteRecursively(file2);
                }
            }
        }
        return file.delete();
    }

    public static File getCacheDirectory(Context context, String str) {
        if (context == null) {
            return null;
        }
        // With str "" this returns the root itself, e.g. "/r" + "/" gives "/r/".
        File file = new File(AppDirs.INSTANCE.getRootPath(context) + File.separator + str);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private void onItemClick(int i) {
        showDeleteDialog(this.adapter.paths.get(i), i);
    }

    private void onBackClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PromoHelper.INSTANCE.onNavigate(activity);
            MaskOnlineLauncher.popFragment(activity);
        }
    }

    /**
     * Does nothing; the dialog dismisses itself.
     */
    public static void onCancelClicked(DialogInterface dialogInterface, int i) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the shared static list, replacing it; it may be null if the key is absent,
        // which refreshPaths tolerates.
        if (bundle != null) {
            MaskOnlineLauncher.sdPaths = bundle.getStringArrayList("sdList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PromoHelper.INSTANCE.setCurrentScreen(PromoHelper.MASK_DELETE_SCREEN);
        View viewInflate = layoutInflater.inflate(Layouts.fragment_mask_delete, viewGroup, false);
        this.context = viewInflate.getContext();
        RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(ViewIds.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        refreshPaths();
        // The adapter gets this.paths itself, so refreshPaths changes what it shows.
        this.adapter = new MaskDeleteAdapter(this.context, this.paths);
        this.adapter.setListener(new MaskDeleteAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int i) {
                MaskDeleteFragment.this.onItemClick(i);
            }
        });
        recyclerView.setAdapter(this.adapter);
        viewInflate.findViewById(ViewIds.button_pattern_online_back).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MaskDeleteFragment.this.onBackClicked(view);
            }
        });
        return viewInflate;
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the static list, so it survives recreation with this fragment.
        bundle.putStringArrayList("sdList", MaskOnlineLauncher.sdPaths);
    }

    /**
     * Rebuilds the list in sdPaths order, e.g. root "/r" and entry "m1" give "/r//m1".
     */
    public void refreshPaths() {
        this.paths.clear();
        if (MaskOnlineLauncher.sdPaths != null && MaskOnlineLauncher.sdPaths.size() > 0) {
            for (int i = 0; i < MaskOnlineLauncher.sdPaths.size(); i++) {
                this.paths.add(getCacheDirectory(getActivity(), "") + File.separator + MaskOnlineLauncher.sdPaths.get(i));
            }
        }
    }

    public void setListener(MaskOnlineFragment.DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    /**
     * str and i are captured when the dialog opens, not when it is confirmed.
     */
    public final void showDeleteDialog(final String str, final int i) {
        new AlertDialog.Builder(this.context).setMessage(Strings.delete_mask).setCancelable(true).setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i2) {
                MaskDeleteFragment.this.deleteItem(str, i, dialogInterface, i2);
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i2) {
                MaskDeleteFragment.onCancelClicked(dialogInterface, i2);
            }
        }).create().show();
    }
}
