/**
 * Something placed in the scene on one or more tiles: plane z and the inclusive tile bounds it
 * covers.
 */
abstract class SceneEntity {
	static int pkIconsSprite;
	int z;
	int minTileX;
	int maxTileX;
	int minTileY;
	int maxTileY;

	// True once the entity's model is loaded and can be drawn.
	abstract boolean isReady(int dummy);

	// Marks the entity as processed for this pass.
	abstract void validate(int dummy);

	// Merges this entity's model with the neighbouring entity's where they meet.
	abstract void drawSprite(SceneEntity entity, int x, Canvas2 canvas, int y, int check, int z, boolean flag);

	abstract void onUpdate(byte dummy, Canvas2 canvas);

	// The entity's screen-space click area on the toolkit, or null.
	abstract ClickZone resolveClickZone(byte dummy, Canvas2 canvas);

	// Renders the entity's models into a fresh set of texture layers.
	abstract TextureLayerSet createTextureLayers(Canvas2 canvas, byte dummy);

	// True when screen point (x, y) hits the entity's model.
	abstract boolean testHit(int x, int y, int check, Canvas2 canvas);
}
