/*
 * CustomException subtype whose single constructor always sets one fixed message.
 */
package yjlc.exception;

public class NetworkNotException extends CustomException {

    private static final long serialVersionUID = 1L;

    public NetworkNotException() {
        super("NetworkNotAvailableException");
    }
}
