/**
 * Decodes a 3D model from either of two byte layouts into parallel per-vertex, per-face and
 * per-group arrays, and can also build a model by merging several decoded models or by appending
 * vertices, faces and texture groups into preallocated arrays. Once built, the model can be
 * rotated, translated and scaled in place, can have colours and textures swapped, and can be
 * bucketed into index lists by vertex label, face group or label group. Faces hold vertex indices
 * and optional indices into the group arrays, so every operation that moves or renumbers vertices
 * or groups must keep those links valid. Static helpers ease the camera between two poses, trim
 * shared buffers and reset a static validator. Each method bumps a static call counter on entry.
 */
final class ModelData
{
	/**
	 * Each static counter ending in Calls is incremented by its matching method and is not read
	 * anywhere in this class.
	 */
	static int addLabelCalls;
	static int mergeVertexCalls;
	static int getPriorityCalls;
	static int addFaceCalls;
	/**
	 * Per-face alpha, or null when no face has one; the older layout stores only 0 or 1 here,
	 * taken from bit 0 of the face's flags.
	 */
	byte[] faceAlphas;
	/**
	 * Allocated only by the merging constructor; for each merged vertex it combines the masks of
	 * every source model that placed a vertex at that position.
	 */
	short[] vertexSourceMasks;
	/**
	 * After decoding this is one past the highest vertex index used by any face; the merging
	 * constructor sets it to the merged vertex count and addVertex sets it to the new vertexCount.
	 */
	int maxVertexIndex;
	/**
	 * Per-face group id bucketed by getFaceGroups, which skips negative ids; the merging
	 * constructor writes -1 for faces from models that had none.
	 */
	int[] faceGroupIds;
	byte[] faceRenderTypes;
	static int releaseCalls;
	ModelLabel[] labels;
	/**
	 * Per-vertex label bucketed by getVertexGroups; mergeVertex stores -1 when the source model
	 * has no labels, and negative labels are skipped when bucketing.
	 */
	int[] vertexLabels;
	/**
	 * Per-face index into the group arrays, with -1 meaning none; the merging constructor shifts
	 * each source model's indices by the number of groups already copied.
	 */
	byte[] faceTextureIndices;
	int faceCount;
	int[] groupCenterZ;
	int[] groupTextureB;
	static int decodeNewCalls;
	short[] groupVertexB2;
	static int replaceColorCalls;
	int[] groupCenterY;
	/**
	 * Shared priority used for every face when facePriorities is null; the merging constructor
	 * starts it at -1 to mark that no source model has supplied a value yet.
	 */
	byte facePriority;
	static int updateCameraCalls;
	byte[] groupRenderTypes;
	static int getLabelGroupsCalls;
	static int translateCalls;
	FaceGroup[] faceGroups;
	/**
	 * Allocated only by the merging constructor; each entry is the single bit of the source model
	 * the face came from.
	 */
	short[] faceSourceMasks;
	int groupCount;
	byte[] facePriorities;
	short[] groupVertexB;
	/**
	 * Built once with four constructor arguments; ensureScratchCapacity and releaseSharedBuffer
	 * can set it to null.
	 */
	static MapRegionValidator regionValidator = new MapRegionValidator(11, 0, 1, 2);
	int[] vertexZ;
	short[] faceVertexA;
	short[] groupVertexA;
	static int setTextureCalls;
	/**
	 * Starts at 12 in every constructor and is overwritten only when the newer layout sets its
	 * version flag; values 14 and 15 and above change how group centres are read.
	 */
	int formatVersion;
	int vertexCount;
	/**
	 * Group type per group: type 0 holds only three vertex indices, types 1 to 3 add a centre,
	 * render type, priority and one texture byte, and type 2 adds two more texture values.
	 */
	byte[] groupTypes;
	static int getFaceGroupsCalls;
	short[] faceVertexB;
	static int rotateCalls;
	static int getVertexGroupsCalls;
	int[] vertexX;
	int[] vertexY;
	Face[] effectFaces;
	static int ensureScratchCalls;
	short[] faceColors;
	int[] groupTextureC;
	short[] faceVertexC;
	int[] groupCenterX;
	int[] groupTextureA;
	static int decodeOldCalls;
	byte[] groupPriorities;
	static int scaleCalls;
	static int addVertexCalls;
	short[] faceTextures;


	/**
	 * Eases the camera toward the pose set by setCameraOffset over 100 clock cycles, and switches
	 * cameraMode to 1 once 100 or more cycles have passed since the transition started.
	 */
	static final void updateCameraSmooth(int zoom, boolean clearScratch) {
		updateCameraCalls++;
		int elapsed = -CameraTransition.startCycle + GameClock.cycle;
		if (elapsed >= 100)
			CameraModeHolder.cameraMode = 1;
		else {
			int pitch = CameraAngles.cameraPitch;
			// Pitch is clamped from below, first to the stored minimum shifted down by 8, then, if
			// shake slot 4 is enabled, to 128 plus that slot's amplitude.
			if (CameraLimits.minPitch >> 8 > pitch)
				pitch = CameraLimits.minPitch >> 8;
			if (CameraShake.enabled[4] && 128 + HeightSampler.shakeAmplitudes[4] > pitch)
				pitch = 128 + HeightSampler.shakeAmplitudes[4];
			// Adding the yaw offset and masking with 16383 keeps yaw within 0 to 16383, so one
			// full turn is 16384 units.
			int yaw = ((int) CameraAngles.cameraAngle - (-CameraOffsets.yawOffset)) & 16383;
			// The distance argument grows with pitch: a pitch of 128 gives ((16 * 3) + 600) << 2 =
			// 2592, and the focus height is the ground height under the local player minus 200.
			NPCUpdatePacket.setCameraOffset(zoom, TextTable.focusX, NameEntry.sampleHeight(GameClient.myPlayer.fineX, -1, PlaneState.plane, GameClient.myPlayer.fineY) - 200, (((pitch >> 3) * 3 + 600) << 2), CameraFocus.focusY, (byte) -6, yaw, pitch);
			// Cubic ease-out over 100 cycles
			float f = (float) 1.0 - (float) ((100 + -elapsed) * ((100 + -elapsed) * (100 - elapsed))) / (float) 1000000.0;
			// Each camera value is blended as start + (current - start) * f, where the current
			// value is whatever the holder contains after setCameraOffset; the example in the yaw
			// block shows the same pattern.
			CameraPitchHolder.cameraPitch = (int) ((-TransitionStart.startPitch + CameraPitchHolder.cameraPitch) * f + TransitionStart.startPitch);
			EyeXHolder.eyeX = (int) ((-CameraOrigin.startX + EyeXHolder.eyeX) * f + CameraOrigin.startX);
			EyeZHolder.eyeZ = (int) ((-CameraOrigin.startZ + EyeZHolder.eyeZ) * f + CameraOrigin.startZ);
			EyeYHolder.eyeY = (int) ((-AppletHolder.startEyeY + EyeYHolder.eyeY) * f + AppletHolder.startEyeY);
			// Example: a start yaw of 16000 and a target of 100 give a delta of -15900, which
			// becomes 484 after adding 16384, so the camera turns 484 units forward instead of
			// nearly a full turn back; the mask below folds the blended result back into 0 to
			// 16383.
			int yawDelta = -TransitionAngles.startYaw + CameraYawHolder.cameraYaw;
			// Take the shorter way around the circle
			if (yawDelta <= 8192) {
				if (yawDelta < -8192)
					yawDelta += 16384;
			} else
				yawDelta -= 16384;
			CameraYawHolder.cameraYaw = (int) (yawDelta * f + TransitionAngles.startYaw);
			CameraYawHolder.cameraYaw &= 16383;
			if (clearScratch) {
				ensureScratchCapacity(-10, 66);
			}
		}
	}

