/*
 * Holds graphics and sound settings on top of SettingsBase. The constructor loads them from a
 * stored file through readSettings, and saveSettings writes them back. detectQuality runs up to
 * three native benchmarks, chosen by operating system, architecture and the three disable flags,
 * and compares their scores. It then picks one of four presets through applyPresetForScore or
 * applyPresetForRank, or falls back to applyAutoPreset, which times a memory probe instead. Each
 * preset method sets a fixed bundle of fields, the detail level, the processor tier and mode2,
 * records presetTier and refreshes the display; the chooser may then switch the render toolkit and
 * persist the result.
 */
import jagex3.jagmisc.jagmisc;

import java.io.IOException;

final class GraphicsSettings extends SettingsBase {
    /**
     * Call counters, each incremented by its named method; isReady and checkState count only after
     * their guard check passes.
     */
    static int isReadyCalls;
    static int readSettingsCalls;
    static int applyHighCalls;
    static int applyMinimalCalls;
    /**
     * While true, checkState returns 0 before any other test; setMode with clearFlag true resets
     * it.
     */
    boolean disableFlagA;
    static int applyBalancedCalls;
    int cachedValue;
    /**
     * When true, isAllowed returns true even for toolkit 0 instead of reporting the ready flag.
     */
    boolean ignoreReady;
    /**
     * These three disable flags override the platform choice in detectQuality and keep the
     * matching benchmark from running.
     */
    boolean disableSecondary = false;
    static int setProcessorTierCalls;
    static int getModeCalls;
    static int isAllowedCalls;
    static int setModeCalls;
    boolean disableTertiary;
    static int unusedSequence = 0;
    /**
     * Set to -110 only when getMode is called with guard false.
     */
    static int lastModeArg;
    static int setReadyCalls;
    boolean disablePrimary;
    static int applyMediumCalls;
    static int saveSettingsCalls;
    static int detectQualityCalls;
    static int applyPresetForRankCalls;
    static int checkStateCalls;
    static int applyPresetForScoreCalls;
    static int applyAutoCalls;

    /**
     * Returns the chosen preset tier 1 to 4, or 77 when guard is not 2 and at least one benchmark
     * produced a score.
     */
    final int detectQuality(int guard) {
        detectQualityCalls++;
        int testPrimary = 0, testSecondary = 0, testTertiary = 0;
        // Without usable native support all three tests stay 0 and the auto preset is used; off
        // Windows only the secondary benchmark is run.
        if (ConnectionHolder.connection.nativeAvailable && !ConnectionHolder.connection.nativeBlocked) {
            if (!ClassLoaderHelper.osName.startsWith("win")) {
                testSecondary = 1;
            } else {
                // On Windows the primary benchmark is run only when the architecture is neither
                // amd64 nor x86_64; tertiary and secondary always are.
                if (!ClassLoaderHelper.osArch.startsWith("amd64") && !ClassLoaderHelper.osArch.startsWith("x86_64"))
                    testPrimary = 1;
                testTertiary = 1;
                testSecondary = 1;
            }
        }
        if (disableSecondary)
            testSecondary = 0;
        if (disablePrimary)
            testPrimary = 0;
        if (disableTertiary)
            testTertiary = 0;
        if (testPrimary == 0 && testSecondary == 0 && testTertiary == 0)
            return this.applyAutoPreset(false);
        // A score of -1 means the benchmark was not run or threw; exceptions are swallowed, so a
        // failure just leaves -1.
        int primaryScore = -1;
        int secondaryScore = -1;
        if (testPrimary != 0) {
            try {
                primaryScore = NativeSystemInfo.benchmark(2, -21664, 1000);
            } catch (Exception _ex) { /* empty */ }
        }
        int tertiaryScore = -1;
        if (testTertiary != 0) {
            try {
                tertiaryScore = NativeSystemInfo.benchmark(3, -21664, 1000);
                // In render mode 3 the driver info can switch off the secondary test for two
                // vendor ids whose driver version is below a threshold; other vendors keep it. The
                // mask keeps the low 48 bits of the version.
                if (RenderSettings.mode == 3) {
                    VersionInfo driverInfo = ToolkitHolder.toolkit.getDriverInfo();
                    long driverVersion = driverInfo.driverVersion & 0xffffffffffffL;
                    int vendorId = driverInfo.vendorId;
                    if (vendorId != 4318) {
                        if (vendorId == 4098)
                            testSecondary &= driverVersion >= 60129613779L ? 1 : 0;
                    } else
                        testSecondary &= driverVersion >= 64425238954L ? 1 : 0;
                }
            } catch (Exception _ex) { /* empty */ }
        }
        // Secondary runs last so the driver check above can still cancel it.
        if (testSecondary != 0) {
            try {
                secondaryScore = NativeSystemInfo.benchmark(1, -21664, 1000);
            } catch (Exception _ex) { /* empty */ }
        }
        if (primaryScore == -1 && secondaryScore == -1 && tertiaryScore == -1)
            return this.applyAutoPreset(false);
        if (guard != 2)
            return 77;
        // Tertiary and secondary get a 10 percent bonus, so primary wins only when strictly above
        // both boosted scores. Example: primary 10000, tertiary 9500 becomes 10450, so primary
        // loses. A -1 stays -1 after scaling.
        tertiaryScore = (int) (tertiaryScore * 1.1F);
        secondaryScore = (int) (secondaryScore * 1.1F);
        if (tertiaryScore < primaryScore && secondaryScore < primaryScore)
            return this.applyPresetForScore((byte) 71, primaryScore);
        // A tie between tertiary and secondary goes to secondary with toolkit 1; otherwise
        // tertiary wins with toolkit 3.
        if (tertiaryScore <= secondaryScore)
            return this.applyPresetForRank(secondaryScore, (byte) -112, 1);
        return this.applyPresetForRank(tertiaryScore, (byte) -110, 3);
    }

