/**
 * The environments (lighting, fog, light direction) map regions name. An environment is decoded
 * from its file (group id >>> 8, file id & 255); the region's contrast, saturation and light bytes
 * are then applied with AtmosphereSettings.decode.
 */
final class EnvironmentLoader {
	private ArchiveIndex archive;

	// store is where archive reads from; a file not loaded yet gives the default environment.
	final AtmosphereSettings create(int dummy, int saturation, int id, FileStore store, int contrast, int light) {
		byte[] data;
		synchronized (archive) {
			data = archive.getFile(id >>> 8, id & 0xff, 1);
		}
		AtmosphereSettings settings = data == null ? new AtmosphereSettings() : new AtmosphereSettings(new StreamBuffer(data));
		settings.decode(-89, new StreamBuffer(new byte[] { (byte) contrast, (byte) saturation, (byte) light }));
		return settings;
	}

	EnvironmentLoader(ArchiveIndex archive) {
		this.archive = archive;
	}
}
