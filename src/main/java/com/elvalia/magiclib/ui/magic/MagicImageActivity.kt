/*
 * Hosts an image-editing fragment, wires up its callbacks and hands the saved image back to the
 * calling screen. onCreate reads the extras, builds the fragment, registers its handlers and adds
 * it to the layout. When the fragment reports a saved path, a continue-editing dialog offers three
 * choices: finish with an edit action, finish with only the path, or copy the file to external
 * storage and open the share screen. Purchase callbacks open a subscription fragment, and a
 * purchase turns ads off in the editor. A wait overlay is shown before finishing or sharing and is
 * hidden again in onResume.
 */
package com.elvalia.magiclib.ui.magic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.elvalia.adlib.AdInterstitial
import com.elvalia.adlib.ExitAdProvider
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.elvalia.billinguilib.fragment.OnBoardingStrategy
import com.elvalia.billinguilib.fragment.SubscriptionConfig
import com.elvalia.billinguilib.fragment.SubscriptionFragment
import com.elvalia.dialogs.continueediting.ContinueEditingCallback
import com.elvalia.dialogslib.continueediting.ContinueEditingDialogFragment
import com.elvalia.dialogslib.continueediting.EditAction
import com.elvalia.fragment.args.MagicFragmentArgs
import com.elvalia.imagesharelib.ImageShareActivity
import com.elvalia.imagesharelib.ShareFragmentConfig
import com.elvalia.magiclib.R
import com.elvalia.magiclib.media.MediaScanner
import com.elvalia.network.NetworkUtils

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class MagicImageActivity : AppCompatActivity(),
    View.OnClickListener {

    /**
     * Looked up in initExitScreen and looked up again in onBackPressed if it is still null;
     * onBackPressed shows or hides it, and the cancel button hides it.
     */
    private var nativeExitAdLayout: View? = null

    /**
     * Filled once in onCreate from the ordinals in the extras, then given to the continue-editing
     * dialog as its choices.
     */
    private var editActions = arrayListOf<EditAction>()

    /**
     * Holds the latest file-copy subscription so that onDestroy can dispose it if it is still
     * running.
     */
    private var disposable: Disposable? = null

    private fun initExitScreen() {
        nativeExitAdLayout = findViewById(R.id.layout_admob_native_exit)

        findViewById<View>(R.id.exit_screen_ok).setOnClickListener(this)
        findViewById<View>(R.id.exit_screen_cancel).setOnClickListener(this)
    }

    /**
     * Returns RESULT_OK with the action's ordinal under "editAction" and the path under
     * "savePath". The ordinal uses the same EditAction.values() indexing that onCreate uses to
     * read incoming actions.
     */
    private fun finishWithEditAction(
        editAction: EditAction,
        savePath: String
    ) {
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE
        val intent = Intent().apply {
            putExtra("editAction", editAction.ordinal)
            putExtra("savePath", savePath)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Same result as finishWithEditAction, except that the "editAction" extra is left out.
     */
    private fun finishWithSavePath(savePath: String) {
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE
        val intent = Intent().apply {
            putExtra("savePath", savePath)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Copies the saved image into the public picture directory, then opens the share screen for it.
    private fun shareSavedFile(activity: Activity, savePath: String) {
        // The wait overlay stays up until onResume hides it again after returning from the share
        // screen, or until the copy fails.
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE
        val sdCardPath = Environment.getExternalStorageDirectory().absolutePath
        // Only the file name of savePath is kept, so "/a/b/img_1.jpg" becomes "img_1.jpg" after
        // the storage root and R.string.directory. Nothing is added between the parts, so the
        // separators have to come from the directory string.
        val imagePath = "$sdCardPath${activity.getString(R.string.directory)}${savePath.substringAfterLast(File.separator)}"
        val outputFile = File(imagePath)
        val inputFile = File(savePath)
        disposable = copyFileCompletable(
            inputFile, outputFile
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                MediaScanner(applicationContext, outputFile)

                // The result of this request comes back with code 32, which onActivityResult
                // checks before it shows an interstitial.
                activity.startActivityForResult(
                    ImageShareActivity.createIntent(activity, outputFile.absolutePath, ShareFragmentConfig(null, true)),
                    32
                )
            }, Consumer {
                Log.e("MagicImageActivity", "share", it)
                // No share screen opens, so onResume will not hide the wait overlay.
                findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.GONE
                Toast.makeText(activity, "Error while saving.", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * onCreate passes this same instance as activity, so the share screen is launched from here.
     */
    private fun showContinueEditingDialog(activity: MagicImageActivity, savePath: String) {
        val dialog = ContinueEditingDialogFragment.show(editActions)
        dialog.setContinueEditingCallback(object : ContinueEditingCallback {

            override fun onShareClicked() {
                shareSavedFile(activity, savePath)
            }

            override fun onEditClicked(editAction: EditAction) {
                finishWithEditAction(editAction, savePath)
            }

            override fun onSaveClicked() {
                finishWithSavePath(savePath)
            }
        })

        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // but then the dialog is not restored if the activity is recreated.
        supportFragmentManager.beginTransaction()
            .add(dialog, "")
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // An interstitial is shown only after coming back from the share screen, and only while a
        // network connection exists.
        if (requestCode == 32 && NetworkUtils.isConnected(this)) {
            AdInterstitial.show(this)
        }
    }

    override fun onBackPressed() {
        // With an empty fragment back stack, back never finishes the activity. It only shows or
        // hides the exit overlay, and leaving takes the exit_screen_ok button. Otherwise the top
        // back-stack entry is popped.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (nativeExitAdLayout == null) {
                nativeExitAdLayout = findViewById(R.id.layout_admob_native_exit)
            }
            nativeExitAdLayout?.let { view ->
                if (view.visibility == View.VISIBLE) {
                    view.visibility = View.INVISIBLE
                } else {
                    nativeExitAdLayout?.visibility = View.VISIBLE
                    // Raised so the overlay draws above the fragment container and the wait
                    // layout.
                    nativeExitAdLayout?.bringToFront()
                }
            }
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.exit_screen_cancel -> {
                nativeExitAdLayout?.visibility = View.INVISIBLE
            }
            R.id.exit_screen_ok -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_magic)

        initExitScreen()

        // With no extras bundle this is 0. With a bundle that lacks the key it is -1.
        val maxSize = intent.extras?.getInt("KEY_BUNDLE_MAX_SIZE", -1) ?: 0
        // Null when there are no extras, and "" when the bundle lacks the key.
        val filePath = intent.extras?.getString("KEY_BUNDLE_FILE_PATH", "")
        val editActionsExtra =
            intent.extras?.getIntegerArrayList(
                "KEY_BUNDLE_EDIT_ACTIONS"
            )
        // Defaults to true only when there are no extras at all. If the bundle exists without this
        // key, getBoolean returns false.
        val filterEditEnabled = intent.extras?.getBoolean("KEY_BUNDLE_FILTER_EDIT_ENABLED") ?: true

        editActionsExtra?.let { actions ->
            for (action in actions) {
                // Each integer is used as an index into EditAction.values(), so a value outside
                // that range throws and onCreate fails.
                editActions.add(EditAction.values()[action])
            }
        }

        val fragment = MagicImageFragment.show(filterEditEnabled)
        // The !! throws if the fragment reports a result without a save path.
        fragment.onMagicOkClicked { result ->
            showContinueEditingDialog(
                this,
                result.savePath!!
            )
        }
        fragment.onMagicBackClicked {
            onBackPressed()
        }
        // Uses the launch type the fragment supplies, while the remove-ads handler below always
        // uses "no_ads". Both tell ExitAdProvider about a purchase and switch ads off in the
        // fragment. Their dismiss callbacks do nothing.
        fragment.onPurchaseClickedMagic { launchType ->
            SubscriptionFragment.show(
                supportFragmentManager,
                R.id.magic_pro_container,
                SubscriptionConfig(
                    SubscriptionLaunchType(launchType),
                    OnBoardingStrategy.DONT_ONBOARD,
                    null
                ),
                { result ->
                    if (result == PurchaseResult.PURCHASED) {
                        ExitAdProvider.onPurchased(this)
                        fragment.onRemoveAdsResultMagicUsage(MagicAdsConfig(false, false))
                    }
                },
                {}
            )
        }
        fragment.onRemoveAdsClickedMagic {
            SubscriptionFragment.show(
                supportFragmentManager,
                R.id.magic_pro_container,
                SubscriptionConfig(
                    SubscriptionLaunchType("no_ads"),
                    OnBoardingStrategy.DONT_ONBOARD,
                    null
                ),
                { result ->
                    if (result == PurchaseResult.PURCHASED) {
                        ExitAdProvider.onPurchased(this)
                        fragment.onRemoveAdsResultMagicUsage(MagicAdsConfig(false, false))
                    }
                },
                {}
            )
        }
        // finish is called without setResult, so the caller gets the default RESULT_CANCELED with
        // no data.
        fragment.onErrorWhileSavingMagic {
            Toast.makeText(this, "Error while saving.", Toast.LENGTH_SHORT).show()
            finish()
        }
        // The config is applied before the fragment is added, so it is in place when the fragment
        // is first attached.
        fragment.applyConfig(
            MagicFragmentArgs.buildMagicImageFragmentArgs(filePath, maxSize)
        )

        supportFragmentManager.beginTransaction()
            .add(R.id.magicFragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        disposable?.let {
            if (!it.isDisposed) {
                // Stops a copy still running so its callbacks do not touch the views or start
                // activities after destruction.
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from the share screen.
        // This is what clears the overlay that shareSavedFile shows on success.
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.GONE
        ExitAdProvider.onResume(this)
    }

    private fun copyFileCompletable(
        inputFile: File,
        outputFile: File
    ): Completable {
        // shareSavedFile subscribes on Schedulers.io(), so this disk work runs off the main
        // thread. An exception thrown before the try block, for example from createNewFile, is
        // delivered as an error to the subscriber.
        return Completable.create { emitter ->
            outputFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            var inputChannel: FileChannel? = null
            var outputChannel: FileChannel? = null
            try {
                inputChannel = FileInputStream(inputFile).channel
                outputChannel = FileOutputStream(outputFile).channel
                // A single call copies up to inputChannel.size() bytes from position 0.
                // FileOutputStream truncates an existing file first, so an earlier copy with the
                // same name is overwritten.
                outputChannel.transferFrom(
                    inputChannel,
                    0,
                    inputChannel.size()
                )
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                inputChannel?.close()
                outputChannel?.close()
                // This also runs after onError, but an RxJava emitter ignores a second terminal
                // event. A failed copy therefore reaches only the error handler in shareSavedFile.
                emitter.onComplete()
            }
        }
    }
}
