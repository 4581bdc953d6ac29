package hik.business.ga.common.exception;

/**
 * 业务异常，带错误码。
 * The subscribers hand getErrorCode() and getMessage() on to the listener's onFail unchanged.
 */
public class GAException extends RuntimeException {

    private String errorCode;

    public GAException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
