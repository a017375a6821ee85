/*
 * Holds one downloadable mask: its thumbnail and archive URLs, its download flags, and the row
 * views the adapter binds to it, so that download callbacks can update that row.
 */
package app.mask;

import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

public class MaskItem {
    public String folderName;
    public String folderPath;

    public String thumbnailUrl;
    public String downloadUrl;
    /**
     * Set while a request is in flight, so repeated taps do not start a second download.
     */
    public boolean downloading;
    public boolean downloaded;
    public CircleProgressView progressView;
    public TextView downloadButton;

    public MaskItem(String thumbnailUrl, String downloadUrl) {
        this.thumbnailUrl = thumbnailUrl;
        this.downloadUrl = downloadUrl;
        this.downloading = false;
        this.downloaded = false;
    }

    public void setProgressView(CircleProgressView view) {
        progressView = view;
    }

    public void setDownloadButton(TextView view) {
        downloadButton = view;
    }
}
