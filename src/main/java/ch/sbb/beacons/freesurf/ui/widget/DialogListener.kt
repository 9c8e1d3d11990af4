/*
 * Callbacks DialogFactory calls just before closing the dialog, one for each action button.
 */
package ch.sbb.beacons.freesurf.ui.widget

interface DialogListener {

    fun onAction1()

    fun onAction2()

    fun onAction3()

}
