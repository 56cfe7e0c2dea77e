/*
 * Every instance method passes its call straight to one RandomAccessFile and ignores its dummy
 * argument; the statics hold a palette, shift values and a matrix factory.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An open data file of the client (preferences, saved records), read and written at a position
 * that moves with each call.
 */
final class ColorLookup {
	static int colorIndex;
	static RequestQueue colourType = new RequestQueue(6, 1);
	/**
	 * One short per index 0 to 255, all zero until filled.
	 */
	static short[] palette = new short[256];
	static int sampleShift;
	static int tileShift;
	private RandomAccessFile file;

	/**
	 * Mode "rw" creates the file if it is absent and throws IOException when it cannot be opened.
	 */
	ColorLookup(File path) throws IOException {
		file = new RandomAccessFile(path, "rw");
	}

	/**
	 * Reorders the arguments into xa, xb, xc, ya, yb, yc for the constructor.
	 */
	static final ModelMatrix createMatrix(int xa, int dummy, int yc, int xc, int xb, int ya, int yb) {
		return new ModelMatrix(xa, xb, xc, ya, yb, yc);
	}

	final void write(byte[] data, int offset, int dummy, int length) throws IOException {
		file.write(data, offset, length);
	}

	/**
	 * Returns the bytes read, possibly fewer than length, or -1 at end of file.
	 */
	final int read(byte[] data, byte dummy, int offset, int length) throws IOException {
		return file.read(data, offset, length);
	}

	final long length(int dummy) throws IOException {
		return file.length();
	}

	final void seek(byte dummy, long position) throws IOException {
		file.seek(position);
	}

	final void close(byte dummy) throws IOException {
		file.close();
	}
}
