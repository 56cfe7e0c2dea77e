/**
 * A piece of music as stored in the music archive (one file of a group); musicIndex is the group
 * of the login screen's track.
 */
final class MusicTrack {
	static int musicIndex = -1;
	byte[] data;

	MusicTrack(byte[] data) {
		this.data = data;
	}

	// Null while the file has not arrived.
	static final MusicTrack load(ArchiveIndex archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1);
		if (data == null)
			return null;
		return new MusicTrack(data);
	}
}
