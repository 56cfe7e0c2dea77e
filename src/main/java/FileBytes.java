import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class FileBytes {
	/**
	 * The whole content of a file, or null when it cannot be read.
	 */
	static final byte[] readAll(byte dummy, File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int done = 0;
				while (done < data.length) {
					int n = in.read(data, done, data.length - done);
					if (n < 0) {
						return null;
					}
					done += n;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
