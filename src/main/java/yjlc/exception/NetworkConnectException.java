/*
 * Checked CustomException subtype for network connection failures; unlike CustomException, the
 * no-argument form passes an empty message rather than none.
 */
package yjlc.exception;

public class NetworkConnectException extends CustomException {
    private static final long serialVersionUID = 1L;

    public NetworkConnectException() {
        super("");
    }

    public NetworkConnectException(String message) {
        super(message);
    }

    public NetworkConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkConnectException(Throwable cause) {
        super(cause);
    }

}
