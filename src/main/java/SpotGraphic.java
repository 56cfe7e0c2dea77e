final class SpotGraphic {
	int id;
	int startCycle;
	int plane;
	int drawPlane;
	int x;
	int height;
	int y;
	int minX;
	int maxX;
	int minY;
	int maxY;
	int rotation;

	SpotGraphic(int id, int delay, int cycle, int plane, int drawPlane, int x, int height, int y, int minX, int maxX, int minY, int maxY, int rotation) {
		this.id = id;
		this.startCycle = cycle + delay;
		this.plane = plane;
		this.drawPlane = drawPlane;
		this.x = x;
		this.height = height;
		this.y = y;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.rotation = rotation;
	}
}
