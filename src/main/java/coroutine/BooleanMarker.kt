package coroutine

/**
 * A state marker that only records whether it stands for an active state; the coroutines
 * library keeps its own such marker private.
 */
class BooleanMarker(@JvmField val isActive: Boolean)
