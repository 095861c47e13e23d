/*
 * Immutable outcome of a load. Success carries the data with status 0, while error carries a
 * status code and an exception with null data.
 */
package app.load.core;

/**
 * A class that represents the result of a load operation.
 */
public class LoadResult<T> {
    public final int statusCode;
    public final T data;
    public final String message;
    public final Throwable exception;

    public LoadResult(int code, T data, int statusCode, String message, Throwable e) {
        this.data = data;
        // A null message becomes an empty string, so message is never null.
        this.message = message != null ? message : "";
        this.exception = e;
        this.statusCode = statusCode;
    }

    static public <T> LoadResult<T> success(T data) {
        return new LoadResult<>(1, data, 0, "", null);
    }

    static public <T> LoadResult<T> error(int statusCode, Throwable exception) {
        // The message is always empty for errors; the cause is held only in exception.
        return new LoadResult<>(2, null, statusCode, "", exception);
    }
}
