// Stand-in for the 3D driver's model, or a patch of width x height points.
package wildtangent.webdriver;

public class WTModel extends WTObject {
	public WTBitmap texture;
	int width, height;

	WTModel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setMaterial(int r, int g, int b, float power, int specularR, int specularG, int specularB) {
		keep("setMaterial", r, g, b, power, specularR, specularG, specularB);
	}

	public void setOpacity(int opacity) {
		keep("setOpacity", opacity);
	}

	public void setAbsoluteScale(float x, float y, float z) {
		keep("setAbsoluteScale", x, y, z);
	}

	public void setTexture(WTBitmap bitmap) {
		texture = bitmap;
	}

	public void setDxAnimationTime(float time, int loop) {
		keep("setDxAnimationTime", time, loop);
	}

	// A point outside the patch is ignored.
	public void setPatchPtPos(int i, int j, float x, float y, float z) {
		if (i < width && j < height) keep("setPatchPtPos " + i + "," + j, x, y, z);
	}

	/**
	 * This body is empty and the stub keeps no normals, whereas the driver recomputes the model's
	 * normals from its points.
	 */
	public void updateNormals(int smooth) {
	}

	public void setPatchHeightExtents(int low, int high) {
		keep("setPatchHeightExtents", low, high);
	}

	public void setPatchAreaUV(int i1, int j1, int i2, int j2, float u1, float v1, float u2, float v2) {
		keep("setPatchAreaUV", i1, j1, i2, j2, u1, v1, u2, v2);
	}

	public void setPatchTileUV(int i, int j, float u1, float v1, float u2, float v2, float u3, float v3, float u4, float v4) {
		keep("setPatchTileUV " + i + "," + j, u1, v1, u2, v2, u3, v3, u4, v4);
	}
}