    /**
     * Turns every quality flag on, levels C and D to 2 and presetTier to 4. Only guard 18493 runs
     * the block below; any other value stops after advancedFlag and flags A to C.
     */
    final void applyHighPreset(int guard) {
        applyHighCalls++;
        this.setReady(true, (byte) 89);
        this.flagA = true;
        this.levelA = 0;
        this.levelB = 0;
        this.advancedFlag = true;
        this.flagB = true;
        this.flagC = true;
        if (guard == 18493) {
            this.flagD = true;
            this.flagE = true;
            this.flagF = true;
            this.modeA = 1;
            this.flagG = true;
            this.flagH = true;
            this.flagI = true;
            this.levelC = 2;
            this.levelD = 2;
            this.flagJ = true;
            // Detail level 2 needs capacity above 95, the same 96 threshold used in the other
            // presets and in readSettings.
            if (SoundSettings.capacity > 95)
                DetailConfig.setLevel(2, true);
            else
                DetailConfig.setLevel(0, true);
            this.indexA = 0;
            this.flagL = false;
            this.flagK = true;
            // Passing 687 keeps setProcessorTier from calling readSettings.
            this.setProcessorTier(687);
            this.setMode(false, 0);
            this.presetTier = 4;
            DisplayUpdater.update(123);
        }
    }

    /**
     * Returns mode2 only when the toolkit is supported by Archive and the current mode fails
     * TextureCache's check, otherwise 0. In that case a limited toolkit with capacity below 96 and
     * mode2 0 yields 1 instead.
     */
    final int getMode(int toolkitId, boolean guard) {
        if (!guard)
            lastModeArg = -110;
        getModeCalls++;
        if (Archive.isSupported(toolkitId, -88) && !TextureCache.isValidMode(123, ModeState.currentMode))
            if (SoundSettings.capacity < 96 && ModeCheck.isLimited(toolkitId, -5) && this.mode2 == 0)
                return 1;
            else
                return this.mode2;
        return 0;
    }

    /**
     * With capacity below 96 the result is always minimal. Otherwise the probe time picks the
     * preset: up to 100 gives high (4), 101 to 500 balanced (3), 501 to 1000 medium (2), above
     * 1000 minimal (1). Example: 750 gives medium.
     */
    private final int applyAutoPreset(boolean saveFirst) {
        applyAutoCalls++;
        int preset = -1;
        if (SoundSettings.capacity < 96) {
            preset = 1;
            this.applyMinimalPreset(1);
        } else {
            int elapsed = MemoryProbe.measure(-65536);
            if (elapsed <= 100) {
                this.applyHighPreset(18493);
                preset = 4;
            } else if (elapsed > 500)
                if (elapsed <= 1000) {
                    this.applyMediumPreset(-12451);
                    preset = 2;
                } else {
                    this.applyMinimalPreset(1);
                    preset = 1;
                }
            else {
                this.applyBalancedPreset(false);
                preset = 3;
            }
        }
        if (saveFirst)
            this.saveSettings(85, null);
        // The auto path forces toolkit 0 when the render mode is not already 0, then persists the
        // settings.
        if (RenderSettings.mode != 0) {
            this.toolkitType = 0;
            AssetLoader.setRenderMode(0, -110);
        }
        this.saveSettings(0, ConnectionHolder.connection);
        return preset;
    }

