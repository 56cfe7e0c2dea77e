/**
 * A scenery loc (shapes 9 to 21) linked into every tile it covers; posY is the ground height under
 * its centre. Its statics are the parts the four loc kinds share.
 */
class SceneryLoc extends InteractiveEntity implements Interface6, LocEntity {
	int id;
	int type;
	int rotation;
	// The loc's model on the toolkit, built on first use.
	Model model;
	ModelModifier animation;
	int frame;
	int cycle;
	// Set once the model is merged with its neighbours.
	boolean merged;

	SceneryLoc(int id, int type, int rotation, int plane, int minTileX, int maxTileX, int minTileY, int maxTileY, int posX, int posY, int posZ) {
		super(plane, posX, posY, posZ, minTileX, maxTileX, minTileY, maxTileY, false,
				ValuePacker.pack(id, rotation << 20 | type << 14 | minTileY << 7 | minTileX, (byte) 0));
		this.id = id;
		this.type = type;
		this.rotation = rotation;
		animation = sequence(definition(id).animationId);
	}

	public final int getId(int dummy) {
		return id;
	}

	public final int getObjectKind(byte dummy) {
		return type;
	}

	public final int getOrientation(int dummy) {
		return rotation;
	}

	public final Model createRenderer(int style, int dummy, Canvas2 canvas) {
		if (model == null)
			model = buildModel(id, type, rotation, animation == null ? style : style | 7, canvas);
		return pose(animation, model, frame, cycle);
	}

	public final boolean checkFlag(boolean dummy) {
		return merged;
	}

	// A pending loc is merged with its neighbours again.
	public final void setPending(boolean pending) {
		merged = !pending;
	}

	// Builds the model again on the toolkit.
	public final void onEvent(int dummy, Canvas2 canvas) {
		clearDelegateRef(dummy, canvas);
		createRenderer(0, 17925, canvas);
	}

	public final void clearDelegateRef(int dummy, Canvas2 canvas) {
		model = null;
		merged = false;
	}

	// Starts the animation when the loc has that shape and rotation.
	public final void setAnimation(int animId, int type, int rotation) {
		if (type == this.type && rotation == this.rotation) {
			animation = sequence(animId);
			frame = cycle = 0;
			model = null;
		}
	}

	final int queryStatus(int dummy) {
		return definition(id).interactionType;
	}

	final boolean isReady(int dummy) {
		return definition(id).isLoaded((byte) 0);
	}

	final void validate(int dummy) {
		merged = true;
	}

	final void drawSprite(SceneEntity other, int x, Canvas2 canvas, int y, int check, int z, boolean flag) {
		merge(createRenderer(0, 17925, canvas), other, x, y, z, flag, canvas);
	}

	// One cycle of the animation.
	final void onUpdate(byte dummy, Canvas2 canvas) {
		if (animation != null && ++cycle > animation.frameLengths[frame]) {
			cycle = 0;
			frame = nextFrame(animation, frame);
		}
	}

	final ClickZone resolveClickZone(byte dummy, Canvas2 canvas) {
		return clickZone(createRenderer(0, 17925, canvas), posX, posY, posZ);
	}

	final TextureLayerSet createTextureLayers(Canvas2 canvas, byte dummy) {
		return layers(createRenderer(0, 17925, canvas), posX, posY, posZ, canvas);
	}

	final boolean testHit(int x, int y, int check, Canvas2 canvas) {
		return hit(createRenderer(0, 17925, canvas), posX, posY, posZ, x, y, canvas);
	}

	// The loc type of id; the defaults (1x1, clip type 2) while no loader is made.
	static final ObjectType definition(int id) {
		return ChatManager.objectTypes == null ? new ObjectType() : ChatManager.objectTypes.getDefinition(id, (byte) 0);
	}

	// The sequence animId, or null for none or one without frames.
	static final ModelModifier sequence(int animId) {
		ModelModifier animation = animId == -1 || SoundSettings.modelCache == null ? null : SoundSettings.modelCache.getEntry(animId, (byte) -86);
		return animation == null || animation.frameId == -1 ? null : animation;
	}

	/**
	 * The model the loc's type (as its varbit or varp turns it) gives the shape, turned by rotation
	 * quarter turns clockwise, on the toolkit; null when it has none or it is not loaded.
	 */
	static final Model buildModel(int id, int type, int rotation, int flags, Canvas2 canvas) {
		ObjectType definition = definition(id);
		if (definition.transformIds != null)
			definition = definition.transform(-1, ClientState.varpSource);
		if (definition == null || definition.modelIds == null)
			return null;
		int index = 0;
		while (index < definition.modelIds.length && definition.modelShapes[index] != type)
			index++;
		if (index == definition.modelIds.length)
			return null;
		ModelData data = PropertyReader.loadArchive(definition.owner.modelArchive, definition.modelIds[index], 0, 0);
		if (data == null)
			return null;
		if (data.formatVersion < 13)
			data.scale(2, (byte) 124);
		data.rotate(0, rotation * 4096, 256, 0);
		return canvas.createRenderer(data, flags, 0, 64, 768);
	}

	// model posed at frame of the animation, cycle cycles on toward the next frame.
	static final Model pose(ModelModifier animation, Model model, int frame, int cycle) {
		if (animation == null || model == null)
			return model;
		int next = nextFrame(animation, frame);
		return animation.applyModifier((byte) 0, model, next, cycle, animation.getModifierFlags(0, next, true, frame), frame);
	}

	// The frame after frame; after the last, the loop offset (the first frame without one).
	static final int nextFrame(ModelModifier animation, int frame) {
		if (++frame < animation.frames.length)
			return frame;
		return animation.loopOffset >= 0 && animation.loopOffset < animation.frames.length ? animation.loopOffset : 0;
	}

	// Merges model with the neighbour's, (x, y, z) away, unless the neighbour has merged already.
	static final void merge(Model model, SceneEntity other, int x, int y, int z, boolean flag, Canvas2 canvas) {
		if (model == null || !(other instanceof Interface6) || ((Interface6) other).checkFlag(false))
			return;
		Model neighbour = ((Interface6) other).createRenderer(0, 17925, canvas);
		if (neighbour != null)
			model.copyFrom(neighbour, x, y, z, flag);
	}

	// The model drawn at (posX, posY, posZ) into one layer.
	static final TextureLayerSet layers(Model model, int posX, int posY, int posZ, Canvas2 canvas) {
		Camera2 camera = canvas.getCamera();
		camera.setTranslation(posX, posY, posZ);
		TextureLayerSet layers = TextureLayerFactory.create(1, (byte) 0);
		if (model != null)
			model.render(camera, layers.entries[0], 0);
		return layers;
	}

	// True when screen point (x, y) hits the model at (posX, posY, posZ).
	static final boolean hit(Model model, int posX, int posY, int posZ, int x, int y, Canvas2 canvas) {
		Camera2 camera = canvas.getCamera();
		camera.setTranslation(posX, posY, posZ);
		return model != null && model.hitTest(x, y, camera, true);
	}

	// The click area of the model at (posX, posY, posZ), built as PairedSampleWriter.buildClickZone builds one.
	static final ClickZone clickZone(Model model, int posX, int posY, int posZ) {
		return model == null ? null : new ClickZone(posX, posY, posZ, model.getRadius(), model.getMinX(), model.getMaxX(), model.getMinY(), model.getMaxY(), model.getMinZ(), model.getMaxZ());
	}
}
