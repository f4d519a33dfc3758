/*
 * Lists favorite ModData entries, and each row shows the rendered title and the same featured
 * image in two views. Every holder carries the caller's ModDataCallback. A row click goes through
 * FavoriteClickListener, which passes the bound item to that callback's onModData.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFavoriteListBinding
import app.callback.ModDataCallback
import dev.orange.seventythree.remote.ModData
import com.squareup.picasso.Picasso

class FavoriteAdapter(private val items: List<ModData>, private val clickListener: ModDataCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FavoriteViewHolder

        val item = items[position]

        holder.binding.itemFavorsText.text = item.title.rendered

        // The same URL is loaded into the icon and into the large image as two separate Picasso
        // requests.
        Picasso.get().load(item.jetpack_featured_media_url).into(holder.binding.itemFavorsIcon, null)

        Picasso.get().load(item.jetpack_featured_media_url).into(holder.binding.itemFavorsImage, null)

        // A fresh listener on each bind ties a recycled row to its current item, not the one it
        // last showed.
        holder.binding.root.setOnClickListener(
            FavoriteClickListener(holder, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_favorite_list, parent, false)
        val binding = ItemFavoriteListBinding.bind(rootView)
        return FavoriteViewHolder(binding, clickListener)
    }

    class FavoriteViewHolder(val binding: ItemFavoriteListBinding, val click: ModDataCallback) :
        RecyclerView.ViewHolder(binding.root)
}
