/*
 * Shows AdsAppPojo entries as rows with a title, a Picasso-loaded image and a button. Each holder
 * carries the caller's IndexListener, and each bind gives the image and the button their own
 * AdsAppItemClick, built from a code, the row position and the holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAdsAppListBinding
import app.callback.IndexListener
import dev.orange.seventythree.remote.AdsAppPojo
import com.squareup.picasso.Picasso

class AdsAppAdapter(private val items: List<AdsAppPojo>, private val clickListener: IndexListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds AdsAppViewHolder, so this cast always succeeds.
        holder as AdsAppViewHolder

        val item = items[position]

        holder.binding.adsItemTitle.text = item.name

        Picasso.get().load(item.img).into(holder.binding.adsItemImage, null)

        // The listener is set anew on each bind, so a recycled row gets its current position. Code
        // 0 marks the image and 1 marks the button.
        holder.binding.adsItemImage.setOnClickListener(
            AdsAppItemClick(0, position, holder)
        )

        holder.binding.adsItemBtn.setOnClickListener(
            AdsAppItemClick(1, position, holder)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(ru.trabo.shaders.R.layout.item_ads_app_list, parent, false)
        val binding = ItemAdsAppListBinding.bind(rootView)
        return AdsAppViewHolder(binding, clickListener)
    }

    class AdsAppViewHolder(val binding: ItemAdsAppListBinding, val click: IndexListener) :
        RecyclerView.ViewHolder(binding.root)
}
