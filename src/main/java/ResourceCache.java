import java.io.File;

abstract class ResourceCache extends ModelMatrix {
	static int updateCount;
	static IncommingOpcode incommingOpcode = new IncommingOpcode(49, -2);
	static int checkCount;

	static int loadFlags = 0;
	static CacheData cache;

	public static void reset(byte flag) {		
		incommingOpcode = null;		
		cache = null;
		
		if (flag >= -67) {
			cacheResource(null, (byte) 39);
		}
	}

	/**
	 * Returns -1 on failure, the archive entry's progress while it is not ready,
	 * or 100 once the file is in place.
	 */
	static final int cacheResource(String name, byte flag) {
		checkCount++;

		// Without file access nothing can be written, so the library can never be placed and the
		// result is -1.
		if (!ClientHost.fileAccess.enabled) {
			return -1;
		} else if (LoadedLibraries.loaded.containsKey(name)) {
			return 100;
		}

		String path = NativeLibraries.getNativeLibraryName(false, name);
		int guard = 122 % ((-13 - flag) / 43);

		if (path == null) {
			return -1;
		}

		String key = ClientStatics.libraryPrefix + path;

		if (!LibraryArchives.libraryArchive.hasEntry("", key, (byte) -120)) {
			return -1;
		} else if (!LibraryArchives.libraryArchive.isEntryReady(-76, key)) {
			// While the entry is still arriving, its progress is returned so callers can poll
			// until it reaches the ready branch.
			return LibraryArchives.libraryArchive.getEntryProgress(0, key);
		}

		byte[] data = LibraryArchives.libraryArchive.getEntryData(key, "", -127);
		File file = LibraryFiles.getLibraryFile(-3, path);

		if (data == null || file == null) {
			return -1;
		}

		int same = 1;

		// only rewrite the file when its contents differ
		byte[] existing = FileBytes.readAll((byte) 101, file);
		// Lengths are compared first so the loop stays within both arrays; an unreadable file or a
		// size mismatch forces a rewrite.
		if (existing != null && existing.length == data.length) {
			for (int i = 0; existing.length > i; i++) {
				if (data[i] != existing[i]) {
					same = 0;
					break;
				}
			}
		} else {
			same = 0;
		}

		try {
			if (same == 0) {
				ClientHost.fileAccess.writeFile(data, file, 8239);
			}
		} catch (Throwable e) {
			return -1;
		}

		// Loading happens whether or not the file was rewritten.
		LibraryLoader.loadLibrary(name, 2, file);
		return 100;
	}

	abstract SubTexture getSubTexture(int id);

	/**
	 * Copies camera position, angles and sequence into the statics that other classes read, and
	 * counts each update.
	 */
	static final void setCameraState(int cameraX, byte flag, int sequence, int cameraY, int cameraZ, int cameraPitch, int cameraYaw) {
		CameraTarget.cameraY = cameraY;

		if (flag > -125) {
			setCameraState(93, (byte) -97, 124, 25, -103, 12, 3);
		}

		ClientException.cameraZ = cameraZ;
		updateCount++;
		CameraPosition.cameraX = cameraX;
		CameraAngles.cameraPitch = cameraPitch;
		CubeTexture.cameraYaw = cameraYaw;
		CameraSequence.sequence = sequence;
	}
}
