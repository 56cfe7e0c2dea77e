import java.io.File;

final class LibraryFiles {
	/**
	 * Where a native library is placed: a folder of the user's home, made when missing; null when
	 * it cannot be made.
	 */
	static final File getLibraryFile(int dummy, String path) {
		File directory = new File(System.getProperty("user.home"), ".exemptionx" + File.separator + "lib");
		if (!directory.isDirectory() && !directory.mkdirs()) {
			return null;
		}
		return new File(directory, path);
	}
}
