/*
 * Loads a whole sound clip into memory and plays it on demand. The constructor reads the format
 * and then all sample bytes. Each play call starts its own thread that streams those bytes to a
 * new output line, so calls return at once.
 */
package cylenor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Permet de gérer les sons.
 */
public class Son {
	private AudioFormat format;
	private byte[] samples;

	/**
	 * @param key
	 *            L'url du son.
	 */
	public Son(URL key) {
		// On an unreadable or unsupported file the error is printed and both fields stay null.
		try {
			AudioInputStream stream = AudioSystem.getAudioInputStream(key);
			format = stream.getFormat();
			samples = getSamples(stream);
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return Les échantillons.
	 */
	public byte[] getSamples() {
		return samples;
	}

	/**
	 * @param stream
	 *            Le flux audio.
	 * @return Lecture des échantillons.
	 */
	public byte[] getSamples(AudioInputStream stream) {
		// Frames times bytes per frame, e.g. 1000 frames of 4 bytes give 4000; needs the format
		// field already set.
		int length = (int) (stream.getFrameLength() * format.getFrameSize());
		byte[] samples = new byte[length];
		DataInputStream is = new DataInputStream(stream);
		try {
			// A stream that ends early throws, is printed here, and the unread tail of the array
			// stays zero.
			is.readFully(samples);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return samples;
	}

	/**
	 * Lecture du son.
	 */
	public void play() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean debugLoops = Fonctions.breakLoops;
				InputStream source = new ByteArrayInputStream(samples);
				// About a tenth of a second: 44100 Hz with 4-byte frames gives 4410 frames, so
				// 17640 bytes.
				int buffsize = format.getFrameSize() * Math.round(format.getSampleRate() / 10.0F);
				byte[] buffer = new byte[buffsize];
				SourceDataLine line;
				try {
					DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
					line = (SourceDataLine) AudioSystem.getLine(info);
					line.open(format, buffsize);
				} catch (LineUnavailableException e) {
					e.printStackTrace();
					return;
				}
				line.start();
				int numBytesRead = 0;
				try {
					while (numBytesRead != -1) {
						numBytesRead = source.read(buffer, 0, buffer.length);
						if (numBytesRead != -1) {
							line.write(buffer, 0, numBytesRead);
							if (debugLoops) {
								break;
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Waits until all written data has played, so close does not cut off the end.
				line.drain();
				line.close();
			}
		});
		thread.start();
	}
}
