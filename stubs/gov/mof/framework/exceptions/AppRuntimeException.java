// Stands in for the outside financial platform's unchecked exception
// (gov.mof.framework.exceptions.AppRuntimeException).
package gov.mof.framework.exceptions;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message) {
        super(message);
    }
}
