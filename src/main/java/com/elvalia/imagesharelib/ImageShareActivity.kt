/*
 * Opens the share screen for a saved image path and wires the fragment's back and home callbacks
 * either to close the activity or to return to the app's launch entry.
 */
package com.elvalia.imagesharelib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xk.R

/** Hosts [ImageShareFragment] for a saved file: back closes it, home opens the app's start. */
class ImageShareActivity : AppCompatActivity() {

  companion object {
    private const val KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH"
    private const val KEY_BUNDLE_CONFIG = "KEY_BUNDLE_CONFIG"

    fun newIntent(context: Context, savedPath: String): Intent =
      Intent(context, ImageShareActivity::class.java).putExtra(KEY_BUNDLE_FILE_PATH, savedPath)

    /**
     * The config goes in as an extra and is read back as a Parcelable in onCreate.
     */
    fun createIntent(activity: Activity, savedPath: String, config: ShareFragmentConfig): Intent =
      newIntent(activity, savedPath).putExtra(KEY_BUNDLE_CONFIG, config)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_image_share)

    // A recreated activity finds its fragment restored and only hands it the listeners again.
    val fragment = supportFragmentManager.findFragmentById(R.id.imageShareContainer) as? ImageShareFragment
      ?: ImageShareFragment.newInstance(
        intent.getStringExtra(KEY_BUNDLE_FILE_PATH) ?: "",
        intent.getParcelableExtra(KEY_BUNDLE_CONFIG) ?: ShareFragmentConfig(null, true)
      ).also {
        // Added only on first creation; a missing path becomes an empty string and a missing
        // config falls back to a default one.
        supportFragmentManager.beginTransaction().add(R.id.imageShareContainer, it).commit()
      }
    // Set on every onCreate because the callbacks capture this activity instance.
    fragment.setOnBackListener { finish() }
    fragment.setOnHomeListener { openHome() }
  }

  private fun openHome() {
    packageManager.getLaunchIntentForPackage(packageName)?.let {
      // CLEAR_TOP with NEW_TASK brings the launch activity forward and clears the activities above
      // it.
      it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(it)
    }
    // Finishes even when the package has no launch intent.
    finish()
  }
}
