/*
 * Static wrappers that turn the light-appearance bit for the status or navigation bars on a
 * WindowInsetsController on or off. Each call passes that bit as the mask, so only that flag
 * changes. Passing the bit as the value turns light-bar mode on, and passing 0 turns it off,
 * leaving all other appearance bits as they were.
 */
package unnamed;

import android.view.WindowInsetsController;

/**
 * Helpers para a aparência das barras de sistema via WindowInsetsController.
 */
public abstract class SystemBarsHelper {

    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
