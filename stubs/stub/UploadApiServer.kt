/* Stand-in for the product's upload API server, which can't be had here: POST /presign gives a URL to PUT the
 * bytes to, POST /confirm (url) the URL that serves them back. Presign and confirm want a token header. */
package stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class UploadApiServer(port: Int) {
    private val presigned = ConcurrentHashMap.newKeySet<String>()
    private val uploaded = ConcurrentHashMap<String, ByteArray>()
    private val confirmed = ConcurrentHashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress(port), 0)

    init {
        server.createContext("/", ::handle)
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        var id = path.substringAfterLast('/')
        val body = exchange.requestBody.readBytes()
        val hasToken = exchange.requestHeaders.containsKey("token")
        val open = path.startsWith("/upload/") || path.startsWith("/files/")
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        println("[upload api] ${exchange.requestMethod} $path ${if (open) "" else String(body)}")
        var reply: ByteArray? = null
        if (path.startsWith("/upload/") && presigned.remove(id)) {
            uploaded[id] = body
            reply = ByteArray(0)
        } else if (path.startsWith("/files/")) {
            reply = confirmed[id]
        } else if (hasToken && path == "/presign") {
            id = UUID.randomUUID().toString()
            presigned.add(id)
            reply = "{\"url\":\"${base}upload/$id\"}".toByteArray()
        } else if (hasToken && path == "/confirm") {
            id = URLDecoder.decode(String(body), "UTF-8").substringAfterLast('/')
            uploaded.remove(id)?.let {
                confirmed[id] = it
                reply = "{\"url\":\"${base}files/$id\"}".toByteArray()
            }
        }
        exchange.sendResponseHeaders(if (reply != null) 200 else if (hasToken || open) 404 else 401, reply?.size?.toLong() ?: -1)
        reply?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
}

/** Starts the server on the port given, e.g. 8686. */
fun main(args: Array<String>) {
    UploadApiServer(args[0].toInt())
}
