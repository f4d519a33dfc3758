/*
 * Handles the taps on a post screen. Code 0 navigates up. Code 1 toggles the current mod's id in
 * the activity's IdListViewModel, sets the tapped heart's image to match, and writes the whole
 * list back to preferences. Any other code does nothing.
 */
package dev.orange.seventythree.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.viewmodel.IdListViewModel
import com.google.gson.Gson
import ru.trabo.shaders.R

/**
 * Code 0 goes back; code 1 adds the post's mod to the favorites or removes it, and saves them.
 */
class PostClickListener(private val code: Int, private val fragment: PostFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> fragment.findNavController().navigateUp()
            1 -> {
                val activity = fragment.requireActivity()
                // The same instance MainActivity filled from "savedFavorites", because both are
                // scoped to the activity.
                val ids = ViewModelProvider(activity).get(IdListViewModel::class.java).ids
                val id = fragment.currentMod.id
                // remove reports whether the id was there. For ids [3, 7], id 7 is removed, so
                // isFavorite becomes false. Id 5 is absent, so it is added and isFavorite becomes
                // true.
                fragment.isFavorite = !ids.remove(id)
                if (fragment.isFavorite) {
                    ids.add(id)
                }
                (v as ImageView).setImageResource(
                    if (fragment.isFavorite) R.drawable.ic_heart_fill_accent else R.drawable.ic_heart
                )
                // apply writes in the background. The whole list is stored as JSON under the key
                // MainActivity reads at start.
                activity.getPreferences(Context.MODE_PRIVATE).edit()
                    .putString("savedFavorites", Gson().toJson(ids))
                    .apply()
            }
        }
    }
}