	/**
	 * Rotates every vertex in place about the origin, first roll in the X-Y plane, then pitch in
	 * the Y-Z plane, then yaw in the X-Z plane; the order matters because the rotations do not
	 * commute. Each step runs only for a non-zero angle, which indexes the sine and cosine tables
	 * directly, and the >> 14 treats table values as fixed-point with 16384 standing for 1. Group
	 * centres are not rotated.
	 */
	final void rotate(int roll, int yaw, int guard, int pitch) {
		rotateCalls++;
		if (roll != 0) {
			int sin = SinTable.sine[roll];
			int cos = SinTable.cosine[roll];
			for (int v = 0; vertexCount > v; v++) {
				// The new X is held in temp because both new coordinates need the old X and Y;
				// with table values sin 16384 and cos 0, the point (10, 0) becomes (0, -10).
				int temp = (vertexY[v] * sin + vertexX[v] * cos) >> 14;
				vertexY[v] = (vertexY[v] * cos - vertexX[v] * sin) >> 14;
				vertexX[v] = temp;
			}
		}
		if (pitch != 0) {
			int sin = SinTable.sine[pitch];
			int cos = SinTable.cosine[pitch];
			for (int v = 0; vertexCount > v; v++) {
				int temp = (-(vertexZ[v] * sin) + vertexY[v] * cos) >> 14;
				vertexZ[v] = (vertexZ[v] * cos + vertexY[v] * sin) >> 14;
				vertexY[v] = temp;
			}
		}
		if (yaw != 0) {
			int sin = SinTable.sine[yaw];
			int cos = SinTable.cosine[yaw];
			for (int v = 0; vertexCount > v; v++) {
				int temp = (cos * vertexX[v] + sin * vertexZ[v]) >> 14;
				vertexZ[v] = (cos * vertexZ[v] - sin * vertexX[v]) >> 14;
				vertexX[v] = temp;
			}
		}
		if (guard != 256)
			getPriority(null, -86);
	}

