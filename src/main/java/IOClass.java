import java.awt.event.KeyEvent;

// The applet's keys: F switches between the window and full screen, H shows and hides the help
// screen.
public class IOClass {
	Main main;
	// The driver's mode. fullscreenMode may already ask for full screen before the first switch.
	boolean fullscreen = false;

	IOClass(Main main) {
		this.main = main;
	}

	public void KeyDown(int keyCode) {
		if (keyCode == KeyEvent.VK_F) {
			fullscreen = !fullscreen;
			main.wt.setFullScreen(fullscreen);
			main.fullscreenMode = fullscreen;
			main.wtWidth = main.wt.getWidth();
			main.wtHeight = main.wt.getHeight();
			main.scene.theCamera.setViewRect(0, 0, main.wtWidth, main.wtHeight);
		} else if (keyCode == KeyEvent.VK_H) {
			main.scene.helpMenuOn = !main.scene.helpMenuOn;
			main.scene.helpDrop.setVisible(main.scene.helpMenuOn);
		}
	}
}
