package transfer;

/**
 * A URL request reported to a ProgressListener/UpdateCallback.
 */
public class UrlRecord {
}