    /**
     * Turns off most effects but keeps flagJ and flagK on, with mode2 2 and presetTier 2. Any
     * guard other than -12451 first calls applyPresetForRank with guard 68, which returns at once
     * because that guard is not below -55.
     */
    final void applyMediumPreset(int guard) {
        applyMediumCalls++;
        if (guard != -12451)
            this.applyPresetForRank(-25, (byte) 68, 105);
        this.setReady(true, (byte) 89);
        this.flagI = false;
        this.flagH = false;
        this.modeA = 0;
        this.flagA = false;
        this.levelA = 0;
        this.levelB = 0;
        this.flagG = false;
        this.flagB = false;
        this.levelC = 0;
        this.levelD = 0;
        this.flagJ = true;
        this.flagF = false;
        this.flagD = false;
        this.flagE = false;
        this.flagC = false;
        this.advancedFlag = false;
        DetailConfig.setLevel(0, true);
        this.flagK = true;
        this.indexA = 0;
        this.flagL = false;
        this.setProcessorTier(687);
        this.setMode(false, 2);
        this.presetTier = 2;
        DisplayUpdater.update(125);
    }

    /**
     * Returns 15 for a wrong guard. Otherwise disableFlagA gives 0 ahead of every other test, a
     * disallowed toolkit gives 1, advancedFlag gives 2, and anything else gives 1.
     */
    final int checkState(int guard, int toolkitId) {
        if (guard != 28869)
            return 15;
        checkStateCalls++;
        if (this.disableFlagA)
            return 0;
        if (!this.isAllowed(toolkitId, 97))
            return 1;
        if (this.advancedFlag)
            return 2;
        return 1;
    }

    /**
     * Polls the open request, sleeping 1 ms per pass, until its status leaves 0. Only status 1
     * writes data; exceptions are swallowed. The file is closed afterwards only when closeMode is
     * 0.
     */
    final void saveSettings(int closeMode, ClassLoaderHelper loader) {
        byte[] data = null;
        saveSettingsCalls++;
        ColorLookup file = null;
        try {
            AsyncRequest request;
            request = loader.openFile(true, -25857, "");
            while (request.status == 0)
                NpcDefinition.sleep(closeMode - 1, 1L);
            if (request.status == 1) {
                file = (ColorLookup) request.result;
                // The buffer is sized by DetailConfig.getSaveSize, and writeSettings fills it.
                StreamBuffer buffer = new StreamBuffer(DetailConfig.getSaveSize(-15195));
                this.writeSettings(buffer, (byte) 98);
                data = buffer.buffer;
                // Writes only up to buffer.position, the part writeSettings filled, not the whole
                // backing array.
                file.write(data, 0, -20626, buffer.position);
            }
        } catch (Exception _ex) { /* empty */ }
        try {
            if (closeMode == 0 && file != null)
                file.close((byte) 106);
        } catch (Exception _ex) { /* empty */ }
    }

    /**
     * A false guard returns true without counting. Only toolkit 0 depends on the ready flag; every
     * other toolkit reports ready.
     */
    final boolean isReady(int toolkitId, boolean guard) {
        if (!guard)
            return true;
        isReadyCalls++;
        if (toolkitId == 0)
            return this.ready;
        return true;
    }

    /**
     * Marks RenderFlags dirty and drops the RenderCache entries so that later rendering starts
     * again with the new mode2.
     */
    final void setMode(boolean clearFlag, int mode) {
        setModeCalls++;
        if (clearFlag)
            this.disableFlagA = false;
        RenderFlags.dirty = true;
        RenderCache.entries = null;
        this.mode2 = mode;
    }

    /**
     * One processor or fewer gives tierB 2, otherwise 4.
     */
    private final void setProcessorTier(int guard) {
        if (ObjectDefinition.processorCount <= 1)
            this.tierB = 2;
        else
            this.tierB = 4;
        if (guard != 687)
            this.readSettings(null, (byte) -82);
        setProcessorTierCalls++;
    }

