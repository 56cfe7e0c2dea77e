final class LoadingScreen {
	static DrawableSprite image;
	static int selectedIndex = -1;
	static ActorBase[] elements;

	/**
	 * The loading screen's elements, drawn each frame of the loading stage above its bar. Archive
	 * 11, group 0 defines them once it has arrived: a count byte, then each element as
	 * ActiveMode.decodeDefinition reads it and a rotation speed (a signed short; 0 a still sprite,
	 * ActorBase, else a turning one, RotatingActor); a sprite id names a group of the same archive
	 * holding an image file (SpriteBatchRenderer.loadImage).
	 * An element shows once its sprite has arrived: refreshActor loads and draws it the first time,
	 * moveActor draws it (a turning one a step further) each frame after.
	 */
	static final void drawElements(ArchiveIndex archive) {
		if (elements == null) {
			byte[] data = archive.getFile(0, 0, 0);
			if (data == null) {
				return;
			}
			StreamBuffer buffer = new StreamBuffer(data);
			elements = new ActorBase[buffer.readUnsignedByte((byte) 0)];
			for (int i = 0; i < elements.length; i++) {
				SpriteState state = ActiveMode.decodeDefinition(buffer, (byte) 59);
				int speed = buffer.readShort(2);
				elements[i] = speed == 0 ? new ActorBase(archive, state) : new RotatingActor(archive, new RotatingSpriteState(state.spriteId, state.horizontalAlignment, state.verticalAlignment, state.offsetX, state.offsetY, speed));
			}
		}
		for (ActorBase element : elements) {
			if (element.isReady(-29581)) {
				if (element.sprite == null) {
					element.refreshActor((byte) -76);
				} else {
					element.moveActor(true, (byte) -76);
				}
			}
		}
	}
}
