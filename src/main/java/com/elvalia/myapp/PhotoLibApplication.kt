package com.elvalia.myapp

import android.app.Application
import config.AppConfig

/**
 * Base application of the photo apps: asks the app for its config once and keeps it where
 * AppConfig.getInstance() finds it.
 */
abstract class PhotoLibApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppConfig.setInstance(createAppConfig())
    }

    abstract fun createAppConfig(): AppConfig
}
