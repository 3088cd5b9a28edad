/*
 * Wraps the single wk_config preference file used for the token and settings. init must run first,
 * as WKBaseApplication does, or every accessor throws.
 */
package com.chat.base.config

import android.content.Context
import android.content.SharedPreferences

object WKSharedPreferencesUtil {

    fun getInstance() = this

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("wk_config", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defValue: Boolean) = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * A missing key reads as an empty string, so a cleared token and an absent one look the same.
     */
    fun getString(key: String) = sp.getString(key, "")!!

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
