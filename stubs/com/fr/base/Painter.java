// Stand-in for the outside report engine's class com.fr.base.Painter.
package com.fr.base;

public interface Painter extends XMLable {

}
