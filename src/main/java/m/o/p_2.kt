package m.o

import androidx.lifecycle.MutableLiveData

/**
 * An event stream: observers added late still get the last value published with [h].
 */
class p_2<T> : MutableLiveData<T>() {
    fun h(value: T) {
        this.value = value
    }
}
