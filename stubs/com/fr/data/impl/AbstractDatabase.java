// Stand-in for the outside report engine's class com.fr.data.impl.AbstractDatabase.
package com.fr.data.impl;

public abstract class AbstractDatabase extends Database {

}
