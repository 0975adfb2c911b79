/*
 * Callback for a dialog button: the entered name, or null, and which button.
 */
package dialog;

public interface FileNameListener {
    void onFileNameSet(String filename, int which);
}
