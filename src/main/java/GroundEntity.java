/*
 * Gives ground entities a position and a dirty flag, and keeps static helpers: a cached byte table
 * shuffled from a seed, viewport sizing by display mode, and call counters. Several helpers set
 * the static sharedCache to null when their check argument falls in a given range. The final
 * isReady, validate and drawSprite overrides fix that behaviour for every subclass.
 */
import java.util.Random;

abstract class GroundEntity extends SceneEntity{


	@Override
	final boolean isReady(int check){
		isReadyCalls++;
		// A nonzero check recurses once with 0; the result is false either way.
		if(check!=0){
			isReady(0);
		}
		return false;
	}


	static final void resetView(int check){
		if(check!=30787){
			sharedCache = null;
		}
		resetViewCalls++;
		MarkerNodes.lookup(1248116640, 0, 15).touch(10);
	}

	// Builds and caches a 512-byte table shuffled by a random generator seeded with the given value.
	static final byte[] buildShuffleTable(int seed, int check){
		shuffleCalls++;
		// Tables are cached by seed, so a later call with the same seed returns the cached entry's
		// bytes and skips the shuffle.
		ByteTableEntry entry = ((ByteTableEntry) ShuffleTableCache.tables.get(-124, seed));
		if(entry == null){
			byte[] table = new byte[512];
			Random random = new Random(seed);
			for(int i=0;i<256;i++){
				table[i] = (byte) i;
			}
			// Index runs from 255 down to 1 and is swapped with a slot chosen through
			// RandomUtil.nextInt; each settled byte is also copied to 256 + index (511 - i), so
			// the upper half repeats the lower half.
			for(int i=0;i<255;i++){
				int index = 255 + -i;
				int swapIndex = RandomUtil.nextInt((byte) 113, index, random);
				byte b = table[swapIndex];
				table[swapIndex] = table[index];
				table[511 + -i] = b;
				table[index] = b;
			}
			// Slot 0 is never the index being settled in the loop, so its copy at 256 is written
			// here.
			table[256] = table[0];
			entry = new ByteTableEntry(table);
			ShuffleTableCache.tables.put(seed, (byte) 111, entry);
		}
		if(check < 35){
			sharedCache = null;
		}
		return entry.bytes;
	}

	static final int shiftRightByte(int check, int value){
		if(check < 15){
			sharedCache = null;
		}
		shiftCalls++;
		return value >>> 8;
	}

	@Override
	final void validate(int check){
		// Any check of 118 or more always throws; only smaller values pass.
		if(check >= 118){
			validateThrows++;
			throw new IllegalStateException();
		}
	}

	static final void applyViewportSize(int check){
		viewportCalls++;
		int mode = 0;
		if(check < 65){
			sharedCache = null;
		}
		if(PlayerActionSender.preferences != null){
			// Without preferences the mode stays 0 and the full-frame branch runs.
			mode = PlayerActionSender.preferences.getMode(DisplayModeState.requestedMode, true);
		}
		if(mode != 2){
			if(mode == 1){
				// Mode 1 caps the view at 1024 by 768 and centres it horizontally; a 1280-wide
				// frame gives width 1024 and offsetX 128.
				int width = RsaKeys.frameWidth > 1024 ? 1024 : RsaKeys.frameWidth;
				int height = ViewSize.viewHeight <= 768 ? ViewSize.viewHeight : 768;
				ViewportInfo.offsetX = (RsaKeys.frameWidth + -width) / 2;
				Viewport.width = width;
				TextTable.frameOffsetY = 0;
				ViewportBounds.height = height;
			} else{
				Viewport.width = RsaKeys.frameWidth;
				ViewportInfo.offsetX = 0;
				TextTable.frameOffsetY = 0;
				ViewportBounds.height = ViewSize.viewHeight;
			}
		} else{
			// Mode 2 caps the view at 800 by 600; a 1000-wide frame gives offsetX 100. Frames
			// smaller than the cap are used as they are, with offsetX 0.
			int width = RsaKeys.frameWidth <= 800 ? RsaKeys.frameWidth : 800;
			Viewport.width = width;
			int height = ViewSize.viewHeight <= 600 ? ViewSize.viewHeight : 600;
			ViewportInfo.offsetX = (RsaKeys.frameWidth + -width) / 2;
			TextTable.frameOffsetY = 0;
			ViewportBounds.height = height;
		}
	}

	@Override
	final void drawSprite(SceneEntity entity, int x, Canvas2 canvas2, int y, int check, int z, boolean bool){
		// Only -8763 throws; any other check does nothing.
		if(check == -8763){
			drawSpriteThrows++;
			throw new IllegalStateException();
		}
	}
	
	public GroundEntity(){
	}

	public static void clearSharedCache(int value){
		if(value == 21918){
			sharedCache = null;
		}
	}
	
	/**
	 * sharedCache starts non-null, and several helpers null it out.
	 */
	static SharedCache sharedCache = new SharedCache();

	static int viewportCalls;
	static int validateThrows;
	static int shuffleCalls;
	static int shiftCalls;
	static int drawSpriteThrows;
	static int isReadyCalls;
	static int resetViewCalls;

	int posY;
	int posX;
	int posZ;
	boolean dirty;
}
