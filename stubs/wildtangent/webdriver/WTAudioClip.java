// Stand-in for the 3D driver's audio clip: decodes a WAV file. With no sound device here it
// plays nothing aloud and keeps its play position by the clock since play().
package wildtangent.webdriver;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class WTAudioClip {
	float[] samples; // mono, -1..1
	float sampleRate;
	long playedSince = -1; // the clock at play(); -1 while stopped

	WTAudioClip(URL file) throws IOException, UnsupportedAudioFileException {
		AudioInputStream in = AudioSystem.getAudioInputStream(file);
		sampleRate = in.getFormat().getSampleRate();
		int channels = in.getFormat().getChannels();
		in = AudioSystem.getAudioInputStream(new AudioFormat(sampleRate, 16, channels, true, false), in);
		ShortBuffer pcm = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		samples = new float[pcm.limit() / channels];
		for (int i = 0; i < samples.length * channels; i++) samples[i / channels] += pcm.get(i) / 32768f / channels;
	}

	public void play() {
		playedSince = System.currentTimeMillis();
	}

	public void stop() {
		playedSince = -1;
	}

	// the sample playing now; past the end while stopped
	int position() {
		if (playedSince < 0) return samples.length;
		return (int) ((System.currentTimeMillis() - playedSince) * (long) sampleRate / 1000);
	}
}
