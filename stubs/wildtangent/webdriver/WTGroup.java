// Stand-in for the 3D driver's group: keeps what is added to it.
package wildtangent.webdriver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WTGroup extends WTContainer {
	public List<WTContainer> objects = new CopyOnWriteArrayList<>();

	public void addObject(WTContainer object) {
		objects.add(object);
		object.parent = this;
	}
}
