/**
 * Decodes a definition from an opcode stream and also hosts static client routines for interface
 * animation, camera targeting and login. decode reads opcodes until 0 and hands each to
 * decodeOpcode, which stores a field or reads and discards its bytes. fillDefaults then copies
 * name into altName when altName is unset. refreshSequences walks component arrays recursively and
 * advances animated components' frames by the elapsed cycles. updateCamera stores camera and tile
 * values in holder classes and, for cameraX of 100 or more, aims pitch and yaw at the tile's
 * centre.
 */
final class ObjectDefinition3
{
	private String name;
	private String altName;
	/**
	 * Stays -1 unless opcode 17 supplies an unsigned short.
	 */
	int defaultValue = -1;
	private int[][] pairs;
	private int[][] triples;
	private int[][] altTriples;
	private int[] shortValues;
	private int[] values10;
	private String[] group18Names;
	private int[] group18A;
	private int[] group18B;
	private int[] group18C;
	private int[] group19A;
	private String[] group19Names;
	private int[] group19B;
	private int[] group19C;
	private NodeHashTable params;
	static int decodeCount;
	static int updateCameraCount;
	static int readCount;
	static NodeHashTable cache = new NodeHashTable(512);
	static int startGameCount;
	static int spare = 0;
	static int refreshCount;
	static int finishCount;

	static final void refreshSequences(int id, ClickContext[] clicks, int start)
	{
		// Only non-hidden components whose parentId equals id are handled; the start index lets a
		// caller skip earlier entries, and it is passed on to children arrays.
		for (int index = start; index < clicks.length; index++) {
			ClickContext click = clicks[index];
			if (click != null && id == click.parentId && !client.isHidden(click)) {
				// Kind 0 acts as a container: entries of the same array parented to its hash are
				// refreshed from index 0, then its children array, then any open interface keyed
				// by its hash.
				if (click.kind == 0) {
					refreshSequences(click.hash, clicks, 0);
					if (click.children != null)
						refreshSequences(click.hash, click.children, start);
					InterfaceNode entry = (InterfaceNode) OpenInterfaces.table.get(92, click.hash);
					if (entry != null)
						InterfaceRefresher.refresh(true, entry.groupId);
				}

				if (click.kind == 6 && click.animationId != -1) {
					ModelModifier model = SoundSettings.modelCache.getEntry(click.animationId, (byte) 102);
					if (model != null) {
						// Adds the elapsed cycles, then consumes whole frames while the total
						// exceeds the current frame's length. With lengths 4, 3, 5, cycle 2 and 6
						// elapsed, 8 becomes 4 at frame 1, then 1 at frame 2. markVisibleRegion
						// runs after each consumed frame.
						for (click.animationCycle += FrameTimer.elapsedCycles; click.animationCycle > model.frameLengths[click.animationFrame]; RegionMapping.markVisibleRegion(click, start)) {
							click.animationCycle -= model.frameLengths[click.animationFrame];
							click.animationFrame++;
							if (model.frames.length <= click.animationFrame) {
								// Past the last frame, stepping back by loopOffset restarts the
								// loop: 5 frames with loopOffset 2 resume at frame 3, and an
								// out-of-range result falls back to frame 0.
								click.animationFrame -= model.loopOffset;
								if (click.animationFrame < 0 || model.frames.length <= click.animationFrame)
									click.animationFrame = 0;
							}

							// Computes the following frame with the same wrap rule, except that an
							// out-of-range result becomes -1 instead of 0.
							click.nextAnimationFrame = click.animationFrame - -1;
							if (click.nextAnimationFrame >= model.frames.length) {
								click.nextAnimationFrame -= model.loopOffset;
								if (click.nextAnimationFrame < 0 || model.frames.length <= click.nextAnimationFrame)
									click.nextAnimationFrame = -1;
							}
						}
					}
				}
			}
		}

		refreshCount++;
	}