    /**
     * Medium-high bundle: levels C and D at 1, mode2 1, presetTier 3, flagC off. flagE comes from
     * the argument, and every caller shown passes false.
     */
    final void applyBalancedPreset(boolean flagE) {
        this.setReady(true, (byte) 89);
        applyBalancedCalls++;
        this.flagF = true;
        this.flagD = true;
        this.flagB = true;
        this.flagC = false;
        this.flagJ = true;
        this.levelA = 0;
        this.levelB = 0;
        this.advancedFlag = true;
        this.flagI = true;
        this.modeA = 1;
        this.flagA = true;
        this.flagG = true;
        this.levelC = 1;
        this.levelD = 1;
        this.flagH = true;
        this.flagE = flagE;
        if (SoundSettings.capacity > 95)
            DetailConfig.setLevel(1, true);
        else
            DetailConfig.setLevel(0, true);
        this.indexA = 0;
        this.flagK = true;
        this.flagL = false;
        this.setProcessorTier(687);
        this.setMode(false, 1);
        this.presetTier = 3;
        DisplayUpdater.update(127);
    }

    final boolean isAllowed(int toolkitId, int guard) {
        int i = -118 % ((-33 - guard) / 58);
        isAllowedCalls++;
        // setReady uses this result to tell the listener whether the current render mode is
        // disallowed.
        if (toolkitId == 0 && !this.ignoreReady)
            return this.ready;
        return true;
    }

    /**
     * Scores above 12000 give high, 5001 to 12000 balanced, 2001 to 5000 medium, and 2000 or less
     * minimal; example 7000 gives balanced. A guard other than 71 runs the auto preset first, and
     * the choice below then overrides it.
     */
    private final int applyPresetForScore(byte guard, int score) {
        applyPresetForScoreCalls++;
        if (guard != 71)
            this.applyAutoPreset(false);
        int preset;
        if (score <= 12000) {
            if (score <= 5000)
                if (score > 2000) {
                    this.applyMediumPreset(-12451);
                    preset = 2;
                } else {
                    preset = 1;
                    this.applyMinimalPreset(1);
                }
            else {
                this.applyBalancedPreset(false);
                preset = 3;
            }
        } else {
            this.applyHighPreset(18493);
            preset = 4;
        }
        // The primary benchmark always maps to toolkit 2.
        if (RenderSettings.mode != 2) {
            this.toolkitType = 2;
            AssetLoader.setRenderMode(2, -110);
        }
        this.saveSettings(0, ConnectionHolder.connection);
        return preset;
    }

    /**
     * A guard of -55 or above returns -84 with no change. Thresholds are higher than for the
     * primary score: above 20000 high, 10001 to 20000 balanced, 5001 to 10000 medium, otherwise
     * minimal. Example: boosted 12000 gives balanced.
     */
    private final int applyPresetForRank(int score, byte guard, int toolkit) {
        if (guard >= -55)
            return -84;
        applyPresetForRankCalls++;
        int preset;
        if (score <= 20000)
            if (score <= 10000)
                if (score > 5000) {
                    preset = 2;
                    this.applyMediumPreset(-12451);
                } else {
                    preset = 1;
                    this.applyMinimalPreset(1);
                }
            else {
                this.applyBalancedPreset(false);
                preset = 3;
            }
        else {
            this.applyHighPreset(18493);
            preset = 4;
        }
        // The toolkit that won the benchmark is applied only when it differs from the current
        // render mode.
        if (toolkit != RenderSettings.mode) {
            this.toolkitType = toolkit;
            AssetLoader.setRenderMode(toolkit, -110);
        }
        this.saveSettings(0, ConnectionHolder.connection);
        return preset;
    }

