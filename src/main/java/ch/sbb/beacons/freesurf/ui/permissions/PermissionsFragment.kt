/*
 * Fragment that inflates fragment_permissions without attaching it to the container. Any
 * permission UI comes from that layout, and newInstance creates an instance without arguments.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.sbb.beacons.freesurf.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PermissionsFragment : Hilt_PermissionsFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_permissions, container, false)
    }

    companion object {
        fun newInstance() = PermissionsFragment()
    }
}
