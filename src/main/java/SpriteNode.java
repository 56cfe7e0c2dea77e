// One billboard sprite queued for the frame: position, size, colour and texture.
final class SpriteNode extends GameObjectBase {
	int x;
	int y;
	int z;
	int size;
	int color;
	int textureId;
	boolean scaled;
}
