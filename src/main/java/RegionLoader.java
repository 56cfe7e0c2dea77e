/**
 * Static helpers used while a map area loads. loadRegionData decodes tile data for each region
 * listed in RegionList.regionIds and can fill regions that have no data with blank tiles;
 * loadLocations hands each region's location data to a MapRegion. Both place a region at its
 * 64-tile offset from the area base and call MachineSync.clearCaches before each region. The class
 * also posts chat messages, picks a colour tag for a value difference, and fills circles through a
 * clipped or an unclipped path. Instances only carry a long key.
 */
final class RegionLoader extends GameObjectBase {

	static int tickCounter;
	static boolean loaded = false;
	static int bannerState = 0;

	static IncommingOpcode incomingOpcode = new IncommingOpcode(19, 0);

	static final void refreshMenu() {
		MenuRefresher.refresh(1, SceneLoader.sceneIndex);
	}

	/**
	 * Always clears the shared opcode. A non-zero check also refreshes the menu for the current
	 * scene.
	 */
	public static void clearIncomingOpcode(int check) {
		incomingOpcode = null;
		if (check != 0) {
			refreshMenu();
		}
	}

	static int messageCallCount;

	/**
	 * Posts message with the given type and empty strings in the other text fields. Any flag other
	 * than 19074 also sets bannerState to -74.
	 */
	static final void addChatMessage(int type, int flag, String message) {
		messageCallCount++;

		ObjectDefinition.postMessage("", type, "", message, 0, -64, "");

		if (flag != 19074) {
			bannerState = -74;
		}
	}

	static int colourTagCallCount;

	/**
	 * Maps current - base to a colour tag. Negative differences run from ffb000 down to ff0000,
	 * positive ones from c0ff00 up to 00ff00, and zero gives ffff00. The band edges are strict, so
	 * a difference of exactly -9 falls in the ff3000 band.
	 */
	static final String getDifferenceColourTag(int base, byte check, int current) {
		// check must keep (12 - check) / 36 non-zero, which means check <= -24 or check >= 48.
		int guard = -106 % ((12 - check) / 36);
		colourTagCallCount++;

		// Example: base 10 and current 3 give -7, which is below -6 but not below -9, so the tag
		// is ff3000.
		int difference = current - base;

		if (difference < -9) {
			return "<col=ff0000>";
		}

		if (difference < -6) {
			return "<col=ff3000>";
		}

		if (difference < -3) {
			return "<col=ff7000>";
		}

		if (difference < 0) {
			return "<col=ffb000>";
		}

		if (difference > 9) {
			return "<col=00ff00>";
		}

		if (difference > 6) {
			return "<col=40ff00>";
		}

		if (difference > 3) {
			return "<col=80ff00>";
		}

		if (difference > 0) {
			return "<col=c0ff00>";
		}

		return "<col=ffff00>";
	}

	static int regionCallCount;

