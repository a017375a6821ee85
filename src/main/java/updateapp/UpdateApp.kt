package updateapp

import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig
import com.elvalia.dialogslib.updateapp.UpdateType

interface UpdateAppDialogListener {
    fun onUpdateClicked()
    fun onLaterClicked()
}

/** What the update sheet shows: a forced update offers no "later". */
class UpdateAppDialogViewState(config: UpdateAppDialogConfig) {
    val titleRes: Int = config.titleRes
    val descriptionRes: Int = config.descriptionRes
    val imageRes: Int = config.imageRes
    val isLaterVisible: Boolean = config.updateType != UpdateType.FORCE_UPDATE
}
