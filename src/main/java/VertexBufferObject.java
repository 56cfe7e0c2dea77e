/*
 * Wraps one OpenGL buffer object through jaggl, falling back to native heap memory from the
 * toolkit when vertex buffer objects are unsupported. glBufferId is -1 before the first
 * allocation, 0 in the native fallback and the GL name otherwise, and the methods branch on it.
 * ensureCapacity and uploadFromSource grow or fill the store and adjust toolkit.bufferMemory.
 * mapBuffer and unmap bracket a write through a staging buffer, a mapped buffer or the native
 * buffer, and release, also run from finalize, hands the GL buffer back to the toolkit. A static
 * helper builds the preset placement fonts.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Source;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.MapBuffer;
import jaggl.OpenGL;

abstract class VertexBufferObject implements BufferResource {

	private GlToolkit toolkit;
	private int bufferTarget;
	private boolean dynamic;
	private NativeHeapBuffer nativeBuffer;
	private int glBufferId;
	/**
	 * currentSize is the byte count in use. allocatedSize is the size the store was last given,
	 * and it only ever grows.
	 */
	private int currentSize;
	private int allocatedSize;
	// 0: not mapped, 1: staged in the shared heap buffer, 2: mapped buffer or native memory
	private int mapState;
	static NodeList2 pendingNodes = new NodeList2();
	static short[] shortTable = {6798, 8741, 25238, 4626, 4550};

	static int loadPresetCount;

	/**
	 * Builds one PlacementLoader per entry of PresetIds.ids, in the same order, each from the
	 * asset and sprite frames for that id. A true flag also drops shortTable.
	 */
	static final void loadPresetPlacements(boolean flag, Canvas2 canvas) {
		loadPresetCount++;

		PresetPlacements.placements = new PlacementLoader[PresetIds.ids.length];

		for (int i = 0; i < PresetIds.ids.length; i++) {
			int presetId = PresetIds.ids[i];
			RawFile asset = AssetLoader.loadAsset(presetId, GlBuffer.archive, (byte) 46);

			Font2 font = canvas.createFont(asset, Sprite.loadFrames(DrawUtils.spriteArchive, presetId), true);
			PresetPlacements.placements[i] = new PlacementLoader(font, asset);
		}

		if (flag) {
			shortTable = null;
		}
	}

	/**
	 * Grows the store only when capacity exceeds allocatedSize, but always sets currentSize to
	 * capacity, so a smaller value just marks fewer bytes as used. Callers pass tag 30419.
	 */
	void ensureCapacity(int capacity, int tag) {
		if (allocatedSize < capacity) {
			allocateBufferId((byte) -67);

			if (glBufferId > 0) {
				OpenGL.glBindBufferARB(bufferTarget, glBufferId);
				// A null pointer reserves storage without copying any data. Dynamic buffers get
				// GL_STREAM_DRAW (35040) and all others GL_STATIC_DRAW (35044).
				OpenGL.glBufferDataARBub(bufferTarget, capacity, null, 0, dynamic ? 35040 : 35044);
				// The accounting grows by the difference from the old allocation: going from 1024
				// to 4096 bytes adds 3072. The native path leaves bufferMemory unchanged.
				toolkit.bufferMemory += -allocatedSize + capacity;
			} else {
				nativeBuffer = toolkit.allocateNative(false, capacity, 1);
			}

			allocatedSize = capacity;
		}

		if (tag != 30419) {
			ensureCapacity(-1, -96);
		}

		resizeCount++;
		currentSize = capacity;
	}

	static int finalizeCount;

	@Override
	protected final void finalize() throws Throwable {
		finalizeCount++;

		// Frees the GL buffer when the object is collected; release acts only on check 33.
		release((byte) 33);
		super.finalize();
	}

	static int allocCount;

	// Creates the GL buffer on first use, or marks it as native memory when VBOs are unsupported
	private final void allocateBufferId(byte tag) {
		allocCount++;

		// Runs only while the id is still -1. The callers here pass tags below -60, so
		// bufferTarget keeps its constructor value. The shared scratch array receives the
		// generated name.
		if (glBufferId < 0) {
			if (tag >= -60) {
				bufferTarget = 29;
			}

			if (toolkit.vboSupported) {
				OpenGL.glGenBuffersARB(1, ClickZone.sharedIntArray, 0);
				glBufferId = ClickZone.sharedIntArray[0];
				OpenGL.glBindBufferARB(bufferTarget, glBufferId);
			} else {
				glBufferId = 0;
			}
		}
	}

	static int uploadCount;

	/**
	 * Needs a real GL buffer: a native fallback (id 0) throws after allocateBufferId. A size
	 * beyond allocatedSize reallocates and copies in one call; otherwise the data is written at
	 * offset 0 of the existing store. Returns true whenever it does not throw.
	 */
	final boolean uploadFromSource(int size, Source source, byte check) {
		uploadCount++;
		if (check >= -79) {
			getSize((byte) 98);
		}

		if (allocatedSize < size) {
			allocateBufferId((byte) -120);

			if (glBufferId <= 0) {
				throw new RuntimeException("ARGH!");
			}

			OpenGL.glBindBufferARB(bufferTarget, glBufferId);
			OpenGL.glBufferDataARBa(bufferTarget, size, source.getAddress(), !dynamic ? 35044 : 35040);
			// bufferMemory moves by size minus the previous currentSize: replacing 2048 bytes in
			// use with 3000 adds 952.
			toolkit.bufferMemory += -currentSize + size;
			allocatedSize = size;
		} else {
			if (glBufferId <= 0) {
				throw new RuntimeException("ARGH!");
			}

			OpenGL.glBindBufferARB(bufferTarget, glBufferId);
			OpenGL.glBufferSubDataARBa(bufferTarget, 0, size, source.getAddress());
			toolkit.bufferMemory += -currentSize + size;
		}

		currentSize = size;
		return true;
	}

	@Override
	public int getSize(byte check) {
		if (check != 54) {
			ensureCapacity(17, -48);
		}

		sizeCount++;
		return currentSize;
	}

	static int flushCount;

	/**
	 * Returns flag unchanged unless a map was active on a GL buffer. State 1 copies currentSize
	 * bytes from the shared heap buffer. The native fallback only resets the state.
	 */
	boolean unmap(boolean flag) {
		flushCount++;

		boolean result = flag;

		if (mapState != 0) {
			if (glBufferId > 0) {
				OpenGL.glBindBufferARB(bufferTarget, glBufferId);

				if (mapState != 1) {
					result = toolkit.mapBuffer.b();
				} else {
					OpenGL.glBufferSubDataARBa(bufferTarget, 0, currentSize, toolkit.heapBuffer.getAddress());
				}
			}

			// The state is reset in the native fallback too, so the next mapBuffer call can map
			// again.
			mapState = 0;
		}

		return result;
	}

	/**
	 * No GL or native storage is created here; the first ensureCapacity, upload or map call
	 * creates it.
	 */
	VertexBufferObject(GlToolkit toolkit, int bufferTarget, boolean dynamic) {
		glBufferId = -1;
		mapState = 0;
		this.toolkit = toolkit;
		this.bufferTarget = bufferTarget;
		this.dynamic = dynamic;
	}

	static int sizeCount;

	/**
	 * Any tag above -114 switches the buffer to dynamic use, which changes the usage hint of later
	 * allocations. Without VBO support nothing is bound.
	 */
	final void bindBuffer(int tag) {
		if (tag > -114) {
			dynamic = true;
		}

		if (toolkit.vboSupported) {
			OpenGL.glBindBufferARB(bufferTarget, glBufferId);
		}

		bindCount++;
	}

	static int releaseCount;

	/**
	 * Only check 33 acts. The id goes back to -1, so a later allocation generates a new buffer;
	 * the native buffer is not touched here.
	 */
	void release(byte check) {
		if (check == 33) {
			if (glBufferId > 0) {
				toolkit.releaseBuffer(currentSize, false, glBufferId);
				glBufferId = -1;
			}

			releaseCount++;
		}
	}

	static int bindCount;

	/**
	 * Returns the native buffer's address in the fallback. Any other id, including -1 before
	 * allocation, yields 0L. Callers pass tag 18456.
	 */
	final long getBufferAddress(int tag) {
		addressCount++;

		if (tag != 18456) {
			release((byte) -9);
		}

		if (glBufferId == 0) {
			return nativeBuffer.getAddress();
		} else {
			return 0L;
		}
	}

	static int addressCount;

	public static void releaseStatics(int check) {
		if (check <= 74) {
			loadPresetPlacements(false, null);
		}

		shortTable = null;
		pendingNodes = null;
	}

	static int mapCount;

	static int resizeCount;


	/**
	 * Works only from the unmapped state. While a map is active, or when no path succeeds, it
	 * returns null, so callers must unmap first and hand every returned buffer back through unmap.
	 */
	Buffer mapBuffer(boolean discard, byte check) {
		mapCount++;

		if (mapState == 0) {
			allocateBufferId((byte) -101);

			if (glBufferId <= 0) {
				mapState = 2;
				return nativeBuffer;
			}

			OpenGL.glBindBufferARB(bufferTarget, glBufferId);

			// discard re-specifies the store with no data. It then prefers the toolkit's shared
			// heap buffer as staging when its d field is at least currentSize, and unmap copies
			// from it.
			if (discard) {
				OpenGL.glBufferDataARBub(bufferTarget, allocatedSize, null, 0, dynamic ? 35040 : 35044);

				if (toolkit.heapBuffer.d >= currentSize) {
					mapState = 1;
					return toolkit.heapBuffer;
				}
			}

			MapBuffer mapBuffer = toolkit.mapBuffer;
			// Otherwise the toolkit's MapBuffer maps currentSize bytes with access 35001
			// (GL_WRITE_ONLY).
			if (!mapBuffer.a() && mapBuffer.a(bufferTarget, currentSize, 35001)) {
				mapState = 2;
				return mapBuffer;
			}
		}

		// Callers pass check 67.
		if (check != 67) {
			ensureCapacity(-37, -39);
		}

		return null;
	}


}
