/**
 * A graphic played on a tile from startCycle: the frames of its definition's animation, each
 * shown for its length in cycles; finished after the last frame (at once when it has none).
 */
final class SpotGraphic {
	int startCycle;
	ModelModifier sequence;
	int frame;
	int frameCycle;
	boolean finished;

	SpotGraphic(int id, int delay, int cycle, int plane, int drawPlane, int x, int height, int y, int minX, int maxX, int minY, int maxY, int rotation) {
		startCycle = cycle + delay;
		GraphicDefinition definition = PaletteGenerator.configCache == null ? null : PaletteGenerator.configCache.getDefinition(id, (byte) -42);
		sequence = SceneryLoc.sequence(definition == null ? -1 : definition.animationId);
	}

	// Plays the animation on by cycles.
	final void advance(int cycles) {
		if (sequence == null) {
			finished = true;
			return;
		}
		frameCycle += cycles;
		while (frameCycle > sequence.frameLengths[frame]) {
			frameCycle -= sequence.frameLengths[frame];
			if (++frame >= sequence.frames.length) {
				finished = true;
				return;
			}
		}
	}

	// Once a cycle: a finished graphic goes, a started one plays on a cycle.
	static final void tick() {
		for (GraphicNode node = (GraphicNode) Node.graphics.startHeadIteration((byte) 67); node != null; node = (GraphicNode) Node.graphics.nextNode(-1)) {
			SpotGraphic graphic = node.graphic;
			if (graphic.finished)
				node.unlink(30604);
			else if (GameClock.cycle >= graphic.startCycle)
				graphic.advance(1);
		}
	}
}
