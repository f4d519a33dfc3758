/*
 * Labels each pager tab with its one-based page number: position 0 shows "1", position 4 shows
 * "5".
 */
package app.download.ui

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Numbers the image pager's tabs from 1.
 */
object TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = (position + 1).toString()
    }
}
