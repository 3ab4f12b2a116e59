// Replacement of the Toasty library, which no registry here serves: error and success toasts showing the text.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain toasts, without Toasty's coloured background and icon.
 */
public class Toasty {
    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
