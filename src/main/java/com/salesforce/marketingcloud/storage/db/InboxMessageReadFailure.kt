/*
 * A private singleton function object whose invocation returns a fixed message about failing to
 * read an InboxMessage.
 */
package com.salesforce.marketingcloud.storage.db

private class InboxMessageReadFailure : () -> String {
    companion object {
        val instance = InboxMessageReadFailure()
    }

    override fun invoke(): String = "Failed to read InboxMessage from our local storage."
}
