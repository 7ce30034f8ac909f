/*
 * Gives library code static access to an inbox message's hash, request id and view count, and lets
 * it set the message's deleted, dirty and read flags. Each method forwards directly to the
 * matching underscore member of InboxMessage and adds no logic of its own.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.inbox.InboxMessage

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InboxMessageHelper {
    companion object {
        @JvmStatic
        fun messageHash(message: InboxMessage): String? {
            return message._messageHash()
        }

        @JvmStatic
        fun requestId(message: InboxMessage): String? {
            return message._requestId()
        }

        @JvmStatic
        fun setDeleted(message: InboxMessage, deleted: Boolean) {
            message._deleted(deleted)
        }

        @JvmStatic
        fun setDirty(message: InboxMessage, dirty: Boolean) {
            message._dirty(dirty)
        }

        @JvmStatic
        fun setRead(message: InboxMessage, read: Boolean) {
            message._read(read)
        }

        @JvmStatic
        fun viewCount(message: InboxMessage): Int {
            return message._viewCount()
        }
    }
}
