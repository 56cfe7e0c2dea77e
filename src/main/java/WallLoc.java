// A wall loc (shapes 0 to 3) in its tile's wall slot; posY is the ground height at the tile centre.
class WallLoc extends BoundaryEntity implements Interface6, LocEntity {
	/**
	 * Compared by setAnimation and passed with the id to buildModel.
	 */
	int type;
	int rotation;
	/**
	 * Fine position handed, with the posed model, to clickZone, layers and hit.
	 */
	int posX;
	int posY;
	int posZ;
	/**
	 * Cached model; null means createRenderer must build it again.
	 */
	Model model;
	/**
	 * Sequence in play and the frame and tick count within it, advanced by onUpdate.
	 */
	ModelModifier animation;
	int frame;
	int cycle;
	boolean merged;

	WallLoc(int id, int type, int rotation, int plane, int x, int y, int posX, int posY, int posZ) {
		objectId = id;
		this.type = type;
		this.rotation = rotation;
		z = plane;
		minTileX = maxTileX = x;
		minTileY = maxTileY = y;
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		// The loc definition's animationId chooses the sequence at creation.
		animation = SceneryLoc.sequence(SceneryLoc.definition(id).animationId);
	}

	public final int getId(int dummy) {
		return objectId;
	}

	public final int getObjectKind(byte dummy) {
		return type;
	}

	public final int getOrientation(int dummy) {
		return rotation;
	}

	public final Model createRenderer(int style, int dummy, Canvas2 canvas) {
		// The cached model is reused until cleared; an animated wall adds style bits 7, turning
		// style 4 into 7. Each call poses it anew.
		if (model == null)
			model = SceneryLoc.buildModel(objectId, type, rotation, animation == null ? style : style | 7, canvas);
		return SceneryLoc.pose(animation, model, frame, cycle);
	}

	public final boolean checkFlag(boolean dummy) {
		return merged;
	}

	/**
	 * pending true leaves merged false, and the reverse; validate forces it true.
	 */
	public final void setPending(boolean pending) {
		merged = !pending;
	}

	public final void onEvent(int dummy, Canvas2 canvas) {
		// Dropping the cache before calling createRenderer yields a model built against the given
		// canvas.
		clearDelegateRef(dummy, canvas);
		createRenderer(0, 17925, canvas);
	}

	public final void clearDelegateRef(int dummy, Canvas2 canvas) {
		model = null;
		merged = false;
	}

	public final void setAnimation(int animId, int type, int rotation) {
		// Only a call naming this wall's own shape and rotation swaps the sequence, resetting
		// frame and cycle.
		if (type == this.type && rotation == this.rotation) {
			animation = SceneryLoc.sequence(animId);
			frame = cycle = 0;
			model = null;
		}
	}

	final boolean isReady(int dummy) {
		return SceneryLoc.definition(objectId).isLoaded((byte) 0);
	}

	final void validate(int dummy) {
		merged = true;
	}

	final void drawSprite(SceneEntity other, int x, Canvas2 canvas, int y, int check, int z, boolean flag) {
		SceneryLoc.merge(createRenderer(0, 17925, canvas), other, x, y, z, flag, canvas);
	}

	final void onUpdate(byte dummy, Canvas2 canvas) {
		// Each call adds one tick; once past frameLengths[frame], cycle goes back to 0 and
		// nextFrame picks the frame.
		if (animation != null && ++cycle > animation.frameLengths[frame]) {
			cycle = 0;
			frame = SceneryLoc.nextFrame(animation, frame);
		}
	}

	final ClickZone resolveClickZone(byte dummy, Canvas2 canvas) {
		// Each query poses the current model at style 0 before handing it over.
		return SceneryLoc.clickZone(createRenderer(0, 17925, canvas), posX, posY, posZ);
	}

	final TextureLayerSet createTextureLayers(Canvas2 canvas, byte dummy) {
		return SceneryLoc.layers(createRenderer(0, 17925, canvas), posX, posY, posZ, canvas);
	}

	final boolean testHit(int x, int y, int check, Canvas2 canvas) {
		return SceneryLoc.hit(createRenderer(0, 17925, canvas), posX, posY, posZ, x, y, canvas);
	}
}
