/*
 * Sets up navigation first. Then it fills the shared view models from this activity's preferences,
 * so the screens see saved favorites, history and the first-run flag. Last, it starts two
 * independent requests, whose listeners write into modsViewModel.
 */
package dev.orange.seventythree.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.viewmodel.AdsFailureListener
import app.viewmodel.AdsLoadedListener
import app.viewmodel.DataFailureListener
import app.viewmodel.HistoryIntListToken
import app.viewmodel.HistoryViewModel
import app.viewmodel.IdListToken
import app.viewmodel.IdListViewModel
import app.viewmodel.ModDataListListener
import app.viewmodel.ModViewModel
import com.android.volley.toolbox.Volley
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import dev.orange.seventythree.remote.AdsAppPojoList
import dev.orange.seventythree.remote.GsonRequest
import dev.orange.seventythree.remote.ModDataList
import ru.trabo.shaders.R

/**
 * Hosts the screens under a bottom navigation, restores what the screens saved and loads the mod
 * and app lists; the screens hear the results on EventBus.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Scoped to the activity, so fragments that ask the activity's ViewModelProvider get these
     * same instances. PostClickListener does this for the favorites.
     */
    private val modsViewModel: ModViewModel by viewModels()
    private val favoritesViewModel: IdListViewModel by viewModels()
    private val historyViewModel: HistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setupWithNavController(navHost.navController)

        // The private preferences file of this activity. PostClickListener writes "savedFavorites"
        // into the same file through activity.getPreferences.
        val preferences = getPreferences(Context.MODE_PRIVATE)
        // A missing key leaves the view model's own list untouched. A saved value replaces that
        // list with the decoded JSON.
        preferences.getString("savedFavorites", null)?.let {
            favoritesViewModel.ids = Gson().fromJson(it, IdListToken().type)
        }
        preferences.getString("savedHistory", null)?.let {
            historyViewModel.historyIds = Gson().fromJson(it, HistoryIntListToken().type)
        }
        // Defaults to true when the flag has never been saved.
        modsViewModel.appJustDownloaded = preferences.getBoolean("appJustDownloaded", true)

        // Both requests share one queue and run independently. Either one can fail without
        // stopping the other.
        val queue = Volley.newRequestQueue(this)
        queue.add(GsonRequest(getString(R.string.mods_url), ModDataList::class.java,
            ModDataListListener(modsViewModel), DataFailureListener(modsViewModel)))
        queue.add(GsonRequest(getString(R.string.apps_url), AdsAppPojoList::class.java,
            AdsLoadedListener(modsViewModel), AdsFailureListener(modsViewModel)))
    }
}
