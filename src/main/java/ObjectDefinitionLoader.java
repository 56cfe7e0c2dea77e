/**
 * Loads definitions from an archive, resolves the definitions they refer to, and keeps three
 * caches: decoded definitions, models and rendered icon sprites. getDefinition checks
 * definitionCache first; otherwise it decodes archive data over default option text, follows
 * linked ids recursively, applies the members-only restrictions and stores the result. buildIcon
 * looks for a cached sprite, picks a stack-size variant, renders a sprite and records it in
 * iconEvents under a key built from the same fields getCachedIcon sets. Each cache is guarded by
 * synchronizing on its own object, and the clear, soften and remove methods take these locks one
 * at a time.
 */
final class ObjectDefinitionLoader {

	private LruCache definitionCache;
	LruCache modelCache;
	EventBuffer iconEvents;
	int languageIndex;
	private ArchiveIndex definitionArchive;
	/**
	 * Set in the constructor from the archive's last group: that group's checksum value plus 256
	 * times its index, or 0 when there is no archive.
	 */
	int archiveChecksum;
	private ConfigTable configTable;
	int cycle;
	ArchiveIndex archive;
	/**
	 * Reused lookup key. getCachedIcon rewrites it while holding the iconEvents lock, and
	 * buildIcon swaps in a fresh instance when clearKey is set.
	 */
	private IconKey iconKey = new IconKey();
	/**
	 * Given to members definitions while membersOnly is false. primaryOptions holds the take text
	 * in slot 2 and secondaryOptions the drop text in slot 4, both in the language chosen at
	 * construction.
	 */
	private String[] primaryOptions;
	private String[] secondaryOptions;

	static int getIconCallCount;
	static int setCycleCallCount;
	static int setMembersCallCount;
	static int getDefinitionCallCount;

	static int clearIconCallCount;
	static int clearAllCallCount;
	static int softenCallCount;
	static int clearModelsCallCount;


	static int fromFogColour;

	static int sortCallCount;

	static int buildIconCallCount;

	/**
	 * Overwrites the shared iconKey in place and uses it as the lookup key, so every field
	 * buildIcon stores in its keys must be set here too. The caller must keep (25 - check) / 39
	 * non-zero, or the division throws ArithmeticException.
	 */
	final DrawableSprite getCachedIcon(int objectId, int count, Canvas2 canvas, int level, int mode, int check, int shadowColor, FrameData frame) {
		synchronized (iconEvents) {
			iconKey.hasFrame = frame != null;
			iconKey.count = count;
			int padding = -94 / ((25 - check) / 39);
			iconKey.objectId = objectId;
			iconKey.mode = mode;
			iconKey.shadowColor = shadowColor;
			iconKey.canvasId = canvas.cacheIndex;
			getIconCallCount++;
			iconKey.level = level;
			return (DrawableSprite) iconEvents.take(100, iconKey);
		}
	}

	/**
	 * Always empties modelCache; a mode of -15 or more also clears definitions and icon events
	 * first.
	 */
	final void setCycleAndClear(byte mode, int cycle) {
		setCycleCallCount++;
		this.cycle = cycle;
		synchronized (modelCache) {
			if (mode >= -15) {
				clearAll((byte) 78);
			}
			modelCache.clear(false);
		}
	}

	/**
	 * When false, members definitions are built stripped down. Definitions already cached keep the
	 * state they were built with until the caches are cleared.
	 */
	private boolean membersOnly;

	/**
	 * Only a real change of value does more than count the call. Such a change clears every cache
	 * when mode is above 59; with a lower mode, definitions built before the change stay as they
	 * were.
	 */
	final void setMembersOnly(boolean membersOnly, byte mode) {
		setMembersCallCount++;

		if (membersOnly != this.membersOnly) {
			this.membersOnly = membersOnly;
			if (mode > 59) {
				clearAll((byte) -77);
			}
		}
	}