	// Newer format: a 23-byte header sits at the end of the data.
	private final void decodeNewFormat(byte[] data, int check) {
		decodeNewCalls++;
		StreamBuffer base = new StreamBuffer(data);
		StreamBuffer streamA = new StreamBuffer(data);
		StreamBuffer streamB = new StreamBuffer(data);
		StreamBuffer streamC = new StreamBuffer(data);
		StreamBuffer streamD = new StreamBuffer(data);
		StreamBuffer streamE = new StreamBuffer(data);
		StreamBuffer streamF = new StreamBuffer(data);
		// The 23 bytes are 21 bytes of counts, flags and section lengths followed by the two 0xFF
		// marker bytes that the constructor checks.
		base.position = data.length - 23;
		vertexCount = base.readUnsignedShort((byte) -118);
		faceCount = base.readUnsignedShort((byte) -127);
		groupCount = base.readUnsignedByte((byte) -63);
		int flags = base.readUnsignedByte((byte) -72);
		// Flag bits: bit 0 enables face alphas, bit 1 the trailing effect-face and face-group
		// records, bit 2 the trailing label records and bit 3 a version byte.
		boolean hasFaceAlphas = (flags & 0x1) == 1;
		boolean hasFaceObjects = (flags & 0x2) == 2;
		boolean hasLabels = (flags & 0x4) == 4;
		boolean hasVersion = (flags & 0x8) == 8;
		if (hasVersion) {
			// The version byte is the byte just before the 23-byte header: after the 6 bytes
			// already read, moving back 7 lands on data.length - 24, and moving forward 6 after
			// reading it returns to data.length - 17.
			base.position -= 7;
			formatVersion = base.readUnsignedByte((byte) -122);
			base.position += 6;
		}
		int priority = base.readUnsignedByte((byte) -66);
		int hasRenderTypes = base.readUnsignedByte((byte) -127);
		int hasFaceGroups = base.readUnsignedByte((byte) -70);
		int hasFaceTextures = base.readUnsignedByte((byte) -101);
		int hasVertexTextures = base.readUnsignedByte((byte) -74);
		int lenX = base.readUnsignedShort((byte) -120);
		int lenY = base.readUnsignedShort((byte) -116);
		int lenZ = base.readUnsignedShort((byte) -124);
		int vertexFlagsLen = base.readUnsignedShort((byte) -113);
		int textureCoordLen = base.readUnsignedShort((byte) -114);
		// Type 2 groups are counted both in twoCount and in oneTwoThreeCount, because they carry
		// the shared type 1 to 3 fields plus two extra texture values.
		int zeroCount = 0;
		int oneTwoThreeCount = 0;
		int twoCount = 0;
		if (groupCount > 0) {
			// The group types are the first groupCount bytes of the data, and the per-vertex flag
			// bytes follow them, which is why base is later positioned at groupCount.
			base.position = 0;
			groupTypes = new byte[groupCount];
			for (int g = 0; g < groupCount; g++) {
				byte type = groupTypes[g] = base.readByte(false);
				if (type == 2)
					twoCount++;
				if (type == 0)
					zeroCount++;
				if (type >= 1 && type <= 3)
					oneTwoThreeCount++;
			}
		}
		// The section offsets follow in file order: vertex flags, optional face alphas, face
		// types, optional priorities, group ids, vertex labels and render types, then the
		// face-index deltas whose length is vertexFlagsLen. For example, with no groups, 4
		// vertices, 2 faces and no optional sections, face types start at 4 and the face-index
		// deltas start at 6.
		int cursorA = groupCount + vertexCount;
		int cursorA2 = cursorA;
		if (hasFaceAlphas)
			cursorA += faceCount;
		int cursorC = cursorA + faceCount;
		int cursorC2 = cursorC;
		if (priority == 255)
			cursorC += faceCount;
		int cursorD = cursorC;
		if (hasFaceGroups == 1)
			cursorC += faceCount;
		int cursorE = cursorC;
		if (hasVertexTextures == 1)
			cursorC += vertexCount;
		int cursorF = cursorC;
		if (hasRenderTypes == 1)
			cursorC += faceCount;
		// Past the face-index deltas come the 2-byte face textures, the texture-index bytes
		// (textureCoordLen long), the 2-byte face colours, the X, Y and Z delta streams, and then
		// the group records.
		int cursorH = cursorC + vertexFlagsLen;
		int cursorH2 = cursorH;
		if (hasFaceTextures == 1)
			cursorH += faceCount * 2;
		int cursorJ = cursorH + textureCoordLen;
		int cursorK = cursorJ + faceCount * 2;
		int cursorL = cursorK + lenX;
		int cursorM = cursorL + lenY;
		int cursorN = cursorM + lenZ;
		// Type 0 groups take 6 bytes of vertex indices each, and types 1 to 3 take 6 bytes of
		// vertex indices and then centres of groupStride bytes each.
		int cursorO = cursorN + 6 * zeroCount;
		int cursorP = cursorO + oneTwoThreeCount * 6;
		// The stride has to match the centre reads below: three unsigned shorts below version 14,
		// a readWide in the middle for version 14, and three readWide calls from version 15
		// onward.
		int groupStride = 6;
		if (formatVersion != 14) {
			if (formatVersion >= 15)
				groupStride = 9;
		} else
			groupStride = 7;
		int cursorR = cursorP + groupStride * oneTwoThreeCount;
		int cursorS = cursorR + oneTwoThreeCount;
		int cursorT = cursorS + oneTwoThreeCount;
		// Texture bytes take one per type 1 to 3 group plus two more per type 2 group, and the
		// optional trailing records start right after them.
		int cursorU = cursorT + (twoCount * 2 + oneTwoThreeCount);
		if (hasFaceAlphas)
			faceAlphas = new byte[faceCount];
		faceVertexA = new short[faceCount];
		base.position = groupCount;
		// With check = -2 this is true only when hasFaceGroups is 1, because ~1 == -2.
		if (~hasFaceGroups == check)
			faceGroupIds = new int[faceCount];
		// A header priority of 255 means each face has its own priority byte; any other value is
		// shared by all faces.
		if (priority != 255)
			facePriority = (byte) priority;
		else
			facePriorities = new byte[faceCount];
		faceVertexB = new short[faceCount];
		vertexX = new int[vertexCount];
		if (hasRenderTypes == 1)
			faceRenderTypes = new byte[faceCount];
		vertexY = new int[vertexCount];
		if (hasVertexTextures == 1)
			vertexLabels = new int[vertexCount];
		faceColors = new short[faceCount];
		vertexZ = new int[vertexCount];
		if (groupCount > 0) {
			groupVertexA = new short[groupCount];
			if (twoCount > 0) {
				groupTextureC = new int[twoCount];
				groupTextureB = new int[twoCount];
			}
			if (oneTwoThreeCount > 0) {
				groupTextureA = new int[oneTwoThreeCount];
				groupCenterZ = new int[oneTwoThreeCount];
				groupPriorities = new byte[oneTwoThreeCount];
				groupRenderTypes = new byte[oneTwoThreeCount];
				groupCenterX = new int[oneTwoThreeCount];
				groupCenterY = new int[oneTwoThreeCount];
			}
			groupVertexB = new short[groupCount];
			groupVertexB2 = new short[groupCount];
		}
		// Per-face texture indices exist only when the model has both face textures and groups for
		// them to point into.
		if (hasFaceTextures == 1 && groupCount > 0)
			faceTextureIndices = new byte[faceCount];
		faceVertexC = new short[faceCount];
		if (hasFaceTextures == 1)
			faceTextures = new short[faceCount];
		streamA.position = cursorK;
		streamB.position = cursorL;
		streamC.position = cursorM;
		streamD.position = cursorE;
		int dxSum = 0;
		int dySum = 0;
		int dzSum = 0;
		// Each vertex's flag byte says through bits 0, 1 and 2 whether an X, Y or Z delta follows
		// in its own stream; a missing delta is 0, so that coordinate repeats the previous
		// vertex's. Example: after (10, 3, 7), flags 1 with an X delta of 5 give (15, 3, 7).
		for (int f = 0; vertexCount > f; f++) {
			int vflags = base.readUnsignedByte((byte) -100);
			int dx = 0;
			if ((vflags & 0x1) != 0)
				dx = streamA.readDelta(-127);
			int dy = 0;
			if ((0x2 & vflags) != 0)
				dy = streamB.readDelta(-127);
			int dz = 0;
			if ((vflags & 0x4) != 0)
				dz = streamC.readDelta(-111);
			vertexX[f] = dxSum - -dx;
			vertexY[f] = dySum + dy;
			vertexZ[f] = dz + dzSum;
			dySum = vertexY[f];
			dxSum = vertexX[f];
			dzSum = vertexZ[f];
			if (hasVertexTextures == 1)
				vertexLabels[f] = streamD.readUnsignedByte((byte) -114);
		}
		base.position = cursorJ;
		streamA.position = cursorA2;
		streamB.position = cursorC2;
		streamC.position = cursorF;
		streamD.position = cursorD;
		streamE.position = cursorH2;
		streamF.position = cursorH;
		for (int f = 0; faceCount > f; f++) {
			faceColors[f] = (short) base.readUnsignedShort((byte) -123);
			if (hasFaceAlphas)
				faceAlphas[f] = streamA.readByte(false);
			if (priority == 255)
				facePriorities[f] = streamB.readByte(false);
			if (hasRenderTypes == 1)
				faceRenderTypes[f] = streamC.readByte(false);
			if (hasFaceGroups == 1)
				faceGroupIds[f] = streamD.readUnsignedByte((byte) -91);
			// Textures are stored plus one, so a stored 0 decodes to -1, meaning untextured.
			if (hasFaceTextures == 1)
				faceTextures[f] = (short) (streamE.readUnsignedShort((byte) -126) - 1);
			// A texture-index byte is read only for textured faces, so untextured faces consume
			// nothing from this stream; the stored value is also plus one.
			if (faceTextureIndices != null) {
				if (faceTextures[f] != -1)
					faceTextureIndices[f] = (byte) (-1 + streamF.readUnsignedByte((byte) -85));
				else
					faceTextureIndices[f] = -1;
			}
		}
		maxVertexIndex = -1;
		base.position = cursorC;
		streamA.position = cursorA;
		short sA = 0;
		short sB = 0;
		short sC = 0;
		short lastVertex = 0;
		// Faces are stored as a strip: type 1 reads three new indices, type 2 keeps A, moves C
		// into B and reads a new C, type 3 moves C into A and keeps B, and type 4 swaps A and B
		// and reads a new C. Every delta is relative to the previous index. Example: type 1 with
		// deltas 0, 1, 1 gives (0, 1, 2), then type 2 with delta 1 gives (0, 2, 3). A type outside
		// 1 to 4 reads no delta and leaves the face's indices at 0.
		for (int f = 0; f < faceCount; f++) {
			int ftype = streamA.readUnsignedByte((byte) -97);
			if (ftype == 1) {
				sA = (short) (lastVertex + base.readDelta(-116));
				sB = (short) (base.readDelta(-113) + sA);
				sC = (short) (base.readDelta(check ^ 0x7d) + sB);
				lastVertex = sC;
				faceVertexA[f] = sA;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (sA > maxVertexIndex)
					maxVertexIndex = sA;
				if (maxVertexIndex < sB)
					maxVertexIndex = sB;
				if (maxVertexIndex < sC)
					maxVertexIndex = sC;
			}
			if (ftype == 2) {
				sB = sC;
				sC = (short) (lastVertex + base.readDelta(check ^ 0x7e));
				faceVertexA[f] = sA;
				lastVertex = sC;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (sC > maxVertexIndex)
					maxVertexIndex = sC;
			}
			if (ftype == 3) {
				sA = sC;
				sC = (short) (lastVertex + base.readDelta(-115));
				faceVertexA[f] = sA;
				lastVertex = sC;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (maxVertexIndex < sC)
					maxVertexIndex = sC;
			}
			if (ftype == 4) {
				short swap = sA;
				sA = sB;
				sB = swap;
				sC = (short) (lastVertex + base.readDelta(check - 113));
				faceVertexA[f] = sA;
				lastVertex = sC;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (maxVertexIndex < sC)
					maxVertexIndex = sC;
			}
		}
		base.position = cursorN;
		// Turns the highest index into a count, so a highest index of 3 gives 4.
		maxVertexIndex++;
		streamA.position = cursorO;
		streamB.position = cursorP;
		streamC.position = cursorR;
		streamD.position = cursorS;
		streamE.position = cursorT;
		// Type 0 groups read their vertex indices from base at the type 0 section, while types 1
		// to 3 share streamA for their indices and streamB through streamE for centres, render
		// types, priorities and texture bytes.
		for (int g = 0; groupCount > g; g++) {
			int gtype = groupTypes[g] & 255;
			if (gtype == 0) {
				groupVertexA[g] = (short) base.readUnsignedShort((byte) -122);
				groupVertexB[g] = (short) base.readUnsignedShort((byte) -122);
				groupVertexB2[g] = (short) base.readUnsignedShort((byte) -121);
			}
			if (gtype == 1) {
				groupVertexA[g] = (short) streamA.readUnsignedShort((byte) -117);
				groupVertexB[g] = (short) streamA.readUnsignedShort((byte) -117);
				groupVertexB2[g] = (short) streamA.readUnsignedShort((byte) -119);
				if (formatVersion < 15) {
					groupCenterX[g] = streamB.readUnsignedShort((byte) -123);
					if (formatVersion < 14)
						groupCenterY[g] = streamB.readUnsignedShort((byte) -123);
					else
						groupCenterY[g] = streamB.readWide(IntMath.combine(check, -125));
					groupCenterZ[g] = streamB.readUnsignedShort((byte) -123);
				} else {
					groupCenterX[g] = streamB.readWide(122);
					groupCenterY[g] = streamB.readWide(124);
					groupCenterZ[g] = streamB.readWide(126);
				}
				groupRenderTypes[g] = streamC.readByte(false);
				groupPriorities[g] = streamD.readByte(false);
				// Types 1 and 3 take one texture byte from streamE; type 2 takes three in a row.
				groupTextureA[g] = streamE.readByte(false);
			}
			if (gtype == 2) {
				groupVertexA[g] = (short) streamA.readUnsignedShort((byte) -127);
				groupVertexB[g] = (short) streamA.readUnsignedShort((byte) -126);
				groupVertexB2[g] = (short) streamA.readUnsignedShort((byte) -119);
				if (formatVersion < 15) {
					groupCenterX[g] = streamB.readUnsignedShort((byte) -120);
					if (formatVersion < 14)
						groupCenterY[g] = streamB.readUnsignedShort((byte) -120);
					else
						groupCenterY[g] = streamB.readWide(IntMath.combine(check, -124));
					groupCenterZ[g] = streamB.readUnsignedShort((byte) -124);
				} else {
					groupCenterX[g] = streamB.readWide(124);
					groupCenterY[g] = streamB.readWide(IntMath.combine(check, -123));
					groupCenterZ[g] = streamB.readWide(IntMath.combine(check, -119));
				}
				groupRenderTypes[g] = streamC.readByte(false);
				groupPriorities[g] = streamD.readByte(false);
				groupTextureA[g] = streamE.readByte(false);
				groupTextureB[g] = streamE.readByte(false);
				groupTextureC[g] = streamE.readByte(false);
			}
			if (gtype == 3) {
				groupVertexA[g] = (short) streamA.readUnsignedShort((byte) -125);
				groupVertexB[g] = (short) streamA.readUnsignedShort((byte) -127);
				groupVertexB2[g] = (short) streamA.readUnsignedShort((byte) -118);
				if (formatVersion >= 15) {
					groupCenterX[g] = streamB.readWide(120);
					groupCenterY[g] = streamB.readWide(126);
					groupCenterZ[g] = streamB.readWide(117);
				} else {
					groupCenterX[g] = streamB.readUnsignedShort((byte) -125);
					if (formatVersion < 14)
						groupCenterY[g] = streamB.readUnsignedShort((byte) -121);
					else
						groupCenterY[g] = streamB.readWide(IntMath.combine(check, -120));
					groupCenterZ[g] = streamB.readUnsignedShort((byte) -120);
				}
				groupRenderTypes[g] = streamC.readByte(false);
				groupPriorities[g] = streamD.readByte(false);
				groupTextureA[g] = streamE.readByte(false);
			}
		}
		// The trailing records are read in a fixed order: effect faces and face groups when flag
		// bit 1 is set, then labels when flag bit 2 is set.
		base.position = cursorU;
		if (hasFaceObjects) {
			int faceObjCount = base.readUnsignedByte((byte) -102);
			if (faceObjCount > 0) {
				effectFaces = new Face[faceObjCount];
				for (int n = 0; n < faceObjCount; n++) {
					int effectType = base.readUnsignedShort((byte) -115);
					int effectFace = base.readUnsignedShort((byte) -121);
					byte effectPriority;
					// An effect face takes the priority of the face it names, either that face's
					// own value or the shared one.
					if (priority == 255)
						effectPriority = facePriorities[effectFace];
					else
						effectPriority = (byte) priority;
					// An effect face copies the three vertex indices of the face it names, so
					// effectFace must be below faceCount.
					effectFaces[n] = (new Face(effectType, faceVertexA[effectFace], faceVertexB[effectFace], faceVertexC[effectFace], effectPriority));
				}
			}
			int faceGroupCount = base.readUnsignedByte((byte) -84);
			if (faceGroupCount > 0) {
				faceGroups = new FaceGroup[faceGroupCount];
				for (int n = 0; n < faceGroupCount; n++) {
					int first = base.readUnsignedShort((byte) -126);
					int second = base.readUnsignedShort((byte) -118);
					faceGroups[n] = new FaceGroup(first, second);
				}
			}
		}
		if (hasLabels) {
			int labelCount = base.readUnsignedByte((byte) -115);
			if (labelCount > 0) {
				labels = new ModelLabel[labelCount];
				// Each label record is two unsigned shorts, an unsigned byte and a signed byte,
				// passed to ModelLabel in that order.
				for (int n = 0; n < labelCount; n++) {
					int first = base.readUnsignedShort((byte) -115);
					int second = base.readUnsignedShort((byte) -113);
					int third = base.readUnsignedByte((byte) -89);
					byte fourth = base.readByte(false);
					labels[n] = new ModelLabel(first, second, third, fourth);
				}
			}
		}
	}

