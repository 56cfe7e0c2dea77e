/*
 * A StreamBuffer that writes a float as its raw bits from jaclib's Stream.floatToRawIntBits, in
 * little- or big-endian order, advancing position per byte. Static helpers fill a horizontal pixel
 * span on one row and clear the loaded tile maps.
 */
import jaclib.memory.Stream;

final class NativeStreamBuffer extends StreamBuffer {
   static OutgoingOpcode cachedOpcode;
   static int clearCount = 0;
   static int paintCount = 0;
   static int floatLeCount = 0;
   static int floatBeCount = 0;

   public static void clearOpcode(int marker) {
      if(marker >= 56) {
         cachedOpcode = null;
      }

   }

   static final void clearLoadedMaps(int marker) {
      ++clearCount;
      // Once mapsCleared is set, later calls skip clearing. It is set only when marker is -22 or
      // lower, and tilesB is cleared only when present.
      if(!OpcodeHandler2.mapsCleared) {
         ArchiveIndex.clearTiles(TileHolder.tilesA, 0);
         if(marker <= -22) {
            if(TileHolderB.tilesB != null) {
               ArchiveIndex.clearTiles(TileHolderB.tilesB, 0);
            }

            OpcodeHandler2.mapsCleared = true;
         }
      }
   }

   NativeStreamBuffer(int size) {
      super(size);
   }

   static final void paintSpanRange(int value, byte marker, int from, int row, int to) {
      ++paintCount;
      int guard = -17 % ((28 - marker) / 52);
      // fillSpan always gets the larger bound first, so callers may pass the span in either order.
      if(from >= to) {
         ScanlineRenderer.fillSpan(from, to, false, value, GameApplet.pixelRows[row]);
      } else {
         ScanlineRenderer.fillSpan(to, from, false, value, GameApplet.pixelRows[row]);
      }

   }

   final void writeFloatLe(int marker, float value) {
      ++floatLeCount;
      int bits = Stream.floatToRawIntBits(value);
      // Low byte first: 1.0f, bits 0x3F800000, starts 00 00 80.
      this.buffer[this.position++] = (byte)bits;
      this.buffer[this.position++] = (byte)(bits >> 8);
      this.buffer[this.position++] = (byte)(bits >> 16);
      if(marker == -26561) {
         this.buffer[this.position++] = (byte)(bits >> 24);
      }
   }

   final void writeFloatBe(float value, int marker) {
      ++floatBeCount;
      int bits = Stream.floatToRawIntBits(value);
      // High byte first, so 1.0f is written 3F 80 00 00.
      this.buffer[this.position++] = (byte)(bits >> 24);
      this.buffer[this.position++] = (byte)(bits >> 16);
      if(marker != -11186) {
         cachedOpcode = null;
      }

      this.buffer[this.position++] = (byte)(bits >> 8);
      this.buffer[this.position++] = (byte)bits;
   }

   static {
      cachedOpcode = new OutgoingOpcode(15, 3);
   }
}
