/*
 * Decodes .dat video files into numbered PNG frames with FFmpeg and reports progress for each
 * label. extractFiles scans a folder and skips files that already have a marker. For each
 * remaining file it raises the label's pending count, emits FaceFoundResult and pushes a request
 * into requestSubject. The init subscription hands each request to executeCmd, which runs FFmpeg,
 * writes the marker and lowers the count, emitting ExtractionDone at zero. Results reach callers
 * on the Android main thread.
 */
package com.elvalia.facearlib.ffmpeg

import extraction.ExtractionDone
import extraction.FaceFoundResult
import extraction.FaceResult
import extraction.FfmpegRequestData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import com.arthenica.mobileffmpeg.FFmpeg

import files.fileNameWithoutExt

import java.io.File

internal class FfmpegExtractor {
    private val requestSubject = PublishSubject.create<FfmpegRequestData>()
    private val resultSubject = PublishSubject.create<FaceResult>()

    private val disposables = CompositeDisposable()
    private val labelCounts = HashMap<String, Int>()

    init {
        // run every queued request
        disposables.add(requestSubject.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ executeCmd(it) }, {}))
    }

    private fun runFfmpegCommand(request: FfmpegRequestData, extractor: FfmpegExtractor) {
        FFmpeg.execute(request.command)
        // marker file so the same file is not extracted again
        try {
            // The marker sits next to the .dat file and has the same name that extractFiles
            // checks, so later scans skip this file. It is created after execute returns, whatever
            // its return code.
            File(File(request.path).parent.plus(File.separator).plus(tempFileName(request.fileName))).createNewFile()

        } catch (e: Exception) {
        }

        // A missing label defaults to 1, so it falls to 0 here. The request that reaches 0 emits
        // ExtractionDone. Each request runs on its own thread, so the count is changed under a lock.
        synchronized(extractor.labelCounts) {
            val currentCount: Int = extractor.labelCounts.get(request.label) ?: 1
            val newCount = currentCount - 1

            extractor.labelCounts.set(request.label, newCount)
            if (newCount == 0) {
                extractor.resultSubject.onNext(ExtractionDone(request.label))
            }
        }
    }

    private fun executeCmd(request: FfmpegRequestData) {
        // Each request gets a fresh thread, so several FFmpeg runs can overlap; errors go to the
        // empty handler.
        disposables.add(Completable.fromAction {
            runFfmpegCommand(request, this)
        }.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).subscribe({}, {}))
    }

    private fun tempFileName(fileName: String) = "extracted_${fileName}.tmp"

    // emits a result when a file is queued and when all files of a label are done
    fun observeResults(): Observable<FaceResult> = resultSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * After this the request subscription is gone, so later extractFiles calls still emit
     * FaceFoundResult but run no FFmpeg command.
     */
    fun disposeAll() {
        if (!disposables.isDisposed) disposables.dispose()
    }

    /**
     * basePath is joined without a separator, so it must end with one: "/data/faces/" gives
     * "/data/faces/aaatongue".
     */
    fun extractTongue(basePath: String) = extractFiles("${basePath}aaatongue", "aaatongue")

    fun extractFiles(path: String, label: String) {
        // a label is only queued once
        if (labelCounts.containsKey(label)) {
            // The key stays after its count reaches 0, so a finished label also returns here; a
            // scan that queued nothing adds no key and can be repeated.
            return
        }
        val pngDir = try {
            File(path)
        } catch (e: Exception) {
            return
        }

        pngDir.listFiles()?.forEach {
            if (it.absolutePath.endsWith(".dat")) {
                // Strips the 4-character ".dat": "/d/x.dat" becomes "/d/x", giving frames
                // "/d/x1.png", "/d/x2.png", and so on.
                val outFile = it.absolutePath.substring(0, it.absolutePath.length - 4)
                val fileName = it.fileNameWithoutExt()
                val outPattern = "$outFile%d.png"
                // -n stops FFmpeg from overwriting existing frames, and -c:v before -i selects the
                // VP9 decoder for the input.
                val cmd = "-n -c:v libvpx-vp9 -i ${it.absolutePath} $outPattern"

                try {
                    val doneFilePath = it.parent.plus(File.separator).plus(tempFileName(fileName))
                    if (!File(doneFilePath).exists()) {
                        synchronized(labelCounts) {
                            // The first file of a label sets 1; each further file adds one, for
                            // example 2 becomes 3.
                            labelCounts[label] = labelCounts.get(label)?.plus(1)?.or(0) ?: 1
                            resultSubject.onNext(FaceFoundResult(label))
                        }
                        requestSubject.onNext(
                            FfmpegRequestData(
                                it.absolutePath,
                                cmd,
                                label,
                                fileName
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }

    }

    companion object

}
