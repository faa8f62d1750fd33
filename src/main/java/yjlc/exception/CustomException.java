/*
 * Checked base exception for the package's error types; each constructor hands its message, cause
 * or both straight to Exception.
 */
package yjlc.exception;

public class CustomException extends Exception {
    private static final long serialVersionUID = 1L;

    public CustomException() {
        super();
    }

    public CustomException(String message) {
        super(message);
    }

    public CustomException(String message, Throwable cause) {
        super(message, cause);
    }

    public CustomException(Throwable cause) {
        super(cause);
    }

}
