package app.base;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;

/**
 * Abstract with no members of its own. It only joins CoroutineDispatcher with the Delay
 * contract.
 */
public abstract class BaseTaskHost extends CoroutineDispatcher implements Delay {
}
