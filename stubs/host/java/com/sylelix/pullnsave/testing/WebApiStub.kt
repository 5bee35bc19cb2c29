// Stand-in (stubs/): the web API that repository/WebApi.kt calls, served in memory on 127.0.0.1 from webapi-seed.json beside this file's resources; for tests and the run command.
package com.sylelix.pullnsave.testing

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/**
 * Every endpoint of WebApi.Api with its JSON field names. Accounts (created, or seeded) log in
 * with their password and get a token; the calls that carry the pns* headers answer 401 unless
 * pnsauthorization is the HMAC-SHA256, keyed by the token in pnsauthorizationtoken, over the
 * account id and pnsnonce (lower-case hex). Anything missing answers 404.
 */
object WebApiStub {
    /** The app's base-URL setting (WebApi.baseUrl). */
    const val URL_PROPERTY = "pullnsave.api.url"

    private var running: HttpServer? = null

    /** While true the server hangs up on every request unanswered, as one that went away does. */
    @Volatile var down = false

    private val seed get() = Gson().fromJson(javaClass.getResource("webapi-seed.json")!!.readText(), JsonObject::class.java)

    /** Each yard's coordinates by its address written "addr1 city state zip", lower case. */
    val yardCoordinates: Map<String, Pair<Double, Double>> by lazy {
        seed.getAsJsonArray("yards").map { it.asJsonObject }.associate { yard ->
            listOf("addr1", "city", "state", "zip").joinToString(" ") { yard[it].asString }.lowercase() to
                (yard["latitude"].asDouble to yard["longitude"].asDouble)
        }
    }

    /**
     * Starts the stub once per class loader on a free port and points the app's base-URL setting
     * at it; call before WebApi is first used. Returns the URL.
     */
    @Synchronized
    fun start(): String {
        val server = running ?: serve().also { running = it }
        return "http://127.0.0.1:${server.address.port}/".also { System.setProperty(URL_PROPERTY, it) }
    }

    private fun serve(): HttpServer {
        val api = StubApi(seed)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            try {
                // While down is true, no status is ever sent before close, so the client sees a
                // dropped connection instead of an HTTP error.
                if (!down) synchronized(api) { api.handle(exchange) }
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool { task -> Thread(task, "web-api-stub").apply { isDaemon = true } }
        server.start()
        return server
    }
}

private class Reply(val code: Int, val body: Any? = null)

private class Account(val id: String, val username: String, val password: String, val firstName: String, val lastName: String) {
    val garage = LinkedHashMap<Int, Map<String, Any>>()
    var pendingCard: JsonObject? = null
    var card: JsonObject? = null
}

private class StubApi(seed: JsonObject) {
    private val gson = Gson()
    private val yards = seed.getAsJsonArray("yards").map { it.asJsonObject }
    private val vehicles = ArrayList<Map<String, Any?>>()
    private val imageCounts = HashMap<String, Int>()
    private val coordinates = HashMap<String, Pair<Double, Double>>()
    private val interchange = seed.getAsJsonArray("interchange").map { it.asJsonObject }
    private val cards = seed.getAsJsonArray("loyaltyCards").map { it.asJsonObject }.associateBy { it["phone"].asString }
    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    private val pngs = HashMap<String, String>()
    private var nextId = 1

    init {
        for (element in seed.getAsJsonArray("vehicles")) {
            val group = element.asJsonObject
            val years = group.getAsJsonArray("years").map { it.asInt }
            val yardNumbers = group.getAsJsonArray("yards").map { it.asInt }
            val engines = group.getAsJsonArray("engines").map { it.asString }
            repeat(group["count"].asInt) { i ->
                val yard = yards.first { it["astStoreNumber"].asInt == yardNumbers[i % yardNumbers.size] }
                val n = vehicles.size + 1
                // The store number and a five-digit serial: store 12 and the seventh vehicle give
                // "12-00007".
                val stockId = "%d-%05d".format(yard["astStoreNumber"].asInt, n)
                val make = group["make"].asString
                vehicles += mapOf(
                    "astStoreNumber" to yard["astStoreNumber"].asInt, "vehicleRno" to n,
                    "storeRno" to yard["storeRno"].asInt, "stockId" to stockId,
                    "rcvdDtTm" to "${LocalDate.of(2026, 7, 31).minusDays((n * 3 % 200).toLong())}T09:30:00",
                    "vin" to "1" + make.take(2).uppercase() + "%014d".format(n * 7919L),
                    "year" to years[0] + i % (years[1] - years[0] + 1), "make" to make,
                    "model" to group["model"].asString, "color" to COLOURS.keys.elementAt(n % COLOURS.size),
                    "transmissionDesc" to if (n % 4 == 0) "Manual" else "Automatic",
                    "engineDesc" to engines[i % engines.size], "yardRow" to 1 + n % 30
                )
                imageCounts[stockId] = group["images"].asInt
                coordinates[stockId] = yard["latitude"].asDouble + (n % 30) * 0.0002 to yard["longitude"].asDouble + (n % 7) * 0.0002
            }
        }
        for (element in seed.getAsJsonArray("accounts")) {
            val seeded = element.asJsonObject
            val account = createAccount(seeded["username"].asString, seeded["password"].asString, seeded["firstName"].asString, seeded["lastName"].asString)
            seeded.getAsJsonArray("garage").forEach { addToGarage(account, it.asJsonObject) }
        }
    }

    fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/').split('/')
        val body = if (exchange.requestMethod == "POST") gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) else null
        val reply = try {
            route(exchange.requestMethod, path, body) { exchange.requestHeaders.getFirst(it) }
        } catch (e: RuntimeException) {
            // A missing field, or a missing body hitting a !!, throws here, and every such request
            // gets 400 with no body.
            Reply(400) // a body without the expected fields
        }
        val bytes = reply.body?.let { gson.toJson(it).toByteArray() }
        if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
    }

    private fun route(method: String, path: List<String>, body: JsonObject?, header: (String) -> String?): Reply {
        val route = "$method ${path.take(3).joinToString("/")}"
        val last = path.last()
        return when {
            route == "POST v1/Account/Create" -> create(body!!)
            route == "POST v1/Account/Login" -> login(body!!)
            route == "GET v1/Locations/All" -> Reply(200, yards.map { yard -> yard.deepCopy().apply { remove("latitude"); remove("longitude") } })
            route == "POST v1/Vehicles/Search" -> search(body!!)
            route == "GET v1/Vehicles/Image" -> images(last)?.let { if (it.isEmpty()) Reply(404) else Reply(200, it[0]) } ?: Reply(404)
            route == "GET v1/Vehicles/Images" -> images(last)?.let { Reply(200, it) } ?: Reply(404)
            route == "GET v1/Vehicles/Coordinates" -> coordinates[last]?.let { Reply(200, mapOf("stockId" to last, "latitude" to it.first, "longitude" to it.second)) } ?: Reply(404)
            route == "POST v1/Fitment/SearchApplicationInterchange" -> Reply(200, interchangeRows(body!!))
            route == "GET v1/Fitment/Models" -> fitmentVehicles(last)
            else -> {
                // A failed header check answers 401 only under Garage or Loyalty; any other
                // unmatched route answers 404.
                val account = authenticated(header) ?: return Reply(if (path.getOrNull(1) in setOf("Garage", "Loyalty")) 401 else 404)
                when (route) {
                    "GET v1/Garage/Vehicles" -> Reply(200, account.garage.values)
                    "POST v1/Garage/Insert" -> Reply(200).also { addToGarage(account, body!!) }
                    "DELETE v1/Garage/Delete" -> Reply(if (account.garage.remove(last.toIntOrNull()) != null) 200 else 404)
                    "GET v1/Loyalty/Card" -> if (path[3] == "Add") addCard(account, last) else balance(account)
                    "GET v1/Loyalty/Validate" -> validate(account, last)
                    else -> Reply(404)
                }
            }
        }
    }

    private fun authenticated(header: (String) -> String?): Account? {
        val token = header("pnsauthorizationtoken") ?: return null
        val account = sessions[token] ?: return null
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(token.toByteArray(), "HmacSHA256")) }
        // Any nonce passes, even a repeated one, if the HMAC over id plus nonce matches; a missing
        // nonce is hashed as the text "null".
        val expected = mac.doFinal((account.id + header("pnsnonce")).toByteArray()).joinToString("") { "%02x".format(it) }
        return account.takeIf { header("pnsauthorization") == expected }
    }

    private fun createAccount(username: String, password: String, firstName: String, lastName: String) =
        Account((1000 + accounts.size).toString(), username, password, firstName, lastName).also { accounts[username] = it }

    private fun session(account: Account, vararg extra: Pair<String, Any>): Map<String, Any> {
        // Each login adds a token and none is removed, so older tokens of the same account keep
        // working.
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        return mapOf("id" to account.id, "username" to account.username, "firstName" to account.firstName,
            "lastName" to account.lastName, "accountLocked" to false, "authorizationToken" to token) + extra
    }

    private fun create(body: JsonObject): Reply {
        val fields = listOf("username", "password", "firstName", "lastName").map { body[it].asString.trim() }
        if (fields.any { it.isEmpty() }) return Reply(400)
        if (fields[0] in accounts) return Reply(409)
        val account = createAccount(fields[0], fields[1], fields[2], fields[3])
        return Reply(200, session(account, "lastLoginDateTime" to System.currentTimeMillis()))
    }

    private fun login(body: JsonObject): Reply {
        val account = accounts[body["username"].asString]
        return if (account == null || account.password != body["password"].asString) Reply(401) else Reply(200, session(account))
    }

    private fun addToGarage(account: Account, vehicle: JsonObject) {
        val id = nextId++
        account.garage[id] = mapOf("id" to id, "make" to vehicle["make"].asString, "model" to vehicle["model"].asString,
            "yearBegin" to vehicle["yearBegin"].asInt, "yearEnd" to vehicle["yearEnd"].asInt)
    }

    private fun search(body: JsonObject): Reply {
        val make = body["make"].asString
        val model = body["model"].asString
        val years = body["yearStart"].asInt..body["yearEnd"].asInt
        val size = body["pageSize"].asInt
        val found = vehicles.filter { it["make"] == make && it["model"] == model && it["year"] in years }
        // Pages count from 1: with 104 matches, pageSize 100 and pageNumber 2, it drops 100 and
        // returns the last 4.
        return Reply(200, found.drop((body["pageNumber"].asInt - 1) * size).take(size))
    }

    private fun images(stockId: String): List<Map<String, String>>? {
        val count = imageCounts[stockId] ?: return null
        val colour = vehicles.first { it["stockId"] == stockId }["color"] as String
        // Only the first image is in the vehicle's colour; the rest are Silver.
        return (0 until count).map { mapOf("imageBase64" to png(if (it == 0) colour else "Silver")) }
    }

    /** A small solid PNG in the vehicle's colour, made once per colour. */
    private fun png(colour: String) = pngs.getOrPut(colour) {
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, COLOURS.getValue(colour))
        Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    }

    /** Interchange rows as (group, row) with their tree levels, in tree order. */
    private fun rows() = interchange.flatMap { group -> group.getAsJsonArray("rows").map { group to it.asJsonArray } }

    private fun interchangeNumber(row: JsonArray) =
        if (row[2].isJsonNull) null else row[2].asString + (if (row[3].isJsonNull) "" else row[3].asString)

    private fun covers(group: JsonObject, make: Any?, model: Any?, year: Int) =
        group["make"].asString == make && group["model"].asString == model &&
            year in group.getAsJsonArray("years")[0].asInt..group.getAsJsonArray("years")[1].asInt

    private fun interchangeRows(body: JsonObject): List<Map<String, Any?>> =
        interchange.withIndex().filter { (_, group) ->
            group["partType"].asInt == body["partType"].asInt &&
                covers(group, body["manufactureName"].asString, body["modelName"].asString, body["beginYear"].asInt)
        }.flatMap { (index, group) ->
            group.getAsJsonArray("rows").mapIndexed { seq, element ->
                val row = element.asJsonArray
                mapOf("indexListId" to index + 1, "seqNbr" to seq + 1, "treeLevel" to row[0].asInt,
                    "application" to row[1].asString, "partType" to group["partType"].asString,
                    "intchNbr" to row[2].takeUnless { it.isJsonNull }?.asString,
                    "alphaExtension" to row[3].takeUnless { it.isJsonNull }?.asString,
                    "lrFlag" to row[4].takeUnless { it.isJsonNull }?.asString, "interchangeNumber" to interchangeNumber(row))
            }
        }

    private fun fitmentVehicles(number: String): Reply {
        val groups = rows().filter { interchangeNumber(it.second) == number }.map { it.first }
        if (groups.isEmpty()) return Reply(404)
        return Reply(200, vehicles.filter { v -> groups.any { covers(it, v["make"], v["model"], v["year"] as Int) } })
    }

    private fun addCard(account: Account, phone: String): Reply {
        val card = cards[phone] ?: return Reply(404)
        account.pendingCard = card
        // The code is only printed to standard output, so a tester reads it from the log.
        println("web API stand-in: loyalty code for $phone is ${card["code"].asString}")
        return Reply(200)
    }

    private fun validate(account: Account, code: String): Reply {
        val card = account.pendingCard ?: return Reply(404)
        if (card["code"].asString != code) return Reply(400)
        account.card = card
        account.pendingCard = null
        return Reply(200)
    }

    private fun balance(account: Account): Reply {
        val card = account.card ?: return Reply(404)
        return Reply(200, mapOf(
            "cards" to listOf(mapOf("balances" to card["balances"], "cardNumber" to card["cardNumber"].asString,
                "customer" to mapOf("firstName" to card["firstName"].asString, "mobilePhone" to card["phone"].asString))),
            "success" to true, "requestRef" to UUID.randomUUID().toString(), "usedCache" to false))
    }

    private companion object {
        val COLOURS = linkedMapOf("White" to 0xF2F2F2, "Black" to 0x202020, "Silver" to 0xB0B4B8,
            "Red" to 0xB22222, "Blue" to 0x1F4E9A, "Green" to 0x2E7D32)
    }
}