	/**
	 * Shifts every vertex by the given offsets; group centres are left where they are.
	 */
	final void translate(int dy, byte guard, int dx, int dz) {
		for (int v = 0; vertexCount > v; v++) {
			vertexX[v] += dx;
			vertexY[v] += dy;
			vertexZ[v] += dz;
		}
		translateCalls++;
		if (guard <= 22)
			setTexture((short) -24, (short) -2, false);
	}

	/**
	 * Each flag releases one use of a shared buffer; only the decrement that lands exactly on zero
	 * drops the buffer, so a count already below zero is never reset by this method.
	 */
	static final void releaseCaches(int check, boolean releaseSecondary, boolean releasePrimary) {
		if (releasePrimary) {
			PrimaryBufferUsage.count--;
			if (PrimaryBufferUsage.count == 0)
				PrimaryBuffer.data = null;
		}
		releaseCalls++;
		if (releaseSecondary) {
			SecondaryBufferUsage.count--;
			if (SecondaryBufferUsage.count == 0)
				RegionLoader2.sharedBuffer = null;
		}
		if (check != -3)
			getPriority(null, 39);
	}

	/**
	 * Buckets vertex indices by label, with labels below 256, using a two-pass counting sort. For
	 * example, labels [2, 0, 2] give [[1], [], [0, 2]]. It requires vertexLabels, and
	 * allVertices picks vertexCount or maxVertexIndex as the limit.
	 */
	final int[][] getVertexGroups(int check, boolean allVertices) {
		getVertexGroupsCalls++;
		int[] counts = new int[256];
		int maxLabel = 0;
		int limit;
		if (!allVertices)
			limit = maxVertexIndex;
		else
			limit = vertexCount;
		// The first pass counts vertices per label and finds the highest label, so each bucket can
		// be allocated at its exact size.
		for (int v = 0; limit > v; v++) {
			int label = vertexLabels[v];
			if (label >= 0) {
				counts[label]++;
				if (label > maxLabel)
					maxLabel = label;
			}
		}
		int[][] groups = new int[maxLabel - -1][];
		// Counts are reset to zero so that they can serve as the next free slot in each bucket
		// during the second pass.
		for (int l = 0; l <= maxLabel; l++) {
			groups[l] = new int[counts[l]];
			counts[l] = 0;
		}
		if (check > -7)
			rotate(-14, 71, 102, 109);
		// The second pass fills each bucket in ascending vertex order, so every bucket comes out
		// sorted.
		for (int v = 0; limit > v; v++) {
			int label = vertexLabels[v];
			if (label >= 0)
				groups[label][counts[label]++] = v;
		}
		return groups;
	}

