package app.adapter

import android.view.View
import dev.orange.seventythree.remote.ModData

/**
 * Sends a download row's mod to onModDataReceived.
 */
class DownloadsClickListener(private val holder: DownloadsAdapter.DownloadsViewHolder, private val data: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The data is fixed at construction, so a row showing other data needs a new listener.
        holder.click.onModDataReceived(data)
    }
}
