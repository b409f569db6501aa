// Stand-in for the 3D driver's stage: the scene's root group.
package wildtangent.webdriver;

public class WTStage extends WTGroup {
	public void setBGColor(int r, int g, int b) {
		keep("setBGColor", r, g, b);
	}

	public WTCamera createCamera() {
		return new WTCamera();
	}
}
