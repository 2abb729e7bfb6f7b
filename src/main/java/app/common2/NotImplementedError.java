/*
 * Error thrown for operations that have no implementation. The no-argument form supplies a default
 * message, and a null message is rejected.
 */
package app.common2;

import kotlin.jvm.internal.Intrinsics;

public final class NotImplementedError extends Error {
    public NotImplementedError() {
        this("An operation is not implemented.");
    }

    public NotImplementedError(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
