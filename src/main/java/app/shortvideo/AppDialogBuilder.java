/*
 * Dialog builder that passes the context straight to AlertDialog.Builder and adds nothing else.
 */
package app.shortvideo;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialogBuilder extends AlertDialog.Builder {
    public AppDialogBuilder(Context context) {
        super(context);
    }
}
