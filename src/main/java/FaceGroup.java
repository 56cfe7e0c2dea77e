final class FaceGroup {
	// The environment matrix a fade starts from (FileCache.setActiveScene).
	static ModelMatrix fromEnvironment;
	int face;
	int vertex;

	final FaceGroup withVertex(byte dummy, int vertex) {
		return new FaceGroup(face, vertex);
	}

	FaceGroup(int face, int vertex) {
		this.face = face;
		this.vertex = vertex;
	}
}
