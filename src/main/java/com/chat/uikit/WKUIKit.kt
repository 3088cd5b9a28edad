/*
 * Provides logout; afterwards SecurityApi sends an empty token, because the saved value is
 * blanked.
 */
package com.chat.uikit

import com.chat.base.config.WKSharedPreferencesUtil

object WKUIKit {

    fun getInstance() = this

    /** Ends the local session: clears the saved login token. */
    fun logout(from: Int) {
        WKSharedPreferencesUtil.getInstance().putString("token", "")
    }
}
