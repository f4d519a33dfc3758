/*
 * Sends the tapped file and that row's progress bar to the holder's DownloadProgressListener
 * through showProgress.
 */
package app.adapter

import android.view.View
import dev.orange.seventythree.remote.DownloadFile

class SelectFileClickListener(private val holder: SelectFileAdapter.SelectFileViewHolder, private val file: DownloadFile) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.click.showProgress(file, holder.binding.progressBar)
    }
}
