// Stand-in for the 3D driver's light.
package wildtangent.webdriver;

public class WTLight extends WTContainer {
}
