/*
 * Holds the outcome of one HTTP exchange as an immutable Parcelable value: status code, body,
 * message, headers, and start and end times. Instances come from the chained Builder, which gives
 * every unset field a default, or from create, which uses one clock reading as both start and end.
 * Duration and success are worked out on each read and are not stored.
 */
package com.salesforce.marketingcloud.http

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class HttpResponse(
    val code: Int,
    val body: String?,
    val message: String?,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val headers: Map<String, List<String>>
) : Parcelable {

    /**
     * Worked out from the two timestamps on each read, so a start of 1000 and an end of 1250 give
     * 250.
     */
    val durationMillis: Long
        get() = endTimeMillis - startTimeMillis

    /**
     * The range includes both ends, so 200 and 299 count as success and 199 and 300 do not; the
     * Builder's default code 0 does not count either.
     */
    val isSuccessful: Boolean
        get() = code in 200..299

    class Builder {
        private var code: Int = 0
        private var body: String? = null
        private var message: String? = null
        private var startTimeMillis: Long = 0
        private var endTimeMillis: Long = 0
        private var headers: Map<String, List<String>>? = null

        fun setCode(code: Int): Builder {
            this.code = code
            return this
        }

        fun setEndTimeMillis(endTimeMillis: Long): Builder {
            this.endTimeMillis = endTimeMillis
            return this
        }

        fun setBody(body: String): Builder {
            this.body = body
            return this
        }

        fun setHeaders(headers: Map<String, List<String>>): Builder {
            this.headers = headers
            return this
        }

        /**
         * Headers that were never set become an empty map, so a built response never has null
         * headers.
         */
        fun build(): HttpResponse {
            return HttpResponse(
                code,
                body,
                message,
                startTimeMillis,
                endTimeMillis,
                headers ?: emptyMap()
            )
        }

        fun setStartTimeMillis(startTimeMillis: Long): Builder {
            this.startTimeMillis = startTimeMillis
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }
    }

    companion object {

        fun newBuilder(): Builder {
            return Builder()
        }

        @JvmStatic
        fun create(message: String, code: Int): HttpResponse {
            // The same reading is used as both start and end, so the returned response has a
            // durationMillis of 0, a null body and empty headers.
            val currentTimeMillis = System.currentTimeMillis()
            return HttpResponse.newBuilder()
                .setCode(code)
                .setMessage(message)
                .setStartTimeMillis(currentTimeMillis)
                .setEndTimeMillis(currentTimeMillis)
                .build()
        }
    }
}
