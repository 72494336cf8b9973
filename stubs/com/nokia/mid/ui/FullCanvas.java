// Stand-in for Nokia's com.nokia.mid.ui.FullCanvas, which no registry serves: only what MainCanvas
// uses, a Canvas that takes the whole screen.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas() {
        super();
        setFullScreenMode(true);
    }
}
