// Stand-in for the browser page that loads the applet, the host's part only: a Frame of the
// page's width and height, the <PARAM>s from the command line as name=value, and the applet's
// stub and context.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Page extends Frame implements AppletStub {
	Map<String, String> parameters = new HashMap<>();
	Main main = new Main();
	String status = "";

	Page(String... parameters) {
		for (String parameter : parameters) {
			int is = parameter.indexOf('=');
			this.parameters.put(parameter.substring(0, is), parameter.substring(is + 1));
		}
		main.setStub(this);
		main.setPreferredSize(new Dimension(Integer.parseInt(this.parameters.getOrDefault("width", "640")),
				Integer.parseInt(this.parameters.getOrDefault("height", "480"))));
		add(main);
		pack();
		setVisible(true);
		main.init();
		main.start();
		main.requestFocus();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				main.stop();
				main.destroy();
				dispose();
			}
		});
	}

	public static void main(String[] parameters) {
		new Page(parameters);
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	// where the art is
	public URL getCodeBase() {
		return Main.class.getProtectionDomain().getCodeSource().getLocation();
	}

	public URL getDocumentBase() {
		try {
			return Paths.get("").toAbsolutePath().toUri().toURL();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isActive() {
		return true;
	}

	public void appletResize(int width, int height) {
	}

	// The context's status line is printed; the page offers nothing else.
	public AppletContext getAppletContext() {
		return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletContext.class},
				(context, method, arguments) -> {
					if (method.getName().equals("showStatus")) System.out.println("status: " + (status = (String) arguments[0]));
					return null;
				});
	}
}
