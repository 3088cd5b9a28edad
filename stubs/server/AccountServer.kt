/*
 * Stand-in for the chat server's account endpoints: one account, on 127.0.0.1 at a free port.
 * Printing the SMS code stands in for the SMS gateway.
 */
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom

class AccountServer(token: String, password: String) {

    /** Null once the account is destroyed. */
    var token: String? = token
    var password = password
    var smsCode: String? = null

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val params = String(exchange.requestBody.readBytes()).split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val (code, msg) = answer(exchange.requestURI.path, exchange.requestHeaders.getFirst("token"), params)
            val body = msg.toByteArray()
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun answer(path: String, token: String?, params: Map<String, String>): Pair<Int, String> {
        if (this.token == null || token != this.token) return 401 to "登录已失效"
        when (path) {
            "/user/password" -> {
                if (params["old_password"] != password) return 400 to "原密码错误"
                password = params["new_password"].orEmpty()
            }
            "/user/password/verify" -> if (params["password"] != password) return 400 to "密码错误"
            "/user/sms" -> {
                smsCode = "%06d".format(SecureRandom().nextInt(1_000_000))
                println("SMS code: $smsCode")
            }
            "/user/destroy" -> {
                if (smsCode == null || params["code"] != smsCode) return 400 to "验证码错误"
                this.token = null
            }
            else -> return 404 to path
        }
        return 200 to "ok"
    }

    fun stop() = server.stop(0)
}
