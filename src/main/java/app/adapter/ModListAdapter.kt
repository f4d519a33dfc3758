/*
 * Lists ModData entries as rows with the rendered title, a Picasso-loaded featured image and a
 * button. The caller's ModDataHandler rides on each holder. Each bind attaches a ModListItemClick
 * to the image and to the button, carrying a code, the holder and the bound item rather than its
 * position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemModListBinding
import app.callback.ModDataHandler
import dev.orange.seventythree.remote.ModData
import com.squareup.picasso.Picasso

class ModListAdapter(private val items: List<ModData>, private val clickListener: ModDataHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder returns only ModListViewHolder.
        holder as ModListViewHolder

        val item = items[position]

        holder.binding.modListItemTitle.text = item.title.rendered

        Picasso.get().load(item.jetpack_featured_media_url).into(holder.binding.modListItemImage, null)

        // Code 0 marks the image tap and 1 below marks the button tap, so one listener class
        // serves both views.
        holder.binding.modListItemImage.setOnClickListener(
            ModListItemClick(0, holder, item)
        )

        holder.binding.modListItemBtn.setOnClickListener(
            ModListItemClick(1, holder, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_mod_list, parent, false)
        val binding = ItemModListBinding.bind(rootView)
        return ModListViewHolder(binding, clickListener)
    }

    class ModListViewHolder(val binding: ItemModListBinding, val click: ModDataHandler) :
        RecyclerView.ViewHolder(binding.root)
}
