/*
 * Holds one asteroid's driver container and its current x, y, z position.
 */
import wildtangent.webdriver.WTContainer;

public class AsteroidClass {
	WTContainer Container;
	float currentX;
	float currentY;
	float currentZ;
}
