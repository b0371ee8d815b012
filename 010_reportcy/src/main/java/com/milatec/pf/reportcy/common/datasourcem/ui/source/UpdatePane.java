/*
 * Abstract base pane whose subclasses return their edited result from update().
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.fr.dialog.core.BasePane;

public abstract class UpdatePane extends BasePane {

    public UpdatePane() {
        super();
    }

    public abstract Object update();
}
