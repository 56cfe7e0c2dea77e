import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Plays a music track, a standard MIDI file, into the sound mixer with the instruments of a
 * SoundBank: one voice per sounding note, the instrument's sample stepped at the note's pitch
 * relative to its root key.
 */
final class MusicPlayer extends SoundEffect {
	private MusicTrack track;
	private MidiEvent[] events = new MidiEvent[0];
	private int resolution = 96;
	private SoundBank bank;
	private int sampleRate = 22050;
	private int volume = 256;
	private boolean looping;
	private boolean playing;
	private int nextEvent;
	private double tickPosition;
	private double ticksPerSample;
	private int[] programs = new int[16];
	private int[] channelVolumes = new int[16];
	// Each voice: channel, key, velocity, program, position and step in 1/256 samples.
	private ArrayList<int[]> voices = new ArrayList<int[]>();

	MusicPlayer() {
		reset(0);
	}

	/**
	 * Reads the track and loads the instruments it plays; false until every one of them is at
	 * hand, so the caller asks again on a later tick.
	 */
	final synchronized boolean prepare(MusicTrack track, SoundBank bank, int sampleRate, byte dummy, ArchiveIndex patches) throws Exception {
		if (this.track != track) {
			Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(track.data));
			ArrayList<MidiEvent> list = new ArrayList<MidiEvent>();
			for (Track part : sequence.getTracks()) {
				for (int i = 0; i < part.size(); i++)
					list.add(part.get(i));
			}
			events = list.toArray(new MidiEvent[list.size()]);
			Arrays.sort(events, Comparator.comparingLong(MidiEvent::getTick));
			resolution = sequence.getResolution();
			this.track = track;
		}
		if (!bank.load(0))
			return false;
		for (MidiEvent event : events) {
			MidiMessage message = event.getMessage();
			if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.PROGRAM_CHANGE && !bank.load(((ShortMessage) message).getData1()))
				return false;
		}
		this.bank = bank;
		this.sampleRate = sampleRate;
		return true;
	}

	// Silences every voice and puts programs and channel volumes back to their defaults.
	final synchronized void reset(int dummy) {
		voices.clear();
		Arrays.fill(programs, 0);
		Arrays.fill(channelVolumes, 100);
	}

	// 0 to 255.
	final synchronized void setVolume(int dummy, int volume) {
		this.volume = volume;
	}

	final synchronized int getVolume() {
		return volume;
	}

	final synchronized boolean isPlaying() {
		return playing;
	}

	final synchronized void play(boolean loop, MusicTrack track, byte dummy) {
		looping = loop;
		nextEvent = 0;
		tickPosition = 0.0;
		setTempo(500000);
		playing = true;
	}

	final synchronized void stop(int dummy) {
		playing = false;
		voices.clear();
	}

	@Override
	final synchronized void fill(int[] buffer, int offset, int length) {
		int channels = AudioHelper.stereo ? 2 : 1;
		for (int i = 0; playing && i < length; i += channels) {
			while (nextEvent < events.length && events[nextEvent].getTick() <= tickPosition)
				handle(events[nextEvent++].getMessage());
			if (nextEvent == events.length) {
				if (!looping) {
					stop(0);
					return;
				}
				nextEvent = 0;
				tickPosition = 0.0;
			}
			int sum = 0;
			for (int v = voices.size() - 1; v >= 0; v--) {
				int[] voice = voices.get(v);
				byte[] sample = bank.sample(voice[3]);
				int position = voice[4] >> 8;
				if (position >= sample.length) {
					voices.remove(v);
					continue;
				}
				sum += (sample[position] << 8) * voice[2] / 127 * channelVolumes[voice[0]] / 127 * bank.volume(voice[3]) >> 7;
				voice[4] += voice[5];
			}
			sum = sum * volume >> 8;
			for (int c = 0; c < channels; c++)
				buffer[offset + i + c] += sum;
			tickPosition += ticksPerSample;
		}
	}

	private void handle(MidiMessage message) {
		if (message instanceof MetaMessage) {
			MetaMessage meta = (MetaMessage) message;
			byte[] data = meta.getData();
			if (meta.getType() == 0x51 && data.length == 3)
				setTempo((data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | data[2] & 0xff);
			return;
		}
		if (!(message instanceof ShortMessage))
			return;
		ShortMessage command = (ShortMessage) message;
		int channel = command.getChannel();
		int key = command.getData1();
		switch (command.getCommand()) {
		case ShortMessage.NOTE_ON:
			if (command.getData2() > 0) {
				int program = programs[channel];
				double pitch = Math.pow(2.0, (key - bank.rootKey(program)) / 12.0) * 22050.0 / sampleRate;
				voices.add(new int[] { channel, key, command.getData2(), program, 0, (int) (pitch * 256.0) });
				break;
			}
			// A note-on of velocity 0 ends the note.
		case ShortMessage.NOTE_OFF:
			for (int v = voices.size() - 1; v >= 0; v--) {
				if (voices.get(v)[0] == channel && voices.get(v)[1] == key)
					voices.remove(v);
			}
			break;
		case ShortMessage.PROGRAM_CHANGE:
			programs[channel] = key;
			break;
		case ShortMessage.CONTROL_CHANGE:
			if (key == 7)
				channelVolumes[channel] = command.getData2();
			break;
		}
	}

	// Microseconds per quarter note.
	private void setTempo(int tempo) {
		ticksPerSample = resolution * 1000000.0 / ((double) tempo * sampleRate);
	}
}
