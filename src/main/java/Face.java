/**
 * A face of a model that emits effects: the emitter type, its three vertices and its draw
 * priority. The type field keeps the name ZenParticles looks it up by.
 */
final class Face {
	int anInt2032;
	int vertexA;
	int vertexB;
	int vertexC;
	byte priority;
	// The three vertices in world units where the model was last drawn; the toolkit sets them.
	int x0, y0, z0, x1, y1, z1, x2, y2, z2;

	Face(int type, int vertexA, int vertexB, int vertexC, byte priority) {
		anInt2032 = type;
		this.vertexA = vertexA;
		this.vertexB = vertexB;
		this.vertexC = vertexC;
		this.priority = priority;
	}

	// The same emitter on other vertices (after models are merged).
	final Face withVertices(int vertexB, int dummy, int vertexC, int vertexA) {
		return new Face(anInt2032, vertexA, vertexB, vertexC, priority);
	}
}
