import java.io.File;

final class LibraryLoader {
	/**
	 * Loads a native library placed by ResourceCache.cacheResource and remembers it by name.
	 */
	static final void loadLibrary(String name, int dummy, File file) {
		System.load(file.getAbsolutePath());
		LoadedLibraries.loaded.put(name, file);
	}

	/**
	 * A world-map element that ComponentRenderer.drawIfVisible found off the view: while the map
	 * flashes it (the focus target, or its category), a ring at the nearest view edge shows where it is.
	 */
	static final void renderEntry(ProjectedObject entry, ObjectDefinition2 type, byte dummy, Canvas2 canvas) {
		if (MapFlash.cycles > 0 && (TargetState.focusTargetId != -1 && TargetState.focusTargetId == entry.idKey
				|| Bzip2Decompressor.flashCategory != -1 && type.category == Bzip2Decompressor.flashCategory)) {
			int x = Math.max(ProjectionBounds.screenLeft + 8, Math.min(ProjectionBounds.screenRight - 8, entry.screenX));
			int y = Math.max(ProjectionBounds.screenTop + 8, Math.min(ProjectionBounds.screenBottom - 8, entry.screenY));
			canvas.drawRing(0xffffff00, x, y, 5, 6);
		}
	}
}
