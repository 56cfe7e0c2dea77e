// A loading-screen image: its archive id, where it aligns in the canvas and the offset from there.
class SpriteState implements SpawnSource {
	int spriteId;
	Alignment horizontalAlignment;
	Region verticalAlignment;
	int offsetX;
	int offsetY;

	SpriteState(int spriteId, Alignment horizontalAlignment, Region verticalAlignment, int offsetX, int offsetY) {
		this.spriteId = spriteId;
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return DefinitionTypes.definitionType;
	}
}
