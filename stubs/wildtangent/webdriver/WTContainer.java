// Stand-in for the 3D driver's container: keeps its model, its parent and its set calls.
package wildtangent.webdriver;

public class WTContainer extends WTObject {
	public WTObject attached;
	public WTContainer parent;
	public WTContainer lookAt;

	public void attach(WTObject model) {
		attached = model;
	}

	public void setPosition(float x, float y, float z) {
		keep("setPosition", x, y, z);
	}

	public void setOrientation(float x, float y, float z, float angle) {
		keep("setOrientation", x, y, z, angle);
	}

	public void setOrientationVector(float x, float y, float z, float upX, float upY, float upZ) {
		keep("setOrientationVector", x, y, z, upX, upY, upZ);
	}

	public void setRotation(float x, float y, float z, float angle) {
		keep("setRotation", x, y, z, angle);
	}

	/**
	 * Only the arguments are kept here and nothing turns, whereas the driver keeps rotating the
	 * container at this many degrees per second.
	 */
	public void setConstantRotation(float x, float y, float z, float degreesPerSecond) {
		keep("setConstantRotation", x, y, z, degreesPerSecond);
	}

	public void setAbsoluteScale(float scale) {
		keep("setAbsoluteScale", scale);
	}

	public void setLookAt(WTContainer target, int... mode) {
		lookAt = target;
	}

	// The positions added up the parent chain; rotations are not applied.
	public WTVector3D getAbsolutePosition() {
		float[] sum = new float[3];
		for (WTContainer c = this; c != null; c = c.parent) {
			float[] position = c.kept.getOrDefault("setPosition", new float[3]);
			for (int i = 0; i < 3; i++) sum[i] += position[i];
		}
		return new WTVector3D(sum[0], sum[1], sum[2]);
	}
}
