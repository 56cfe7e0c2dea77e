/**
 * A 2x3 transform (x' = xa*x + xb*y + xc, y' = ya*x + yb*y + yc) kept by atmosphere settings;
 * renderer resources extend it. The static matrix is the camera transform interface models are
 * drawn with; the toolkit makes it.
 */
class ModelMatrix {
	static ArchiveIndex archiveIndex;
	static Camera2 matrix;
	int xa;
	int xb;
	int xc;
	int ya;
	int yb;
	int yc;

	ModelMatrix() {
	}

	ModelMatrix(int xa, int xb, int xc, int ya, int yb, int yc) {
		this.xa = xa;
		this.xb = xb;
		this.xc = xc;
		this.ya = ya;
		this.yb = yb;
		this.yc = yc;
	}
}
