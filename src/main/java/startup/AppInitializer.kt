package startup

import android.app.Application
import net.elvalia.analyticslib.eventbox.EventLogger

/**
 * What the app sets up before anything else runs: the analytics that EventLogger writes to.
 */
object AppInitializer {

    @JvmStatic
    fun init(application: Application) {
        EventLogger.init(application)
    }
}
