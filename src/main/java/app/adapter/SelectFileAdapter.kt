/*
 * Lists DownloadFile entries, each row showing the file title beside a single icon, iconUrl,
 * shared by every row. The caller's DownloadProgressListener sits on each holder. A row tap goes
 * through SelectFileClickListener, which passes the file and that row's own progress bar to
 * showProgress.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSelectFileListBinding
import app.callback.DownloadProgressListener
import dev.orange.seventythree.remote.DownloadFile
import com.squareup.picasso.Picasso

class SelectFileAdapter(
    private val items: List<DownloadFile>,
    private val iconUrl: String,
    private val clickListener: DownloadProgressListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SelectFileViewHolder

        val item = items[position]

        holder.binding.itemDownloadsText.text = item.title

        // Every row loads the same URL, so rows differ only by their title.
        Picasso.get().load(iconUrl).into(holder.binding.itemDownloadsImage, null)

        // The listener is rebuilt on each bind, so a recycled row passes its current file and
        // progress bar.
        holder.binding.root.setOnClickListener(
            SelectFileClickListener(holder, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_select_file_list, parent, false)
        val binding = ItemSelectFileListBinding.bind(rootView)
        return SelectFileViewHolder(binding, clickListener)
    }

    class SelectFileViewHolder(val binding: ItemSelectFileListBinding, val click: DownloadProgressListener) :
        RecyclerView.ViewHolder(binding.root)
}
