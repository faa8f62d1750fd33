/*
 * CustomException subtype that only wraps a cause, so its message is derived from that cause.
 */
package yjlc.exception;

public class ParseException extends CustomException {
    private static final long serialVersionUID = 1L;

    public ParseException(Throwable throwable) {
        super(throwable);
    }
}
