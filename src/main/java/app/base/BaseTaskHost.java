package app.base;

import app.dispatch.BaseDispatcher;
import app.dispatch.DelayCapable;

/**
 * Abstract with no members of its own. It only joins BaseDispatcher with the DelayCapable
 * contract.
 */
public abstract class BaseTaskHost extends BaseDispatcher implements DelayCapable {
}
