package dev.orange.seventythree.remote

/**
 * Holds the HTML text under the remote field name "rendered".
 */
data class Excerpt(
    val rendered: String
)
