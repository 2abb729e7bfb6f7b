/*
 * Reads the available processor count once, when the class initialises.
 */
package app.scheduler;

public final class SystemInfo {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
}
