package dev.orange.seventythree.remote

/**
 * One app of the apps list: its name, image url and the url it opens.
 */
data class AdsAppPojo(
    val name: String,
    val img: String,
    val url: String
)
