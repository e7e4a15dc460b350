// Stand-in for the device-identifier (OAID) service: not the real service.
package site.leojay.yw.utils.mdid2;

public class DeviceException extends Exception {

    public enum ErrorType {
        NOT_SUPPORTED
    }

    private final ErrorType errorType;

    public DeviceException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
