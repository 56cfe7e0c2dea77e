final class SoundLoader {
	/**
	 * Stages a track of the given archive for PropertyReader.loadSoundEffects, which plays it once
	 * the stage reaches 2.
	 */
	static final void initLoginState(ArchiveIndex archive, int volume, int fileId, int trackId, boolean loop, int dummy) {
		LoadState.musicArchive = archive;
		ArchiveIndex.loopMusic = loop;
		AudioSettings.musicVolume = volume;
		TrackIds.unusedCounter2 = trackId;
		CounterHolder.counterC = fileId;
		MusicState.stage = 1;
		LoginTimer.delay = 10000;
	}

	static final void loadSounds(SoundMixer mixer, byte dummy, ArchiveIndex sampleArchive, ArchiveIndex instrumentArchive,
			ArchiveIndex patchArchive) {
		SampleArchives.sampleArchive = sampleArchive;
		InstrumentArchives.instrumentArchive = instrumentArchive;
		PatchArchives.patchArchive = patchArchive;
		Audio.musicPlayer = new MusicPlayer();
		mixer.add(Audio.musicPlayer);
	}
}
