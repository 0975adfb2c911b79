/*
 * Wraps an AlertDialog holding a single-line text box for a file name. init must run before show
 * or getFileName, since it creates both the dialog and the box. Both buttons share one click
 * handler, which passes the current text and the button code to the listener. The listener is read
 * at click time, so it may be set after show; with none set, a click just closes the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norritec.ratiocalculator.R;

/**
 * Asks for a file name; the listener, which may be set after show(), gets the name and the button.
 */
public class FileNameDialog {
    /**
     * Callers compare the which value with this to tell OK from Cancel, since Cancel also delivers
     * the typed text.
     */
    public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;

    AlertDialog dialog;
    EditText nameInput;
    FileNameListener listener;

    public void init(Context context, Activity activity, String title, String text) {
        nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        nameInput.setText(text);

        DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onFileNameSet(getFileName(), which);
                }
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(nameInput)
                .setPositiveButton(context.getString(R.string.OK), onButton)
                .setNegativeButton(context.getString(R.string.CANCEL), onButton)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setListener(FileNameListener listener) {
        this.listener = listener;
    }

    public String getFileName() {
        return nameInput.getText().toString();
    }
}
