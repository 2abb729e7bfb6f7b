package app.brarovio;

/**
 * anim scene exception
 *
 */
public final class BraroVioException extends Exception {
    /**
     * constructor
     */
    public BraroVioException() {
        super();
    }

    /**
     * constructor with message
     *
     * @param message exception message text
     */
    public BraroVioException(String message) {
        // BraroVio rewraps other errors with only their message, so the message is all the caller
        // gets.
        super(message);
    }
}
