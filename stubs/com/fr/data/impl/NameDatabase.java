// Stand-in for the outside report engine's class com.fr.data.impl.NameDatabase.
package com.fr.data.impl;

public class NameDatabase extends AbstractDatabase {
    public NameDatabase() {}
    public NameDatabase(String a0) {}
}
