// Stand-in for the 3D driver, a renderer: it draws and animates nothing. Each object keeps the
// values of its set calls, so a test can read them.
package wildtangent.webdriver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WTObject {
	// the values of each set call, by the call's name
	public Map<String, float[]> kept = new ConcurrentHashMap<>();

	void keep(String call, float... values) {
		kept.put(call, values);
	}

	public boolean isLoaded() {
		return true;
	}

	public void setColor(int r, int g, int b) {
		keep("setColor", r, g, b);
	}

	public void setScale(float scale) {
		keep("setScale", scale);
	}

	public void setVisible(boolean visible) {
		keep("setVisible", visible ? 1 : 0);
	}
}