    /**
     * Parses at most one record. The do-while(false) lets each check break out and keep the fields
     * read so far. Guard 95 also reads the extended tail from windowWidth onward; other guards
     * stop after the window size.
     */
    private final void readSettings(StreamBuffer stream, byte guard) {
        readSettingsCalls++;
        do {
            // At least the version byte must remain.
            if (-stream.position + stream.buffer.length < 1)
                break;
            int version = stream.readUnsignedByte((byte) -72);
            // An unknown version above 22 stops parsing with nothing changed.
            if (version < 0 || version > 22)
                break;
            // minimum number of bytes the given format version needs
            int requiredBytes;
            if (version == 22)
                requiredBytes = 45;
            else if (version == 21)
                requiredBytes = 44;
            else if (version == 20)
                requiredBytes = 43;
            else if (version == 19)
                requiredBytes = 42;
            else if (version == 18)
                requiredBytes = 41;
            else if (version == 17)
                requiredBytes = 40;
            else if (version == 16)
                requiredBytes = 38;
            else if (version == 15)
                requiredBytes = 37;
            else if (version == 14)
                requiredBytes = 36;
            else if (version == 13)
                requiredBytes = 35;
            else if (version == 12)
                requiredBytes = 34;
            else if (version == 11)
                requiredBytes = 33;
            else if (version == 10)
                requiredBytes = 32;
            else if (version == 9)
                requiredBytes = 31;
            else if (version == 8)
                requiredBytes = 30;
            else if (version == 7)
                requiredBytes = 29;
            else if (version == 6)
                requiredBytes = 28;
            else if (version == 5)
                requiredBytes = 28;
            else if (version == 4)
                requiredBytes = 24;
            else if (version == 3)
                requiredBytes = 23;
            else if (version == 2)
                requiredBytes = 22;
            else if (version == 1)
                requiredBytes = 23;
            else
                requiredBytes = 19;
            // A record shorter than its version's minimum is ignored entirely, before any field is
            // assigned.
            if (requiredBytes > stream.buffer.length + -stream.position)
                break;
            // Clamped to the range 1 to 4.
            this.detailLevel = stream.readUnsignedByte((byte) -81);
            if (this.detailLevel < 1)
                this.detailLevel = 1;
            else if (this.detailLevel > 4)
                this.detailLevel = 4;
            this.setReady(stream.readUnsignedByte((byte) -97) == 1, (byte) 89);
            this.advancedFlag = stream.readUnsignedByte((byte) -92) == 1;
            this.flagJ = stream.readUnsignedByte((byte) -80) == 1;
            this.flagA = stream.readUnsignedByte((byte) -80) == 1;
            // Any stored value other than 1 becomes 0; from version 12 the tail may overwrite it.
            this.modeA = stream.readUnsignedByte((byte) -92) != 1 ? 0 : 1;
            this.flagB = stream.readUnsignedByte((byte) -116) == 1;
            this.flagH = stream.readUnsignedByte((byte) -110) == 1;
            this.flagI = stream.readUnsignedByte((byte) -111) == 1;
            this.levelD = stream.readUnsignedByte((byte) -79);
            if (this.levelD > 2)
                this.levelD = 2;
            if (version >= 17)
                this.levelC = stream.readUnsignedByte((byte) -113);
            // Versions 0 and 1 carry an extra byte after flagF that is skipped. Versions 2 to 16
            // store only flagF, and 17 onward add flagE.
            if (version < 2) {
                this.flagF = stream.readUnsignedByte((byte) -69) == 1;
                stream.readUnsignedByte((byte) -69);
            } else {
                this.flagF = stream.readUnsignedByte((byte) -63) == 1;
                if (version >= 17)
                    this.flagE = stream.readUnsignedByte((byte) -119) == 1;
            }
            this.flagC = stream.readUnsignedByte((byte) -111) == 1;
            this.flagG = stream.readUnsignedByte((byte) -73) == 1;
            this.levelB = stream.readUnsignedByte((byte) -125);
            if (this.levelB > 2)
                this.levelB = 2;
            // levelA always mirrors the clamped levelB.
            this.levelA = this.levelB;
            this.stereo = stream.readUnsignedByte((byte) -85) == 1;
            this.areaSoundVolume = stream.readUnsignedByte((byte) -65);
            if (this.areaSoundVolume > 127)
                this.areaSoundVolume = 127;
            // Before version 20 the local volume copies the area volume.
            if (version >= 20) {
                this.localSoundVolume = stream.readUnsignedByte((byte) -122);
                if (this.localSoundVolume > 127)
                    this.localSoundVolume = 127;
            } else
                this.localSoundVolume = this.areaSoundVolume;
            this.musicVolume = stream.readUnsignedByte((byte) -82);
            this.soundVolume = stream.readUnsignedByte((byte) -106);
            if (this.soundVolume > 127)
                this.soundVolume = 127;
            // Before version 21 levelG copies the music volume.
            if (version < 21)
                this.levelG = this.musicVolume;
            else {
                this.levelG = stream.readUnsignedByte((byte) -75);
                if (this.levelG > 127)
                    this.levelG = 127;
            }
            // Version 0 has no window size, so width and height keep their earlier values.
            if (version >= 1) {
                this.windowWidth = stream.readUnsignedShort((byte) -116);
                this.windowHeight = stream.readUnsignedShort((byte) -121);
            }
            if (guard == 95) {
                // Versions 3 to 5 store a byte here that is read and discarded.
                if (version >= 3 && version < 6)
                    stream.readUnsignedByte((byte) -65);
                if (version >= 4) {
                    int detailValue = stream.readUnsignedByte((byte) -81);
                    if (detailValue < 0 || detailValue > 2)
                        detailValue = 0;
                    // Capacity below 96 forces detail 0 whatever was stored.
                    if (SoundSettings.capacity < 96)
                        detailValue = 0;
                    DetailConfig.setLevel(detailValue, true);
                }
                if (version >= 5)
                    this.seedValue = stream.readInt(guard ^ 0xffffffee);
                int storedKind = 0;
                // storedKind keeps the raw stored byte before windowMode is clamped; values other
                // than 1 or 2 become 2.
                if (version >= 6)
                    storedKind = this.windowMode = stream.readUnsignedByte((byte) -91);
                if (this.windowMode != 1 && this.windowMode != 2)
                    this.windowMode = 2;
                if (version >= 7)
                    this.flagN = stream.readUnsignedByte((byte) -96) == 1;
                if (version >= 8)
                    this.flagO = stream.readUnsignedByte((byte) -65) == 1;
                if (version >= 9)
                    this.indexA = stream.readUnsignedByte((byte) -73);
                if (this.indexA < 0 || this.indexA > IndexLimits.getMaxIndex(SoundSettings.capacity, -32769))
                    this.indexA = 0;
                if (version >= 10)
                    this.flagL = stream.readUnsignedByte((byte) -112) != 0;
                if (version >= 11)
                    this.flagP = stream.readUnsignedByte((byte) -68) != 0;
                if (version >= 12)
                    this.modeA = stream.readUnsignedByte((byte) -117);
                if (this.modeA < 0 || this.modeA > 2)
                    this.modeA = 1;
                if (version >= 13)
                    this.flagK = stream.readUnsignedByte((byte) -65) == 1;
                // Before version 14, storedKind is still 0 unless version 6 or later supplied
                // windowMode. So versions below 6 always get toolkitType 2.
                if (version < 14) {
                    if (storedKind == 0)
                        this.toolkitType = 2;
                    else
                        this.toolkitType = 1;
                } else
                    this.toolkitType = stream.readUnsignedByte((byte) -127);
                // A toolkit outside 0 to 5 falls back to 2.
                if (this.toolkitType < 0 || this.toolkitType > 5)
                    this.toolkitType = 2;
                if (version >= 15) {
                    this.tierB = stream.readUnsignedByte((byte) -120);
                    // An out-of-range tierB falls back to the processor-based default.
                    if (this.tierB < 0 || this.tierB > 4)
                        if (ObjectDefinition.processorCount == 1)
                            this.tierB = 2;
                        else
                            this.tierB = 4;
                }
                if (version >= 16) {
                    this.flagD = stream.readUnsignedByte((byte) -79) == 1;
                    try {
                        // Total physical memory of 0x10000000 bytes (256 MiB) or less forces flagD
                        // off. If the native call throws, the stored value stays.
                        if (jagmisc.getTotalPhysicalMemory() <= 0x10000000L)
                            this.flagD = false;
                    } catch (Throwable _ex) { /* empty */ }
                }
                // Before version 17 a stored toolkit 0 becomes 2.
                if (version < 17 && this.toolkitType == 0)
                    this.toolkitType = 2;
                if (version >= 18) {
                    this.presetTier = stream.readUnsignedByte((byte) -66);
                    if (this.presetTier < 0 || this.presetTier > 4)
                        this.presetTier = 0;
                }
                // Before version 19 mode2 is derived from presetTier the way the preset methods
                // set it: tiers 1 and 2 give 2, tier 3 gives 1, others 0.
                if (version >= 19)
                    this.mode2 = stream.readUnsignedByte((byte) -114);
                else if (this.presetTier == 1 || this.presetTier == 2)
                    this.mode2 = 2;
                else if (this.presetTier == 3)
                    this.mode2 = 1;
                else
                    this.mode2 = 0;
                if (version >= 22)
                    this.lastValue = stream.readUnsignedByte((byte) -82);
            }
            break;
        } while (false);
    }

