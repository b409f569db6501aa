// Stand-in for the 3D driver that the applet talks to: it makes the scene's objects and draws
// nothing.
package wildtangent.webdriver;

import java.applet.Applet;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.sound.sampled.UnsupportedAudioFileException;

public class WT {
	Applet applet;
	boolean fullScreen = false;

	public WT(Applet applet) {
		this.applet = applet;
	}

	public WTStage createStage() {
		return new WTStage();
	}

	public WTGroup createGroup() {
		return new WTGroup();
	}

	public WTContainer createContainer() {
		return new WTContainer();
	}

	public WTLight createLight(int type) {
		return new WTLight();
	}

	public WTModel createModel(String file) {
		return new WTModel(0, 0);
	}

	public WTModel createPatch(int width, int height, float sizeX, float sizeY, float z, int flags) {
		return new WTModel(width, height);
	}

	// The image file, relative to the applet's code base; never loaded when it cannot be read.
	public WTBitmap createBitmap(String file) {
		try {
			return new WTBitmap(ImageIO.read(new URL(applet.getCodeBase(), file)));
		} catch (IOException e) {
			outDebugString("cannot load " + file + ": " + e);
			return new WTBitmap(null);
		}
	}

	public WTBitmap createBlankBitmap(int width, int height) {
		return new WTBitmap(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
	}

	public WTAudioClip createAudioClip(URL file) throws IOException, UnsupportedAudioFileException {
		return new WTAudioClip(file);
	}

	public WTVisualizer createAudioVisualizer(String name, WTAudioClip clip, int bins, int flags) {
		return new WTVisualizer(clip, bins);
	}

	// Full screen reports the screen's size, the window the applet's.
	public void setFullScreen(boolean on) {
		fullScreen = on;
	}

	public int getWidth() {
		return fullScreen ? Toolkit.getDefaultToolkit().getScreenSize().width : applet.getWidth();
	}

	public int getHeight() {
		return fullScreen ? Toolkit.getDefaultToolkit().getScreenSize().height : applet.getHeight();
	}

	public void sleep(int milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
		}
	}

	public void outDebugString(String message) {
		System.out.println(message);
	}
}