	/**
	 * rootId is compared with linked ids read from the data, and nested lookups pass -1. The cache
	 * lock is released before the archive is read, so two threads that miss the same key can both
	 * build the definition, and the later put replaces the earlier one.
	 */
	final NpcDefinition getDefinition(int rootId, int cacheKey) {
		getDefinitionCallCount++;

		NpcDefinition cached;
		synchronized (definitionCache) {
			cached = (NpcDefinition) definitionCache.get(cacheKey, -124);
		}

		if (cached != null) {
			return cached;
		}

		byte[] data;
		synchronized (definitionArchive) {
			// The archive id and the file id are both derived from cacheKey. A null result leaves
			// the definition with only its defaults.
			data = definitionArchive.getFile(ModeRegistry.getArchiveId(cacheKey, 0), FileIdMap.getFileId(255, cacheKey), 1);
		}

		NpcDefinition def = new NpcDefinition();
		def.definitionLoader = this;
		def.cacheKey = cacheKey;
		// Defaults put the take text in options slot 2 and the drop text in actions slot 4 before
		// any archive data is applied.
		def.options = new String[]{null, null, TextTable.takeText.getText(languageIndex, (byte) 126), null, null};
		def.actions = new String[]{null, null, null, null, TextTable.dropText.getText(languageIndex, (byte) 126)};

		if (data != null) {
			def.readDefinitionData(true, new StreamBuffer(data));
		}

		def.pingCounter(108);

		// When secondarySpotAnimation differs from rootId, this definition takes its visuals from
		// two further definitions, which are loaded recursively or come from the cache.
		if (def.secondarySpotAnimation != rootId) {
			def.copyVisualsFrom(-78, getDefinition(-1, def.secondarySpotAnimation), getDefinition(-1, def.spotAnimationAltId));
		}

		// ~v != 0 is the same test as v != -1. When it holds, body data is copied from two further
		// definitions, and the first is looked up with this call's rootId.
		if (~def.altSpotAnimation != 0) {
			def.copyBodyFrom(getDefinition(rootId, def.spotAnimationId), getDefinition(-1, def.altSpotAnimation), (byte) 126);
		}

		// Members-only entries are stripped down when members content is disabled
		if (!membersOnly && def.members) {
			def.name = TextTable.membersObjectText.getText(languageIndex, (byte) 125);
			def.extraModelIds = null;
			def.clickable = false;
			def.actions = secondaryOptions;
			def.options = primaryOptions;
			def.ambientLightLevel = 0;

			// Params whose definition is visible are unlinked; if that held for every param,
			// the list is dropped.
			if (def.params != null) {
				// hasRemaining becomes 1 as soon as any param whose config entry is not visible is
				// kept.
				int hasRemaining = 0;

				for (GameObjectBase child = def.params.getFirst(-15); child != null; child = def.params.nextNode(0)) {
					if (configTable.getEntry((int) child.key, -3934).visible) {
						child.unlink(30604);
					} else {
						hasRemaining = 1;
					}
				}

				if (hasRemaining == 0) {
					def.params = null;
				}
			}
		}

		// Stripped definitions are cached as well, so a membersOnly change needs clearAll before
		// it affects ids that are already loaded.
		synchronized (definitionCache) {
			definitionCache.put(cacheKey, true, def);
		}

		return def;
	}

	static int removeCallCount;

	/**
	 * Any check other than 256 returns at once, without touching a cache or the counter. With 256
	 * the id is dropped from the definition and model caches and flushed from icon events, each
	 * under its own lock.
	 */
	final void removeEntry(int check, int id) {
		synchronized (definitionCache) {
			if (check != 256) {
				return;
			}

			definitionCache.remove(id, 14583);
		}

		removeCallCount++;

		synchronized (modelCache) {
			modelCache.remove(id, check ^ 0x39f7);
		}

		synchronized (iconEvents) {
			iconEvents.flush(id, 0);
		}
	}

	/**
	 * A non-zero mode first loads definition 17 through getDefinition while the iconEvents lock is
	 * held. Icon events are reset in either case.
	 */
	final void clearIconCache(int mode) {
		synchronized (iconEvents) {
			if (mode != 0) {
				getDefinition(13, 17);
			}

			iconEvents.reset(-1);
		}

		clearIconCallCount++;
	}

	/**
	 * Each cache is locked on its own, so there is no moment when all three are locked together. A
	 * mode above -64 also drops archive.
	 */
	final void clearAll(byte mode) {
		synchronized (definitionCache) {
			if (mode > -64) {
				archive = null;
			}

			definitionCache.clear(false);
		}

		clearAllCallCount++;

		synchronized (modelCache) {
			modelCache.clear(false);
		}

		synchronized (iconEvents) {
			iconEvents.reset(-1);
		}
	}

	// Quicksorts keys[low..high] ascending, moving the matching values along
	static final void sortPairs(Object[] values, int[] keys, int guard, int high, int low) {
		sortCallCount++;

		// guard must keep (guard - 12) / 61 non-zero, which means guard <= -49 or guard >= 73. The
		// recursive calls pass -118 and -56, which give -2 and -1.
		int padding = -10 / ((guard - 12) / 61);
		if (low < high) {
			// The middle element is the pivot. It is parked at high while the range is partitioned
			// and then swapped into place at store.
			int mid = (high + low) / 2;
			int store = low;
			int pivot = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivot;
			Object pivotObj = values[mid];
			values[mid] = values[high];
			values[high] = pivotObj;
			// Keys equal to the pivot move left only at odd j, which splits runs of equal keys
			// between both sides. When the pivot is Integer.MAX_VALUE the mask is 0, so pivot + 1
			// cannot overflow.
			int mask = pivot != Integer.MAX_VALUE ? 1 : 0;

			for (int j = low; j < high; j++) {
				if (keys[j] < pivot + (j & mask)) {
					int tempInt = keys[j];
					keys[j] = keys[store];
					keys[store] = tempInt;
					Object tempObj = values[j];
					values[j] = values[store];
					values[store++] = tempObj;
				}
			}

			// Example: keys {3, 1, 2} with low 0 and high 2 take pivot 1. No key passes the test
			// and store stays 0, so these swaps give {1, 2, 3}, followed by recursion on an empty
			// range and on {2, 3}.
			keys[high] = keys[store];
			keys[store] = pivot;
			values[high] = values[store];
			values[store] = pivotObj;
			sortPairs(values, keys, -118, -1 + store, low);
			sortPairs(values, keys, -56, high, 1 + store);
		}
	}

