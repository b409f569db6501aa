// Stand-in for the 3D driver's drop, a bitmap laid over the camera's view.
package wildtangent.webdriver;

public class WTDrop extends WTObject {
	public WTBitmap bitmap;

	WTDrop(WTBitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setPosition(int x, int y) {
		keep("setPosition", x, y);
	}

	public void setSize(int width, int height) {
		keep("setSize", width, height);
	}
}
