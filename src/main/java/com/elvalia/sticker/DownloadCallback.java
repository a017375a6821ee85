/*
 * Completes one GIF download started by an OK confirmation, sharing that confirmation's counter
 * cell and item snapshot with the click handler. Success records the item's local file; both
 * success and failure decrement the counter. The outcome that brings the counter to zero or below
 * hides the progress view and either hands the snapshot to the selection listener or hides the
 * fragment. On failure the confirmation still completes, the failed item keeps no localPath, and a
 * download-error dialog follows.
 */
package com.elvalia.sticker;

import android.view.View;

import app.mask.MaskFileCache;

import gallery.StickerItem;

import res.Strings;

/**
 * Completion of one GIF download for a confirmation. Only the callback that brings that
 * confirmation's pending count to zero or below finishes it, passing the whole snapshot.
 */
public class DownloadCallback implements MaskFileCache.DownloadCallback {

    /**
     * Handler whose fragment's fields are read to finish the confirmation.
     */
    public final ClickHandler clickHandler;
    public final StickerItem item;
    /**
     * Snapshot of the whole confirmed selection, passed on complete rather than just this one
     * item.
     */
    public final StickerItem[] items;
    /**
     * The same one-cell array the OK handler created, so every callback of one confirmation counts
     * down a single shared value.
     */
    public final int[] pending;

    public DownloadCallback(ClickHandler handler, StickerItem item, StickerItem[] items, int[] pending) {
        this.clickHandler = handler;
        this.item = item;
        this.items = items;
        this.pending = pending;
    }

    @Override
    public void onSuccess(String filePath) {
        if (this.item != null) {
            this.item.localPath = filePath;
        }
        // Decrements before testing, so with two downloads the first success leaves 1 and only the
        // second, reaching 0, confirms.
        this.pending[0] -= 1;
        if (this.pending[0] <= 0) {
            if (this.clickHandler.gallery.progressView != null) {
                this.clickHandler.gallery.progressView.setVisibility(View.INVISIBLE);
            }

            if (this.clickHandler.gallery.selectionListener != null) {
                this.clickHandler.gallery.selectionListener.onSelectionConfirmed(this.items);
            } else {
                this.clickHandler.gallery.getActivity().getSupportFragmentManager().beginTransaction().hide(this.clickHandler.gallery.self).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onFailure() {
        // A failure counts as a finished download too, so a broken link cannot keep the
        // confirmation waiting.
        this.pending[0] -= 1;
        if (this.pending[0] <= 0) {
            if (this.clickHandler.gallery.progressView != null) {
                this.clickHandler.gallery.progressView.setVisibility(View.INVISIBLE);
            }

            if (this.clickHandler.gallery.selectionListener != null) {
                this.clickHandler.gallery.selectionListener.onSelectionConfirmed(this.items);
            }
            if (this.clickHandler.gallery.selectionListener == null) {
                this.clickHandler.gallery.getActivity().getSupportFragmentManager().beginTransaction().hide(this.clickHandler.gallery.self).commitAllowingStateLoss();
            }

            // show error message
            if (this.clickHandler.gallery.getActivity() != null) {
                // The title is passed as a resource id and the message as an already resolved
                // string; the dialog is added through the overridden show, which commits allowing
                // state loss.
                StickerGalleryFragment.MyAlertDialogFragment.newInstance(Strings.no_network_dialog_title, this.clickHandler.gallery.getString(Strings.pip_lib_file_download_error)).show(this.clickHandler.gallery.getActivity().getSupportFragmentManager(), "dialog");
            }
        }
    }
}
