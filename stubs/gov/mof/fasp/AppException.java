// Stands in for the checked exception of the outside financial platform's services
// (gov.mof.fasp.AppException): it carries an error code as its message.
package gov.mof.fasp;

public class AppException extends Exception {

    public AppException(String code) {
        super(code);
    }
}
