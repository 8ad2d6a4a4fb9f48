// Stand-in for the Alibaba Cloud OSS Android SDK (not served): the OSS service answered with an
// error status; the fields come from its response (status line, x-oss-request-id, XML error body).
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private int statusCode;
    private String errorCode;
    private String requestId;
    private String hostId;
    private String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        return "[StatusCode]: " + statusCode + ", [Code]: " + errorCode + ", [Message]: " + getMessage()
                + ", [RequestId]: " + requestId + ", [HostId]: " + hostId;
    }
}
