/**
 * Holds one shared SoundMixer, mixer, which starts null.
 */
final class Texture {
    static SoundMixer mixer;
}
