/*
 * Unchecked wrapper for an IOException; both fields start as that exception, and only
 * lastException can be reassigned later.
 */
package app.connection.pool;

import java.io.IOException;

public final class ConnectionFailureException extends RuntimeException {
    public final IOException firstException;
    public IOException lastException;

    public ConnectionFailureException(IOException exception) {
        super(exception);
        this.firstException = exception;
        this.lastException = exception;
    }
}
