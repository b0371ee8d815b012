// Stand-in for the outside report engine's class com.fr.base.background.PatternBackground.
package com.fr.base.background;

public class PatternBackground extends Background {

}
