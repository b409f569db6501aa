// Stand-in for the 3D driver's bitmap: an image that the set and draw calls really draw into.
package wildtangent.webdriver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class WTBitmap extends WTObject {
	public BufferedImage image;
	public boolean loaded;
	public String textFace;
	public WTBitmap opacityMask;
	Color drawColor = Color.BLACK;
	Color textColor = Color.BLACK;

	WTBitmap(BufferedImage image) {
		this.image = image;
		loaded = image != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void destroy() {
		image.flush();
		loaded = false;
	}

	// fills the bitmap
	public void setColor(int r, int g, int b) {
		fill(new Color(r, g, b), 0, 0, getWidth(), getHeight());
	}

	public void setDrawColor(int r, int g, int b) {
		drawColor = new Color(r, g, b);
	}

	public void drawFillRect(int x, int y, int width, int height) {
		fill(drawColor, x, y, width, height);
	}

	void fill(Color color, int x, int y, int width, int height) {
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.dispose();
	}

	public void setTextColor(int r, int g, int b) {
		textColor = new Color(r, g, b);
	}

	public void setTextBkColor(int r, int g, int b) {
		keep("setTextBkColor", r, g, b);
	}

	public void setTextFace(String face) {
		textFace = face;
	}

	public void setTextProperties(int weight, int a, int b, int c, int d, int size) {
		keep("setTextProperties", weight, a, b, c, d, size);
	}

	public void setTextItalic(int italic) {
		keep("setTextItalic", italic);
	}

	// x, y: the text's top left corner
	public void drawText(int x, int y, String text) {
		// This stub draws with Java's default font and ignores textFace, the kept text properties,
		// italic and background colour, all of which the driver applies to the text it draws.
		Graphics2D g = image.createGraphics();
		g.setColor(textColor);
		g.drawString(text, x, y + g.getFontMetrics().getAscent());
		g.dispose();
	}

	public void setColorKey(int r, int g, int b) {
		keep("setColorKey", r, g, b);
	}

	public void enableTextureTranslucency(boolean on) {
		keep("enableTextureTranslucency", on ? 1 : 0);
	}

	public void setTextureOpacityMask(WTBitmap mask, int mode) {
		opacityMask = mask;
	}
}
