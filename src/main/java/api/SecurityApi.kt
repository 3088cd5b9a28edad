/*
 * Runs the account actions as form-encoded POSTs to the server named by the security.api.url
 * system property, each public method supplying only a path and its fields. post sends the saved
 * token as a header from a new thread, then posts the callback to the main looper, so callers may
 * touch views inside it.
 */
package api

import android.os.Handler
import android.os.Looper
import com.chat.base.config.WKSharedPreferencesUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Client of the account server at security.api.url; callbacks get its HTTP status (-1: none) and body. */
object SecurityApi {

    fun getInstance() = this

    fun changePassword(oldPassword: String, newPassword: String, callback: (Int, String) -> Unit) {
        post("/user/password", mapOf("old_password" to oldPassword, "new_password" to newPassword), callback)
    }

    fun verifyPassword(password: String, callback: (Int, String) -> Unit) {
        post("/user/password/verify", mapOf("password" to password), callback)
    }

    fun sendSms(callback: (Int, String) -> Unit) {
        post("/user/sms", emptyMap(), callback)
    }

    fun destroyAccount(code: String, callback: (Int, String) -> Unit) {
        post("/user/destroy", mapOf("code" to code), callback)
    }

    private fun post(path: String, params: Map<String, String>, callback: (Int, String) -> Unit) {
        val url = System.getProperty("security.api.url", "http://127.0.0.1:8090") + path
        val token = WKSharedPreferencesUtil.getInstance().getString("token")
        // Only values are URL-encoded and keys go out as written; an empty map, as sendSms passes,
        // gives an empty body.
        val body = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        Thread {
            var code = -1
            val msg = try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.doOutput = true
                conn.setRequestProperty("token", token)
                conn.outputStream.use { it.write(body.toByteArray()) }
                // Any non-200 status is read from the error stream, so the server's own message
                // text reaches the callback.
                code = conn.responseCode
                (if (code == 200) conn.inputStream else conn.errorStream).bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                // If the failure comes before a status arrives, code stays -1; if it comes while
                // reading the body, code keeps the status and msg is the exception text.
                e.toString()
            }
            Handler(Looper.getMainLooper()).post { callback(code, msg) }
        }.start()
    }
}
