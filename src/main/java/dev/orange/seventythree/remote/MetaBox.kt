package dev.orange.seventythree.remote

/**
 * The post's custom fields; download_files is the remote field name.
 */
data class MetaBox(
    val download_files: List<DownloadFile>
)
