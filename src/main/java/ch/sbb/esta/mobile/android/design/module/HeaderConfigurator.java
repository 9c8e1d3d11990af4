/*
 * Sets up a Toolbar as an activity's support action bar in one of three styles: a close icon, a
 * white-tinted back arrow, or a drawer toggle with a custom hamburger drawable. Each public method
 * first runs the shared setup, which installs the toolbar, hides the title and enables the home
 * button, and then adjusts the navigation icon. The drawer variant returns its toggle to the
 * caller, which keeps it for later drawer and menu events.
 */
package ch.sbb.esta.mobile.android.design.module;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import ch.sbb.esta.mobile.android.design.R;

public class HeaderConfigurator {

    /**
     * Sizes for the drawer arrow drawable, given to its setters as pixel values: the gap between
     * bars, the bar length and the bar thickness.
     */
    private static final float HAMBURGER_GAP_SIZE = 14f;
    private static final float HAMBURGER_BAR_LENGTH = 60f;
    private static final float HAMBURGER_BAR_THICKNESS = 5f;

    public static void configureCloseHeader(AppCompatActivity activity, Toolbar toolbar) {
        ActionBar actionBar = basicSetup(activity, toolbar);
        if (actionBar != null) {
            // The custom indicator is set only when an action bar exists; otherwise the toolbar
            // keeps whatever icon it had.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_040_schliessen_104_white);
        }
    }

    public static void configureBackHeader(AppCompatActivity activity, Toolbar toolbar) {
        basicSetup(activity, toolbar);
        // The icon is read after the setup enabled the up button, which is what gives the toolbar
        // an icon to tint. SRC_ATOP keeps the icon's shape and paints it white.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static ActionBarDrawerToggle configureDrawerHeader(
            AppCompatActivity activity,
            Toolbar toolbar,
            DrawerLayout drawerLayout,
            @StringRes
                    int drawerOpen,
            @StringRes
                    int drawerClose
    ) {
        basicSetup(activity, toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, drawerOpen, drawerClose) {
            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so it can reflect whether the drawer is open; the
                // callbacks run once the toggle is registered as a drawer listener.
                activity.invalidateOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely closed state.
             *
             * @param drawerView Drawer view that is now closed
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                activity.invalidateOptionsMenu();
            }
        };
        // Aligns the indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
        DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(activity);
        drawerArrowDrawable.setBarLength(HAMBURGER_BAR_LENGTH);
        drawerArrowDrawable.setBarThickness(HAMBURGER_BAR_THICKNESS);
        drawerArrowDrawable.setGapSize(HAMBURGER_GAP_SIZE);
        drawerToggle.setDrawerArrowDrawable(drawerArrowDrawable);
        return drawerToggle;
    }

    @Nullable
    private static ActionBar basicSetup(AppCompatActivity activity, Toolbar toolbar) {
        // Installs the toolbar and then reads the action bar back. The result may be null, which
        // the close header checks before use.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        return actionBar;
    }
}
