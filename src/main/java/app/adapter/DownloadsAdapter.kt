/*
 * Lists ModData entries as rows that show the rendered title and the featured image, loaded by
 * Picasso. onCreateViewHolder attaches the caller's ModDataListener to every holder. Each bind
 * gives the whole row a DownloadsClickListener built from that holder and the bound item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDownloadsListBinding
import app.callback.ModDataListener
import dev.orange.seventythree.remote.ModData
import com.squareup.picasso.Picasso

class DownloadsAdapter(private val items: List<ModData>, private val clickListener: ModDataListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DownloadsViewHolder

        val item = items[position]

        holder.binding.itemDownloadsText.text = item.title.rendered

        // Passing a null callback means the row is not told whether the image load succeeded or
        // failed.
        Picasso.get().load(item.jetpack_featured_media_url).into(holder.binding.itemDownloadsImage, null)

        // The listener is replaced on every bind, so a recycled row reports its current item.
        holder.binding.root.setOnClickListener(
            DownloadsClickListener(holder, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_downloads_list, parent, false)
        val binding = ItemDownloadsListBinding.bind(rootView)
        return DownloadsViewHolder(binding, clickListener)
    }

    class DownloadsViewHolder(val binding: ItemDownloadsListBinding, val click: ModDataListener) :
        RecyclerView.ViewHolder(binding.root)
}
