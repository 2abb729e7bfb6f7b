package widget;

/**
 * A content step put off until later; the lambda group only checks its type.
 */
public final class DeferredContentTask {
}
