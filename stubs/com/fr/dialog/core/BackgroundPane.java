// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundPane.
package com.fr.dialog.core;

public class BackgroundPane extends BasePane {

}
