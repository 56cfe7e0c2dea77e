/**
 * Stores the sample, instrument and patch archives in their static holders first, then creates the
 * MusicPlayer and adds it to the mixer.
 */
final class SoundLoader {
	static final void loadSounds(SoundMixer mixer, byte dummy, ArchiveIndex sampleArchive, ArchiveIndex instrumentArchive,
			ArchiveIndex patchArchive) {
		SampleArchives.sampleArchive = sampleArchive;
		InstrumentArchives.instrumentArchive = instrumentArchive;
		PatchArchives.patchArchive = patchArchive;
		Audio.musicPlayer = new MusicPlayer();
		mixer.add(Audio.musicPlayer);
	}
}
