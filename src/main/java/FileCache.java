/**
 * Serves decoded PropertyReader entries from an archive through a 64-entry LRU cache. loadEntry
 * tries the cache first; on a miss it reads the bytes from the archive, decodes them and stores
 * the result, even an empty reader when no bytes come back. The cache and the archive are each
 * locked on their own object and never held together. setActiveScene starts an atmosphere
 * transition and does not touch the cache.
 */
final class FileCache {

    private LruCache lruCache;
    private ArchiveIndex archiveIndex;
    static int removeCount;
    static int setStoreCount;
    static IncommingOpcode glyphInfo;
    static int setCount;
    static int getCount;
    static int clearCount;
    static int updateCount;
    static int lookupCount;

    static {
        glyphInfo = new IncommingOpcode(12, 3);
    }

    final void clearTable(int check) {
        clearCount++;
        synchronized (lruCache) {
            if (check != 0)
                lruCache = null;
            lruCache.clear(false);
        }
    }

    final void setTableFlag(boolean enabled) {
        synchronized (lruCache) {
            lruCache.setEnabled(enabled);
        }
        setCount++;
    }

    final PropertyReader loadEntry(int groupId, int fileId) {
        getCount++;
        PropertyReader reader;
        synchronized (lruCache) {
            // The cache key is fileId alone; groupId is used only for the archive read below.
            reader = (PropertyReader) lruCache.get(fileId, -44);
        }
        if (reader != null)
            return reader;
        byte[] data;
        // The cache lock is released before the archive read, so two threads missing the same id
        // can both decode it, and the later put replaces the earlier.
        synchronized (archiveIndex) {
            data = archiveIndex.getFile(groupId, fileId, 1);
        }
        PropertyReader propertyReader = new PropertyReader();
        // With no data the reader keeps its defaults, and it is still cached so later lookups skip
        // the archive.
        if (data != null)
            propertyReader.decode(new StreamBuffer(data), false);
        synchronized (lruCache) {
            lruCache.put(fileId, true, propertyReader);
        }
        return propertyReader;
    }

    static final int parseInt(String string, int check) {
        lookupCount++;
        if (check != 0)
            clearShared(-69);
        // Parses the string as base 10 through NumberParser.
        return NumberParser.parseInt(true, 10, string, (byte) -128);
    }

    static final void setActiveScene(AtmosphereSettings settings, byte check, int duration) {
        updateCount++;
        // A pending skip flag is consumed here and forces an instant change.
        if (SceneState.skipTransition) {
            SceneState.skipTransition = false;
            duration = 0;
        }
        if (check != 63)
            return;
        // Nothing happens when the requested settings match the current ones.
        if (ActiveAtmosphere.current == null || !ActiveAtmosphere.current.sameAs(settings, (byte) 54)) {
            ActiveAtmosphere.current = settings;
            TransitionTimer.lastTimeMillis = NativeSystemInfo.currentTime(0);
            TransitionLength.duration = duration;
            IdMapper.transitionTime = duration;
            // A zero duration applies the new settings at once; otherwise the current blended
            // lighting, fog, sky, sun and environment values are saved as the start points of a
            // transition timed from lastTimeMillis.
            if (IdMapper.transitionTime == 0) {
                EmptyInputStream.interpolateTransition((byte) 54);
            } else {
                StartColorHolder.startRgb = FrameRenderer.blendColor;
                StartBrightnessHolder.startBrightness = BrightnessHolder.blendBrightness;
                FloatStartHolder.fromLightIntensity = FloatHolderA.lightIntensity;
                Mob.fromLightScale = ViewSettings.lightScale;
                ShadowFade.fromStrength = FallbackApplet.shadowStrength;
                ObjectDefinitionLoader.fromFogColour = ColorHolder.blendRgb;
                HashDigest.fromSunIntensity = MobMovement.sunIntensity;
                SkyFade.fromSkyColour = SkySettings.skyColour;
                DirectionFade.fromAngle = SunDirection.angle;
                FaceGroup.fromEnvironment = EnvironmentNode.currentEnvironment;
            }
        }
    }

    final void removeEntry(int check, int index) {
        removeCount++;
        if (check > -115)
            glyphInfo = null;
        synchronized (lruCache) {
            // The remove runs under the same lock as get and put.
            lruCache.remove(index, 14583);
        }
    }

    public static void clearShared(int guard) {
        glyphInfo = null;
        int check = -84 % ((guard + 32) / 46);
    }

    FileCache(CheckboxType type, int i, ArchiveIndex archive) {
        lruCache = new LruCache(64);
        archiveIndex = archive;
        archiveIndex.getFileCount(31, 0);
    }

    static final void setStore(ArchiveIndex archive, int guard) {
        TextResources.archive = archive;
        setStoreCount++;
        int check = -107 % ((51 - guard) / 32);
    }
}
