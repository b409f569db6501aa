// Stand-in for the 3D driver's audio visualizer: the magnitude spectrum of the samples that the
// clip plays now, in bins evenly spaced from 0 to half the sample rate.
package wildtangent.webdriver;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

public class WTVisualizer {
	static final int SAMPLES = 1024;
	WTAudioClip clip;
	int[] bins;

	WTVisualizer(WTAudioClip clip, int binCount) {
		this.clip = clip;
		bins = new int[binCount];
	}

	// Each bin is 0..255: a full-scale sine gives 255 in its bin, silence 0.
	public void updateData(int flags, float time, String options) {
		double[] window = new double[SAMPLES];
		int position = clip.position();
		for (int i = 0; i < SAMPLES && position + i < clip.samples.length; i++) window[i] = clip.samples[position + i];
		Complex[] spectrum = new FastFourierTransformer(DftNormalization.STANDARD).transform(window, TransformType.FORWARD);
		int perBin = SAMPLES / 2 / bins.length;
		for (int b = 0; b < bins.length; b++) {
			double energy = 0;
			for (int k = b * perBin; k < (b + 1) * perBin; k++) energy += Math.pow(spectrum[k].abs(), 2);
			bins[b] = (int) Math.min(255, Math.round(255 * 2 * Math.sqrt(energy) / SAMPLES));
		}
	}

	public String getBinDataAsString(int first, int count) {
		StringBuilder values = new StringBuilder();
		for (int b = first; b < first + count; b++) values.append(b > first ? "," : "").append(bins[b]);
		return values.toString();
	}
}