    /**
     * Only guard 89 stores the flag and notifies the listener; other guards only count the call.
     */
    final void setReady(boolean ready, byte guard) {
        setReadyCalls++;
        if (guard == 89) {
            this.ready = ready;
            if (ToolkitBinding.listener != null)
                ToolkitBinding.listener.setActive(21272, !this.isAllowed(RenderSettings.mode, 46));
        }
    }

    /**
     * Lowest bundle: ready, flagJ and flagK are off too, and mode2 is 2. presetTier comes from the
     * argument, which every caller shown passes as 1.
     */
    final void applyMinimalPreset(int presetTier) {
        this.setReady(false, (byte) 89);
        applyMinimalCalls++;
        this.flagB = false;
        this.flagC = false;
        this.levelA = 0;
        this.levelB = 0;
        this.flagE = false;
        this.flagI = false;
        this.flagG = false;
        this.flagH = false;
        this.levelC = 0;
        this.levelD = 0;
        this.advancedFlag = false;
        this.flagF = false;
        this.flagA = false;
        this.modeA = 0;
        this.flagD = false;
        this.flagJ = false;
        DetailConfig.setLevel(0, true);
        this.flagL = false;
        this.flagK = false;
        this.indexA = 0;
        this.setProcessorTier(687);
        this.setMode(false, 2);
        this.presetTier = presetTier;
        DisplayUpdater.update(127);
    }

