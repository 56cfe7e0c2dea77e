// What ZenParticles.drawn draws: models placed at a world position, y the height (an actor's own, Mob.renderable).
final class Renderable {
	int x;
	int y;
	int z;

	// Draws the models at the position with the camera placed there.
	final void drawFrame(Model[] models, boolean flag, Camera2 camera, Canvas2 canvas, byte dummy) {
		camera.setTranslation(x, y, z);
		for (int i = 0; i < models.length; i++)
			models[i].render(camera, null, 0);
	}
}
