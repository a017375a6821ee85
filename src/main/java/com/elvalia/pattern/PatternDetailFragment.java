/*
 * Shows one downloadable pattern pack and fetches it. setPattern stores the item and listener and
 * copies the item into the arguments. onCreateView rebuilds the item from those arguments when the
 * field is null, fills in the name and preview, and wires the two buttons. download() fetches the
 * pack through MaskFileCache, extracts it with ZipUtils, reports to the listener and pops the back
 * stack. The three view fields are set in onCreateView, so download() and its callbacks rely on
 * the view having been created first.
 */
package com.elvalia.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mask.MaskFileCache;

import com.elvalia.beauty.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import model.PatternItem;
import util.ZipUtils;

/**
 * One online pack: its preview and a download button. The download goes to the cache folder
 * "patterns" and is unzipped there; the archive holds the pack's folder ("pattern_denim.zip" gives
 * "patterns/pattern_denim/"), whose path, ending in a separator, is reported to the listener's
 * onSelectionAdded; then the screen closes.
 */
public class PatternDetailFragment extends Fragment {
    /**
     * Passed both to packFolder and to the download, so changing it moves where packs are saved
     * and where they are looked up together.
     */
    public static final String FOLDER = "/patterns/";

    public PatternItem pattern;
    /**
     * Not kept in the arguments, so after recreation it is null until setDetailListener is called;
     * a finished download then reports nothing, but the screen still closes.
     */
    public PatternOnlineFragment.PatternListener detailListener;
    public View downloadButton;
    public View progressView;
    public TextView messageView;

    /**
     * Call this before the fragment's state is saved, because setArguments throws after that
     * point.
     */
    public void setPattern(PatternItem patternItem, PatternOnlineFragment.PatternListener listener) {
        // Kept in the arguments as well, so a recreated fragment still knows its pack.
        Bundle args = new Bundle();
        args.putString("preview", patternItem.previewUrl);
        args.putString("zip", patternItem.zipUrl);
        args.putString("name", patternItem.name);
        args.putStringArray("icons", patternItem.iconUrls);
        setArguments(args);
        this.pattern = patternItem;
        this.detailListener = listener;
    }

    public void setDetailListener(PatternOnlineFragment.PatternListener listener) {
        this.detailListener = listener;
    }

    /** The folder a pack's archive is unzipped into, e.g. cache/patterns/pattern_denim. */
    public static File packFolder(Context context, String folderName) {
        return new File(MaskFileCache.getCacheDirectory(context, "", FOLDER), folderName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pattern == null) {
            Bundle args = requireArguments();
            // These keys must stay the same as the ones written in setPattern.
            pattern = new PatternItem(args.getString("preview"), args.getString("zip"), args.getString("name"), args.getStringArray("icons"));
        }
        View rootView = inflater.inflate(R.layout.fragment_pattern_detail, container, false);
        ((TextView) rootView.findViewById(R.id.pattern_detail_name)).setText(pattern.name);
        new Picasso.Builder(rootView.getContext()).build().load(pattern.previewUrl)
                .placeholder(R.drawable.pattern_preview_place_holder)
                .into((ImageView) rootView.findViewById(R.id.pattern_detail_image_view));
        progressView = rootView.findViewById(R.id.pattern_detail_progress);
        messageView = rootView.findViewById(R.id.pattern_detail_message);
        downloadButton = rootView.findViewById(R.id.button_pattern_download);
        downloadButton.setOnClickListener(v -> download());
        rootView.findViewById(R.id.button_pattern_detail_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return rootView;
    }

    public final void download() {
        // Disabled so a second tap cannot start another download; only onFailure enables it again.
        downloadButton.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        MaskFileCache.downloadToCache(requireContext(), pattern.zipUrl, FOLDER, new MaskFileCache.DownloadCallback() {
            @Override
            public void onSuccess(String zipPath) {
                File zipFile = new File(zipPath);
                // For a zipPath of .../patterns/pattern_denim.zip, the archive is extracted inside
                // .../patterns; a null result means extraction failed.
                String folder = ZipUtils.INSTANCE.extract(zipFile.getParent(), zipFile.getName());
                // The archive is deleted whether or not extraction worked, so a retry downloads it
                // again.
                zipFile.delete();
                if (folder == null) {
                    onFailure();
                    return;
                }
                progressView.setVisibility(View.INVISIBLE);
                if (detailListener != null) {
                    detailListener.onSelectionAdded(folder + File.separator);
                }
                // The fragment may have left the screen during the download, and
                // getParentFragmentManager throws when it is not attached.
                if (isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure() {
                progressView.setVisibility(View.INVISIBLE);
                messageView.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(true);
            }
        });
    }
}
