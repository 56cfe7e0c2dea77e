/**
 * Wraps a delegate InteractiveEntity. Only resolveClickZone forwards to it; the other overrides count
 * their calls and return fixed values.
 */
final class ProxySceneObject extends InteractiveEntity implements Interface6{
	@Override
	final void onUpdate(byte check, Canvas2 canvas2) {
		// Below 91, isReady(-27) runs and calls setPending(true), which leaves resourceCache in
		// place.
		if(check < 91){
			isReady(-27);
		}
		updateCalls++;
	}
	
	@Override
	public final boolean checkFlag(boolean flag){
		// Always false; the counter only goes up when flag is false.
		if(flag){
			return false;
		}
		checkCalls++;
		return false;
	}
	
	@Override
	final ClickZone resolveClickZone(byte check, Canvas2 canvas2) {
		resolveCalls++;
		// testHit with check 70 returns false at once, so this step only raises counters before
		// the call is forwarded.
		if(check<121){
			testHit(126, -113, 70, null);
		}
		// Needs a non-null delegate. createTextureLayers with check >= -47 sets it to null, and so
		// does clearDelegateRef with any check other than -20929.
		return delegate.resolveClickZone((byte)123, canvas2);
	}
	
	@Override
	final TextureLayerSet createTextureLayers(Canvas2 canvas2, byte check) {
		createTextureLayersCalls++;
		// Always returns null; checks of -47 and above also drop the delegate.
		if(check>=-47){
			delegate = null;
		}
		return null;
	}
	
	@Override
	public final int getOrientation(int value) {
		if(value != 20377){
			testHit(-24, 4, 76, null);
		}
		getOrientationCalls++;
		return 0;
	}

	@Override
	final void drawSprite(SceneEntity entity, int x, Canvas2 canvas2, int y, int check, int z, boolean flag) {
		drawSpriteCalls++;
		// Any other check calls createRenderer with 121, which is not 17925, so foldFlag becomes
		// false.
		if(check != -8763){
			createRenderer(-12, 121, null);
		}
	}

	@Override
	final void validate(int check) {
		validateCalls++;
		// Below 118, resetCaches runs and nulls archiveIndex, resourceCache and cachedString.
		if(check < 118){
			resetCaches((byte)-35);
		}
	}

	@Override
	public final int getObjectKind(byte check) {
		getObjectKindCalls++;
		if(check <= 35){
			// Passing 81 makes clearDelegateRef drop the delegate, so later click-zone lookups
			// need a new one.
			clearDelegateRef(81, null);
		}
		return 0;
	}

	@Override
	final boolean testHit(int x, int y, int check, Canvas2 canvas2) {
		testHitCalls++;
		if(check < 117){
			return false;
		}
		return false;
	}

	@Override
	public final int getId(int value) {
		if(value != -5582){
			// This goes through resolveClickZone, which dereferences delegate.
			resolveClickZone((byte)126, null);
		}
		getIdCalls++;
		return 0;
	}

	@Override
	public final void onEvent(int value, Canvas2 canvas2) {
		if(value != 27921){
			// With -72, testHit runs first and the call is then forwarded to the delegate.
			resolveClickZone((byte)-72, null);
		}
		eventCalls++;
	}

	@Override
	public final Model createRenderer(int key, int check, Canvas2 canvas2) {
		createRendererCalls++;
		if(check != 17925){
			foldFlag = false;
		}
		return null;
	}
    
	@Override
	final boolean isReady(int check) {
		if(check != 0){
			// A nonzero check calls setPending(true), which keeps resourceCache.
			setPending(true);
		}
		isReadyCalls++;
		return false;
	}

	@Override
	public final void setPending(boolean flag) {
		setPendingCalls++;
		if(!flag){
			// resourceCache is static, so clearing it here affects every instance.
			resourceCache = null;
		}
	}

	@Override
	public final void clearDelegateRef(int check, Canvas2 canvas2) {
		clearDelegateRefCalls++;
		if(check != -20929){
			delegate = null;
		}
	}

	@Override
	final int queryStatus(int check) {
		if(check != 3891){
			createRenderer(-65, 84, null);
		}
		queryStatusCalls++;
	    return 0;
    }

	public static void resetCaches(byte check) {
		archiveIndex = null;
		resourceCache = null;
		cachedString = null;
		if(check != -53){
			drawCurve(-38, -115, 114, -90, -71, -3, 81, 106, 58, 89);
		}
	}

