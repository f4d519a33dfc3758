/*
 * Callback for showing a download file's progress in a given progress bar.
 */
package app.callback

import android.widget.ProgressBar

import dev.orange.seventythree.remote.DownloadFile

interface DownloadProgressListener {
    fun showProgress(file: DownloadFile, progressBar: ProgressBar)
}
