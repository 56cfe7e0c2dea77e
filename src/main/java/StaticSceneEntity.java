final class StaticSceneEntity {
	// One per plane of the scene.
	static Camera[] planeCameras;
}
