package dev.orange.seventythree.remote

import java.io.Serializable

/**
 * One file of a mod: shown by title, saved under name, fetched from url.
 */
data class DownloadFile(
    val title: String,
    val name: String,
    val url: String
) : Serializable