	/**
	 * Reads each opcode's fields in a fixed order so the stream stays aligned for the next opcode.
	 * Opcodes 5, 6, 7, 9, 12 and 15 read values without storing them, while 8 and opcodes not
	 * listed read nothing.
	 */
	private final void decodeOpcode(int opcode, StreamBuffer buffer, int depth)
	{
		if (opcode == 1)
			name = buffer.readGJString((byte) 102);
		else if (opcode != 2) {
			if (opcode == 3) {
				int count = buffer.readUnsignedByte((byte) -122);
				// Each of the count entries is an unsigned short followed by two ints; opcode 4
				// has the same layout for altTriples.
				triples = new int[count][3];
				for (int index = 0; index < count; index++) {
					triples[index][0] = buffer.readUnsignedShort((byte) -115);
					triples[index][1] = buffer.readInt(-124);
					triples[index][2] = buffer.readInt(-93);
				}
			} else if (opcode == 4) {
				int count = buffer.readUnsignedByte((byte) -76);
				altTriples = new int[count][3];
				for (int index = 0; count > index; index++) {
					altTriples[index][0] = buffer.readUnsignedShort((byte) -119);
					altTriples[index][1] = buffer.readInt(-128);
					altTriples[index][2] = buffer.readInt(-105);
				}
			} else if (opcode != 5) {
				if (opcode == 6)
					buffer.readUnsignedByte((byte) -86);
				else if (opcode == 7)
					buffer.readUnsignedByte((byte) -95);
				else if (opcode != 8) {
					if (opcode != 9) {
						if (opcode == 10) {
							int count = buffer.readUnsignedByte((byte) -124);
							values10 = new int[count];
							for (int index = 0; count > index; index++)
								values10[index] = buffer.readInt(-122);
						} else if (opcode == 12)
							buffer.readInt(-112);
						else if (opcode != 13) {
							if (opcode != 14) {
								if (opcode == 15)
									buffer.readUnsignedShort((byte) -124);
								else if (opcode == 17)
									defaultValue = buffer.readUnsignedShort((byte) -113);
								else if (opcode != 18) {
									if (opcode == 19) {
										int count = buffer.readUnsignedByte((byte) -121);
										group19A = new int[count];
										group19Names = new String[count];
										group19C = new int[count];
										group19B = new int[count];
										for (int index = 0; count > index; index++) {
											group19A[index] = buffer.readInt(-120);
											group19B[index] = buffer.readInt(-108);
											group19C[index] = buffer.readInt(-102);
											group19Names[index] = buffer.readString(false);
										}
									} else if (opcode == 249) {
										int count = buffer.readUnsignedByte((byte) -68);
										// The table is created only on the first 249 record, sized
										// by NumberUtil.hashCapacity from its count; later 249
										// records add to the same table.
										if (params == null) {
											int capacity = NumberUtil.hashCapacity((byte) -127, count);
											params = new NodeHashTable(capacity);
										}
										for (int index = 0; count > index; index++) {
											// A type byte of 1 selects a string value and any
											// other byte an int value, stored under the key from
											// readMedium.
											int flag = buffer.readUnsignedByte((byte) -63) == 1 ? 1 : 0;
											int key = buffer.readMedium(120);
											GameObjectBase value;
											if (flag != 0)
												value = new StringNode(buffer.readString(false));
											else value = new IntValueNode(buffer.readInt(-128));
											params.put(key, -10, value);
										}
									}
								} else {
									// Opcode 18 reads count records of three ints and a string, in
									// the same layout as opcode 19.
									int count = buffer.readUnsignedByte((byte) -101);
									group18Names = new String[count];
									group18B = new int[count];
									group18C = new int[count];
									group18A = new int[count];
									for (int index = 0; index < count; index++) {
										group18A[index] = buffer.readInt(-102);
										group18B[index] = buffer.readInt(-76);
										group18C[index] = buffer.readInt(-106);
										group18Names[index] = buffer.readString(false);
									}
								}
							} else {
								// Opcode 14 reads count pairs of unsigned bytes.
								int count = buffer.readUnsignedByte((byte) -109);
								pairs = new int[count][2];
								for (int index = 0; index < count; index++) {
									pairs[index][0] = buffer.readUnsignedByte((byte) -107);
									pairs[index][1] = buffer.readUnsignedByte((byte) -119);
								}
							}
						} else {
							// Opcode 13 reads count unsigned shorts.
							int count = buffer.readUnsignedByte((byte) -62);
							shortValues = new int[count];
							for (int index = 0; count > index; index++)
								shortValues[index] = buffer.readUnsignedShort((byte) -124);
						}
					} else buffer.readUnsignedByte((byte) -75);
				}
			} else buffer.readUnsignedShort((byte) -118);
		} else altName = buffer.readGJString((byte) 75);
		if (depth == 0)
			readCount++;
	}

