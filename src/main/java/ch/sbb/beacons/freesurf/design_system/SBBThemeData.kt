/*
 * Holds shared design constants: two opaque dark colors, three one-character icon strings and a
 * factory for icon-font text styles.
 */
package ch.sbb.beacons.freesurf.design_system

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import ch.sbb.beacons.freesurf.R

object SBBThemeData {
    /**
     * ARGB literals with full alpha; charcoal serves as the dark theme's surfaceVariant.
     */
    val midnight = Color(0xFF151515)
    val charcoal = Color(0xFF212121)

    /**
     * Each is a Unicode private-use code point, so it shows a glyph only when drawn in a font that
     * defines it.
     */
    val cross_small = '\ue99b'.toString()
    val tick_small = '\ue997'.toString()
    val sign_exclamation_point_small = '\ue961'.toString()

    /**
     * Large, medium and small body styles each load their own icon font file at 48, 36 and 24 sp;
     * other Typography slots keep Material defaults.
     */
    @Composable
    fun getIconFonts() = Typography(
        bodyLarge = TextStyle(
            fontFamily = FontFamily(
                Font(R.font.font_sbb_icons_large)
            ),
            fontSize = 48.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = FontFamily(
                Font(R.font.font_sbb_icons_medium)
            ),
            fontSize = 36.sp
        ),
        bodySmall = TextStyle(
            fontFamily = FontFamily(
                Font(R.font.font_sbb_icons_small)
            ),
            fontSize = 24.sp
        )
    )
}
