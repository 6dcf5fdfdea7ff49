/*
 * Checks three helpers against platform objects under Robolectric: the resume path of a suspending
 * continuation, the light system-bar toggles and the text compatibility calls. Each test builds
 * its own activity or objects, so the tests share no state.
 */
package unnamed;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.icu.text.DecimalFormatSymbols;
import android.icu.util.ULocale;
import android.text.Layout;
import android.text.PrecomputedText;
import android.view.WindowInsetsController;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void invokeSuspendCallsTheFunctionAgainWithTheResult() {
        // This is the outermost continuation. The function tells a first call from a resume by
        // whether it receives this exact object.
        final ContinuationBase completion = new ContinuationBase(null) {
            public Object invokeSuspend(Object result) {
                return result;
            }
        };
        final SuspendingContinuation[] suspended = new SuspendingContinuation[1];
        final SuspendFunction function = new SuspendFunction() {
            public Object invoke(Object argument, ContinuationBase continuation) {
                if (continuation == completion) {
                    // On the first call the function wraps itself and the caller's continuation,
                    // records state 5 and reports suspension.
                    suspended[0] = new SuspendingContinuation(this, continuation);
                    suspended[0].suspendState = 5;
                    return "suspended";
                }
                assertSame(suspended[0], continuation);
                // On resume the function receives the wrapper itself and reads back the result and
                // the state that invokeSuspend stored.
                return suspended[0].result + " " + Integer.toHexString(suspended[0].suspendState);
            }
        };
        assertEquals("suspended", function.invoke(null, completion));
        assertSame(completion, suspended[0].completion);
        // invokeSuspend must store "value", set the top bit of the state so that 5 becomes
        // 0x80000005, and call the function again with the wrapper.
        assertEquals("value 80000005", suspended[0].invokeSuspend("value"));
    }

    @Test
    public void systemBarsHelperChangesOnlyItsOwnBit() {
        final WindowInsetsController controller =
                Robolectric.buildActivity(Activity.class).setup().get().getWindow().getInsetsController();
        final int both = APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS;
        // Clearing both bits first makes the checks independent of the activity's theme. Each
        // check masks with both bits, so other appearance bits are ignored.
        controller.setSystemBarsAppearance(0, both);
        SystemBarsHelper.setLightStatusBars(controller);
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, controller.getSystemBarsAppearance() & both);
        SystemBarsHelper.setLightNavigationBars(controller);
        assertEquals(both, controller.getSystemBarsAppearance() & both);
        SystemBarsHelper.clearLightStatusBars(controller);
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, controller.getSystemBarsAppearance() & both);
        SystemBarsHelper.clearLightNavigationBars(controller);
        assertEquals(0, controller.getSystemBarsAppearance() & both);
    }

    @Test
    public void textCompatHelperReachesThePlatformTextApis() {
        final TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        final PrecomputedText.Params params = TextCompatHelper.getTextMetricsParams(view);
        assertEquals(Layout.BREAK_STRATEGY_SIMPLE, params.getBreakStrategy());
        final PrecomputedText text = PrecomputedText.create("1001", params);
        assertSame(text, TextCompatHelper.toCharSequence(text));
        // ar-EG formatting uses Arabic-Indic digits, so these expected strings show that the
        // helper reads the locale's own digit set rather than ASCII digits.
        assertArrayEquals(new String[] {"٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩"},
                TextCompatHelper.getDigitStrings(DecimalFormatSymbols.getInstance(new ULocale("ar-EG"))));
        // Reading the height back from the view shows that the helper applied it to the view.
        TextCompatHelper.setFirstBaselineHeight(view, 40);
        assertEquals(40, view.getFirstBaselineToTopHeight());
    }
}
