package config

import android.app.Activity

/**
 * What the app hands its library screens: support addresses and the screen that picks the photo.
 * The application creates it once (PhotoLibApplication.createAppConfig) and keeps it here, where
 * getInstance() finds it.
 */
class AppConfig(
    val isDebug: Boolean,
    val appId: Int,
    val supportEmail: String,
    val supportEmailVipUser: String,
    val selectImageClazz: Class<out Activity>,
    // the app's home screen, the one a library screen's home button goes back to
    val launcherClass: Class<out Activity> = selectImageClazz,
) {

    companion object {

        private var instance: AppConfig? = null

        @JvmStatic
        fun getInstance(): AppConfig = instance!!

        @JvmStatic
        fun setInstance(appConfig: AppConfig) {
            instance = appConfig
        }
    }
}
