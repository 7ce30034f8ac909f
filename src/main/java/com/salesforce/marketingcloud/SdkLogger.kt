/*
 * Wraps the inherited Logger in a singleton with static entry points for Java callers that take
 * printf-style messages. configure sets the shared level and listener state on the Logger base
 * class. Each logging method wraps its formatting in a lambda and passes it to the inherited d, e
 * or w. The trace and debugMessage overloads route to d, exactly like debug.
 */
package com.salesforce.marketingcloud

import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogLevel
import com.salesforce.marketingcloud.sfmcsdk.components.logging.LogListener
import com.salesforce.marketingcloud.sfmcsdk.components.logging.Logger
import java.util.Locale
import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic

object SdkLogger : Logger() {

  @JvmStatic
  fun configure(logLevel: LogLevel, listener: LogListener? = null) {
    // Calling configure without a listener sets it to null, replacing any listener set before.
    this.logLevel = logLevel
    this.listener = listener
  }

  /**
   * Locale.ENGLISH keeps output independent of device locale, so "%.1f" with 1.5 yields "1.5", not
   * "1,5". A pattern that does not match args throws when the lambda runs.
   */
  private fun formatMessage(msg: String, vararg args: Any) =
    String.format(Locale.ENGLISH, msg, *args)

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  /**
   * The tag is derived from the class's simple name only, so two classes with the same simple name
   * in different packages get the same tag.
   */
  fun tagFor(clazz: Class<*>) = InternalLogger.tag(clazz.simpleName)

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun debug(tag: String, msg: String, vararg args: Any) {
    d(tag) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun debug(tag: String, throwable: Throwable, msg: String, vararg args: Any) {
    d(tag, throwable) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun error(tag: String, msg: String, vararg args: Any) {
    e(tag) {
      formatMessage(msg, *args)
    }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun error(tag: String, throwable: Throwable, msg: String, vararg args: Any) {
    e(tag, throwable) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  /**
   * There is no separate trace level here; trace output goes to d, the same level as debug.
   */
  fun trace(tag: String, msg: String, vararg args: Any) {
    d(tag) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun trace(tag: String, throwable: Throwable, msg: String, vararg args: Any) {
    d(tag, throwable) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun debugMessage(tag: String, msg: String, vararg args: Any) {
    d(tag) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun debugMessage(tag: String, throwable: Throwable, msg: String, vararg args: Any) {
    d(tag, throwable) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun warn(tag: String, msg: String, vararg args: Any) {
    w(tag) { formatMessage(msg, *args) }
  }

  @JvmStatic
  @Deprecated(
    message = "Do not use from Kotlin",
    level = DeprecationLevel.ERROR
  )
  fun warn(tag: String, throwable: Throwable, msg: String, vararg args: Any) {
    w(tag, throwable) { formatMessage(msg, *args) }
  }
}