	ProxySceneObject(int low, int high, int value0, int value1, int value2, int value3, int value4, int value5, int value6, int value7, InteractiveEntity delegate) {
		// high and low are combined by ValuePacker.pack into the last super argument, and value0
		// through value7 pass through in order.
		super(value0, value1, value2, value3, value4, value5, value6, value7, false, ValuePacker.pack(high, low, (byte) -118));
		this.delegate = delegate;
    }

	// Draws a cubic Bezier curve as line segments in 4096ths, or one line when each control point lies on its end point.
	static final void drawCurve(int endX, int control1X, int control2Y, int startX, int endY, int guard, int startY, int control2X, int control1Y, int colour) {
		curveCalls++;
		// When each control point equals its end point the curve is straight and a single line is
		// drawn.
		if (control1X == startX && control1Y == startY && control2X == endX && control2Y == endY){
			LineDrawer.drawLine(startY, startX, endX, endY, colour, (byte) -109);
		} else{
			int lastX = startX;
			int lastY = startY;
			int startX3 = startX * 3;
			int startY3 = startY * 3;
			int control1X3 = 3 * control1X;
			int control1Y3 = 3 * control1Y;
			int control2X3 = control2X * 3;
			int control2Y3 = control2Y * 3;
			// These are power-basis coefficients of the cubic: cubic = end - start + 3*control1 -
			// 3*control2, quad = 3*start - 6*control1 + 3*control2, linear = 3*(control1 - start).
			int cubicX = control1X3 + endX - (control2X3 - -startX);
			int cubicY = -startY + control1Y3 + (-control2Y3 + endY);
			int quadX = -control1X3 + control2X3 + -control1X3 - -startX3;
			int quadY = startY3 + -control1Y3 + (control2Y3 - control1Y3);
			int linearX = control1X3 - startX3;
			int linearY = -startY3 + control1Y3;
			// t goes from 128 to 4096 in steps of 128, giving 32 segments; t2 and t3 are shifted
			// back into 4096ths, so t = 2048 gives t2 = 1024 and t3 = 512. At t = 4096 the three
			// terms add up to end - start, so the last segment ends exactly on the end point.
			for (int t = 128; t <= 4096; t += 128) {
				int t2 = t * t >> 12;
				int t3 = t2 * t >> 12;
				// Each coefficient is multiplied by up to 4096 before the shift, so coefficients
				// must stay within about 524287 in magnitude to fit in an int.
				int cubicTermX = cubicX * t3;
				int cubicTermY = t3 * cubicY;
				int quadTermX = quadX * t2;
				int quadTermY = t2 * quadY;
				int linearTermX = t * linearX;
				int linearTermY = t * linearY;
				int x = startX - -(linearTermX + cubicTermX - -quadTermX >> 12);
				int y = (linearTermY + cubicTermY - -quadTermY >> 12) + startY;
				LineDrawer.drawLine(lastY, lastX, x, y, colour, (byte) -107);
				lastX = x;
				lastY = y;
			}
		}
		if (guard <= 50){
			drawCurve(21, 80, 70, 25, 27, -96, -7, 90, -80, 85);
		}
	}

	static final char foldLatinChar(byte check, char c) {
		foldLatinCharCalls++;
		if(check != -85){
			foldFlag = true;
		}
		// Only these five characters are folded; any other char, plain ASCII letters included,
		// gives '\0'.
		if(c == '\u00c6'){
			return 'E';
		}
		if(c == '\u00e6'){
			return 'e';
		}
		if(c == '\u00df'){
			return 's';
		}
		if(c == '\u0152'){
			return 'E';
		}
		if(c == '\u0153'){
			return 'e';
		}
		return '\0';
	}

	/**
	 * Becomes null after clearDelegateRef or createTextureLayers drop it, but resolveClickZone
	 * dereferences it without a check.
	 */
	InteractiveEntity delegate;

	static String cachedString = null;	
	static int cachedId = -1;
	static ArchiveIndex archiveIndex;
	static ResourceCache resourceCache;
	static boolean foldFlag = false;
	
	static int curveCalls;
	static int foldLatinCharCalls;
	static int checkCalls;
	static int resolveCalls;
	static int getOrientationCalls;
	static int drawSpriteCalls;
	static int createTextureLayersCalls;
	static int validateCalls;
	static int getObjectKindCalls;
	static int testHitCalls;
	static int queryStatusCalls;
	static int getIdCalls;
	static int eventCalls;
	static int createRendererCalls;
	static int isReadyCalls;
	static int clearDelegateRefCalls;
	static int setPendingCalls;
	static int updateCalls;
}
