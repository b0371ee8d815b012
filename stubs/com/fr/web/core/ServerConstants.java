// Stand-in for the outside report engine's class com.fr.web.core.ServerConstants.
package com.fr.web.core;

public class ServerConstants {
    public static final int ALL_ENCODING_ARRAY = 1;
}
