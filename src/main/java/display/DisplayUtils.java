/*
 * Converts dp to whole pixels by display density, truncating: 10 dp at density 1.5 gives 15.
 */
package display;

import android.content.res.Resources;
import android.util.TypedValue;

/** Screen unit conversions. */
public class DisplayUtils {

    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
