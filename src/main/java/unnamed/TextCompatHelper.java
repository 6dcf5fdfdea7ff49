/*
 * Static pass-through wrappers for platform text APIs. Each method makes one TextView,
 * DecimalFormatSymbols or PrecomputedText call and returns its result unchanged, and
 * toCharSequence simply widens a PrecomputedText to CharSequence.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/**
 * Acessos diretos a APIs de texto/i18n da plataforma.
 */
public abstract class TextCompatHelper {

    public static CharSequence toCharSequence(PrecomputedText precomputedText) {
        return precomputedText;
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }

    public static void setFirstBaselineHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }
}
