package widget;

/**
 * A layout step put off until later; the lambda group only checks its type.
 */
public final class DeferredLayoutTask {
}
