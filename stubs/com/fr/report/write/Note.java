// Stand-in for the outside report engine's class com.fr.report.write.Note.
package com.fr.report.write;

import com.fr.base.XMLable;

public interface Note extends XMLable {

}
