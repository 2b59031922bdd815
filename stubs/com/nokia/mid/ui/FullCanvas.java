/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no package
 * registry serves. It is a plain MIDP 2 Canvas that switches itself to full-screen mode,
 * so the game's canvas covers the whole display of the emulated handset.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
