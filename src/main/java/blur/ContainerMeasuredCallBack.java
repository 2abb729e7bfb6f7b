package blur;

/**
 * Given to the pattern to hear about container measurement.
 */
public interface ContainerMeasuredCallBack {
}
