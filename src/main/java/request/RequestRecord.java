package request;

/**
 * One network request as reported: its URL, timings in ms, and either the exception it ended with
 * or the error code and exception name recorded for it.
 */
public class RequestRecord {
    public String url;
    public Exception exception;
    public int errorCode;
    public String exceptionName;
    public long startTime;
    public long endTime;
    public long totalTime;
}
