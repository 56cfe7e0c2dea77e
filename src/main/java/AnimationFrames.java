final class AnimationFrames {
    FrameSetParser[] frameSets;
    int id;

    AnimationFrames(int id) {
        this.id = id;
    }

    /**
     * The set is decoded by the first call that finds every frame file of group id and every
     * base file they name ready; until then this returns false.
     */
    final boolean isLoaded(byte dummy) {
        if (frameSets != null)
            return true;
        ArchiveIndex frames = ArchiveSetup.frameArchive;
        int count = frames.getFileCount(id, 0);
        byte[][] data = new byte[count][];
        FrameTypes[] bases = new FrameTypes[count];
        for (int file = 0; file < count; file++) {
            if (!frames.isLoaded((byte) 0, id, file))
                return false;
            data[file] = frames.getFile(id, file, 1);
            if (data[file] == null)
                continue;
            // Byte 0 is the format; bytes 1-2 name the base file.
            int baseId = (data[file][1] & 0xff) << 8 | data[file][2] & 0xff;
            if (!ArchiveSetup.baseArchive.isLoaded((byte) 0, baseId, 0))
                return false;
            bases[file] = new FrameTypes(ArchiveSetup.baseArchive.getFile(baseId, 0, 1));
        }
        FrameSetParser[] sets = new FrameSetParser[count];
        for (int file = 0; file < count; file++) {
            if (data[file] != null)
                sets[file] = new FrameSetParser(data[file], bases[file]);
        }
        frameSets = sets;
        return true;
    }
}
