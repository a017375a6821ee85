/*
 * Shows a grid of downloadable masks read from a comma-separated entries file, hiding any whose
 * download URL contains a path in MaskOnlineLauncher.sdPaths. Tapping a row downloads its zip into
 * the app directory, extracts it and reports the result through DownloadCallback. Tapping a row
 * that is already downloaded reports it again with isNew false. The delete button shows a
 * MaskDeleteFragment wired to deleteListener, which rebuilds the list and forwards each deletion.
 * setListener must be called before a tap on a downloaded row or a deletion reaches listener,
 * which is used there without a null check.
 */
package app.mask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.elvalia.facearlib.R;

import promo.PromoHelper;
import maskfiles.AppDirs;
import util.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MaskOnlineFragment extends Fragment {
    /**
     * Each row is a two-element list of thumbnail URL and then download URL. The list is static,
     * so every instance shares it, and each loadEntries call clears it.
     */
    public static final List<List<String>> entries = new ArrayList<>();
    public ArrayList<MaskItem> items;
    public MaskAdapter adapter;
    public DownloadCallback listener;
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores sdPaths after recreation, substituting an empty list when the saved key holds
        // nothing.
        if (savedInstanceState != null) {
            MaskOnlineLauncher.sdPaths = savedInstanceState.getStringArrayList("sdList");
            if (MaskOnlineLauncher.sdPaths == null) {
                MaskOnlineLauncher.sdPaths = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PromoHelper.INSTANCE.setCurrentScreen(PromoHelper.MASK_ONLINE_SCREEN);

        View v = inflater.inflate(R.layout.fragment_mask_online, container, false);
        context = v.getContext();

        // set up recycler view
        RecyclerView recyclerView = v.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // Must run before buildItems, which reads the static entries.
        loadEntries(AppDirs.INSTANCE.getEntriesPath(context));

        items = buildItems();

        adapter = new MaskAdapter(context, items);
        adapter.setClickListener(position -> onItemClicked(position));
        recyclerView.setAdapter(adapter);

        v.findViewById(R.id.button_pattern_online_back).setOnClickListener(this::onBackClicked);
        v.findViewById(R.id.button_pattern_delete).setOnClickListener(this::onDeleteClicked);

        // After recreation the delete fragment may still be attached under its tag, so its
        // listener is pointed at this instance's deleteListener.
        MaskDeleteFragment deleteFragment = (MaskDeleteFragment) getParentFragmentManager().findFragmentByTag("MaskDeleteFragment");

        if(deleteFragment != null) {
            deleteFragment.setListener(deleteListener);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("sdList", MaskOnlineLauncher.sdPaths);
    }

    /**
     * On each deletion, rebuilds the visible list from entries and sdPaths, pushes it to the
     * adapter, then forwards the event to listener; onDownloaded is deliberately a no-op here.
     */
    public final DownloadCallback deleteListener = new DownloadCallback() {
        @Override
        public void onDeleted(String folderName) {
            items = buildItems();
            adapter.updateItems(items);
            listener.onDeleted(folderName);
        }
        @Override
        public void onDownloaded(String folderPath, String folderName, boolean isNew) { }
    };

    /**
     * Tests substring containment, not equality: any stored path appearing anywhere inside name is
     * a match. A null or empty list means nothing matches.
     */
    public final boolean matchesSdList(String name) {
        if (MaskOnlineLauncher.sdPaths == null || MaskOnlineLauncher.sdPaths.isEmpty()) { return false; }
        for (String sdPath : MaskOnlineLauncher.sdPaths) {
            if (name.contains(sdPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the text after the last separator and appends it unless an equal string is already
     * present; for example, "a/b/c.zip" adds "c.zip" once.
     */
    public static void addUniqueFileName(ArrayList<String> list, String path) {
        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).compareTo(fileName) == 0) {
                return;
            }
        }
        list.add(fileName);
    }

    /**
     * Only builds the path appDir/folderPath/fileName without touching the disk; returns null when
     * context is null or construction throws.
     */
    public static File getDownloadFile(String fileName, Context context, String folderPath) {
        if (context == null) { return null; }

        try {
            File folder = new File(AppDirs.INSTANCE.getAppDir(context) + File.separator + folderPath);
            return new File(folder, fileName);
        } catch (Exception e) {
            return null;
        }

    }

    private void onBackClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PromoHelper.INSTANCE.showPromo(activity);
            MaskOnlineLauncher.popFragment(activity);
        }
    }

    /**
     * Reads the adapter's own list so the position refers to the rows currently displayed.
     */
    private void onItemClicked(int position) {
        MaskItem item = adapter.items.get(position);
        startDownload(item);
    }

    /**
     * Keeps only lines that split into exactly two fields: "t.png,m.zip" gives ["t.png","m.zip"],
     * while "a,b,c" is skipped, as is "a," because split drops the trailing empty field. If the
     * file cannot be opened, entries stays empty after the clear.
     */
    public final void loadEntries(String filePath) {
        entries.clear();
        try (FileInputStream fis = new FileInputStream(filePath);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader bufferedReader = new BufferedReader(isr)) {
            String line;
            do {
                line = bufferedReader.readLine();
                if (line != null) {
                    List<String> items = new ArrayList<>();
                    String[] parts = line.split(",");
                    if ((parts.length == 2)) {
                        items.add(parts[0]);
                        items.add(parts[1]);
                        entries.add(items);
                    }
                }
            } while (line != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onDeleteClicked(View view) {
        showDeleteFragment();
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * A downloaded item skips the network and reports its stored folder with isNew false; an item
     * already downloading is ignored.
     */
    public final void startDownload(MaskItem item) {
        if (!item.downloading && !item.downloaded) {
            item.downloading = true;
            // An empty folderPath puts the zip directly in the app directory.
            download(context, "", item);
        } else if (item.downloaded) {
            listener.onDownloaded(item.folderPath, item.folderName, false);
        }
    }

    public final void download(Context context, String folderPath, MaskItem item) {
        // Every path that makes no request clears downloading, so a later tap can retry.
        if (context == null) { item.downloading = false; return; }
        // The file name is the URL's last path segment; for example, ".../masks/cat.zip" gives
        // "cat.zip".
        String fileName = item.downloadUrl.substring(item.downloadUrl.lastIndexOf('/') + 1);
        File file = getDownloadFile(fileName, context, folderPath);

        // The request is sent only when the target folder already exists as a directory.
        if (file != null && file.getParentFile().isDirectory()) {
            HttpClientHolder.get(item.downloadUrl, null, new FileAsyncHttpResponseHandler(file) {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    item.progressView.setVisibility(View.VISIBLE);
                    item.downloadButton.setVisibility(View.INVISIBLE);
                    // Percentage of bytes written: 512 of 2048 gives 25. This is skipped when the
                    // total is unknown (zero or below), which avoids dividing by it.
                    if (totalSize > 0) {
                        item.progressView.setValue((int) (bytesWritten * 100.0f / totalSize));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    item.downloading = false;
                    String zipPath = file.getAbsolutePath();
                    // Keeps the trailing separator, so dirPath ends with one.
                    String dirPath = zipPath.substring(0, zipPath.lastIndexOf(File.separator) + 1);
                    String extractedPath = ZipUtils.INSTANCE.extract(dirPath, fileName);
                    // A null from extract marks failure, which leaves the item not downloaded and
                    // its button visible so it can be retried.
                    item.downloaded = extractedPath != null;
                    // Cuts at the first ".zip"; for example, "cat.zip" gives "cat".
                    String folderName = fileName.split("\\.zip")[0];
                    item.folderPath = dirPath;
                    item.folderName = folderName;
                    if ((extractedPath != null) && (listener != null)) {
                        listener.onDownloaded(dirPath, folderName, true);
                    }
                    // The archive is deleted after extraction whether or not extraction succeeded.
                    try {
                        File zipFile = new File(zipPath);
                        zipFile.delete();
                    } catch (Exception e) { /**/ }
                    item.progressView.setVisibility(View.INVISIBLE);
                    item.downloadButton.setVisibility(item.downloaded ? View.INVISIBLE : View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // Resets both flags and restores the button so the row can be tapped again.
                    item.downloading = false;
                    item.downloaded = false;
                    item.downloadButton.setVisibility(View.VISIBLE);
                    item.progressView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // No request was made, so a later tap may try again.
            item.downloading = false;
        }
    }

    /**
     * Replaces the items field as well as returning the new list, leaving out entries whose
     * download URL matches sdPaths.
     */
    public final ArrayList<MaskItem> buildItems() {
        items = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {
            if ( matchesSdList(entries.get(i).get(1)) == false ) {
                MaskItem item =
                        new MaskItem(entries.get(i).get(0), entries.get(i).get(1));
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Reuses the tagged fragment if one exists. On the first show it is added and put on the back
     * stack; otherwise it is only shown again.
     */
    public final void showDeleteFragment() {
        MaskDeleteFragment fragment = (MaskDeleteFragment) getParentFragmentManager().findFragmentByTag("MaskDeleteFragment");
        if (fragment == null) {
            fragment = new MaskDeleteFragment();
        }

        fragment.setListener(deleteListener);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            PromoHelper.INSTANCE.showPromo(activity);
        }

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.addToBackStack("MaskDeleteFragment");
            transaction.add(R.id.pattern_fragment_container, fragment, "MaskDeleteFragment").commit();
        } else {
            transaction.show(fragment).commit();
        }
    }

    public interface DownloadCallback {
        void onDownloaded(String folderPath, String folderName, boolean isNew);
        void onDeleted(String folderName);
    }
}
