/*
 * Gathers a profile of the host machine in the constructor, mostly from the system strings held by
 * ClassLoaderHelper, and writeInfo packs that profile into a StreamBuffer. The same class carries
 * unrelated static helpers. releaseTables drops its static tables and opcode objects, and
 * resetAllCaches trims a long list of caches and stores by the same amount. drawEllipse fills an
 * elliptical ring into GameApplet.pixelRows row by row. Only the constructor writes the instance
 * fields, so writeInfo sends whatever it stored, or zeros when collection was off.
 */
import jagex3.jagmisc.jagmisc;

final class MachineInfo extends GameObjectBase {
	static int writeCalls;
	/**
	 * Jagged table of fifteen rows with two to six entries each; releaseTables sets it to null.
	 */
	static int[][] bandTable = { { 0, 2 }, { 0, 2 }, { 0, 0, 2 }, { 2, 0, 0 }, { 0, 2, 0 }, { 0, 0, 2 }, { 0, 5, 1, 4 }, { 0, 4, 4, 4 }, { 4, 4, 4, 0 }, { 6, 6, 6, 2, 2, 2 }, { 2, 2, 2, 6, 6, 6 }, { 0, 11, 6, 6, 6, 4 }, { 0, 2 }, { 0, 4, 4, 4 }, { 0, 4, 4, 4 } };
	private int minorVersion;
	private boolean standalone;
	private int vendor;
	private int majorVersion;
	static int resetAllCallCount;
	private boolean is64Bit;
	/**
	 * Eleven entries, several of them -1. Both releaseTables and resetAllCaches can set it to
	 * null, the latter for any argument other than 2.
	 */
	static int[] offsetTable = { -1, 8192, 0, -1, 12288, 10240, 14336, -1, 4096, 6144, 2048 };
	private int osType;
	private int buildNumber;
	private int processorCount;
	private int maxMemoryMb;
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(58, 12);
	/**
	 * Total physical memory in megabytes, or 0 when the native query fails; writeInfo sends it as
	 * three bytes.
	 */
	private int physicalMemoryMb;
	static IncommingOpcode incomingOpcode = new IncommingOpcode(0, -1);
	static int[] opcodeBuffer = new int[200];
	static int drawEllipseCalls;

	/**
	 * Sets each static table and opcode object to null, so later reads of these fields see null.
	 */
	public static void releaseTables(int check) {
		incomingOpcode = null;
		opcodeBuffer = null;
		outgoingOpcode = null;
		// Any value other than 5 also runs resetAllCaches before the last two tables are dropped.
		if (check != 5)
			resetAllCaches(-111);
		bandTable = null;
		offsetTable = null;
	}

	/**
	 * Ages every cache by 5 trims (LruCache.clearEntries).
	 */
	static final void resetAllCaches(int check) {
		resetAllCallCount++;
		VersionInfo.versionCache.clearEntries(5, (byte) 114);
		AssetLoader.cache.clearEntries(5, -119);
		GameCanvas.imageCache.clearEntries(5, -1);
		ChatManager.messageCache.clearEntries(5, (byte) 70);
		IncommingOpcode.packetCache.clearEntries(5, (byte) 63);
		FontStore.fontCache.clearEntries(5, 256);
		SoundSettings.soundCache.clearEntries(5, (byte) -109);
		PaletteGenerator.paletteCache.clearEntries(5, 0);
		FpsFlag.frameCache.clearEntries(5, 117);
		AnimationStore.animationCache.clearEntries(5, (byte) -41);
		ItemStore.itemCache.clearEntries(5, check ^ 0xffffff87);
		NpcStore.npcCache.clearEntries(5, 64);
		InterfaceStore.interfaceCache.clearEntries(5, (byte) -121);
		ScreenUtil.overlayCache.clearEntries(5, check - 76);
		MenuHelper.menuCache.clearEntries(5, -31159);
		OverlayDefinition.cache.clearEntries(5, (byte) -125);
		FileStore.fileCache.clearEntries(5, (byte) -74);
		// This reset sits among the cache trims, so a caller passing anything other than 2 loses
		// offsetTable as well as cached entries.
		if (check != 2)
			offsetTable = null;
		ModelStore.modelCache.clearEntries(5, -122);
		TextureStore.textureCache.clearEntries(5, (byte) -7);
		SpriteStore.spriteCache.clearEntries(5, 0);
		ParticleStore.clearParticleCache(-57, 5);
		ScreenState.clearScreenCache((byte) 117, 5);
		LightStore.clearLightCache(5, 103);
		Canvas2.clearCanvasCache((byte) 115, 5);
		SkyboxStore.skyboxCache.clearEntries(5, 14583);
		EffectStore.effectCache.clearEntries(5, 14583);
		MapStore.mapCache.clearEntries(5, 14583);
		Decoder.decoderCache.clearEntries(5, check ^ 0x38f5);
		EventQueue2.eventCache.clearEntries(5, 14583);
	}

