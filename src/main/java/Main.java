/*
 * Runs the applet: init reads the parameters, creates the driver, music clip and Scene, then loads
 * the scene and sends key presses to IOClass. start plays the music and starts a frame thread that
 * hands Scene the elapsed time about every 20 ms. stop ends that thread and waits for it, and
 * destroy frees the textures. A parameter error stops init once Scene is built, and then start and
 * destroy do nothing.
 */
import java.applet.Applet;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTAudioClip;

public class Main extends Applet implements Runnable {
	WT wt;
	Scene scene;
	IOClass io = new IOClass(this);
	WTAudioClip Player;
	Thread frameThread;

	int wtWidth;
	int wtHeight;

	// <PARAM>s
	boolean Frequency_Graph;
	boolean fullscreenMode;
	boolean lamerMenuOn;

	boolean ERRORS = false;
	String ErrorMessage = "";

	public void init() {
		Frequency_Graph = yesNoParameter("Frequency_Graph");
		fullscreenMode = yesNoParameter("fullscreenMode");
		lamerMenuOn = yesNoParameter("lamerMenuOn");

		wt = new WT(this);
		String audio = getParameter("audio");
		if (audio == null) parameterError("audio: no music file given");
		else try {
			Player = wt.createAudioClip(new URL(getDocumentBase(), audio));
		} catch (Exception e) {
			parameterError("audio: cannot read " + audio);
		}

		scene = new Scene(this);
		if (ERRORS) return;
		scene.loadAllObjects(this);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				io.KeyDown(e.getKeyCode());
			}
		});
	}

	// true/false; absent means false
	boolean yesNoParameter(String name) {
		String value = getParameter(name);
		// A missing parameter gives false without an error. Any text other than exactly true or
		// false, such as yes, is reported and also gives false.
		if (value != null && !value.equals("true") && !value.equals("false"))
			parameterError(name + " must be true or false, not " + value);
		return "true".equals(value);
	}

	void parameterError(String message) {
		System.out.println("<PARAM> error: " + message);
		ERRORS = true;
		ErrorMessage = message;
	}

	public void start() {
		if (ERRORS) return;
		Player.play();
		frameThread = new Thread(this);
		frameThread.start();
	}

	// the frame loop
	public void run() {
		long lastFrame = System.currentTimeMillis();
		// Ends once stop sets frameThread to null.
		while (frameThread == Thread.currentThread()) {
			long now = System.currentTimeMillis();
			scene.interval = now - lastFrame;
			lastFrame = now;
			scene.doMe(this);
			if (lamerMenuOn) scene.lamerHelpMenuFade(this);
			wt.sleep(20);
		}
	}

	public void stop() {
		// Kept aside so the old thread can still be joined. If start never ran, this is null and
		// Player is never touched.
		Thread frames = frameThread;
		frameThread = null;
		if (frames == null) return;
		Player.stop();
		try {
			frames.join();
		} catch (InterruptedException e) {
		}
	}

	public void destroy() {
		if (!ERRORS) scene.destroyTextures(this);
	}
}
