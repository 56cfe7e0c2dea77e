/**
 * A player's look: what each of the 12 body slots shows (item id + 1; 0x8000 | a body kit id, the
 * kit's parts from the config archive's group 3; 0 for none), the five body colours (indexes into
 * the palette sets) and the gender. render builds the model.
 */
final class FrameData {
	static int targetY;
	// Tiles drawn around the camera in each direction (GridEntity.initSceneSize).
	static int viewRadius;
	int[] equipment = new int[12];
	int[] paletteIndices = new int[5];
	boolean female;

	// The built model is cached under a hash of the look and the canvas, like the item models.
	final long lookHash() {
		long hash = female ? 1L : 0L;
		for (int slot = 0; slot < 12; slot++)
			hash = hash * 31L + equipment[slot];
		for (int k = 0; k < 5; k++)
			hash = hash * 31L + paletteIndices[k];
		return hash & 0x1fffffffffffffffL;
	}

	/**
	 * Merges the body kit and worn item models of every slot and recolours them with the body colours, then runs the
	 * animation modifier for frame seedX. Returns null while a worn model is not loaded yet.
	 */
	final Model render(DefinitionLoader npcs, int unusedA, ModelCache animations, int unusedB, byte dummy,
			int seedY, ModelModifier idle, ModelModifier walk, DefinitionLoader lighting, TextureCache textures,
			Canvas2 canvas, ModelModifier modifier, int unusedC, int flags, int seedZ, LruCache cache,
			ObjectDefinitionLoader items, boolean unusedD, int seedX) {
		int mergedFlags = flags;
		if (modifier != null)
			mergedFlags |= modifier.getModifierFlags(59, seedY, true, seedX);
		long key = lookHash() ^ (long) canvas.cacheIndex << 61;
		Model model;
		synchronized (cache) {
			model = (Model) cache.get(key, -85);
		}
		if (model == null || canvas.compareFlags(model.getFlags(), mergedFlags) != 0) {
			if (model != null)
				mergedFlags = canvas.mergeFlags(mergedFlags, model.getFlags());
			ModelData[] parts = new ModelData[12];
			int count = 0;
			boolean loaded = true;
			for (int slot = 0; slot < 12; slot++) {
				if (equipment[slot] >= 0x8000 ? !textures.getEntry(equipment[slot] & 0x7fff, 7).areAllLoaded(-118)
						: equipment[slot] > 0 && !items.getDefinition(-1, equipment[slot] - 1).areWornModelsLoaded(female, -1076258878))
					loaded = false;
			}
			if (!loaded)
				return null;
			for (int slot = 0; slot < 12; slot++) {
				ModelData part = null;
				if (equipment[slot] >= 0x8000)
					part = textures.getEntry(equipment[slot] & 0x7fff, 7).loadCombined(117);
				else if (equipment[slot] > 0)
					part = ZenParticles.wornModel(items.getDefinition(-1, equipment[slot] - 1), 59, female);
				if (part != null)
					parts[count++] = part;
			}
			if (count == 0)
				return null;
			model = canvas.createRenderer(new ModelData(parts, count), mergedFlags | 0x4000, items.cycle, 64, 850);
			for (int k = 0; k < 5; k++) {
				if (paletteIndices[k] < ContainerLayout.paletteSets[k].length)
					model.recolor(ColorSources.sourceColors[k], ContainerLayout.paletteSets[k][paletteIndices[k]]);
				if (paletteIndices[k] < AltColorTable.altPaletteSets[k].length)
					model.recolor(RecolorTargets.targetColors[k], AltColorTable.altPaletteSets[k][paletteIndices[k]]);
			}
			model.setFlags(mergedFlags);
			synchronized (cache) {
				cache.put(key, true, model);
			}
		}
		if (modifier != null)
			model = modifier.applyModifier((byte) -124, model, seedY, seedZ, mergedFlags, seedX);
		model.setFlags(flags);
		return model;
	}
}
