public interface AtomicConstants {
	// Half the width of the view at the origin, seen from the camera 13 units away with the
	// driver's 60° field of view: 13 * tan(30°), about 7.5.
	float halfTheSceneWidthInWorldUnits = (float) (13.0 * Math.tan(Math.PI / 6));
}
