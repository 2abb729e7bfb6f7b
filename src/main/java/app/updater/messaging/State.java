package app.updater.messaging;

/**
 * Base of the states of a SimpleStateMachine: release() is the state's entry step, and the name
 * is the simple name of the state's class.
 */
public abstract class State implements NamedMessageListener {
    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        // 36 is '$', so "a.Outer$Inner" gives "Inner".
        return name.substring(name.lastIndexOf(36) + 1);
    }
}
