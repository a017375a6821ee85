package com.elvalia.magiclib.media

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

// Connects on construction, scans the file once connected and disconnects when the scan completes.
class MediaScanner(context: Context, file: File) : MediaScannerConnection.MediaScannerConnectionClient {
    private val filePath = file.absolutePath
    private val connection = MediaScannerConnection(context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(filePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
    }
}
