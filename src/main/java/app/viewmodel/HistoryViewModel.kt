/*
 * Keeps viewed ids newest-first in memory and, after each addition, saves the whole list as JSON
 * in the activity's private preferences under "savedHistory".
 */
package app.viewmodel

import android.app.Activity
import android.content.Context

import java.util.ArrayList

import androidx.lifecycle.ViewModel
import com.google.gson.Gson

class HistoryViewModel : ViewModel() {
    var historyIds: ArrayList<Int> = arrayListOf()

    fun addToHistory(id: Int, activity: Activity) {
        // Repeated ids are kept rather than moved, so the same id can appear more than once.
        historyIds.add(0, id)
        val json = Gson().toJson(historyIds)
        activity.getPreferences(Context.MODE_PRIVATE)?.let { preferences ->
            val editor = preferences.edit()
            editor.putString("savedHistory", json)
            editor.apply()
        }
    }
}
