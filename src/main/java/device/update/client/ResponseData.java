/*
 * Generic result wrapper from the download-install client, holding data, an error code and
 * message, and a marketType. data is assigned by an unchecked cast to T, so the caller must read
 * it as the type actually stored.
 */
package device.update.client;

import com.hihonor.dlinstall.data.UpdateListResult;

public final class ResponseData<T> {
    public T data;
    public int errorCode;
    public String errorMessage;
    public int marketType;

    public ResponseData(UpdateListResult updateListResult, int marketType, int errorCode, String errorMessage) {
        this.data = (T) updateListResult;
        this.marketType = marketType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final String toString() {
        return "ResponseData{errorCode=" + this.errorCode + ", errorMessage='" + this.errorMessage + '\'' + ", data=" + this.data + ", marketType=" + this.marketType + '}';
    }

    /**
     * Used for Boolean results; marketType is always 0 on this path.
     */
    public ResponseData(int errorCode, String errorMessage, Boolean result) {
        this.marketType = 0;
        this.data = (T) result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
