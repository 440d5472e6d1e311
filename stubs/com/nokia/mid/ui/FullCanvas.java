// Stand-in for the Nokia UI API's FullCanvas (no registry serves that API): a MIDP 2 Canvas in
// full-screen mode, whose soft keys arrive as -6 (left) and -7 (right).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
