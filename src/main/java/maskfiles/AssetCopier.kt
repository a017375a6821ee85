package maskfiles

import android.content.res.AssetManager
import java.io.File

object AssetCopier {
    /** Copies the asset at rel (a path under assets) to dest + rel, making its folders. */
    fun copy(dest: String, rel: String, assets: AssetManager) {
        val target = File(dest + rel)
        target.parentFile?.mkdirs()
        assets.open(rel.trimStart('/')).use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}