	/**
	 * This byte order is the wire format and must match the reader: a leading 2, OS, 64-bit flag,
	 * vendor, Java major, minor, build, standalone flag, maxMemoryMb as a short, processorCount, then
	 * memory in MB as three bytes. That is 14 bytes in all.
	 */
	final void writeInfo(StreamBuffer buffer, int check) {
		buffer.writeByte((byte) -82, 2);
		writeCalls++;
		buffer.writeByte((byte) -82, osType);
		// Both flags go out as a single byte, 1 for true and 0 for false.
		buffer.writeByte((byte) -82, !is64Bit ? 0 : 1);
		buffer.writeByte((byte) -82, vendor);
		buffer.writeByte((byte) -82, majorVersion);
		if (check < 125)
			outgoingOpcode = null;
		buffer.writeByte((byte) -82, minorVersion);
		buffer.writeByte((byte) -82, buildNumber);
		buffer.writeByte((byte) -82, standalone ? 1 : 0);
		buffer.writeShort(maxMemoryMb, 1502242504);
		buffer.writeByte((byte) -82, processorCount);
		buffer.writeTriByte(physicalMemoryMb, 119);
	}

	// Midpoint ellipse ring: outer band in colorA, inner area in colorB, clipped to the visible rows
	static final void drawEllipse(int ry, int colorB, int centerX, int colorA, byte check, int rx, int centerY, int thickness) {
		drawEllipseCalls++;
		int xOffset = 0;
		int yCounter = ry;
		int xOffset2 = 0;
		// The inner ellipse shares the centre and sits thickness pixels inside the outer one on
		// each axis; with rx 10, ry 6 and thickness 2 it is 8 by 4.
		int innerRx = -thickness + rx;
		int innerRy = -thickness + ry;
		int rx2 = rx * rx;
		int ry2 = ry * ry;
		int innerRx2 = innerRx * innerRx;
		int innerRy2 = innerRy * innerRy;
		int twoRy2 = ry2 << 1;
		int twoRx2 = rx2 << 1;
		int twoInnerRy2 = innerRy2 << 1;
		int checkResult = 54 / ((check - -32) / 45);
		int twoInnerRx2 = innerRx2 << 1;
		int twoRy = ry << 1;
		int twoInnerRy = innerRy << 1;
		// errA and errB drive the outer curve, and errC and errD the inner one. The step terms
		// hold the running increments, each moving by four times a squared radius per step, so the
		// loop needs no multiplication.
		int errA = twoRy2 + (1 + -twoRy) * rx2;
		int errB = -((-1 + twoRy) * twoRx2) + ry2;
		int errC = twoInnerRy2 + innerRx2 * (-twoInnerRy + 1);
		int errD = -((twoInnerRy - 1) * twoInnerRx2) + innerRy2;
		int rx2x4 = rx2 << 2;
		int ry2x4 = ry2 << 2;
		int innerRx2x4 = innerRx2 << 2;
		int innerRy2x4 = innerRy2 << 2;
		int stepA = twoRy2 * 3;
		int stepB = twoRx2 * (-3 + twoRy);
		int stepC = 3 * twoInnerRy2;
		int stepD = twoInnerRx2 * (-3 + twoInnerRy);
		int stepE = ry2x4;
		int stepF = (ry - 1) * rx2x4;
		int stepG = innerRy2x4;
		int stepH = innerRx2x4 * (-1 + innerRy);
		// The centre row is filled before the loop from the full radii rx and innerRx, provided
		// centerY lies between the clip rows.
		if (ReachCheck.clipTop <= centerY && centerY <= ClipState.clipBottom) {
			int[] row = GameApplet.pixelRows[centerY];
			int leftOuter = ScreenUtil.clamp(centerX + -rx, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
			int rightOuter = ScreenUtil.clamp(centerX - -rx, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
			int leftInner = ScreenUtil.clamp(centerX - innerRx, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
			int rightInner = ScreenUtil.clamp(centerX - -innerRx, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
			// The three spans split the row: colorA between the outer and inner left edges, colorB
			// between the two inner edges, and colorA between the inner and outer right edges.
			ScanlineRenderer.fillSpan(leftInner, leftOuter, false, colorA, row);
			ScanlineRenderer.fillSpan(rightInner, leftInner, false, colorB, row);
			ScanlineRenderer.fillSpan(rightOuter, rightInner, false, colorA, row);
		}
		// Each pass traces both curves one row inward, lowers yCounter, then fills the rows
		// yCounter above and below centerY, so the passes reach distances ry-1 down to 0.
		while (yCounter > 0) {
			// Rows within innerRy also cross the inner curve, so they get two ring spans around a
			// colorB fill. Other rows get a single colorA span.
			int crossesInner = yCounter <= innerRy ? 1 : 0;
			if (crossesInner != 0) {
				// xOffset2 grows one column at a time until errC is no longer negative, then a
				// negative errD allows one more column; stepD and stepH then move both inner error
				// terms down a row.
				if (errC < 0) {
					while (errC < 0) {
						errD += stepG;
						errC += stepC;
						stepG += innerRy2x4;
						xOffset2++;
						stepC += innerRy2x4;
					}
				}
				if (errD < 0) {
					errC += stepC;
					errD += stepG;
					stepG += innerRy2x4;
					stepC += innerRy2x4;
					xOffset2++;
				}
				errD += -stepD;
				errC += -stepH;
				stepD -= innerRx2x4;
				stepH -= innerRx2x4;
			}
			// The outer curve repeats the same steps with errA, errB, stepA, stepE, stepF and
			// stepB, widening xOffset.
			if (errA < 0) {
				while (errA < 0) {
					errA += stepA;
					errB += stepE;
					xOffset++;
					stepA += ry2x4;
					stepE += ry2x4;
				}
			}
			if (errB < 0) {
				errB += stepE;
				errA += stepA;
				stepA += ry2x4;
				stepE += ry2x4;
				xOffset++;
			}
			errA += -stepF;
			errB += -stepB;
			stepF -= rx2x4;
			stepB -= rx2x4;
			yCounter--;
			int rowLow = centerY - yCounter;
			int rowHigh = centerY + yCounter;
			// The pair is skipped only when it lies wholly outside the clip rows; each row is then
			// tested on its own, since one can be visible while its mirror is not.
			if (rowHigh >= ReachCheck.clipTop && ClipState.clipBottom >= rowLow) {
				int plusX = ScreenUtil.clamp(centerX + xOffset, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
				int minusX = ScreenUtil.clamp(centerX + -xOffset, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
				if (crossesInner == 0) {
					if (rowLow >= ReachCheck.clipTop)
						ScanlineRenderer.fillSpan(plusX, minusX, false, colorA, GameApplet.pixelRows[rowLow]);
					if (ClipState.clipBottom >= rowHigh)
						ScanlineRenderer.fillSpan(plusX, minusX, false, colorA, GameApplet.pixelRows[rowHigh]);
				} else {
					int plusInner = ScreenUtil.clamp(centerX - -xOffset2, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
					int minusInner = ScreenUtil.clamp(-xOffset2 + centerX, OutgoingOpcode.clipLeft, ViewBounds.clipRight, 16);
					if (ReachCheck.clipTop <= rowLow) {
						int[] row = GameApplet.pixelRows[rowLow];
						ScanlineRenderer.fillSpan(minusInner, minusX, false, colorA, row);
						ScanlineRenderer.fillSpan(plusInner, minusInner, false, colorB, row);
						ScanlineRenderer.fillSpan(plusX, plusInner, false, colorA, row);
					}
					if (rowHigh <= ClipState.clipBottom) {
						int[] row = GameApplet.pixelRows[rowHigh];
						ScanlineRenderer.fillSpan(minusInner, minusX, false, colorA, row);
						ScanlineRenderer.fillSpan(plusInner, minusInner, false, colorB, row);
						ScanlineRenderer.fillSpan(plusX, plusInner, false, colorA, row);
					}
				}
			}
		}
	}

	/**
	 * With collect false nothing is set, so every field keeps its default of 0 or false.
	 */
	MachineInfo(boolean collect, ClassLoaderHelper helper) {
		if (collect) {
			// osType is 1 for names starting with win, 2 for mac, 3 for linux and 4 for anything
			// else.
			if (ClassLoaderHelper.osName.startsWith("win"))
				osType = 1;
			else if (ClassLoaderHelper.osName.startsWith("mac"))
				osType = 2;
			else if (!ClassLoaderHelper.osName.startsWith("linux"))
				osType = 4;
			else
				osType = 3;
			// Only the amd64 and x86_64 prefixes count as 64-bit; any other architecture string
			// gives false.
			if (!ClassLoaderHelper.osArch.startsWith("amd64") && !ClassLoaderHelper.osArch.startsWith("x86_64"))
				is64Bit = false;
			else
				is64Bit = true;
			// ~i == 0 holds only when i is -1, so this branch runs when sun is absent. The result
			// is 1 for sun, 2 for microsoft, 3 when apple appears and 4 for other vendors, all
			// matched on the lower-cased string.
			if (~ClassLoaderHelper.javaVendor.toLowerCase().indexOf("sun") == 0) {
				if (ClassLoaderHelper.javaVendor.toLowerCase().indexOf("microsoft") == -1) {
					if (~ClassLoaderHelper.javaVendor.toLowerCase().indexOf("apple") != 0)
						vendor = 3;
					else
						vendor = 4;
				} else
					vendor = 2;
			} else
				vendor = 1;
			// Each part is read digit by digit until the first non-digit. For 1.6.0_20 the major
			// part starts at index 2 and reads 6. The minor part starts after the first dot at or
			// past index 2 and reads 0. The build starts after the first underscore at or past
			// index 4 and reads 20.
			int index = 2;
			int majorValue = 0;
			try {
				for (; ClassLoaderHelper.javaVersion.length() > index; index++) {
					char ch = ClassLoaderHelper.javaVersion.charAt(index);
					if (ch < 48 || ch > 57)
						break;
					majorValue = -48 - (-ch - 10 * majorValue);
				}
			} catch (Exception e) {
				/* empty */
			}
			majorVersion = majorValue;
			int minorStart = ClassLoaderHelper.javaVersion.indexOf(46, 2) - -1;
			int minorValue = 0;
			try {
				while (ClassLoaderHelper.javaVersion.length() > minorStart) {
					char ch = ClassLoaderHelper.javaVersion.charAt(minorStart);
					if (ch < 48 || ch > 57)
						break;
					minorStart++;
					minorValue = -48 - -ch + minorValue * 10;
				}
			} catch (Exception e) {
				/* empty */
			}
			minorVersion = minorValue;
			int buildStart = ClassLoaderHelper.javaVersion.indexOf(95, 4) + 1;
			int buildValue = 0;
			try {
				while (ClassLoaderHelper.javaVersion.length() > buildStart) {
					char ch = ClassLoaderHelper.javaVersion.charAt(buildStart);
					if (ch < 48 || ch > 57)
						break;
					buildStart++;
					buildValue = -48 - (-ch - 10 * buildValue);
				}
			} catch (Exception e) {
				/* empty */
			}
			// A major version of 3 or below sets processorCount to 0, and later versions take
			// ObjectDefinition.processorCount.
			if (majorVersion <= 3)
				processorCount = 0;
			else
				processorCount = ObjectDefinition.processorCount;
			buildNumber = buildValue;
			if (!helper.appletMode)
				standalone = true;
			else
				standalone = false;
			maxMemoryMb = SoundSettings.capacity;
			try {
				// The byte count from the native call is divided by 1024 twice to give megabytes;
				// any Throwable from it leaves 0.
				physicalMemoryMb = (int) (jagmisc.getTotalPhysicalMemory() / 1024L / 1024L);
			} catch (Throwable throwable) {
				physicalMemoryMb = 0;
			}
		}
	}
}
