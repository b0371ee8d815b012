// Stands in for WebLogic's JNDI environment helper (weblogic.jndi.Environment): it builds the
// JNDI properties for a WebLogic server and opens an InitialContext with them. Without the
// WebLogic client on the class path, getInitialContext throws a NamingException.
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Environment {

    private final Hashtable env = new Hashtable();

    public Environment() {
        env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
    }

    public void setProviderUrl(String url) {
        env.put(Context.PROVIDER_URL, url);
    }

    public void setSecurityPrincipal(String principal) {
        env.put(Context.SECURITY_PRINCIPAL, principal);
    }

    public void setSecurityCredentials(Object credentials) {
        env.put(Context.SECURITY_CREDENTIALS, credentials);
    }

    public Context getInitialContext() throws NamingException {
        return new InitialContext(env);
    }
}
