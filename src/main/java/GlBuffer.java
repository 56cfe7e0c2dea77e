/*
 * Wraps a GL buffer object, generating its id and uploading initial data in the constructors and
 * keeping the owner's bufferMemory tally equal to the bytes allocated. upload replaces contents,
 * reallocating only when the new data is larger, and finalize hands size and id back to the owner.
 * setUsage is called before each data call so the subclass can prepare the target. The static
 * attachObject builds an AttachedObject centred on a footprint of tiles and hangs it on an NPC or
 * player.
 */
import jaclib.memory.Buffer;

import jaggl.OpenGL;

abstract class GlBuffer
{
	private boolean dynamic;
	private int bufferTarget;
	private int bufferSize;
	int bufferId;
	GlToolkit owner;
	abstract void setUsage(boolean isArray);

	static int finalizeCount;
	static int attachObjectCount;
	static int unusedCount = 0;
	/**
	 * setUsage always runs, but data is written only when reusable is true.
	 */
	final void upload(int size, boolean reusable, byte[] data) {
		setUsage(!reusable);
		if(reusable) {
			uploadCount++;
			if(size <= bufferSize) {
				// Data that fits is written in place, and bufferSize keeps the larger allocated
				// size.
				OpenGL.glBufferSubDataARBub(bufferTarget, 0, size, data, 0);
			} else {
				// 35040 = GL_STREAM_DRAW, 35044 = GL_STATIC_DRAW
				OpenGL.glBufferDataARBub(bufferTarget, size, data, 0, dynamic ? 35040 : 35044);
				// Growing from 1000 to 1500 bytes adds 500 to the owner's tally.
				owner.bufferMemory += size - bufferSize;
				bufferSize = size;
			}
		}
	}
	static ArchiveIndex archive;
	@Override
	protected final void finalize() throws Throwable {
		// Returns the size and id to the owner so its memory tally and GL object can be released.
		owner.releaseBuffer(bufferSize, false, bufferId);
		finalizeCount++;
		super.finalize();
	}

	static int uploadCount;
	final static void attachObject(int startDelay, int objectId, int minOffsetX, int tileX, int plane, int maxOffsetX, int minOffsetZ, int endDelay, byte check, int renderPriority, int maxOffsetZ, int targetIndex, int rotation, int tileZ) {
		// Does nothing unless check is below -105.
		if (check < -105) {
			attachObjectCount++;
			if (SceneGround.heightMaps != null) {
				Mob renderableSource = null;
				// Non-negative targets are NPCs looked up by targetIndex - 1; negative ones are
				// players, so -1 maps to player 0, and the local player comes from myPlayer.
				if (targetIndex >= 0) {
					NpcNode npcNode = (NpcNode) SoundSettings.npcTable.get(96, targetIndex - 1);
					if (npcNode != null) {
						renderableSource = npcNode.npc;
					}
				} else {
					int playerIndex = -targetIndex - 1;
					if (ClientState.localPlayerIndex == playerIndex) {
						renderableSource = GameClient.myPlayer;
					} else {
						renderableSource = TextureLoader.players[playerIndex];
					}
				}
				if (renderableSource != null) {
					ObjectType definition = ChatManager.objectTypes.getDefinition(objectId, (byte) 97);
					int width;
					int height;
					// Rotations 1 and 3 turn the object a quarter, so its footprint swaps width
					// and height.
					if (rotation != 1 && rotation != 3) {
						width = definition.sizeX;
						height = definition.sizeY;
					} else {
						width = definition.sizeY;
						height = definition.sizeX;
					}
					// Centre tiles: width 3 gives x = tileX+1 and x2 = tileX+2, width 2 gives
					// tileX+1 for both.
					int x = tileX + (width >> 1);
					int x2 = tileX + (width + 1 >> 1);
					int z = tileZ + (height >> 1);
					int z2 = tileZ + (height + 1 >> 1);
					Ground ground = SceneGround.heightMaps[plane];
					// The height is the mean of four corner heights, divided by 4 with a shift.
					int y = (ground.getCornerHeight(x, z) + ground.getCornerHeight(x2, z) + ground.getCornerHeight(x, z2) + ground.getCornerHeight(x2, z2)) >> 2;
					AttachedObject node = new AttachedObject();
					node.x = tileX;
					// The node takes its plane from the source mob, while the plane argument only
					// picks the height map.
					node.plane = renderableSource.z;
					node.objectId = objectId;
					node.z = tileZ;
					// Swaps so the lower bound comes first; likewise for minOffsetZ below.
					if (minOffsetX > maxOffsetX) {
						int temp = minOffsetX;
						minOffsetX = maxOffsetX;
						maxOffsetX = temp;
					}
					// Start and end are stored as absolute cycles offset from the current game
					// cycle.
					node.startCycle = startDelay + GameClock.cycle;
					node.endCycle = endDelay + GameClock.cycle;
					node.rotation = rotation;
					node.priority = renderPriority;
					node.maxX = maxOffsetX + tileX;
					if (maxOffsetZ < minOffsetZ) {
						int temp = maxOffsetZ;
						maxOffsetZ = minOffsetZ;
						minOffsetZ = temp;
					}
					node.minX = tileX + minOffsetX;
					node.maxZ = maxOffsetZ + tileZ;
					// Fine coordinates are 512 per tile plus half the footprint: tileX 10 and
					// width 2 give 5120 + 512 = 5632.
					node.centerFineX = (node.x << 9) + (width << 8);
					node.height = y;
					node.minZ = tileZ + minOffsetZ;
					node.centerFineZ = (node.z << 9) + (height << 8);
					CameraController.nodeList.insertAfterHead(node, 31316);
					// The new node is listed for the camera controller and replaces any object
					// already attached to the mob.
					renderableSource.attachedObject = node;
				}
			}
		}
	}

	static short[] indexTable = new short[256];
	GlBuffer(GlToolkit toolkit, int target, byte[] data, int size, boolean usageFlag) {
		bufferTarget = target;
		dynamic = usageFlag;
		bufferSize = size;
		owner = toolkit;
		// The id lands in the shared sharedIntArray array and must be read before another call reuses it.
		OpenGL.glGenBuffersARB(1, ClickZone.sharedIntArray, 0);
		bufferId = ClickZone.sharedIntArray[0];
		setUsage(false);
		// The first allocation is counted in full against the owner's memory tally.
		OpenGL.glBufferDataARBub(target, bufferSize, data, 0, dynamic ? 35040 : 35044);
		owner.bufferMemory += bufferSize;
	}

	public static void clearStatics(int arg) {
		indexTable = null;
		// indexTable is always nulled, archive only for this exact argument.
		if(arg == -1573699607) {
			archive = null;
		}
	}
	GlBuffer(GlToolkit toolkit, int target, Buffer data, int size, boolean usageFlag) {
		bufferSize = size;
		dynamic = usageFlag;
		bufferTarget = target;
		owner = toolkit;
		OpenGL.glGenBuffersARB(1, ClickZone.sharedIntArray, 0);
		bufferId = ClickZone.sharedIntArray[0];
		setUsage(false);
		// Uploads straight from the native buffer's address instead of a Java byte array.
		OpenGL.glBufferDataARBa(target, bufferSize, data.getAddress(), dynamic ? 35040 : 35044);
		owner.bufferMemory += bufferSize;
	}
}
