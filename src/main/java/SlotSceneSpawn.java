/**
 * A scene spawn carrying a slot X and Y that hands out SlotQueueRegistry.slotQueue for check -110.
 * It also has static helpers for byte extraction, signed offset selection and centring the view.
 */
final class SlotSceneSpawn extends SceneSpawn {
	int slotX;
	int slotY;
	static int[] shifts = { 1, 2, 4, 8 };
	static int shiftCount;
	static int spriteCount;
	@Override
	public final RequestQueue getSpawnSprite(byte check) {
		spriteCount++;
		if (check != -110)
			return null;
		return SlotQueueRegistry.slotQueue;
	}
	public static void clearStatics(int check) {
		shifts = null;
		incomingOpcode = null;
		if (check != 0)
			getHighByte((byte) -127, 36);
	}
	final static int getHighByte(byte dummy, int value) {
		if (dummy != 56)
			computeOffset(68, -13, 7, 36, (byte) 113);
		shiftCount++;
		// The shift is unsigned, so -1 gives 16777215, not -1.
		return value >>> 8;
	}
	final static int computeOffset(int a, int b, int c, int shift, byte dummy) {
		offsetCount++;
		int off = shift & 0xf;
		// dummy must be at most -44 or at least 36, or this divides by zero.
		int guard = 22 % ((-4 - dummy) / 40);
		int u = off < 8 ? c : a;
		int v = off >= 4 ? off != 12 && off != 14 ? b : c : a;
		// Bit 0 of off negates u and bit 1 negates v; shift 36 gives off 4, u = c = 7 and v = b =
		// -13, so the result is 7 + -13 = -6.
		return ((off & 0x1) == 0 ? u : -u) - -((off & 0x2) == 0 ? v : -v);
	}
	static int offsetCount;
	static IncommingOpcode incomingOpcode = new IncommingOpcode(33, 6);
	SlotSceneSpawn(Alignment alignment, Region region, int originX, int originY, int originZ, int sizeX, int sizeY, int slotX, int slotY) {
		super(alignment, region, originX, originY, originZ, sizeX, sizeY);
		this.slotY = slotY;
		this.slotX = slotX;
	}
	static int centerCount;
	final static void centerOnPlayer(byte dummy) {
		if (!MapStateCheck.isActive((byte) -75, RenderSettings.renderMode) && !Model.isRenderMode(RenderSettings.renderMode, 110)) {
			int posX = GameClient.myPlayer.posX[0] >> 3;
			int posY = GameClient.myPlayer.posY[0] >> 3;
			// Focuses on the player's 8-tile chunk when it lies inside the scene, otherwise on the
			// middle chunk with 0 instead of 5000.
			if (posX >= 0 && posX < SceneBounds.sizeX >> 3 && posY >= 0 && SceneExtent.sizeY >> 3 > posY)
				ChatManager.focusOn(5000, posY, true, posX);
			else
				ChatManager.focusOn(0, SceneExtent.sizeY >> 4, true, SceneBounds.sizeX >> 4);
		} else
			ChatManager.focusOn(5000, EyeZHolder.eyeZ >> 12, true, EyeXHolder.eyeX >> 12);
		centerCount++;
		EmptyInputStream.interpolateTransition((byte) 54);
		if (dummy != 79)
			computeOffset(106, -39, -44, 73, (byte) -71);
		SceneReloader.reload((byte) -75);
		LayeredGroundEntity.setGlColour((byte) 22);
		ViewportUpdater.update(-5788);
	}
}
