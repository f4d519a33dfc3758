/*
 * Robolectric UI tests start MainActivity and check its mod screens: opening a post, toggling the
 * favorite heart, listing history and favorites, keeping both across a restart, skipping saved ids
 * the server no longer lists, and showing the rating dialog once. The tests check their results
 * through the activity's private preferences, where "savedHistory" and "savedFavorites" hold
 * bracketed, comma-separated mod ids. startApp must come before restartApp. After each restart the
 * test uses only the returned activity. The last test calls PostFragment.extractUrls directly,
 * without any screen.
 */
package dev.orange.seventythree.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.events.DataEvent
import app.events.EventBus
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.trabo.shaders.R

class PostTest : AppTest() {
    /**
     * This is the activity's own preference file, which the assertions read for "savedHistory",
     * "savedFavorites" and "appJustDownloaded".
     */
    private fun preferences(activity: MainActivity) = activity.getPreferences(Context.MODE_PRIVATE)

    private fun showTab(activity: MainActivity, tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
        // Setting the selected item only requests navigation, so the test waits for the
        // destination to match and later lookups don't land on the previous screen.
        waitFor("the tab") { currentDestination(activity) == tab }
    }

    private fun rows(activity: MainActivity, list: Int, text: Int): List<CharSequence> {
        waitFor("the list's rows") { onScreen<RecyclerView>(activity, list).adapter != null }
        val rv = onScreen<RecyclerView>(activity, list)
        // childCount covers only laid-out rows, so the returned texts are the visible rows in
        // on-screen order, not every adapter item.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(text).text }
    }

    /**
     * A failed load followed by a good one, as the screens hear them.
     */
    private fun failThenLoad() {
        // The sequence ends on DATA_LOADED, and the visibility checks that follow each call expect
        // the list to show again rather than the empty text.
        EventBus.dataEvents.value = DataEvent.DATA_FAILED_TO_LOAD
        EventBus.dataEvents.value = DataEvent.DATA_LOADED
    }

    @Test
    fun openingAModRecordsItAndShowsItsPost() {
        val activity = startApp()
        openMod(activity, 0, R.id.mod_list_item_image)
        assertEquals(R.id.postFragment, currentDestination(activity))
        onScreen<View>(activity, R.id.post_top_bar_back_btn).performClick()
        assertEquals(R.id.mainFragment, currentDestination(activity))

        openMod(activity, 1)
        // History puts the newest entry first. Index 0 (101) was opened, then index 1 (102), which
        // gives "[102,101]".
        assertEquals("[102,101]", preferences(activity).getString("savedHistory", null))
        assertEquals("Clear Water", onScreen<TextView>(activity, R.id.post_top_bar_title).text)
        // This mod has two pages, and the tab selector carries one tab per page.
        assertEquals(2, onScreen<ViewPager2>(activity, R.id.post_view_pager).adapter!!.itemCount)
        assertEquals(2, onScreen<TabLayout>(activity, R.id.post_tab_selector).tabCount)
        val description = onScreen<TextView>(activity, R.id.post_mod_description).text.toString()
        // The comparison is made after trimming, so whitespace around the shown description
        // doesn't matter.
        assertEquals("See through lakes and seas", description.trim())
    }

    @Test
    fun theHeartAddsAndRemovesAFavorite() {
        val activity = startApp()
        showTab(activity, R.id.favoritesFragment)
        // A fresh start has no favorites, so the empty-list text is shown.
        assertEquals(View.VISIBLE, onScreen<View>(activity, R.id.empty_list_text).visibility)
        showTab(activity, R.id.mainFragment)
        openMod(activity, 2)
        val heart = onScreen<ImageView>(activity, R.id.post_top_bar_add_to_fav)
        heart.performClick()
        // createdFromResId shows which drawable the heart now uses: the filled accent heart means
        // the mod is a favorite.
        assertEquals(R.drawable.ic_heart_fill_accent, shadowOf(heart.drawable).createdFromResId)
        assertEquals("[103]", preferences(activity).getString("savedFavorites", null))

        onScreen<View>(activity, R.id.post_top_bar_back_btn).performClick()
        showTab(activity, R.id.favoritesFragment)
        assertEquals(listOf("Forest Fog"), rows(activity, R.id.favorites_list_rv, R.id.item_favors_text))
        failThenLoad()
        assertEquals(View.VISIBLE, onScreen<View>(activity, R.id.favorites_list_rv).visibility)
        assertEquals(View.GONE, onScreen<View>(activity, R.id.empty_list_text).visibility)
        onScreen<RecyclerView>(activity, R.id.favorites_list_rv).getChildAt(0).performClick()
        assertEquals(R.id.postFragment, currentDestination(activity))
        // History keeps duplicates. Opening 103 again from favorites adds a second 103 at the
        // front.
        assertEquals("[103,103]", preferences(activity).getString("savedHistory", null))
        val openedHeart = onScreen<ImageView>(activity, R.id.post_top_bar_add_to_fav)
        assertEquals(R.drawable.ic_heart_fill_accent, shadowOf(openedHeart.drawable).createdFromResId)
        openedHeart.performClick()
        assertEquals(R.drawable.ic_heart, shadowOf(openedHeart.drawable).createdFromResId)
        // Removing the only favorite leaves the key set to an empty list instead of deleting it.
        assertEquals("[]", preferences(activity).getString("savedFavorites", null))
    }

