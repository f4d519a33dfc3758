/*
 * Wraps a title's rendered text as a single string value.
 */
package dev.orange.seventythree.remote

data class Title(
    val rendered: String
)
