/*
 * CustomException subtype for timeouts; its only constructor always sets one fixed message.
 */
package yjlc.exception;

public class NetworkTimeoutException extends CustomException {
    private static final long serialVersionUID = 1L;

    public NetworkTimeoutException() {
        super("NetworkTimeoutException");
    }
}
