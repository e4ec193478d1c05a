/*
 * Callback that receives a file name together with its save path.
 */
package app.sonic;

public interface StatusCallback {
    void onChanged(String fileName, String savePath);
}
