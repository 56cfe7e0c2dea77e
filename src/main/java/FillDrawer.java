final class FillDrawer {
	/**
	 * The world map's component (render type LineEffect.mapRenderType) shows the area
	 * ProjectionBounds.pendingLoad in its box: while it loads, one load step a frame and the
	 * progress; then the area's map, the player's position (a white dot) and the icons of the map
	 * elements.
	 */
	static final void fill(int dummy, int height, int width, int y, int x, Canvas2 canvas) {
		canvas.setClip(x, y, x + width, y + height);
		canvas.fillRect(x, y, width, height, 0xff000000, 0);
		ProjectionBounds.screenLeft = x;
		ProjectionBounds.screenTop = y;
		ProjectionBounds.screenRight = x + width;
		ProjectionBounds.screenBottom = y + height;
		if (LoadState.stage < 100) {
			LineEffect.loadMapStep((byte) -103, canvas, SpriteSource.sourceType);
			FontCache.boldFont.drawText("Loading map - " + LoadState.stage + "%", -1, y + height / 2, x + width / 2 - 50, (byte) -88, 0xffffffff);
			return;
		}
		int left = ProjectionBounds.toScreenX(ProjectionBounds.baseX);
		int top = ProjectionBounds.toScreenY(ProjectionBounds.baseY + ProjectionBounds.height);
		ProjectionBounds.mapImage.drawStretched(left, top, ProjectionBounds.toScreenX(ProjectionBounds.baseX + ProjectionBounds.width) - left, ProjectionBounds.toScreenY(ProjectionBounds.baseY) - top);
		// Positions are drawn at the middle of their tile, halfScale from its south-west corner.
		int half = ProjectionBounds.halfScale;
		int[] coords = new int[3];
		if (ProjectionBounds.pendingLoad.findPath(ClientState.regionBaseX + (GameClient.myPlayer.fineX >> 9), 0, GameClient.myPlayer.z, Region.regionBaseY + (GameClient.myPlayer.fineY >> 9), coords)) {
			for (int offset : ProjectionBounds.regionData)
				canvas.fillRect(ProjectionBounds.toScreenX(coords[1]) + half + (short) (offset >> 16), ProjectionBounds.toScreenY(coords[2]) - half + (short) offset, 1, 1, 0xffffffff, 0);
		}
		for (ProjectedObject element = (ProjectedObject) LocDefinitionLoader.nodeList.startTailIteration((byte) 77); element != null; element = (ProjectedObject) LocDefinitionLoader.nodeList.previousNode(-20740)) {
			element.screenX = ProjectionBounds.toScreenX(element.worldX) + half;
			element.screenY = ProjectionBounds.toScreenY(element.worldY) - half;
		}
		ModelRenderer.processEntities(canvas, 0, -1, LocDefinitionLoader.nodeList, 0);
	}
}
