/*
 * Unchecked exception type, built either with no message or with a given message.
 */
package app.common2;

public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException() {}

    public AppRuntimeException(String message) {
        super(message);
    }
}
