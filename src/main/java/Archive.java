import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The disk folder of one cache archive, cache/<id> under the client's data directory: one file
 * per group, named by the group id, holding the group as the file server sent it.
 */
final class Archive {
	// Decoded data that depends on the render mode; emptied when the mode changes.
	static LruCache manager = new LruCache(64);

	// The toolkits the client knows: 0 software, 1 to 3 hardware.
	static final boolean isSupported(int toolkitId, int dummy) {
		return toolkitId >= 0 && toolkitId <= 3;
	}

	private File folder;

	Archive(int id) {
		folder = new File(new File(ClassLoaderHelper.directory, "cache"), Integer.toString(id));
	}

	// The stored bytes of the group, or null when the folder has none.
	final byte[] read(int group) {
		try {
			return Files.readAllBytes(new File(folder, Integer.toString(group)).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	final void write(int group, byte[] data) {
		try {
			folder.mkdirs();
			Files.write(new File(folder, Integer.toString(group)).toPath(), data);
		} catch (IOException e) {
			// Not saved: the group is fetched again on a later start.
		}
	}
}