	final void decode(int type, StreamBuffer buffer)
	{
		// Opcode 0 ends the record and is consumed without being passed to decodeOpcode.
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -86);
			if (opcode == 0)
				break;
			decodeOpcode(opcode, buffer, 0);
		}

		decodeCount++;
		// Type 5 skips fillDefaults, so altName stays null unless opcode 2 appeared.
		if (type != 5)
			fillDefaults(false);
	}

	static final void updateCamera(int cameraX, int tileX, int tileZ, int cameraHeight, int heightOffset, int mode)
	{
		CameraXHolder.cameraX = cameraX;
		CameraHeightHolder.cameraHeight = cameraHeight;
		TileZHolder.tileZ = tileZ;
		HeightOffsetHolder.heightOffset = heightOffset;
		updateCameraCount++;
		TileXHolder.tileX = tileX;
		if (CameraXHolder.cameraX >= 100) {
			// Converts tiles to fine units at the tile centre: tile 3 gives 3 * 512 + 256 = 1792.
			int worldX = TileXHolder.tileX * 512 - -256;
			int worldZ = TileZHolder.tileZ * 512 + 256;
			int targetY = NameEntry.sampleHeight(worldX, -1, PlaneState.plane, worldZ) - HeightOffsetHolder.heightOffset;
			int dx = worldX + -EyeXHolder.eyeX;
			int dy = -EyeYHolder.eyeY + targetY;
			int dz = worldZ - EyeZHolder.eyeZ;
			// The factor is 16384 divided by 2π, turning atan2's radians into a 16384-step circle
			// that the 0x3fff mask keeps within 0 to 16383. A target straight along +z gives yaw
			// 0.
			CameraPitchHolder.cameraPitch = (int) (2607.5945876176133 * Math.atan2(dy, (int) Math.sqrt(dx * dx + dz * dz))) & 0x3fff;
			CameraYawHolder.cameraYaw = (int) (-2607.5945876176133 * Math.atan2(dx, dz)) & 0x3fff;
			RollHolder.roll = 0;
			// Pitch is clamped to the range 1024 to 3072.
			if (CameraPitchHolder.cameraPitch < 1024)
				CameraPitchHolder.cameraPitch = 1024;
			if (CameraPitchHolder.cameraPitch > 3072)
				CameraPitchHolder.cameraPitch = 3072;
		}
		// The mode becomes 2 on every call, whether or not the angles were recomputed.
		CameraModeHolder.cameraMode = 2;
		int unused = -22 / ((mode - 76) / 35);
	}

	static final void startGame(String loginName, String loginPassword, int check)
	{
		// Sets the pending count and resets the response code to -1 before the credentials go to
		// LoginHandler.login. A check other than 6673 also drops the static cache.
		CameraController.pendingCount = 1;
		if (check != 6673)
			cache = null;
		LoginResponse.code = -1;
		startGameCount++;
		LoginHandler.login(-1, loginPassword, loginName, false);
	}

	public ObjectDefinition3()
	{
		/* empty */
	}

	public static void clearCache(boolean recurse)
	{
		// With recurse true a second call, made with false, nulls the cache again and stops.
		cache = null;
		if (recurse)
			clearCache(false);
	}

	final void fillDefaults(boolean partial)
	{
		// altName falls back to name; if neither opcode 1 nor 2 was read, both stay null.
		if (altName == null)
			altName = name;
		if (!partial)
			finishCount ++;
	}
}
