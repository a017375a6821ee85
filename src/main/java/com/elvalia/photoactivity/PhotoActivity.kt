package com.elvalia.photoactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.beauty.R
import com.elvalia.deeplinklib.model.DeepLinkResult
import imaging.ImagePathResolver

/**
 * The select-image screen: the user picks a photo with the system picker, its path is resolved
 * and openNextScreen() runs. A link that launched the screen is handed to handleDeepLink.
 */
open class PhotoActivity : AppCompatActivity() {

    var imagePathResolver: ImagePathResolver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        findViewById<View>(R.id.photoSelectButton).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_SELECT_IMAGE)
        }
        if (savedInstanceState == null) {
            intent.data?.let { DeepLinkResult.parse(it) }?.let { handleDeepLink(it) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK && uri != null) {
            val resolver = ImagePathResolver(this)
            resolver.sourceSelectedPath = resolver.getPath(uri)
            imagePathResolver = resolver
            openNextScreen()
        }
    }

    /** The screen a caller asked for after the photo (EXTRA_EDITOR_CONTAINER_STATE), else the default. */
    fun getEditorContainerState(): String =
        intent.getStringExtra(EXTRA_EDITOR_CONTAINER_STATE) ?: getDefaultEditorContainerState()

    fun getDefaultEditorContainerState(): String = STATE_EDITOR

    fun getFaceCameraParamType(): String = STATE_FACE_CAMERA

    /** Hands the picked photo's path back to the screen that asked for it. */
    open fun openNextScreen() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SELECTED_IMAGE_PATH, imagePathResolver!!.sourceSelectedPath))
        finish()
    }

    /** A link the app has no screen for leaves the user here, to pick a photo. */
    open fun handleDeepLink(deepLinkResult: DeepLinkResult) {
    }

    companion object {
        const val EXTRA_EDITOR_CONTAINER_STATE = "editorContainerState"
        const val EXTRA_SELECTED_IMAGE_PATH = "selectedImagePath"
        const val STATE_EDITOR = "editor"
        const val STATE_FACE_CAMERA = "faceCamera"
        private const val REQUEST_SELECT_IMAGE = 1
    }
}
