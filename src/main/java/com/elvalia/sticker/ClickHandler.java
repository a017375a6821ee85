/*
 * Handles clicks on the sticker gallery's header and OK button, acting directly on the fragment's
 * public fields. A header click defers to the fragment's clearSelection. An OK click snapshots and
 * empties the selection and resets every item's selectCount. With no selection listener it then
 * just hides the fragment; with one, it resolves each GIF item to a cached or downloaded local
 * file before confirming. Each confirmation gets a new one-cell counter, shared with its
 * DownloadCallbacks and a 30 s delayed hide. Whichever decrement brings the counter to zero
 * confirms, and hideProgress acts only while the counter is still above zero.
 */
package com.elvalia.sticker;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.File;

import app.mask.MaskFileCache;

import gallery.DelayedHideRunnable;
import gallery.StickerItem;

import res.Ids;

public class ClickHandler implements View.OnClickListener {

    /**
     * Fragment whose selection lists, categories, progress view and listener this handler reads
     * and changes in place.
     */
    public final StickerGalleryFragment gallery;

    public ClickHandler(StickerGalleryFragment fragment) {
        this.gallery = fragment;
    }

    /**
     * Static bridge that lets code outside this class call the private hideProgress with a
     * confirmation's counter.
     */
    public static void dispatchHideProgress(ClickHandler handler, int[] pending) {
        handler.hideProgress(pending);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The two ids are tested with separate ifs; a view has one id, so at most one branch runs.
        if (id == Ids.textView_header) {
            this.gallery.clearSelection();
        }

        if (id == Ids.sticker_gallery_ok) {
            // Each confirmation counts its own downloads, so one still downloading neither holds
            // back nor takes over a later one.
            final int[] pending = this.gallery.pendingDownloads = new int[1];
            // After 30 s the fragment is hidden anyway if this confirmation's downloads are still
            // pending.
            new Handler().postDelayed(new DelayedHideRunnable(this, pending), 30000L);

            // Clears selectCount on every item of every category, not just the selected ones, so
            // the grid shows no markers once it is refreshed on being shown again.
            for (int i = 0, length1 = this.gallery.categories.size(); i < length1; i++) {
                for (int j = 0, length2 = this.gallery.categories.get(i).items.length; j < length2; j++) {
                    this.gallery.categories.get(i).items[j].selectCount = 0;
                }
            }

            // Copies the selection before clearing the shared list, so the listener and the
            // download callbacks still receive every chosen item.
            StickerItem selectedStickerItems[] = new StickerItem[this.gallery.selectedItems.size()];
            for (int i = 0, length = selectedStickerItems.length; i < length; i++) {
                selectedStickerItems[i] = this.gallery.selectedItems.get(i);
            }
            this.gallery.selectedItems.clear();

            // Without a listener nothing is downloaded and the counter stays 0, so the delayed
            // hideProgress returns at once.
            if (this.gallery.selectionListener == null) {
                this.gallery.getActivity().getSupportFragmentManager().beginTransaction().hide(this.gallery.self).commitAllowingStateLoss();
            } else {
                for (int i = 0, length = selectedStickerItems.length; i < length; i++) {
                    // Only GIF items are resolved to local files; other items go to the listener
                    // unchanged.
                    if (selectedStickerItems[i].isGif) {
                        if (this.gallery.progressView.getVisibility() != View.VISIBLE) {
                            this.gallery.progressView.setVisibility(View.VISIBLE);
                        }
                        // The count goes up before the cache lookup and a cache hit takes it back
                        // down, so it ends up counting only started downloads. Example: three GIFs
                        // with one cached leaves 2.
                        pending[0] += 1;
                        StickerItem selectedItem = selectedStickerItems[i];
                        // The cache file is looked up by the item's path under the "/stickers/"
                        // folder; an existing file is used directly.
                        File resultFile = MaskFileCache.getCacheFileForUrl(this.gallery.context, selectedItem.path, "/stickers/");
                        if (resultFile.exists()) {
                            Log.e("StickerGalleryFragment", "file already downloaded!");
                            selectedItem.localPath = resultFile.getAbsolutePath();
                            pending[0] -= 1;
                        } else {
                            // The callback gets the whole snapshot and the shared counter, so
                            // whichever download finishes last can confirm with all items.
                            MaskFileCache.downloadToCache(this.gallery.getActivity(), selectedStickerItems[i].path, "/stickers/", new DownloadCallback(this, selectedItem, selectedStickerItems, pending));
                        }
                    }
                }
                // Confirms at once only when no download of this confirmation is outstanding.
                // Otherwise its last DownloadCallback confirms.
                if (pending[0] <= 0) {
                    if (this.gallery.progressView != null) {
                        this.gallery.progressView.setVisibility(View.INVISIBLE);
                    }
                    if (this.gallery.selectionListener != null) {
                        // Cached GIFs already carry their localPath in the snapshot at this point.
                        this.gallery.selectionListener.onSelectionConfirmed(selectedStickerItems);
                    } else
                        this.gallery.getActivity().getSupportFragmentManager().beginTransaction().hide(this.gallery.self).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Acts only while the confirmation's downloads are still outstanding, so it does nothing when
     * that confirmation has already happened.
     */
    private void hideProgress(int[] pending) {
        if (pending[0] <= 0)
            return;

        if (this.gallery.progressView != null) {
            this.gallery.progressView.setVisibility(View.INVISIBLE);
        }

        // getActivity() returns null once the fragment is detached, so a timeout that fires late
        // does nothing instead of failing.
        if (this.gallery.getActivity() != null) {
            this.gallery.getActivity().getSupportFragmentManager().beginTransaction().hide(this.gallery.self).commitAllowingStateLoss();
        }
    }
}
