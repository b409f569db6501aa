/*
 * Pairs one spike's driver model with the container that holds it.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;

public class SpikeClass {
	WTModel Model;
	WTContainer Container;
}
