// Stand-in for the outside report engine's class com.fr.web.core.ServerConstants.
package com.fr.web.core;

public class ServerConstants {
    public static final String[] ALL_ENCODING_ARRAY = {"GBK", "GB2312", "UTF-8", "ISO-8859-1", "BIG5"};
}