	/**
	 * Every face whose colour equals targetHsl receives sourceHsl, so replaceColor(a, g, b) turns
	 * colour b into colour a.
	 */
	final void replaceColor(short sourceHsl, byte guard, short targetHsl) {
		replaceColorCalls++;
		if (guard != -62)
			translate(-5, (byte) 30, -36, -15);
		for (int f = 0; faceCount > f; f++) {
			if (faceColors[f] == targetHsl)
				faceColors[f] = sourceHsl;
		}
	}

	/**
	 * Every face whose texture equals targetTexture receives sourceTexture; nothing changes when
	 * the model has no face textures.
	 */
	final void setTexture(short sourceTexture, short targetTexture, boolean skipScratch) {
		setTextureCalls++;
		if (faceTextures != null) {
			if (!skipScratch)
				ensureScratchCapacity(-116, 75);
			for (int f = 0; faceCount > f; f++) {
				if (targetTexture == faceTextures[f])
					faceTextures[f] = sourceTexture;
			}
		}
	}

	/**
	 * Appends a type 3 group and returns its index. The group arrays must already exist with room
	 * for it, as the capacity constructor provides, and the method throws once 255 groups exist,
	 * so the returned index is at most 254.
	 */
	final byte addLabel(byte renderType, short vertexC, int guard, short centerZ, short vertexB, byte priority, short vertexA, byte texture, short centerY, short centerX) {
		addLabelCalls++;
		if (groupCount >= 255)
			throw new IllegalStateException();
		groupTypes[groupCount] = 3;
		groupVertexA[groupCount] = vertexA;
		groupVertexB[groupCount] = vertexB;
		groupVertexB2[groupCount] = vertexC;
		groupCenterX[groupCount] = centerX;
		groupCenterY[groupCount] = centerY;
		groupCenterZ[groupCount] = centerZ;
		groupRenderTypes[groupCount] = renderType;
		if (guard != -8290)
			return 84;
		groupPriorities[groupCount] = priority;
		groupTextureA[groupCount] = texture;
		return (byte) groupCount++;
	}

	/**
	 * This multiplies by 2 to the power shift through shifts. A shift of 1, for example, doubles every
	 * coordinate.
	 */
	final void scale(int shift, byte guard) {
		for (int v = 0; vertexCount > v; v++) {
			vertexX[v] <<= shift;
			vertexY[v] <<= shift;
			vertexZ[v] <<= shift;
		}
		scaleCalls++;
		if (guard < 11)
			getPriority(null, -21);
		// Group centres are scaled as well, except the Z centre of type 1 groups; the loop runs
		// over all of groupCenterX, which may be longer than groupCount for a model made by the
		// capacity constructor.
		if (groupCount > 0 && groupCenterX != null) {
			for (int g = 0; groupCenterX.length > g; g++) {
				groupCenterX[g] <<= shift;
				groupCenterY[g] <<= shift;
				if (groupTypes[g] != 1)
					groupCenterZ[g] <<= shift;
			}
		}
	}

	/**
	 * The parameter y is the Y coordinate. A match on an existing vertex returns that vertex's
	 * index instead of adding a duplicate. Guard values above -64 return 1 without touching the
	 * model.
	 */
	final int addVertex(int y, byte guard, int z, int x) {
		if (guard > -64)
			return 1;
		addVertexCalls++;
		for (int v = 0; v < vertexCount; v++) {
			if (x == vertexX[v] && y == vertexY[v] && z == vertexZ[v])
				return v;
		}
		vertexX[vertexCount] = x;
		vertexY[vertexCount] = y;
		vertexZ[vertexCount] = z;
		// Sets maxVertexIndex to the new vertexCount, which keeps it one past the highest index in
		// use.
		maxVertexIndex = 1 + vertexCount;
		return vertexCount++;
	}

	/**
	 * The scratch buffer is replaced only when it is missing or shorter than capacity, and the old
	 * contents are not copied; any marker other than -16236 also sets regionValidator to null.
	 */
	static final void ensureScratchCapacity(int capacity, int marker) {
		if (marker != -16236)
			regionValidator = null;
		ensureScratchCalls++;
		if (FileLoader.scratchBuffer == null || FileLoader.scratchBuffer.length < capacity)
			FileLoader.scratchBuffer = new int[capacity];
	}

	public static void releaseSharedBuffer(int guard) {
		if (guard >= -74)
			regionValidator = null;
		regionValidator = null;
	}

	/**
	 * Appends one face and returns its index; every face array written here must be non-null and
	 * large enough, as the capacity constructor provides. Face priorities and face group ids are
	 * left at their current values.
	 */
	final int addFace(byte textureIndex, short color, int vertexB, byte guard, short texture, int vertexA, byte renderType, byte alpha, int vertexC) {
		addFaceCalls++;
		faceVertexA[faceCount] = (short) vertexA;
		faceVertexB[faceCount] = (short) vertexB;
		faceVertexC[faceCount] = (short) vertexC;
		faceAlphas[faceCount] = alpha;
		faceTextureIndices[faceCount] = textureIndex;
		faceColors[faceCount] = color;
		faceRenderTypes[faceCount] = renderType;
		faceTextures[faceCount] = texture;
		if (guard > -6)
			vertexY = null;
		return faceCount++;
	}

	/**
	 * Buckets label indices by each label's group with the same two-pass counting sort as
	 * getVertexGroups; labels must be non-null and groups below 256. extra must be at least 1 so
	 * that the slot for maxGroup exists, and any slots past it stay null.
	 */
	final int[][] getLabelGroups(int extra) {
		getLabelGroupsCalls++;
		int[] counts = new int[256];
		int maxGroup = 0;
		for (int l = 0; labels.length > l; l++) {
			int group = labels[l].group;
			if (group >= 0) {
				if (group > maxGroup)
					maxGroup = group;
				counts[group]++;
			}
		}
		int[][] groups = new int[maxGroup + extra][];
		for (int g = 0; g <= maxGroup; g++) {
			groups[g] = new int[counts[g]];
			counts[g] = 0;
		}
		for (int l = 0; labels.length > l; l++) {
			int group = labels[l].group;
			if (group >= 0)
				groups[group][counts[group]++] = l;
		}
		return groups;
	}

	// Returns the index of an equal vertex, adding the vertex when there is none.
	private final int mergeVertex(int sourceVertex, ModelData model, byte guard, short mask) {
		mergeVertexCalls++;
		int x = model.vertexX[sourceVertex];
		int y = model.vertexY[sourceVertex];
		int guardCheck = 126 % ((1 - guard) / 50);
		int z = model.vertexZ[sourceVertex];
		for (int vertex = 0; vertexCount > vertex; vertex++) {
			if (x == vertexX[vertex] && vertexY[vertex] == y && z == vertexZ[vertex]) {
				vertexSourceMasks[vertex] = (short) MaskMath.merge(vertexSourceMasks[vertex], mask);
				return vertex;
			}
		}
		vertexX[vertexCount] = x;
		vertexY[vertexCount] = y;
		vertexZ[vertexCount] = z;
		vertexSourceMasks[vertexCount] = mask;
		vertexLabels[vertexCount] = (model.vertexLabels != null ? model.vertexLabels[sourceVertex] : -1);
		return vertexCount++;
	}

