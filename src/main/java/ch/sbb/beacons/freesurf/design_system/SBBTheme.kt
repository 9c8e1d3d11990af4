/*
 * Wraps content in a MaterialTheme with the app's colors and a custom font family. The family
 * pairs a light face, registered at the default normal weight, with a bold face. Title styles, set
 * to Bold, therefore resolve to the bold file, and body styles resolve to the light one. The
 * darkTheme flag picks the dark or light scheme and defaults to the system setting.
 */
package ch.sbb.beacons.freesurf.design_system

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ch.sbb.beacons.freesurf.R

@Composable
fun SBBTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
    val fontSbbWeb = FontFamily(
        Font(R.font.sbb_web_light),
        Font(R.font.sbb_web_bold, weight = FontWeight.Bold)
    )

    // Sizes step down by 2 sp, as 18, 16 and 14, for both titles and bodies, so only weight
    // separates a title from the body style of the same size. Typography slots not set here keep
    // their Material defaults.
    val typography = Typography(
        titleLarge = TextStyle(
            fontFamily = fontSbbWeb,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp
        ),
        titleMedium = TextStyle(
            fontFamily = fontSbbWeb,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        ),
        titleSmall = TextStyle(
            fontFamily = fontSbbWeb,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        ),
        bodyLarge = TextStyle(
            fontFamily = fontSbbWeb,
            fontSize = 18.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = fontSbbWeb,
            fontSize = 16.sp
        ),
        bodySmall = TextStyle(
            fontFamily = fontSbbWeb,
            fontSize = 14.sp
        )
    )

    MaterialTheme(
        colorScheme = if (darkTheme) {
            // Every color here resolves from resources through colorResource except
            // surfaceVariant, which uses the fixed SBBThemeData.charcoal constant.
            darkColorScheme(
                primary = colorResource(R.color.red),
                onPrimary = colorResource(R.color.white),
                surface = colorResource(R.color.black),
                onSurface = colorResource(R.color.white),
                surfaceVariant = SBBThemeData.charcoal,
                onSurfaceVariant = colorResource(R.color.white)
            )
        } else {
            // Primary and onPrimary match the dark scheme; only the surface roles and their
            // on-colors differ.
            lightColorScheme(
                primary = colorResource(R.color.red),
                onPrimary = colorResource(R.color.white),
                surface = colorResource(R.color.milk),
                onSurface = colorResource(R.color.black),
                surfaceVariant = colorResource(R.color.white),
                onSurfaceVariant = colorResource(R.color.black)
            )
        },
        typography = typography,
        content = { content() }
    )
}
