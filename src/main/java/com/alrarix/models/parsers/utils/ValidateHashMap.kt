package com.alrarix.models.parsers.utils

/** A row's values, read under the first of several names that it has. */
class ValidateHashMap(private val map: HashMap<String, String>?) {
    fun getValue(vararg keys: String): String? = keys.firstNotNullOfOrNull { map?.get(it) }
}
