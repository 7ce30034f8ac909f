/*
 * A private singleton function object whose invocation returns a fixed message about failing to
 * build ContentValues for an InboxMessage update.
 */
package com.salesforce.marketingcloud.storage.db

private class InboxMessageUpdateFailure : () -> String {
    override fun invoke(): String = "Unable to create ContentValues for InboxMessage.  Update failed"

    companion object {
        val instance = InboxMessageUpdateFailure()
    }
}
