/*
 * Stand-in for the Marketing Cloud SDK's inbox message (the SDK is not served here), with the
 * members that the SDK's InboxMessageHelper fragment calls.
 */
package com.salesforce.marketingcloud.messages.inbox

class InboxMessage(val id: String, private val messageHash: String?, private val requestId: String?) {
    var deleted = false
        private set
    var dirty = false
        private set
    var read = false
        private set
    private var viewCount = 0

    fun _messageHash() = messageHash
    fun _requestId() = requestId
    fun _viewCount() = viewCount

    fun _deleted(deleted: Boolean) {
        this.deleted = deleted
    }

    fun _dirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun _read(read: Boolean) {
        if (read && !this.read) viewCount++
        this.read = read
    }
}
