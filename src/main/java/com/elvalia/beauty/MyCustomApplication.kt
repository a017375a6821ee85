/*
 * Application subclass that runs AppInitializer before the base startup and supplies an AppConfig
 * whose support emails come from string resources and whose image picker is SelectBeautyImage.
 */
package com.elvalia.beauty

import com.elvalia.myapp.PhotoLibApplication
import config.AppConfig
import startup.AppInitializer

class MyCustomApplication : PhotoLibApplication() {

    override fun onCreate() {
        // Init runs before super.onCreate, so its setup already exists when the base startup runs.
        AppInitializer.init(this)
        super.onCreate()
    }

    override fun createAppConfig() = AppConfig(
        false,
        108324,
        supportEmail = getString(R.string.ph_support_email),
        supportEmailVipUser = getString(R.string.ph_support_email_vip),
        selectImageClazz = SelectBeautyImage::class.java
    )

}
