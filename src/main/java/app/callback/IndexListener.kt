/*
 * Callback interface that is given one integer index when it is selected.
 */
package app.callback

interface IndexListener {
    fun onIndexSelected(index: Int)
}