    /**
     * Sets defaults first, close to the balanced preset but with levelD 2 and levelC 0, then
     * overlays whatever the stored file holds. Any failure while loading leaves the defaults.
     */
    GraphicsSettings(ClassLoaderHelper loader) {
        this.ignoreReady = false;
        this.disableFlagA = false;
        this.disablePrimary = false;
        this.disableTertiary = false;
        this.presetTier = 3;
        this.detailLevel = 3;
        this.setReady(true, (byte) 89);
        this.flagA = true;
        this.windowHeight = 0;
        this.flagG = true;
        this.levelD = 2;
        this.flagF = true;
        this.flagB = true;
        this.windowWidth = 0;
        this.localSoundVolume = 127;
        this.areaSoundVolume = 127;
        this.levelG = 127;
        this.modeA = 1;
        this.flagE = false;
        this.levelC = 0;
        this.levelA = 0;
        this.flagH = true;
        this.flagC = true;
        this.stereo = true;
        this.musicVolume = 127;
        this.flagJ = true;
        this.flagI = true;
        this.soundVolume = 127;
        this.advancedFlag = true;
        this.levelB = 0;
        if (SoundSettings.capacity >= 96)
            DetailConfig.setLevel(2, true);
        else
            DetailConfig.setLevel(0, true);
        this.windowMode = 2;
        if (ObjectDefinition.processorCount == 1)
            this.tierB = 2;
        else
            this.tierB = 4;
        this.flagN = false;
        this.flagK = true;
        this.flagL = false;
        this.toolkitType = 2;
        this.mode2 = 0;
        this.indexA = 0;
        this.flagP = true;
        this.seedValue = 0;
        this.flagO = false;
        byte data[];
        ColorLookup file;
        data = null;
        file = null;
        try {
            AsyncRequest request;
            request = loader.openFile(true, -25857, "");
            while (request.status == 0)
                NpcDefinition.sleep(-1, 1L);
            if (request.status == 1) {
                file = (ColorLookup) request.result;
                // The file length is narrowed to int to size the array.
                data = new byte[(int) file.length(0)];
                // Loops because read may return fewer bytes than asked. A -1 before the array is
                // full throws, and that exception is caught, so readSettings never sees a partial
                // file.
                for (int i = 0; i < data.length; ) {
                    int count = file.read(data, (byte) -37, i, data.length - i);
                    if (count == -1)
                        throw new IOException("EOF");
                    i += count;
                }
                StreamBuffer stream = new StreamBuffer(data);
                // Guard 95 makes readSettings read the extended tail as well.
                this.readSettings(stream, (byte) 95);
            }
        } catch (Exception _ex) { /* empty */ }
        try {
            if (file != null)
                file.close((byte) 106);
        } catch (Exception _ex) { /* empty */
        }
    }
}
