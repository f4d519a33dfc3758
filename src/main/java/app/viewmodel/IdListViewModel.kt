/*
 * ViewModel that holds a mutable list of integer ids across configuration changes.
 */
package app.viewmodel

import java.util.ArrayList

import androidx.lifecycle.ViewModel

class IdListViewModel : ViewModel() {
    var ids: ArrayList<Int> = arrayListOf()
}
