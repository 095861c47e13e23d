/*
 * A lazily created shared instance that passes the chosen video file and a refresh flag between
 * screens.
 */
package app.storage;

import java.io.File;

public class SelectedVideoHolder {
    public static SelectedVideoHolder instance;
    public File file;
    public boolean needsRefresh = false;

    public static SelectedVideoHolder getInstance() {
        if (instance == null) {
            instance = new SelectedVideoHolder();
        }
        return instance;
    }
}
