package response;

import java.util.List;

import app.info.AppInfo2;

/**
 * The app market's answer to a detail query: an error code and message, and the apps it returned.
 */
public final class AppMarketResponse {
    public String errorCode;
    public String errorMessage;
    public List<AppInfo2> appList;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
