/*
 * Supplies image pages, one for each URL in the given list, with no click handling. Each page's
 * root view is itself the image target, so Picasso loads the URL straight into it.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemViewpagerImgBinding
import com.squareup.picasso.Picasso

class ImagePagerAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = urls.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImagePagerViewHolder
        val url = urls[position]
        // The root of item_viewpager_img must be an ImageView for this into call to compile.
        Picasso.get().load(url).into(holder.binding.root, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_viewpager_img, parent, false)
        val binding = ItemViewpagerImgBinding.bind(rootView)
        return ImagePagerViewHolder(binding)
    }

    class ImagePagerViewHolder(val binding: ItemViewpagerImgBinding) : RecyclerView.ViewHolder(binding.root)
}
