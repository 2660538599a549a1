/*
 * Sets the static instance at start and chooses key storage: when MMKV.initialize throws,
 * PrefsStore gets the app's private SharedPreferences named after the package. initAds and
 * releaseAds pair up: the first builds an AppOpenAdManager only when none exists, the second
 * cancels its refresh timer and drops it so a later initAds builds a fresh one.
 */
package com.elneren.and.proxy

import android.app.Application
import android.content.Context
import app.ads.AppOpenAdManager
import com.google.android.gms.ads.MobileAds
import com.tencent.mmkv.MMKV
import storage.PrefsStore

/**
 * The Application: picks where the app keeps its own keys (MMKV, or SharedPreferences when MMKV
 * cannot start) and starts or stops the app-open ads.
 */
class App : Application() {

    private var appOpenAdManager: AppOpenAdManager? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        try {
            MMKV.initialize(this)
        } catch (t: Throwable) {
            // MMKV's native library did not load: the keys go to SharedPreferences instead.
            PrefsStore.preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        }
    }

    fun initAds() {
        if (appOpenAdManager == null) {
            MobileAds.a(this)
            appOpenAdManager = AppOpenAdManager(this)
        }
    }

    fun releaseAds() {
        appOpenAdManager?.refreshTimer?.cancel()
        appOpenAdManager = null
    }

    companion object {
        /**
         * getInstance throws if called before onCreate has assigned this lateinit.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
