/*
 * Glide model holding one file path, used to look up local cover art.
 */
package app.cover.file;

public class FilePathKey {
    public final String path;

    public FilePathKey(String path) {
        this.path = path;
    }
}
