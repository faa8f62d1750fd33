/*
 * CustomException subtype for a forced network close, offering only a no-message constructor and a
 * message constructor.
 */
package yjlc.exception;

public class NetworkForceCloseException extends CustomException {
    private static final long serialVersionUID = 1L;

    public NetworkForceCloseException() {
        super();
    }

    public NetworkForceCloseException(String message) {
        super(message);
    }

}
