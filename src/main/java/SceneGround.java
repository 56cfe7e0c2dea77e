final class SceneGround {
	static d[] heightMaps;
}
