package app.adapter

import android.view.View
import dev.orange.seventythree.remote.ModData

/**
 * Despite its name, this serves download rows, calling onModDataReceived.
 */
class FavoriteClickListener(private val holder: DownloadsAdapter.DownloadsViewHolder, private val data: ModData) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.click.onModDataReceived(data)
    }
}
