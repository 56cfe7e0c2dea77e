/**
 * Holds one palette-indexed image frame placed inside a larger canvas: offsetX and offsetY give
 * the blank space left and above, and rightPad and bottomPad the space right and below, so
 * getWidth and getHeight give the canvas size. decode reads an archive file whose frame count,
 * canvas size, frame bounds and palette sit at the end, with pixel bytes first; frames from one
 * file share a palette array. The load methods return null when the archive has no data. Flip,
 * rotate, trimPadding and resizeToCanvas rewrite the pixel arrays and swap padding fields to keep
 * the frame's place in the canvas; outline and shadow colour transparent pixels next to opaque
 * ones.
 */
final class Sprite {
	/**
	 * One alpha byte per pixel, row-major over width*height, or null when the frame has no alpha
	 * or decode found every alpha byte to be -1 (0xFF).
	 */
	byte[] alphaPixels;
	/**
	 * Palette indices, row-major over width*height; read as unsigned through & 255.
	 */
	byte[] indexPixels;
	/**
	 * RGB colours; a value of 0 is treated as transparent. decode leaves entry 0 at 0 and turns
	 * any stored 0 into 1.
	 */
	int[] palette;
	/**
	 * Blank rows below the frame within the canvas.
	 */
	int bottomPad;
	int offsetX;
	int offsetY;
	int width;
	int height;
	/**
	 * Blank columns right of the frame within the canvas.
	 */
	int rightPad;

	static final Sprite[] loadFrames(ArchiveIndex archive, int id) {
		byte[] data = archive.getFile((byte) 33, id);
		if (data == null) {
			return null;
		}
		return decode(data);
	}