	/**
	 * regionData is indexed like RegionList.regionIds. tileInfo starts with -1 in slot 0, so the
	 * environment is only replaced after decodeEnvironment has set that slot.
	 */
	static final void loadRegionData(byte[][] regionData, boolean skipBlank, MapRegion loader) {
		regionCallCount++;

		int[] tileInfo = {-1, 0, 0, 0, 0};
		int count = regionData.length;

		for (int index = 0; index < count; index++) {
			byte[] fileData = regionData[index];

			if (fileData != null) {
				StreamBuffer buffer = new StreamBuffer(fileData);
				// A region id holds x above its low 8 bits and y in them. Each offset is 64 times
				// the coordinate minus the area base, so regionX 50 with regionBaseX 3168 gives
				// 3200 - 3168 = 32.
				int regionX = RegionList.regionIds[index] >> 8;
				int regionY = RegionList.regionIds[index] & 0xff;
				int offsetX = -ClientState.regionBaseX + 64 * regionX;
				int offsetY = -Region.regionBaseY + regionY * 64;

				MachineSync.clearCaches(-123);
				loader.readTiles(buffer, offsetY, Region.regionBaseY, -100, offsetX, ClipData.collisionMaps, ClientState.regionBaseX);
				loader.decodeEnvironment(offsetY, ToolkitHolder.toolkit, buffer, tileInfo, -110, offsetX);

				// Only a non-dynamic loader replaces the environment, and only for the region
				// whose coordinates equal centerChunkX / 8 and actionCount / 8.
				if (!loader.dynamic && regionX == ModelMatrixPosition.centerChunkX / 8 && regionY == ActionCounter.actionCount / 8 && tileInfo[0] != -1) {
					EnvironmentState.environment = OverlayDefinition.environmentLoader.create(-27611, tileInfo[2], tileInfo[0], FileStore.defaultStore, tileInfo[1], tileInfo[3]);
					LinkedQueue.environmentValue = tileInfo[4];
				}
			}
		}

		// Regions without data are filled with blank tiles
		if (!skipBlank) {
			for (int index = 0; index < count; index++) {
				int regionX = -ClientState.regionBaseX + 64 * (RegionList.regionIds[index] >> 8);
				int regionY = -Region.regionBaseY + (RegionList.regionIds[index] & 0xff) * 64;

				// Blank filling also needs ActionCounter.actionCount below 800. Each blank region
				// gets a 64 by 64 fill at its offset.
				if (regionData[index] == null && ActionCounter.actionCount < 800) {
					MachineSync.clearCaches(-73);
					loader.fillBlank(regionY, 8297, regionX, 64, 64);
				}
			}
		}
	}


    static SharedCache sharedCache = new SharedCache();
    long key;
    static int loadLocationsCalls = 0;
    static int fillCircleCalls = 0;
    static int timerBarSprite = 0;
    static short[] shortCache;
    static int unusedB = 0;
    static int unusedC = 0;

    /**
     * Loops over terrainData.length but reads locations, so locations must be at least that long. Null
     * regions are skipped.
     */
    static final void loadLocations(byte[][] locations, int dummy, MapRegion surface) {
        loadLocationsCalls++;
        int regionCount = RegionBuffers.terrainData.length;

        for (int regionIndex = 0; regionIndex < regionCount; regionIndex++) {
            byte[] data = locations[regionIndex];
            if (data != null) {
                int offsetX = -ClientState.regionBaseX + ((RegionList.regionIds[regionIndex] >> 8) * 64);
                int offsetY = -Region.regionBaseY + 64 * (0xff & RegionList.regionIds[regionIndex]);

                MachineSync.clearCaches(-64);

                surface.loadRegion(ClipData.collisionMaps, offsetY, ToolkitHolder.toolkit, (byte) 47, offsetX, data);
            }
        }

        // Any dummy of -53 or more also draws a circle.
        if (dummy >= -53) {
            fillCircle(70, 27, 87, -92, 18);
        }
    }

    /**
     * radius is used for both axes, so this always draws a circle. All four bound comparisons are
     * inclusive.
     */
    static final void fillCircle(int colour, int centerX, int radius, int check, int centerY) {
        // The unclipped path is only taken when the whole shape lies inside the view bounds.
        if (OutgoingOpcode.clipLeft <= centerX + -radius && centerX - -radius <= ViewBounds.clipRight && ReachCheck.clipTop <= centerY - radius && ClipState.clipBottom >= radius + centerY) {
            TerrainLightMesh.fillCircle(colour, centerX, radius, -111, centerY);
        } else {
            ClippedShapes.fillCircleClipped(colour, centerY, radius, centerX, 6);
        }

        // check must keep (check - 91) / 35 non-zero, so check <= 56 or check >= 126. The calls
        // here pass -92 and 2, which give -5 and -2. This division runs after drawing, so a bad
        // check throws only once the circle is drawn.
        int unused = -107 % ((check - 91) / 35);
        fillCircleCalls++;
    }

    RegionLoader(long key) {
        this.key = key;
    }

    public RegionLoader() {

    }

    /**
     * Clears the short table and shared cache. Any dummy other than 41447496 also draws a circle.
     */
    public static void releaseStatics(int dummy) {
        shortCache = null;
        sharedCache = null;
        if (dummy != 41447496) {
            fillCircle(107, -91, -113, 2, -27);
        }
    }
}
