/*
 * CustomException subtype that can carry an integer error code with its message. Only the
 * (message, code) constructor sets the code, so after any other constructor getErrorCode returns
 * 0, which matches none of the three constants declared here.
 */
package yjlc.exception;

public class SdcardException extends CustomException {
    private static final long serialVersionUID = 1L;
    public static final int SDCARD_ERROR = 1;
    public static final int OTHE＿ERROR = 2;
    public static final int SDCARD_FULL = 3;
    private int errorCode;

    public SdcardException() {
        super();
    }

    public SdcardException(String message) {
        super(message);
    }

    public SdcardException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SdcardException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
