package com.salesforce.marketingcloud

/**
 * Constant placeholders made only of U+2588 full-block characters, plus dashes in the UUID-shaped
 * one; each has a fixed length.
 */
object RedactedPlaceholders {

    // Masked value in 8-4-4-4-12 UUID layout
    private const val maskedGroupedPattern = "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588-\u2588\u2588\u2588\u2588-\u2588\u2588\u2588\u2588-\u2588\u2588\u2588\u2588-\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588"

    // Masked value of 23 blocks
    private const val maskedBlockRun =
        "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588"

    // Masked value of 8 blocks
    private const val maskedByteRun = "\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588"
}