	/**
	 * Definitions are always softened. Any mode other than -42 returns after that, leaving the
	 * model cache and icon events untouched.
	 */
	final void softenCaches(byte mode) {
		synchronized (definitionCache) {
			definitionCache.soften(true);
		}

		softenCallCount++;

		synchronized (modelCache) {
			if (mode != -42) {
				return;
			}

			modelCache.soften(true);
		}

		synchronized (iconEvents) {
			iconEvents.expire(true);
		}
	}

	/**
	 * Only mode -12 clears the model cache and counts the call; any other value does nothing.
	 */
	final void clearModels(byte mode) {
		if (mode == -12) {
			synchronized (modelCache) {
				modelCache.clear(false);
			}

			clearModelsCallCount++;
		}
	}

	/**
	 * Returns the sprite from ZenIconFx.cachedIcon when it yields one. Otherwise it renders the
	 * definition, or its stack-size variant, and returns null when rendering gives no pixels.
	 */
	final DrawableSprite buildIcon(Font2 font, FrameData frame, Canvas2 canvas, Canvas2 altCanvas, int objectId, boolean useAltCanvas,
								   int level, boolean clearKey, boolean scaled, int mode, int count, int shadowColor) {
		buildIconCallCount++;

		DrawableSprite cachedSprite = ZenIconFx.cachedIcon(this, objectId, count, canvas, level, mode, -18, shadowColor, frame);

		// clearKey replaces the shared lookup key with a fresh instance.
		if (clearKey) {
			iconKey = new IconKey();
		}

		if (cachedSprite != null) {
			return cachedSprite;
		}

		NpcDefinition def = getDefinition(-1, objectId);

		// Stack sizes pick the last matching alternative definition
		if (count > 1 && def.morphIds != null) {
			// Each of the ten slots whose non-zero threshold is at most count overrides bestId, so
			// the last such slot wins. Thresholds {2, 5, 0, ...} with count 7 pick morphIds[1].
			// Both arrays need at least ten entries.
			int bestId = -1;

			for (int slot = 0; slot < 10; slot++) {
				if (def.morphThresholds[slot] <= count && def.morphThresholds[slot] != 0) {
					bestId = def.morphIds[slot];
				}
			}

			if (bestId != -1) {
				def = getDefinition(-1, bestId);
			}
		}

		int[] pixels = def.renderIconPixels(canvas, frame, scaled, mode, shadowColor, font, level, count, 20269, altCanvas);
		if (pixels == null) {
			return null;
		}

		DrawableSprite sprite;
		// The sprite is created from the same pixel array on whichever canvas useAltCanvas
		// selects.
		if (!useAltCanvas) {
			sprite = canvas.createSprite(pixels, 0, 36, 36, 32);
		} else {
			sprite = altCanvas.createSprite(pixels, 0, 36, 36, 32);
		}

		// Only sprites on the main canvas are stored. The key is a new object rather than the
		// shared iconKey, so later lookups that overwrite iconKey cannot alter the stored entry.
		if (!useAltCanvas) {
			IconKey key = new IconKey();
			key.shadowColor = shadowColor;
			key.canvasId = canvas.cacheIndex;
			key.level = level;
			key.mode = mode;
			key.objectId = objectId;
			key.hasFrame = frame != null;
			key.count = count;
			synchronized (iconEvents) {
				iconEvents.push(sprite, -17079, key);
			}
		}

		return sprite;
	}

	/**
	 * The caches are created with sizes 64, 50 and 250.
	 */
	ObjectDefinitionLoader(CheckboxType checkboxType, int languageIndex, boolean membersOnly, ConfigTable configTable, ArchiveIndex definitionArchive, ArchiveIndex archive) {
		definitionCache = new LruCache(64);
		modelCache = new LruCache(50);
		iconEvents = new EventBuffer(250);
		this.configTable = configTable;
		this.languageIndex = languageIndex;
		this.membersOnly = membersOnly;
		this.archive = archive;
		this.definitionArchive = definitionArchive;

		if (this.definitionArchive != null) {
			int lastIndex = -1 + this.definitionArchive.getGroupCount((byte) 89);
			archiveChecksum = (this.definitionArchive.getChecksumValue(lastIndex, 0) + (lastIndex * 256));
		} else {
			archiveChecksum = 0;
		}

		primaryOptions = new String[]{null, null, TextTable.takeText.getText(this.languageIndex, (byte) 125), null, null};
		secondaryOptions = new String[]{null, null, null, null, TextTable.dropText.getText(this.languageIndex, (byte) 125)};
	}
}
