/*
 * Initialises the preference and toast singletons at startup, because both fail if used before
 * init.
 */
package com.chat.base

import android.app.Application
import com.chat.base.config.WKSharedPreferencesUtil
import utils.WKToastUtils

class WKBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        WKSharedPreferencesUtil.getInstance().init(this)
        WKToastUtils.getInstance().init(this)
    }
}
