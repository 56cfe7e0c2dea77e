/**
 * An ambient sound that a mob plays: its owner and the stream playing it in the mixer.
 */
final class MobSound extends GameObjectBase {
	Mob owner;
	SoundEffect stream;
}
