package app.download.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * PostFragment's navigation arguments: the post id that every caller puts under "modId".
 */
class PostArgs(val postId: Int) : NavArgs {
    companion object {
        /**
         * A bundle without the "modId" key reads as 0, not as an error.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PostArgs(bundle.getInt("modId"))
    }
}
