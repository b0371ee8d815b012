// Stand-in for the outside report engine's class com.fr.base.Inter.
package com.fr.base;

/** Texts of the engine by key. This stand-in ships no texts: a key stands for itself. */
public class Inter {
    public static String getLocText(String key) {
        return key;
    }
}
