final class ClientSettings {
	static GameObjectBase[] nodeArray = new GameObjectBase[1024];
	static int projection;
	static int loadMode;

	/**
	 * The platform byte of the game login: the operating system as MachineInfo codes it (win 1,
	 * mac 2, linux 3, other 4).
	 */
	static final int getPlatform(int dummy) {
		String os = ClassLoaderHelper.osName;
		return os.startsWith("win") ? 1 : os.startsWith("mac") ? 2 : os.startsWith("linux") ? 3 : 4;
	}

	// The window mode in use: 3 full screen, 2 resizable, 1 fixed.
	static final int getWindowMode(int dummy) {
		return ModelModifier.fullScreenFrame != null ? 3 : ScopeType.scopeFlag ? 2 : 1;
	}
}