	/**
	 * The caller must pass a non-null actor. A forced priority wins. Otherwise the first four
	 * animation ids give movePriority, the next four give altMovePriority, and any other animation
	 * keeps the base priority. Any check other than 15 returns 20.
	 */
	static final int getPriority(Mob actor, int check) {
		getPriorityCalls++;
		int priority = actor.basePriority;
		// The definition supplies the four run animation ids and the four walk animation ids that
		// the current animation is compared against.
		ObjectDefinition animations = actor.getDefinition(5832);
		if (actor.priorityForced)
			priority = actor.forcedPriority;
		else if (animations.runAnimation == actor.currentAnimation || actor.currentAnimation == animations.runAnimation2 || animations.runAnimation4 == actor.currentAnimation || animations.runAnimation3 == actor.currentAnimation)
			priority = actor.movePriority;
		else if (animations.walkAnimation == actor.currentAnimation || actor.currentAnimation == animations.walkAnimation2 || actor.currentAnimation == animations.walkAnimation4 || actor.currentAnimation == animations.walkAnimation3)
			priority = actor.altMovePriority;
		if (check != 15)
			return 20;
		return priority;
	}

	// Older format: an 18-byte header sits at the end of the data.
	private final void decodeOldFormat(byte[] data, int check) {
		decodeOldCalls++;
		int anyAlpha = 0;
		int anyTexture = 0;
		StreamBuffer base = new StreamBuffer(data);
		StreamBuffer streamA = new StreamBuffer(data);
		StreamBuffer streamB = new StreamBuffer(data);
		StreamBuffer streamC = new StreamBuffer(data);
		StreamBuffer streamD = new StreamBuffer(data);
		base.position = data.length - 18;
		vertexCount = base.readUnsignedShort((byte) -115);
		faceCount = base.readUnsignedShort((byte) -121);
		groupCount = base.readUnsignedByte((byte) -107);
		int hasTextureFlags = base.readUnsignedByte((byte) -79);
		int priority = base.readUnsignedByte((byte) -128);
		int hasRenderTypes = base.readUnsignedByte((byte) -104);
		int hasFaceGroups = base.readUnsignedByte((byte) -90);
		int hasVertexTextures = base.readUnsignedByte((byte) -105);
		if (check > -117)
			scale(-17, (byte) 6);
		int lenX = base.readUnsignedShort((byte) -114);
		int lenY = base.readUnsignedShort((byte) -124);
		int lenZ = base.readUnsignedShort((byte) -128);
		int vertexFlagsLen = base.readUnsignedShort((byte) -122);
		// Sections in file order: vertex flags at 0, face types, optional priorities, group ids,
		// per-face texture flags, vertex labels and render types, then the face-index deltas, the
		// 2-byte colours, the 6-byte group records and the X, Y and Z delta streams.
		int cursorA = 0;
		int cursorB = cursorA + vertexCount;
		int cursorC = cursorB + faceCount;
		int cursorC2 = cursorC;
		if (priority == 255)
			cursorC += faceCount;
		int cursorD = cursorC;
		if (hasFaceGroups == 1)
			cursorC += faceCount;
		int cursorE = cursorC;
		if (hasTextureFlags == 1)
			cursorC += faceCount;
		int cursorF = cursorC;
		if (hasVertexTextures == 1)
			cursorC += vertexCount;
		int cursorG = cursorC;
		if (hasRenderTypes == 1)
			cursorC += faceCount;
		int cursorH2 = cursorC + vertexFlagsLen;
		int cursorH4 = cursorH2 + 2 * faceCount;
		int cursorI2 = cursorH4 + groupCount * 6;
		int cursorJ2 = cursorI2 + lenX;
		int cursorK2 = cursorJ2 + lenY;
		vertexX = new int[vertexCount];
		faceVertexB = new short[faceCount];
		if (priority != 255)
			facePriority = (byte) priority;
		else
			facePriorities = new byte[faceCount];
		base.position = cursorA;
		vertexZ = new int[vertexCount];
		if (hasVertexTextures == 1)
			vertexLabels = new int[vertexCount];
		faceVertexA = new short[faceCount];
		int cursorK3 = cursorK2 + lenZ;
		if (hasFaceGroups == 1)
			faceGroupIds = new int[faceCount];
		vertexY = new int[vertexCount];
		if (groupCount > 0) {
			groupVertexB2 = new short[groupCount];
			groupVertexB = new short[groupCount];
			groupTypes = new byte[groupCount];
			groupVertexA = new short[groupCount];
		}
		faceColors = new short[faceCount];
		// In this layout alphas, textures and texture indices all come from one flag byte per
		// face, so the three arrays are allocated together.
		if (hasTextureFlags == 1) {
			faceTextures = new short[faceCount];
			faceTextureIndices = new byte[faceCount];
			faceAlphas = new byte[faceCount];
		}
		faceVertexC = new short[faceCount];
		if (hasRenderTypes == 1)
			faceRenderTypes = new byte[faceCount];
		streamA.position = cursorI2;
		streamB.position = cursorJ2;
		streamC.position = cursorK2;
		streamD.position = cursorF;
		int dxSum = 0;
		int dySum = 0;
		int dzSum = 0;
		for (int f = 0; f < vertexCount; f++) {
			int vflags = base.readUnsignedByte((byte) -126);
			int dx = 0;
			if ((vflags & 0x1) != 0)
				dx = streamA.readDelta(-122);
			int dy = 0;
			if ((0x2 & vflags) != 0)
				dy = streamB.readDelta(-112);
			int dz = 0;
			if ((0x4 & vflags) != 0)
				dz = streamC.readDelta(-126);
			vertexX[f] = dxSum + dx;
			vertexY[f] = dy + dySum;
			vertexZ[f] = dzSum - -dz;
			dxSum = vertexX[f];
			dzSum = vertexZ[f];
			dySum = vertexY[f];
			if (hasVertexTextures == 1)
				vertexLabels[f] = streamD.readUnsignedByte((byte) -121);
		}
		base.position = cursorH2;
		streamA.position = cursorE;
		streamB.position = cursorC2;
		streamC.position = cursorG;
		streamD.position = cursorD;
		for (int f = 0; faceCount > f; f++) {
			faceColors[f] = (short) base.readUnsignedShort((byte) -125);
			if (hasTextureFlags == 1) {
				// Bit 0 marks alpha, bit 1 marks a textured face, and the bits from 2 upward give
				// the group index; for example, flags 11 give alpha 1, textured and index 2.
				int renderFlags = streamA.readUnsignedByte((byte) -120);
				if ((renderFlags & 0x1) != 1)
					faceAlphas[f] = 0;
				else {
					faceAlphas[f] = 1;
					anyAlpha = 1;
				}
				if ((renderFlags & 0x2) == 2) {
					faceTextureIndices[f] = (byte) (renderFlags >> 2);
					// A textured face's colour value becomes its texture id; a stored colour of
					// 65535 becomes -1 after the cast to short and does not count as a texture.
					faceTextures[f] = faceColors[f];
					// A textured face's colour is replaced by 127 once the id has moved to
					// faceTextures.
					faceColors[f] = 127;
					if (faceTextures[f] != -1)
						anyTexture = 1;
				} else {
					faceTextureIndices[f] = -1;
					faceTextures[f] = -1;
				}
			}
			if (priority == 255)
				facePriorities[f] = streamB.readByte(false);
			if (hasRenderTypes == 1)
				faceRenderTypes[f] = streamC.readByte(false);
			if (hasFaceGroups == 1)
				faceGroupIds[f] = streamD.readUnsignedByte((byte) -74);
		}
		maxVertexIndex = -1;
		base.position = cursorC;
		streamA.position = cursorB;
		short sA = 0;
		short sB = 0;
		short sC = 0;
		short lastVertex = 0;
		for (int f = 0; f < faceCount; f++) {
			int ftype = streamA.readUnsignedByte((byte) -93);
			if (ftype == 1) {
				sA = (short) (lastVertex + base.readDelta(-124));
				sB = (short) (base.readDelta(-117) + sA);
				sC = (short) (base.readDelta(-109) + sB);
				lastVertex = sC;
				faceVertexA[f] = sA;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (maxVertexIndex < sA)
					maxVertexIndex = sA;
				if (sB > maxVertexIndex)
					maxVertexIndex = sB;
				if (maxVertexIndex < sC)
					maxVertexIndex = sC;
			}
			if (ftype == 2) {
				sB = sC;
				sC = (short) (lastVertex + base.readDelta(-112));
				lastVertex = sC;
				faceVertexA[f] = sA;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (sC > maxVertexIndex)
					maxVertexIndex = sC;
			}
			if (ftype == 3) {
				sA = sC;
				sC = (short) (lastVertex + base.readDelta(-123));
				faceVertexA[f] = sA;
				lastVertex = sC;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (sC > maxVertexIndex)
					maxVertexIndex = sC;
			}
			if (ftype == 4) {
				short swap = sA;
				sA = sB;
				sC = (short) (base.readDelta(-109) + lastVertex);
				sB = swap;
				lastVertex = sC;
				faceVertexA[f] = sA;
				faceVertexB[f] = sB;
				faceVertexC[f] = sC;
				if (sC > maxVertexIndex)
					maxVertexIndex = sC;
			}
		}
		base.position = cursorH4;
		maxVertexIndex++;
		for (int g = 0; groupCount > g; g++) {
			// Every group in this layout is type 0, holding only three vertex indices.
			groupTypes[g] = 0;
			groupVertexA[g] = (short) base.readUnsignedShort((byte) -118);
			groupVertexB[g] = (short) base.readUnsignedShort((byte) -127);
			groupVertexB2[g] = (short) base.readUnsignedShort((byte) -128);
		}
		// A face whose texture group uses exactly the face's own three vertices has its index
		// cleared to -1; if no face points at a different triangle, the whole array is dropped.
		if (faceTextureIndices != null) {
			int anyMismatch = 0;
			for (int f = 0; faceCount > f; f++) {
				int group = faceTextureIndices[f] & 255;
				if (group != 255) {
					if (faceVertexA[f] == (groupVertexA[group] & 65535) && faceVertexB[f] == (65535 & groupVertexB[group]) && (65535 & groupVertexB2[group]) == faceVertexC[f])
						faceTextureIndices[f] = -1;
					else
						anyMismatch = 1;
				}
			}
			if (anyMismatch == 0)
				faceTextureIndices = null;
		}
		// Arrays that no face used are dropped so that later code, including the merging
		// constructor, treats them as absent.
		if (anyAlpha == 0)
			faceAlphas = null;
		if (anyTexture == 0)
			faceTextures = null;
	}

