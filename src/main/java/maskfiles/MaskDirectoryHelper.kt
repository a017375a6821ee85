package maskfiles

import android.content.Context
import io.reactivex.Completable
import java.io.File

/**
 * Copies the masks bundled in assets/masks_v3 to cacheDir/masks_v3, where the face camera reads
 * them. Files already there are kept.
 */
class MaskDirectoryHelper(private val context: Context) {
    fun prepare(): Completable = Completable.fromAction { copyDir("/masks_v3") }

    private fun copyDir(rel: String) {
        val assets = context.assets
        val names = assets.list(rel.trimStart('/')) ?: return
        for (name in names) {
            val child = "$rel/$name"
            if (assets.list(child.trimStart('/')).isNullOrEmpty()) {
                if (!File(context.cacheDir.toString() + child).exists()) {
                    AssetCopier.copy(context.cacheDir.toString(), child, assets)
                }
            } else {
                copyDir(child)
            }
        }
    }
}
