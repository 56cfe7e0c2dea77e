/**
 * A StreamBuffer whose bytes are masked with keys from an ActionCounter: setKeys installs it,
 * reads subtract the next key and writes add it. Every keyed method therefore needs setKeys first,
 * and keys are consumed strictly in call order. Bit-packed fields are read through bitPosition,
 * which markBitPosition derives from the byte position and alignToByte turns back into one. The
 * static drawTileOverlays walks scene tiles and does not touch any stream.
 */
final class PacketStreamBuffer extends StreamBuffer {
   static int writeByteCount = 0;
   static int alignCount = 0;
   static int readBytesCount = 0;
   static int bitsRemainingCount = 0;
   static int markCount = 0;
   static int availableCount = 0;
   private ActionCounter cipher;
   static int setKeysCount = 0;
   private int bitPosition;
   static int opcodeReadCount = 0;
   static int bitReadCount = 0;

   /**
    * Visits every tile from plane firstPlane upward. A secondary overlay is drawn only when its
    * tile's primary overlay is ready, and linked object overlays span (max - min + 1) tiles on
    * each axis.
    */
   static final void drawTileOverlays(Canvas2 canvas) {
      for(int plane = LocOverlay.firstPlane; plane < SceneLoader.planeCount; ++plane) {
         for(int x = 0; x < SceneBounds.sizeX; ++x) {
            for(int y = 0; y < SceneExtent.sizeY; ++y) {
               // A null tile is empty and skipped.
               SceneTile tile = SceneTiles.tiles[plane][x][y];
               if(tile != null) {
                  SceneEntity primary = tile.wall;
                  SceneEntity secondary = tile.wallDecor;
                  if(primary != null && primary.isReady(0)) {
                     OverlayRenderer.mergeWithNeighbours(canvas, primary, plane, x, y, 1, 1);
                     if(secondary != null && secondary.isReady(0)) {
                        OverlayRenderer.mergeWithNeighbours(canvas, secondary, plane, x, y, 1, 1);
                        // The secondary is handled only inside the primary's ready check. It is
                        // drawn against the primary before either is validated.
                        secondary.drawSprite(primary, 0, canvas, 0, -8763, 0, false);
                        secondary.validate(125);
                     }

                     primary.validate(126);
                  }

                  for(WindowHelper link = tile.entityLink; link != null; link = link.next) {
                     InteractiveEntity overlay = link.entity;
                     if(overlay != null && overlay.isReady(0)) {
                        OverlayRenderer.mergeWithNeighbours(canvas, overlay, plane, x, y, overlay.maxTileX - overlay.minTileX + 1, overlay.maxTileY - overlay.minTileY + 1);
                        overlay.validate(122);
                     }
                  }

                  SceneEntity loc = tile.groundEntity;
                  if(loc != null && loc.isReady(0)) {
                     LocRenderer.drawLoc(canvas, loc, plane, x, y);
                     loc.validate(124);
                  }
               }
            }
         }
      }

   }

   PacketStreamBuffer(int size) {
      super(size);
   }

   final boolean checkOpcodeAvailable(boolean enabled) {
      if(!enabled) {
         return false;
      } else {
         ++availableCount;
         // True when the byte at position, less the key from nextKeyFlag, is 128 or more, the
         // two-byte form readOpcode decodes; position does not move.
         return (this.buffer[this.position] - this.cipher.nextKeyFlag(false) & 255) >= 128;
      }
   }

   final void markBitPosition(int multiplier) {
      ++markCount;
      this.bitPosition = multiplier * this.position;
   }

   final void readFrameBytes(byte marker, byte[] dest, int offset, int length) {
      for(int i = 0; i < length; ++i) {
         // One key is consumed per byte, so length decides how far the key sequence advances.
         dest[offset + i] = (byte)(this.buffer[this.position++] + -this.cipher.nextKey((byte)-2));
      }

      if(marker < 16) {
         this.markBitPosition(11);
      }

      ++readBytesCount;
   }

   final int bitsRemaining(int marker, int bytes) {
      if(marker != 8) {
         this.bitPosition = -28;
      }

      ++bitsRemainingCount;
      // bitPosition counts bits from the buffer start, so 10 bytes with bitPosition 75 leave 5
      // bits.
      return -this.bitPosition + 8 * bytes;
   }

   // Opcodes of 128 and above take a second byte.
   final int readOpcode(byte marker) {
      if(marker > -6) {
         this.readBits(-15, -119);
      }

      ++opcodeReadCount;
      // For example, decoded bytes 130 and 5 give (130 - 128) << 8 plus 5, opcode 517; the
      // two-byte form reaches at most 32767.
      int opcode = this.buffer[this.position++] - this.cipher.nextKey((byte)-2) & 255;
      return opcode < 128?opcode:(opcode - 128 << 8) - -(this.buffer[this.position++] + -this.cipher.nextKey((byte)-2) & 255);
   }

   final void writeEncodedByte(int marker, int value) {
      // The key is added here where reads subtract it, so a byte decoded with the same key returns
      // its value.
      this.buffer[this.position++] = (byte)(this.cipher.nextKey((byte)-2) + value);
      ++writeByteCount;
   }

   final void setKeys(int[] keys, byte marker) {
      if(marker >= 33) {
         this.cipher = new ActionCounter(keys);
         ++setKeysCount;
      }

   }

   final void alignToByte(int marker) {
      ++alignCount;
      // Rounds up to a whole byte: bitPosition 13 gives 2, 16 gives 2, 17 gives 3.
      this.position = (7 + this.bitPosition) / 8;
      if(marker > -83) {
         this.bitPosition = 52;
      }

   }

   final int readBits(int initial, int count) {
      ++bitReadCount;
      // Bits are read most significant first straight from the raw buffer, with no key applied,
      // and added to initial.
      int byteIndex = this.bitPosition >> 3;
      int bitsLeft = 8 - (this.bitPosition & 7);
      this.bitPosition += count;

      int result;
      // For example, with bitPosition 5 and count 6, this takes byte 0 under masks[3] shifted left
      // by 3. The step below then adds byte 1 shifted right by 5 under masks[3].
      for(result = initial; count > bitsLeft; bitsLeft = 8) {
         result += (this.buffer[byteIndex++] & OverlayDefinition.masks[bitsLeft]) << -bitsLeft + count;
         count -= bitsLeft;
      }

      if(bitsLeft == count) {
         result += this.buffer[byteIndex] & OverlayDefinition.masks[bitsLeft];
      } else {
         result += this.buffer[byteIndex] >> bitsLeft + -count & OverlayDefinition.masks[count];
      }

      return result;
   }
}