	/**
	 * Buckets face indices by faceGroupIds with a two-pass counting sort; faceGroupIds must be
	 * non-null and its ids below 256, and each bucket lists faces in ascending order.
	 */
	final int[][] getFaceGroups(boolean check) {
		getFaceGroupsCalls++;
		int[] counts = new int[256];
		int maxGroup = 0;
		if (!check)
			releaseSharedBuffer(124);
		for (int f = 0; f < faceCount; f++) {
			int faceGroup = faceGroupIds[f];
			if (faceGroup >= 0) {
				counts[faceGroup]++;
				if (faceGroup > maxGroup)
					maxGroup = faceGroup;
			}
		}
		int[][] groups = new int[1 + maxGroup][];
		for (int g = 0; maxGroup >= g; g++) {
			groups[g] = new int[counts[g]];
			counts[g] = 0;
		}
		for (int f = 0; faceCount > f; f++) {
			int faceGroup = faceGroupIds[f];
			if (faceGroup >= 0)
				groups[faceGroup][counts[faceGroup]++] = f;
		}
		return groups;
	}

	// Data ending in two 0xFF bytes uses the newer format.
	ModelData(byte[] data) {
		// formatVersion starts at 12, so data in the newer layout without the version flag decodes
		// as version 12; the data must be at least two bytes long for the marker test.
		faceCount = 0;
		formatVersion = 12;
		vertexCount = 0;
		if (~data[-1 + data.length] == 0 && data[data.length - 2] == -1)
			decodeNewFormat(data, -2);
		else
			decodeOldFormat(data, -121);
	}

	/**
	 * Allocates every optional array up front so that addVertex, addFace and addLabel can append
	 * in place; counts start at 0, and a groupCapacity of 0 leaves the group arrays null, so
	 * addLabel then cannot be used.
	 */
	ModelData(int vertexCapacity, int faceCapacity, int groupCapacity) {
		faceCount = 0;
		formatVersion = 12;
		vertexCount = 0;
		faceTextureIndices = new byte[faceCapacity];
		faceRenderTypes = new byte[faceCapacity];
		faceAlphas = new byte[faceCapacity];
		faceTextures = new short[faceCapacity];
		vertexY = new int[vertexCapacity];
		facePriorities = new byte[faceCapacity];
		faceVertexA = new short[faceCapacity];
		vertexZ = new int[vertexCapacity];
		if (groupCapacity > 0) {
			groupRenderTypes = new byte[groupCapacity];
			groupTextureA = new int[groupCapacity];
			groupTextureB = new int[groupCapacity];
			groupCenterZ = new int[groupCapacity];
			groupTypes = new byte[groupCapacity];
			groupCenterX = new int[groupCapacity];
			groupTextureC = new int[groupCapacity];
			groupCenterY = new int[groupCapacity];
			groupPriorities = new byte[groupCapacity];
			groupVertexB2 = new short[groupCapacity];
			groupVertexA = new short[groupCapacity];
			groupVertexB = new short[groupCapacity];
		}
		faceVertexC = new short[faceCapacity];
		vertexLabels = new int[vertexCapacity];
		vertexX = new int[vertexCapacity];
		faceGroupIds = new int[faceCapacity];
		faceColors = new short[faceCapacity];
		faceVertexB = new short[faceCapacity];
	}

