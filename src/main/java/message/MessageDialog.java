/*
 * Shows a modal AlertDialog with a title, an icon, a message and two buttons. It reports the
 * pressed button through FileNameListener with a null name. configure must run before show.
 * setCancelable(false) stops back presses and outside taps from closing it, so the user can leave
 * only through one of the buttons.
 */
package message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dialog.FileNameListener;

/**
 * A message with two buttons; the listener, which may be set after show(), gets the button.
 */
public class MessageDialog {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;

    AlertDialog dialog;
    FileNameListener listener;

    public void configure(Context context, Activity activity, String title, String message,
                          String positiveText, String negativeText, int iconId) {
        DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // No name exists here, so null is passed; callers compare which with POSITIVE
                    // to tell the buttons apart.
                    listener.onFileNameSet(null, which);
                }
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(iconId)
                .setMessage(message)
                .setPositiveButton(positiveText, onButton)
                .setNegativeButton(negativeText, onButton)
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setResultListener(FileNameListener listener) {
        this.listener = listener;
    }
}
