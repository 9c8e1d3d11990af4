package ch.sbb.beacons.freesurf.data

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * [MediatorLiveData] for events that observers only receive when set after they subscribed.
 */
class LiveEvent<T> : MediatorLiveData<T>() {

    /**
     * One wrapper per observe call; removeObserver searches this set to find the wrapper for the
     * caller's observer, or the wrapper itself.
     */
    private val eventObservers = ArraySet<EventObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val eventObserver = EventObserver(observer)
        eventObservers.add(eventObserver)

        super.observe(owner, eventObserver)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val iterator = eventObservers.iterator()
        while (iterator.hasNext()) {
            val observerWrapper = iterator.next()
            // The lifecycle removes the wrapper itself when its owner is destroyed.
            if (observerWrapper.observer == observer || observerWrapper == observer) {
                iterator.remove()
                super.removeObserver(observerWrapper)
                break
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        // Wrappers are marked pending before dispatch, so only observers already registered
        // receive this value.
        eventObservers.forEach { it.newValue() }
        super.setValue(value)
    }

    private class EventObserver<T>(
        val observer: Observer<in T>
    ) : Observer<T> {

        /**
         * Starts false, so the replay LiveData sends to a new subscriber is swallowed.
         */
        private var pending = false

        @MainThread
        override fun onChanged(value: T) {
            // Dispatch without a preceding setValue, such as a lifecycle restart, is ignored.
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }

        fun newValue() {
            pending = true
        }
    }
}
