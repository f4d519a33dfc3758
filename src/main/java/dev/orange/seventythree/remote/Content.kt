package dev.orange.seventythree.remote

/**
 * Holds the HTML text under the remote field name "rendered".
 */
data class Content(
    val rendered: String
)
