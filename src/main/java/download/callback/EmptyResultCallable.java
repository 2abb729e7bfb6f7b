package download.callback;

import java.util.concurrent.Callable;

/**
 * A Callable that simply returns null.
 */
public final class EmptyResultCallable implements Callable {
    /**
     * Has no side effects and always returns null.
     */
    @Override
    public final Object call() {
        return null;
    }
}