    @Test
    fun historyAndFavoritesSurviveARestart() {
        var activity = startApp()
        showTab(activity, R.id.historyFragment)
        assertEquals(View.VISIBLE, onScreen<View>(activity, R.id.empty_list_text).visibility)
        showTab(activity, R.id.mainFragment)
        openMod(activity, 0)
        onScreen<View>(activity, R.id.post_top_bar_add_to_fav).performClick()
        onScreen<View>(activity, R.id.post_top_bar_back_btn).performClick()
        openMod(activity, 2)

        // restartApp returns a new activity, and the old reference is replaced so that no
        // assertion touches it.
        activity = restartApp()
        showTab(activity, R.id.historyFragment)
        // Newest first: Forest Fog (103, index 2) then Sunny Shaders (101, index 0).
        assertEquals(listOf("Forest Fog", "Sunny Shaders"), rows(activity, R.id.downloads_list_rv, R.id.item_downloads_text))
        failThenLoad()
        for (view in listOf(R.id.downloads_list_rv, R.id.downloads_list_title)) {
            assertEquals(View.VISIBLE, onScreen<View>(activity, view).visibility)
        }
        assertEquals(View.GONE, onScreen<View>(activity, R.id.empty_list_text).visibility)
        // Child 1 is the older history entry, Sunny Shaders.
        onScreen<RecyclerView>(activity, R.id.downloads_list_rv).getChildAt(1).performClick()
        assertEquals("Sunny Shaders", onScreen<TextView>(activity, R.id.post_top_bar_title).text)
        showTab(activity, R.id.favoritesFragment)
        // Only the first opened mod was hearted, so it alone is listed.
        assertEquals(listOf("Sunny Shaders"), rows(activity, R.id.favorites_list_rv, R.id.item_favors_text))
    }

    @Test
    fun savedModsThatTheServerNoLongerListsAreSkipped() {
        // commit writes the values synchronously, so they are stored before restartApp. Id 999 is
        // not one the app lists.
        preferences(startApp()).edit().putString("savedFavorites", "[999,101]").putString("savedHistory", "[999,102]").commit()
        val activity = restartApp()
        showTab(activity, R.id.favoritesFragment)
        // 999 is dropped and 101 remains, which maps to Sunny Shaders.
        assertEquals(listOf("Sunny Shaders"), rows(activity, R.id.favorites_list_rv, R.id.item_favors_text))
        showTab(activity, R.id.historyFragment)
        // From "[999,102]" only 102, Clear Water, survives.
        assertEquals(listOf("Clear Water"), rows(activity, R.id.downloads_list_rv, R.id.item_downloads_text))
    }

    @Test
    fun theRatingDialogShowsOnTheFirstPostOnly() {
        var activity = startApp()
        openMod(activity, 0)
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        // The default of true makes a missing key fail this check, so the flag must have been
        // written as false.
        assertFalse(preferences(activity).getBoolean("appJustDownloaded", true))
        // A five-star rating makes the dialog start a store view intent and close itself. Both
        // effects are checked below.
        dialog.findViewById<RatingBar>(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)!!.rating = 5f
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=ru.trabo.shaders", store.dataString)
        assertFalse(dialog.isShowing)

        onScreen<View>(activity, R.id.post_top_bar_back_btn).performClick()
        openMod(activity, 1)
        activity = restartApp()
        openMod(activity, 2)
        // Opening more posts, including one after a restart, leaves the same dialog as the latest,
        // so none was shown again.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun extractUrlsFindsEachLinkAndCompletesBareOnes() {
        // The fragment is created without being attached, so extractUrls must work without a view
        // or context.
        val urls = PostFragment().extractUrls(
            "<img src=\"http://127.0.0.1:8089/img/a.png\" /> see www.example.org/b.png, <a href=\"https://x.org/c?d=1\">"
        )
        assertEquals(listOf("http://127.0.0.1:8089/img/a.png", "https://www.example.org/b.png,", "https://x.org/c?d=1"), urls)
        // Text with no link yields no entries.
        assertNull(PostFragment().extractUrls("no links here").firstOrNull())
    }
}
