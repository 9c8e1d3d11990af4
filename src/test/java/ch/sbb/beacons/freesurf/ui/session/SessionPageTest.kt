package ch.sbb.beacons.freesurf.ui.session

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import ch.sbb.beacons.freesurf.AppTest
import ch.sbb.beacons.freesurf.R
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.Language

/** The app of a registered user, with the Compose texts of a page and taps on them. */
abstract class SessionPageTest : AppTest() {

    protected val msisdn = "41791234567"
    protected val pager: ViewPager get() = activity.findViewById(R.id.view_pager)

    protected fun registered(backend: BackendStandIn = standIn) {
        FreeSurfManager.getInstance().register(msisdn, Language.DE)
        idle(1000)
        FreeSurfManager.getInstance().validate(msisdn, backend.smsCode(msisdn), "1.0.0")
        idle(1000)
    }

    /**
     * Recurses through ViewGroups; a Compose root is read as a whole through its semantics owner
     * with merging on, so texts merged into a clickable node appear on that node.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node with no Text gives an empty list, and one node may carry several texts.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    protected fun composeTexts(view: View) = nodes(view).flatMap { it.texts() }

    protected fun tap(view: View, text: String) {
        // first throws when no clickable node shows the text, which fails the test.
        nodes(view).first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        idle(500)
    }
}
