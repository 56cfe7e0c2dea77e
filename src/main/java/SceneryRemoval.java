final class SceneryRemoval {
	// Unlinks the first entity on the tile that is an instance of type from every tile it covers.
	static final void removeScenery(int plane, int x, int y, Class type) {
		InteractiveEntity entity = ReachCheck.getInteractiveAt(x, y, plane, type);
		if (entity != null)
			MenuHelper.removeEntityFromTiles(entity);
	}
}
