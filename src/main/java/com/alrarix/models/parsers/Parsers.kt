package com.alrarix.models.parsers

import com.alrarix.models.TrackVO
import com.draralor.imk.model.User
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads rows, as the server and the downloads keep them: maps of field names to their values as text. */
abstract class AbstractParser<I, O> {

    abstract fun parse(poData: I): O

    /** The decoded value of key in a query string such as "id=1&title=Mix", or null. */
    protected fun getFromQueryString(query: String?, key: String): String? = query?.split('&')
        ?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == key && it.size == 2 }?.let { URLDecoder.decode(it[1], "UTF-8") }

    /** 0 when the text is missing or not a number. */
    protected fun getInt(value: String?): Int = value?.toIntOrNull() ?: 0

    protected fun getBoolean(value: String?): Boolean = value.toBoolean()

    /** A day such as 2024-06-01, or null. */
    protected fun getDate(value: String?): Date? = value?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(it) }.getOrNull() }

    /** The items of a comma-separated list. */
    protected fun getListString(value: String?): List<String> = value?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    protected fun getListIntegers(value: String?): List<Int> = getListString(value).mapNotNull { it.toIntOrNull() }

    companion object {
        /** The rows of a JSON array of objects, their values as text. */
        @JvmStatic
        fun rows(array: JSONArray): ArrayList<HashMap<String, String>> = ArrayList((0 until array.length()).map { i ->
            val row = array.getJSONObject(i)
            HashMap(row.keys().asSequence().associateWith { row.get(it).toString() })
        })
    }
}

/** A row's song: the row holds the song's own fields (the playlist's are capitalized, "Id" and "Title"). */
class ParserTrack : AbstractParser<HashMap<String, String>, TrackVO>() {
    override fun parse(poData: HashMap<String, String>) = TrackVO(JSONObject(poData))
}

/** A row's owner, from its "userId". */
class ParserUser : AbstractParser<HashMap<String, String>?, User>() {
    override fun parse(poData: HashMap<String, String>?) = User(JSONObject().put("id", poData?.get("userId")))
}