	// Merges several models; the parts of each source are tagged with the bit 1 << index.
	ModelData(ModelData[] models, int modelCount) {
		faceCount = 0;
		formatVersion = 12;
		vertexCount = 0;
		groupCount = 0;
		vertexCount = 0;
		faceCount = 0;
		int faceObjCount = 0;
		int faceGroupCount = 0;
		int labelCount = 0;
		boolean hasFaceAlphas = false;
		boolean needsFacePriorities = false;
		boolean hasFaceRenderTypes = false;
		boolean hasFaceTextureIndices = false;
		boolean hasFaceGroupIds = false;
		boolean hasFaceTextures = false;
		// -1 marks that no shared priority has been seen yet. If every model lacks per-face
		// priorities and they all share one value, that value is kept and facePriorities stays
		// null: priorities 3 and 3 keep 3, while 3 and 5 force a per-face array.
		facePriority = -1;
		for (int modelIndex = 0; modelCount > modelIndex; modelIndex++) {
			ModelData model = models[modelIndex];
			if (model != null) {
				faceCount += model.faceCount;
				groupCount += model.groupCount;
				vertexCount += model.vertexCount;
				if (model.faceGroups != null)
					faceGroupCount += model.faceGroups.length;
				if (model.effectFaces != null)
					faceObjCount += model.effectFaces.length;
				if (model.labels != null)
					labelCount += model.labels.length;
				hasFaceAlphas |= model.faceAlphas != null;
				hasFaceTextureIndices |= model.faceTextureIndices != null;
				hasFaceGroupIds |= model.faceGroupIds != null;
				hasFaceRenderTypes |= model.faceRenderTypes != null;
				hasFaceTextures |= model.faceTextures != null;
				if (model.facePriorities == null) {
					if (facePriority == -1)
						facePriority = model.facePriority;
					if (facePriority != model.facePriority)
						needsFacePriorities = true;
				} else
					needsFacePriorities = true;
			}
		}
		faceVertexC = new short[faceCount];
		vertexLabels = new int[vertexCount];
		vertexY = new int[vertexCount];
		faceVertexB = new short[faceCount];
		if (hasFaceGroupIds)
			faceGroupIds = new int[faceCount];
		vertexX = new int[vertexCount];
		if (labelCount > 0)
			labels = new ModelLabel[labelCount];
		if (hasFaceAlphas)
			faceAlphas = new byte[faceCount];
		faceSourceMasks = new short[faceCount];
		faceVertexA = new short[faceCount];
		vertexSourceMasks = new short[vertexCount];
		if (faceGroupCount > 0)
			faceGroups = new FaceGroup[faceGroupCount];
		if (hasFaceTextureIndices)
			faceTextureIndices = new byte[faceCount];
		if (groupCount > 0) {
			groupTextureB = new int[groupCount];
			groupRenderTypes = new byte[groupCount];
			groupTypes = new byte[groupCount];
			groupVertexB = new short[groupCount];
			groupCenterZ = new int[groupCount];
			groupCenterY = new int[groupCount];
			groupCenterX = new int[groupCount];
			groupPriorities = new byte[groupCount];
			groupTextureA = new int[groupCount];
			groupVertexB2 = new short[groupCount];
			groupTextureC = new int[groupCount];
			groupVertexA = new short[groupCount];
		}
		if (needsFacePriorities)
			facePriorities = new byte[faceCount];
		if (hasFaceRenderTypes)
			faceRenderTypes = new byte[faceCount];
		if (hasFaceTextures)
			faceTextures = new short[faceCount];
		faceColors = new short[faceCount];
		if (faceObjCount > 0)
			effectFaces = new Face[faceObjCount];
		vertexZ = new int[vertexCount];
		// Counts are reset so that they serve as write cursors; vertexCount can end below the
		// allocated size because mergeVertex reuses vertices at equal positions.
		vertexCount = 0;
		faceCount = 0;
		int labelIndex = 0;
		int faceObjIndex = 0;
		int faceGroupIndex = 0;
		groupCount = 0;
		for (int modelIndex = 0; modelCount > modelIndex; modelIndex++) {
			short modelMask = (short) (1 << modelIndex);
			ModelData model = models[modelIndex];
			if (model != null) {
				if (model.labels != null) {
					for (int label = 0; model.labels.length > label; label++) {
						ModelLabel sourceLabel = model.labels[label];
						// A label's face is shifted by the faces already copied, so it points at
						// the same face inside the merged model.
						labels[labelIndex++] = (sourceLabel.withFace((sourceLabel.face + faceCount), (byte) 91));
					}
				}
				for (int face = 0; face < model.faceCount; face++) {
					if (hasFaceAlphas && model.faceAlphas != null)
						faceAlphas[faceCount] = model.faceAlphas[face];
					if (needsFacePriorities) {
						if (model.facePriorities == null)
							facePriorities[faceCount] = model.facePriority;
						else
							facePriorities[faceCount] = model.facePriorities[face];
					}
					if (hasFaceRenderTypes) {
						// Faces from models without render types keep the default 0.
						if (model.faceRenderTypes != null)
							faceRenderTypes[faceCount] = model.faceRenderTypes[face];
					}
					if (hasFaceTextures) {
						if (model.faceTextures == null)
							faceTextures[faceCount] = -1;
						else
							faceTextures[faceCount] = model.faceTextures[face];
					}
					if (hasFaceGroupIds) {
						if (model.faceGroupIds != null)
							faceGroupIds[faceCount] = model.faceGroupIds[face];
						else
							faceGroupIds[faceCount] = -1;
					}
					// Each corner is looked up among all merged vertices so far, which makes the
					// merge quadratic in the vertex count but lets faces from different models
					// share vertices.
					faceVertexA[faceCount] = (short) mergeVertex(model.faceVertexA[face], model, (byte) -50, modelMask);
					faceVertexB[faceCount] = (short) mergeVertex(model.faceVertexB[face], model, (byte) -125, modelMask);
					faceVertexC[faceCount] = (short) mergeVertex(model.faceVertexC[face], model, (byte) 104, modelMask);
					faceSourceMasks[faceCount] = modelMask;
					faceColors[faceCount] = model.faceColors[face];
					faceCount++;
				}
				if (model.effectFaces != null) {
					for (int n = 0; model.effectFaces.length > n; n++) {
						int mergedA = mergeVertex(model.effectFaces[n].vertexA, model, (byte) -110, modelMask);
						int mergedB = mergeVertex(model.effectFaces[n].vertexB, model, (byte) -70, modelMask);
						int mergedC = mergeVertex(model.effectFaces[n].vertexC, model, (byte) -75, modelMask);
						effectFaces[faceObjIndex] = (model.effectFaces[n].withVertices(mergedB, -32768, mergedC, mergedA));
						faceObjIndex++;
					}
				}
				if (model.faceGroups != null) {
					for (int n = 0; model.faceGroups.length > n; n++) {
						int merged = mergeVertex(model.faceGroups[n].vertex, model, (byte) 116, modelMask);
						faceGroups[faceGroupIndex] = (model.faceGroups[n].withVertex((byte) 54, merged));
						faceGroupIndex++;
					}
				}
			}
		}
		int textureIndex = 0;
		// maxVertexIndex is the merged vertex count, one past the last merged vertex.
		maxVertexIndex = vertexCount;
		for (int modelIndex = 0; modelIndex < modelCount; modelIndex++) {
			short modelMask = (short) (1 << modelIndex);
			ModelData model = models[modelIndex];
			if (model != null) {
				for (int face = 0; face < model.faceCount; face++) {
					if (hasFaceTextureIndices)
						faceTextureIndices[textureIndex++] = (byte) ((model.faceTextureIndices != null && model.faceTextureIndices[face] != -1) ? model.faceTextureIndices[face] + groupCount : -1);
				}
				for (int g = 0; g < model.groupCount; g++) {
					byte type = groupTypes[groupCount] = model.groupTypes[g];
					// Type 0 group indices are remapped through mergeVertex into merged vertices,
					// while types 1 to 3 copy their vertex indices and other fields without
					// remapping.
					if (type == 0) {
						groupVertexA[groupCount] = (short) mergeVertex(model.groupVertexA[g], model, (byte) -67, modelMask);
						groupVertexB[groupCount] = (short) mergeVertex(model.groupVertexB[g], model, (byte) -86, modelMask);
						groupVertexB2[groupCount] = (short) mergeVertex(model.groupVertexB2[g], model, (byte) 64, modelMask);
					}
					if (type >= 1 && type <= 3) {
						groupVertexA[groupCount] = model.groupVertexA[g];
						groupVertexB[groupCount] = model.groupVertexB[g];
						groupVertexB2[groupCount] = model.groupVertexB2[g];
						groupCenterX[groupCount] = model.groupCenterX[g];
						groupCenterY[groupCount] = model.groupCenterY[g];
						groupCenterZ[groupCount] = model.groupCenterZ[g];
						groupRenderTypes[groupCount] = model.groupRenderTypes[g];
						groupPriorities[groupCount] = model.groupPriorities[g];
						groupTextureA[groupCount] = model.groupTextureA[g];
					}
					if (type == 2) {
						groupTextureB[groupCount] = model.groupTextureB[g];
						groupTextureC[groupCount] = model.groupTextureC[g];
					}
					groupCount++;
				}
			}
		}
	}
}