	/**
	 * Expands the frame to a full-canvas ARGB array in which pixels outside the frame stay 0. For
	 * example, with offsetX 2, offsetY 1 and a canvas 10 wide, frame row 0 starts at index 2 +
	 * 1*10 = 12.
	 */
	final int[] toArgbPixels() {
		int fullWidth = getWidth();
		int[] pixels = new int[fullWidth * getHeight()];
		if (alphaPixels != null) {
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = offsetX + (y + offsetY) * fullWidth;
				for (int x = 0; x < width; x++) {
					// The byte is sign-extended, but shifting left by 24 drops the extra bits, so
					// alpha -1 becomes full 0xFF opacity.
					pixels[dst++] = (alphaPixels[src] << 24) | palette[indexPixels[src] & 255];
					src++;
				}
			}
		} else {
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = offsetX + (y + offsetY) * fullWidth;
				for (int x = 0; x < width; x++) {
					int color = palette[indexPixels[src++] & 255];
					// Without an alpha array, palette colour 0 stays fully transparent and every
					// other colour gets full opacity.
					if (color != 0) {
						pixels[dst++] = (255 << 24) | color;
					} else {
						pixels[dst++] = 0;
					}
				}
			}
		}
		return pixels;
	}

	final int getHeight() {
		return height + offsetY + bottomPad;
	}

	static final Sprite loadFrame(ArchiveIndex archive, int id, int frame) {
		byte[] data = archive.getFile(id, frame, 1);
		if (data == null) {
			return null;
		}
		// Only the first decoded frame is returned.
		return decode(data)[0];
	}

	/**
	 * Swaps rows pairwise from the middle outward; with height 5 it swaps 1↔3 and then 0↔4,
	 * leaving row 2 in place. It then swaps offsetY and bottomPad so the frame is mirrored within
	 * the canvas too.
	 */
	final void flipVertically() {
		byte[] indexPixels = this.indexPixels;
		if (alphaPixels == null) {
			for (int y = (height >> 1) - 1; y >= 0; y--) {
				int top = y * width;
				int bottom = (height - y - 1) * width;
				// x serves only as a repeat count; top and bottom carry the positions.
				for (int x = -width; x < 0; x++) {
					byte tmp = indexPixels[top];
					indexPixels[top] = indexPixels[bottom];
					indexPixels[bottom] = tmp;
					top++;
					bottom++;
				}
			}
		} else {
			byte[] alphaPixels = this.alphaPixels;
			for (int y = (height >> 1) - 1; y >= 0; y--) {
				int top = y * width;
				int bottom = (height - y - 1) * width;
				for (int x = -width; x < 0; x++) {
					byte tmp = indexPixels[top];
					indexPixels[top] = indexPixels[bottom];
					indexPixels[bottom] = tmp;
					byte tmpAlpha = alphaPixels[top];
					alphaPixels[top] = alphaPixels[bottom];
					alphaPixels[bottom] = tmpAlpha;
					top++;
					bottom++;
				}
			}
		}
		int oldOffsetY = offsetY;
		offsetY = bottomPad;
		bottomPad = oldOffsetY;
	}

	static final Sprite loadFrame(ArchiveIndex archive, int id) {
		byte[] data = archive.getFile((byte) 33, id);
		if (data == null) {
			return null;
		}
		return decode(data)[0];
	}

	static final Sprite[] loadFrames(ArchiveIndex archive, int id, int frame) {
		byte[] data = archive.getFile(id, frame, 1);
		if (data == null) {
			return null;
		}
		return decode(data);
	}

	/**
	 * Grows the frame by up to amount pixels on each side by using padding, clamped to the padding
	 * available; new border pixels get index 0 and alpha 0. For example, amount 2, offsetX 1,
	 * width 10 and canvas width 20 give left 1, right 2 and newWidth 13.
	 */
	final void trimPadding(int amount) {
		int fullWidth = getWidth();
		int fullHeight = getHeight();
		if (width == fullWidth && height == fullHeight) {
			return;
		}
		int left = amount;
		if (left > offsetX) {
			left = offsetX;
		}
		int right = amount;
		if (right + offsetX + width > fullWidth) {
			// fullWidth - offsetX - width equals rightPad, so the growth never passes the canvas
			// edge.
			right = fullWidth - offsetX - width;
		}
		int top = amount;
		if (top > offsetY) {
			top = offsetY;
		}
		int bottom = amount;
		if (bottom + offsetY + height > fullHeight) {
			bottom = fullHeight - offsetY - height;
		}
		int newWidth = width + left + right;
		int newHeight = height + top + bottom;
		byte[] newIndex = new byte[newWidth * newHeight];
		if (alphaPixels == null) {
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = (y + top) * newWidth + left;
				for (int x = 0; x < width; x++) {
					newIndex[dst++] = indexPixels[src++];
				}
			}
		} else {
			byte[] newAlpha = new byte[newWidth * newHeight];
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = (y + top) * newWidth + left;
				for (int x = 0; x < width; x++) {
					newAlpha[dst] = alphaPixels[src];
					newIndex[dst++] = indexPixels[src++];
				}
			}
			alphaPixels = newAlpha;
		}
		offsetX -= left;
		offsetY -= top;
		rightPad -= right;
		bottomPad -= bottom;
		width = newWidth;
		height = newHeight;
		indexPixels = newIndex;
	}

	/**
	 * Each new row is a source column read from bottom to top, which turns the image 90 degrees
	 * clockwise. Padding turns with it: left becomes top, bottom becomes left, right becomes
	 * bottom and top becomes right, and width and height swap.
	 */
	final void rotate() {
		byte[] newIndex = new byte[width * height];
		int n = 0;
		if (alphaPixels == null) {
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					newIndex[n++] = indexPixels[x + y * width];
				}
			}
			indexPixels = newIndex;
		} else {
			byte[] newAlpha = new byte[width * height];
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					newIndex[n] = indexPixels[x + y * width];
					newAlpha[n++] = alphaPixels[x + y * width];
				}
			}
			indexPixels = newIndex;
			alphaPixels = newAlpha;
		}
		int oldOffsetY = offsetY;
		offsetY = offsetX;
		offsetX = bottomPad;
		bottomPad = rightPad;
		rightPad = oldOffsetY;
		int oldHeight = height;
		height = width;
		width = oldHeight;
	}

	private static final Sprite[] decode(byte[] data) {
		StreamBuffer buffer = new StreamBuffer(data);
		// Frame count, canvas size, frame bounds and palette are stored at the end of the data.
		buffer.position = data.length - 2;
		int count = buffer.readUnsignedShort((byte) -127);
		Sprite[] sprites = new Sprite[count];
		for (int i = 0; i < count; i++) {
			sprites[i] = new Sprite();
		}
		// The trailer before the count holds canvas width and height (2 bytes each), the palette
		// size (1 byte) and four shorts per frame; for count 1 in 100 bytes it starts at 100 - 7 -
		// 8 = 85.
		buffer.position = data.length - 7 - count * 8;
		int canvasWidth = buffer.readUnsignedShort((byte) -122);
		int canvasHeight = buffer.readUnsignedShort((byte) -128);
		// The stored byte is the size minus one, giving 1 to 256 entries; entry 0 is not stored.
		int paletteSize = (buffer.readUnsignedByte((byte) -89) & 255) + 1;
		for (int i = 0; i < count; i++) {
			sprites[i].offsetX = buffer.readUnsignedShort((byte) -113);
		}
		for (int i = 0; i < count; i++) {
			sprites[i].offsetY = buffer.readUnsignedShort((byte) -115);
		}
		for (int i = 0; i < count; i++) {
			sprites[i].width = buffer.readUnsignedShort((byte) -115);
		}
		for (int i = 0; i < count; i++) {
			sprites[i].height = buffer.readUnsignedShort((byte) -128);
		}
		// Padding is derived so that offset + size + pad equals the canvas dimension on each axis.
		for (int i = 0; i < count; i++) {
			Sprite sprite = sprites[i];
			sprite.rightPad = canvasWidth - sprite.width - sprite.offsetX;
			sprite.bottomPad = canvasHeight - sprite.height - sprite.offsetY;
		}
		// The palette's 3-byte RGB entries lie directly before the trailer.
		buffer.position = data.length - 7 - count * 8 - (paletteSize - 1) * 3;
		int[] palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; i++) {
			palette[i] = buffer.readMedium(127);
			if (palette[i] == 0) {
				// Stored black becomes 1 because a palette value of 0 means transparent elsewhere
				// in this class.
				palette[i] = 1;
			}
		}
		for (int i = 0; i < count; i++) {
			sprites[i].palette = palette;
		}
		buffer.position = 0;
		for (int i = 0; i < count; i++) {
			Sprite sprite = sprites[i];
			int pixelCount = sprite.width * sprite.height;
			sprite.indexPixels = new byte[pixelCount];
			// Flag bit 2 means an alpha plane follows the indices; flag bit 1 means both planes
			// are stored column by column.
			int flags = buffer.readUnsignedByte((byte) -106);
			if ((flags & 2) == 0) {
				if ((flags & 1) == 0) {
					for (int p = 0; p < pixelCount; p++) {
						sprite.indexPixels[p] = buffer.readByte(false);
					}
				} else {
					for (int x = 0; x < sprite.width; x++) {
						for (int y = 0; y < sprite.height; y++) {
							sprite.indexPixels[x + y * sprite.width] = buffer.readByte(false);
						}
					}
				}
			} else {
				int opaque = 0;
				sprite.alphaPixels = new byte[pixelCount];
				if ((flags & 1) == 0) {
					for (int p = 0; p < pixelCount; p++) {
						sprite.indexPixels[p] = buffer.readByte(false);
					}
					for (int p = 0; p < pixelCount; p++) {
						// opaque becomes 1 once any alpha byte differs from -1; if none do, the
						// alpha array is dropped below and the frame is treated as fully opaque.
						opaque |= (sprite.alphaPixels[p] = buffer.readByte(false)) != -1 ? 1 : 0;
					}
				} else {
					for (int x = 0; x < sprite.width; x++) {
						for (int y = 0; y < sprite.height; y++) {
							sprite.indexPixels[x + y * sprite.width] = buffer.readByte(false);
						}
					}
					for (int x = 0; x < sprite.width; x++) {
						for (int y = 0; y < sprite.height; y++) {
							opaque |= (sprite.alphaPixels[x + y * sprite.width] = buffer.readByte(false)) != -1 ? 1 : 0;
						}
					}
				}
				if (opaque == 0) {
					sprite.alphaPixels = null;
				}
			}
		}
		return sprites;
	}

	/**
	 * Chooses an index for color: with fewer than 255 entries it reuses an exact match or appends
	 * the colour, which gives this sprite its own palette array, no longer shared. Otherwise it
	 * takes the nearest entry by summed absolute RGB difference.
	 */
	final void shadow(int color) {
		int index = -1;
		if (palette.length < 255) {
			for (int i = 0; i < palette.length; i++) {
				if (palette[i] == color) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				index = palette.length;
				int[] expanded = new int[palette.length + 1];
				ArrayUtil.copy(palette, 0, expanded, 0, palette.length);
				palette = expanded;
				expanded[index] = color;
			}
		} else {
			// For example, colour 0x102030 against entry 0x0F2232 has distance 1 + 2 + 2 = 5.
			int best = Integer.MAX_VALUE;
			int r = (color >> 16) & 255;
			int g = (color >> 8) & 255;
			int b = color & 255;
			for (int i = 0; i < palette.length; i++) {
				int entry = palette[i];
				int er = (entry >> 16) & 255;
				int eg = (entry >> 8) & 255;
				int eb = entry & 255;
				int dr = r - er;
				if (dr < 0) {
					dr = -dr;
				}
				int dg = g - eg;
				if (dg < 0) {
					dg = -dg;
				}
				int db = b - eb;
				if (db < 0) {
					db = -db;
				}
				int distance = dr + dg + db;
				if (distance < best) {
					best = distance;
					index = i;
				}
			}
		}
		// A transparent pixel whose up-left diagonal neighbour is opaque gets the shadow index.
		// The loops run from the bottom-right and stop before row 0 and column 0, so the neighbour
		// is in range and every read sees an unpainted value. Alpha is left unchanged.
		for (int y = height - 1; y > 0; y--) {
			int row = y * width;
			for (int x = width - 1; x > 0; x--) {
				if (palette[indexPixels[x + row] & 255] == 0 && palette[indexPixels[x + row - 1 - width] & 255] != 0) {
					indexPixels[x + row] = (byte) index;
				}
			}
		}
	}

	final void outline(int color) {
		int index = -1;
		if (palette.length < 255) {
			for (int i = 0; i < palette.length; i++) {
				if (palette[i] == color) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				index = palette.length;
				int[] expanded = new int[palette.length + 1];
				ArrayUtil.copy(palette, 0, expanded, 0, palette.length);
				palette = expanded;
				expanded[index] = color;
			}
		} else {
			int best = Integer.MAX_VALUE;
			int r = (color >> 16) & 255;
			int g = (color >> 8) & 255;
			int b = color & 255;
			for (int i = 0; i < palette.length; i++) {
				int entry = palette[i];
				int er = (entry >> 16) & 255;
				int eg = (entry >> 8) & 255;
				int eb = entry & 255;
				int dr = r - er;
				if (dr < 0) {
					dr = -dr;
				}
				int dg = g - eg;
				if (dg < 0) {
					dg = -dg;
				}
				int db = b - eb;
				if (db < 0) {
					db = -db;
				}
				int distance = dr + dg + db;
				if (distance < best) {
					best = distance;
					index = i;
				}
			}
		}
		int p = 0;
		// Results go to a new array, so outline pixels set in this pass are not read as opaque
		// neighbours and the outline stays one pixel wide.
		byte[] newIndex = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int value = indexPixels[p] & 255;
				if (palette[value] == 0) {
					// Any of the four direct neighbours being opaque is enough; the edge checks
					// keep each neighbour inside the frame.
					if (x > 0 && palette[indexPixels[p - 1] & 255] != 0) {
						value = index;
					} else if (y > 0 && palette[indexPixels[p - width] & 255] != 0) {
						value = index;
					} else if (x < width - 1 && palette[indexPixels[p + 1] & 255] != 0) {
						value = index;
					} else if (y < height - 1 && palette[indexPixels[p + width] & 255] != 0) {
						value = index;
					}
				}
				newIndex[p++] = (byte) value;
			}
		}
		indexPixels = newIndex;
	}

	/**
	 * Copies the frame into an array the size of the full canvas and zeroes all offsets and
	 * padding; it returns early if the frame already fills the canvas.
	 */
	final void resizeToCanvas() {
		int fullWidth = getWidth();
		int fullHeight = getHeight();
		if (width == fullWidth && height == fullHeight) {
			return;
		}
		byte[] newIndex = new byte[fullWidth * fullHeight];
		if (alphaPixels != null) {
			byte[] newAlpha = new byte[fullWidth * fullHeight];
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = (y + offsetY) * fullWidth + offsetX;
				for (int x = 0; x < width; x++) {
					newIndex[dst] = indexPixels[src];
					newAlpha[dst++] = alphaPixels[src++];
				}
			}
			alphaPixels = newAlpha;
		} else {
			for (int y = 0; y < height; y++) {
				int src = y * width;
				int dst = (y + offsetY) * fullWidth + offsetX;
				for (int x = 0; x < width; x++) {
					newIndex[dst++] = indexPixels[src++];
				}
			}
		}
		bottomPad = 0;
		offsetY = 0;
		rightPad = 0;
		offsetX = 0;
		width = fullWidth;
		height = fullHeight;
		indexPixels = newIndex;
	}

	final int getWidth() {
		return width + offsetX + rightPad;
	}

	/**
	 * Reverses each row in place, then swaps offsetX and rightPad so the frame is mirrored within
	 * the canvas.
	 */
	final void flipHorizontally() {
		byte[] indexPixels = this.indexPixels;
		if (alphaPixels == null) {
			for (int y = height - 1; y >= 0; y--) {
				int left = y * width;
				int right = (y + 1) * width;
				while (left < right) {
					right--;
					byte tmp = indexPixels[left];
					indexPixels[left] = indexPixels[right];
					indexPixels[right] = tmp;
					left++;
				}
			}
		} else {
			byte[] alphaPixels = this.alphaPixels;
			for (int y = height - 1; y >= 0; y--) {
				int left = y * width;
				int right = (y + 1) * width;
				while (left < right) {
					right--;
					byte tmp = indexPixels[left];
					indexPixels[left] = indexPixels[right];
					indexPixels[right] = tmp;
					byte tmpAlpha = alphaPixels[left];
					alphaPixels[left] = alphaPixels[right];
					alphaPixels[right] = tmpAlpha;
					left++;
				}
			}
		}
		int oldOffsetX = offsetX;
		offsetX = rightPad;
		rightPad = oldOffsetX;
	}

	public Sprite() {
	}
}
