// Stand-in for the 3D driver's vector.
package wildtangent.webdriver;

public class WTVector3D {
	float x, y, z;

	WTVector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
