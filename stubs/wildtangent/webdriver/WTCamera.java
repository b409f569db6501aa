// Stand-in for the 3D driver's camera: keeps its view rect and its drops.
package wildtangent.webdriver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WTCamera extends WTContainer {
	public List<WTDrop> drops = new CopyOnWriteArrayList<>();

	public void setViewRect(int x, int y, int width, int height) {
		keep("setViewRect", x, y, width, height);
	}

	public WTDrop addDrop(WTBitmap bitmap, boolean... onTop) {
		WTDrop drop = new WTDrop(bitmap);
		drops.add(drop);
		return drop;
	}

	public void removeDrop(WTDrop drop) {
		drops.remove(drop);
	}
}
