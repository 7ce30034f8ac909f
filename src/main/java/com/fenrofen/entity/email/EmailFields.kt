/*
 * Groups four strings, heading, bookClaims, terms and hint, as one value.
 */
package com.fenrofen.entity.email

data class EmailFields(val heading: String, val bookClaims: String, val terms: String, val hint: String)
