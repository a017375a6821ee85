package extraction

/** Results of the mask frame extraction, by mask label. */
sealed class FaceResult(val label: String)

/** Frames of the label are queued for extraction. */
class FaceFoundResult(label: String) : FaceResult(label)

/** Every queued file of the label is done. */
class ExtractionDone(label: String) : FaceResult(label)

data class FfmpegRequestData(val path: String, val command: String, val label: String, val fileName: String)
