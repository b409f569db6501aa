/*
 * Runs Main inside the Page stub with generated WAV music. Checks scene loading, parameter errors,
 * the hint slide, texture release, the spectrum's effect on the nucleus and spikes, the frequency
 * graph, and the F and H keys. The driver stubs draw nothing but store each set call's values in
 * kept, so the tests read those values. They poll with waitFor while the frame thread runs.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleUnaryOperator;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import wildtangent.webdriver.WTBitmap;

class MainTest {
	Page page;

	Main open(String... parameters) {
		page = new Page(parameters);
		return page.main;
	}

	@AfterEach
	void close() {
		// Closing the window makes Page stop, destroy and dispose the applet. A page that a test
		// already closed is no longer displayable, so it is not closed twice.
		if (page.isDisplayable()) page.dispatchEvent(new WindowEvent(page, WindowEvent.WINDOW_CLOSING));
	}

	// ten seconds of 8 kHz music, as the audio parameter
	static String wav(DoubleUnaryOperator wave) throws Exception {
		// 8000 samples a second for 10 seconds at 2 bytes a sample gives 160000 bytes.
		byte[] pcm = new byte[8000 * 10 * 2];
		for (int i = 0; i < pcm.length / 2; i++) {
			// The wave must stay within -1..1; the sample is stored low byte first.
			short sample = (short) (wave.applyAsDouble(i / 8000.0) * 32767);
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		File file = File.createTempFile("music", ".wav");
		file.deleteOnExit();
		// 8000 Hz, 16-bit, mono, signed, little-endian; the frame count is 160000 / 2 = 80000.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 16, 1, true, false), pcm.length / 2),
				AudioFileFormat.Type.WAVE, file);
		return "audio=" + file.getPath();
	}

	static double tone(double hertz, double t) {
		return Math.sin(2 * Math.PI * hertz * t);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks every 50 ms and fails after 200 tries, about 10 seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i < 200);
			Thread.sleep(50);
		}
	}

	static void press(Main main, int keyCode) {
		// Calls the listeners directly, so KeyDown runs on the test thread before press returns.
		for (KeyListener listener : main.getKeyListeners())
			listener.keyPressed(new KeyEvent(main, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void startLoadsTheSceneAndRunsTheFrames() throws Exception {
		Main main = open(wav(t -> 0), "width=320", "height=40");
		Scene scene = main.scene;
		assertEquals(new Color(80, 100, 184).getRGB(), scene.loadingBitMap.image.getRGB(38, 101));
		assertTrue(page.status.endsWith("Atomic"));
		assertFalse(scene.theCamera.drops.contains(scene.loadingDrop));
		assertFalse(scene.theCamera.drops.contains(scene.whiteDrop));
		// Passes only once the frame loop has moved cometTrail1.CurrentNode.
		waitFor(() -> scene.cometTrail1.CurrentNode != 0);
	}

	@Test
	void parameterErrorsShowTheMessageAndLoadNothing() throws Exception {
		File text = File.createTempFile("music", ".wav");
		text.deleteOnExit();
		Files.writeString(text.toPath(), "not a wav");
		// The three cases are no audio, a file that is not a WAV, and Frequency_Graph=yes. named
		// gives the parameter that each message must start with.
		String[][] errors = {{}, {"audio=" + text.getPath()}, {wav(t -> 0), "Frequency_Graph=yes"}};
		String[] named = {"audio", "audio", "Frequency_Graph"};
		for (int i = 0; i < errors.length; i++) {
			Main main = open(errors[i]);
			assertTrue(main.ERRORS);
			assertTrue(main.ErrorMessage.startsWith(named[i]));
			WTBitmap message = main.scene.loadingDrop.bitmap;
			boolean red = false;
			for (int x = 0; x < message.getWidth(); x++)
				for (int y = 0; y < message.getHeight(); y++) red |= message.image.getRGB(x, y) == Color.RED.getRGB();
			assertTrue(red);
			assertNull(main.scene.vis);
			assertNull(main.frameThread);
			close();
		}
	}

	@Test
	void beginnersHintSlidesOffAndIsReleased() throws Exception {
		Main main = open(wav(t -> 0), "lamerMenuOn=true", "width=320", "height=40");
		Scene scene = main.scene;
		assertTrue(scene.theCamera.drops.contains(scene.lamerDrop));
		waitFor(() -> !main.lamerMenuOn);
		// 40 / 2 - 64 + 40 = -4, so the drop must end below y = -4.
		assertTrue(scene.lamerDrop.kept.get("setPosition")[1] > 40 / 2 - 64 + 40);
		assertFalse(scene.theCamera.drops.contains(scene.lamerDrop));
		assertNull(scene.lamerHelpBitmap);
	}

	@Test
	void destroyFreesTheTextures() throws Exception {
		Main main = open(wav(t -> 0), "lamerMenuOn=true");
		Scene scene = main.scene;
		// Read right after opening, because lamerHelpBitmap becomes null once the hint is
		// released.
		WTBitmap[] textures = {scene.lamerHelpBitmap, scene.helpBitmap, scene.skyTexture, scene.nucleusTexture, scene.coneTexture};
		close();
		for (WTBitmap texture : textures) assertFalse(texture.isLoaded());
	}

	@Test
	void spectrumDrivesTheNucleusAndSpikes() throws Exception {
		// 62.5 Hz at half scale in bin 0 and 687.5 Hz at full scale in bin 5 (125 Hz a bin)
		Main main = open(wav(t -> (tone(62.5, t) + 2 * tone(687.5, t)) / 3));
		Scene scene = main.scene;
		Thread.sleep(500);
		// Stopping joins the frame thread, so the values below no longer change.
		main.stop();
		for (int bin = 1; bin <= 30; bin++) if (bin != 5) assertTrue(scene.binArray[bin] < scene.binArray[5] / 4);
		assertEquals(170, scene.binArray[5], 10);
		assertEquals(85, scene.binArray[0], 10);
		assertTrue(scene.SpikeArray[5].Model.kept.get("setAbsoluteScale")[1] > scene.SpikeArray[10].Model.kept.get("setAbsoluteScale")[1]);
		// 1.2 + 85 * 0.9 / 255 = 1.5.
		assertEquals(1.2f + 85 * 0.9f / 255, scene.nucleusOuter.kept.get("setAbsoluteScale")[0], 0.05f);
	}

	@Test
	void frequencyGraphFollowsTheMusicOnlyWhenOn() throws Exception {
		// bin 5's loudness ramps up twice a second
		String music = wav(t -> (t * 2 % 1) * tone(687.5, t));
		Scene scene = open(music, "Frequency_Graph=true").scene;
		Set<Float> rows = new HashSet<>();
		waitFor(() -> {
			// tile[1] is the tile's v1, so each new value is a different row.
			float[] tile = scene.patcho.kept.get("setPatchTileUV 5,0");
			if (tile != null) rows.add(tile[1]);
			return rows.size() > 3;
		});
		// When the graph is on, meterGroup never gets a setVisible call at all.
		assertFalse(scene.meterGroup.kept.containsKey("setVisible"));
		close();

		Scene off = open(music).scene;
		Thread.sleep(300);
		assertEquals(0, off.meterGroup.kept.get("setVisible")[0]);
		assertFalse(off.patcho.kept.containsKey("setPatchTileUV 5,0"));
	}

	@Test
	void keysSwitchFullScreenAndHelp() throws Exception {
		Main main = open(wav(t -> 0), "width=320", "height=40");
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		press(main, KeyEvent.VK_F);
		assertTrue(main.fullscreenMode);
		assertEquals(screen, new Dimension(main.wtWidth, main.wtHeight));
		// The stub keeps values as floats, so the screen size is compared as floats.
		assertArrayEquals(new float[] {0, 0, screen.width, screen.height}, main.scene.theCamera.kept.get("setViewRect"));
		press(main, KeyEvent.VK_F);
		assertFalse(main.fullscreenMode);
		// Back to the 320 x 40 that Page gave the applet.
		assertArrayEquals(new float[] {0, 0, 320, 40}, main.scene.theCamera.kept.get("setViewRect"));

		press(main, KeyEvent.VK_H);
		assertEquals(1, main.scene.helpDrop.kept.get("setVisible")[0]);
		press(main, KeyEvent.VK_H);
		assertEquals(0, main.scene.helpDrop.kept.get("setVisible")[0]);
		close();

		// With this parameter, the size is the screen's before any F press.
		main = open(wav(t -> 0), "fullscreenMode=true", "width=320", "height=40");
		assertTrue(main.fullscreenMode);
		assertEquals(screen, new Dimension(main.wtWidth, main.wtHeight));
	}
}
