/*
 * Holds one mod record with its id, texts, image URL and metadata.
 */
package dev.orange.seventythree.remote

data class ModData(
    val content: Content,
    val excerpt: Excerpt,
    val id: Int,
    val jetpack_featured_media_url: String,
    val meta_box: MetaBox,
    val title: Title
)
