/*
 * Tests whether a MIME type is in a list, ignoring case.
 */
package shared.app.core.util;

public class MimeTypeUtils {
    /** The image types BitmapRegionDecoder can read. */
    public static final String[] IMAGE_TYPES = {"image/jpeg", "image/png", "image/webp", "image/heif"};

    public static boolean matches(String mimeType, String[] types) {
        for (String type : types) {
            // The call is made on each listed type, so a null mimeType gives false instead of
            // throwing, and "IMAGE/PNG" matches IMAGE_TYPES.
            if (type.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
