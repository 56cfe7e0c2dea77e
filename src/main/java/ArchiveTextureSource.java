/**
 * The textures a toolkit asks for, generated from their definitions in the texture archive
 * (TextureArchives.archiveIndex, archive 10) and kept in TextureStore.textureCache, so a texture
 * asked for again comes from the cache.
 *
 * A definition is file id of group 0, in this layout:
 *   byte   flags: bit 0 low detail (64 by 64 pixels, else 128 by 128)
 *   byte   alpha mode
 *   byte   operation count, then per operation:
 *            the node SimpleTimedEntry.readStateBlock reads (a reserved byte, the operation id of
 *            OutgoingOpcode.createByOpcode, the kind byte, the parameter count, each parameter a
 *            key byte and its value), then a byte per input of the operation: the index of an
 *            operation read before it;
 *   byte   index of the output operation.
 * The output's levels (4096 = 1.0) become the pixels' red, green and blue, opaque.
 */
final class ArchiveTextureSource extends TextureSource {
	@Override
	boolean isReady(int id, int dummy) {
		return getInfo(dummy, id) != null;
	}

	@Override
	TextureInfo getInfo(int dummy, int id) {
		TextureInfo info = (TextureInfo) TextureStore.textureCache.get(id, 0);
		if (info != null)
			return info;
		byte[] data = TextureArchives.archiveIndex.getFile(0, id, 0);
		if (data == null)
			return null;
		info = decode(new StreamBuffer(data));
		TextureStore.textureCache.put(id, true, info);
		return info;
	}

	static final TextureInfo decode(StreamBuffer buffer) {
		TextureInfo info = new TextureInfo();
		info.lowDetail = (buffer.readUnsignedByte((byte) 0) & 0x1) != 0;
		info.alphaMode = buffer.readUnsignedByte((byte) 0);
		// The operations' row caches are made at the texture's size.
		AssetLoader.buildLookupTables(-20, info.lowDetail ? 64 : 128, info.lowDetail ? 64 : 128);
		TextureOperation[] operations = new TextureOperation[buffer.readUnsignedByte((byte) 0)];
		for (int i = 0; i < operations.length; i++) {
			operations[i] = SimpleTimedEntry.readStateBlock(false, buffer);
			for (int child = 0; child < operations[i].children.length; child++)
				operations[i].children[child] = operations[buffer.readUnsignedByte((byte) 0)];
		}
		info.pixels = generate(operations[buffer.readUnsignedByte((byte) 0)], info.lowDetail ? 64 : 128);
		return info;
	}

	// The output's rows at size by size, each level scaled from 0..4096 to 0..255.
	static final int[] generate(TextureOperation output, int size) {
		AssetLoader.buildLookupTables(-20, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			int[][] levels;
			if (output.monochrome) {
				int[] samples = output.getSamples((byte) 127, y);
				levels = new int[][] { samples, samples, samples };
			} else
				levels = output.getLevels(y, (byte) 127);
			for (int x = 0; x < size; x++) {
				int rgb = 0xff000000;
				for (int channel = 0; channel < 3; channel++)
					rgb |= Math.min(255, Math.max(0, levels[channel][x] >> 4)) << 16 - 8 * channel;
				pixels[y * size + x] = rgb;
			}
		}
		return pixels;
	}
}
