/*
 * Models a ground entity built from a base model and up to two overlay models, each an id with an
 * offset, and adds static client helpers. createTextureLayers and testHit both move the camera to
 * the entity's position and fetch render models from the loader's definitions. Rendering writes
 * the base, overlay 2 and overlay 1 into layer entries 0, 1 and 2, while hit testing tries the
 * base first, then overlay 2, then overlay 1. The static helpers load native libraries through
 * reflection, map texture sources to fixed ints, flush open interface nodes after starting a
 * packet, and build a base64 lookup table when the class loads.
 */
import java.io.File;
import java.lang.reflect.Method;

final class LayeredGroundEntity extends GroundEntity{

	
	@Override
	final ClickZone resolveClickZone(byte check, Canvas2 canvas2) {
		// Returns null in both paths; the counter only goes up when check exceeds 121.
		if(check <= 121){
			return null;
		}
		resolveCalls++;
		return null;
	}

	@Override
	final void onUpdate(byte check, Canvas2 canvas2) {
		clearSpriteCalls++;
		if(check < 91){
			drawableSprite = null;
		}
	}

	@Override
	final TextureLayerSet createTextureLayers(Canvas2 canvas2, byte check) {
		createLayersCalls++;
		Camera2 camera2 = canvas2.getCamera();
		// The camera is raised by 10 in y compared with testHit, which uses posY as it is.
		camera2.setTranslation(posX, posY +-10, posZ);
		TextureLayerSet layers = TextureLayerFactory.create(3, (byte)-67);
		// An overlay id of -1 means the overlay is absent; the base model is fetched with no such
		// check.
		if(overlayId1 != -1){
			Model renderModel = (LoaderHolder.loader.getDefinition(-1, overlayId1).getRenderModel(2048, canvas2, overlayOffset1, 0, -1, -4039, 0, null, null));
			if(renderModel != null){
				renderModel.render(camera2, layers.entries[2], 0);
			}
		}
		if(overlayId2 != -1){
			Model renderModel = (LoaderHolder.loader.getDefinition(-1, overlayId2).getRenderModel(2048, canvas2, overlayOffset2, 0, -1, -4039, 0, null, null));
			if(renderModel != null){
				renderModel.render(camera2, layers.entries[1], 0);
			}
		}
		Model renderModel = (LoaderHolder.loader.getDefinition(-1, baseId).getRenderModel(2048, canvas2, baseOffset, 0, -1, -4039, 0, null, null));
		if(renderModel != null){
			renderModel.render(camera2, layers.entries[0], 0);
		}
		// Flushing uses mode 88, so the PendingRedraw branch of flushPendingNodes, which needs -1,
		// is skipped.
		if(check > -47){
			flushPendingNodes(88, true);
		}
		return layers;
	}

	// Loads the library through Runtime.load0 so that it is bound to the owner's class loader; falls back to System.load.
	static final boolean loadNativeLibrary(byte check, Class owner, String name){
		loadLibCalls++;
		// The map records which class loaded each library. A hit returns true only when that class
		// shares the owner's class loader, and the library is not loaded again.
		Class cls = ((Class) NativeLibraries.loaded.get(name));
		if(cls != null){
			if(cls.getClassLoader() != owner.getClassLoader()){
				return false;
			}
			return true;
		}
		File file = null;
		if(check != -8){
			mapTextureFormat(null, false);
		}
		// A name with no File entry cannot be loaded, and the method returns false.
		file = (File) LoadedLibraries.loaded.get(name);
		if(file != null){
			try{
				// Loading uses the canonical path of the file.
				file = new File(file.getCanonicalPath());
				Class runtimeClass;
				runtimeClass = Class.forName("java.lang.Runtime");
				Method setAccessible = Class.forName("java.lang.reflect.AccessibleObject").getDeclaredMethod("setAccessible", new Class[] { Boolean.TYPE });
				Method load0 = runtimeClass.getDeclaredMethod("load0", (new Class[] { Class.forName("java.lang.Class"), Class.forName("java.lang.String") }));
				setAccessible.invoke(load0, new Object[] { Boolean.TRUE });
				load0.invoke(Runtime.getRuntime(), new Object[] { owner, file.getPath() });
				setAccessible.invoke(load0, new Object[] { Boolean.FALSE });
				NativeLibraries.loaded.put(name, owner);
				return true;
			} catch(NoSuchMethodException nsme){
				System.load(file.getPath());
				NativeLibraries.loaded.put(name, selfClass != null ? (selfClass) : (selfClass = loadClassByName("LayeredGroundEntity")));
				return true;
			} catch(Throwable throwable){
				return false;
			}
		}
		return false;
	}

	@Override
	final boolean testHit(int x, int y, int check, Canvas2 canvas2) {
		hitTestCalls++;
		Camera2 camera2 = canvas2.getCamera();
		// The camera moves before the check, so even the early false return leaves it
		// translated.
		camera2.setTranslation(posX, posY, posZ);
		if(check<117){
			return false;
		}
		// The first model that reports a hit wins, in the order base, overlay 2, overlay 1.
		Model renderModel = (LoaderHolder.loader.getDefinition(-1, baseId).getRenderModel(131072, canvas2, baseOffset, 0, -1, -4039, 0, null, null));
		if(renderModel != null && renderModel.hitTest(x, y, camera2, true)){
			return true;
		}
		if(overlayId2 != -1){
			Model overlayModel2 = (LoaderHolder.loader.getDefinition(-1, overlayId2).getRenderModel(131072, canvas2, overlayOffset2, 0, -1, -4039, 0, null, null));
			if(overlayModel2 != null && overlayModel2.hitTest(x, y, camera2, true)){
				return true;
			}
		}
		if(overlayId1 != -1){
			Model overlayModel1 = (LoaderHolder.loader.getDefinition(-1, overlayId1).getRenderModel(131072, canvas2, overlayOffset1, 0, -1, -4039, 0, null, null));
			if(overlayModel1 != null && overlayModel1.hitTest(x, y, camera2, true)){
				return true;
			}
		}
		return false;
	}

	static final void setGlColour(byte check) {
		ToolkitHolder.toolkit.setLightColour(ClientStatics.lightRed, LightingStatics.lightGreen, NodeQueue.lightBlue);
		glColourCalls++;
		if(check != 22){
			setGlColour((byte)-14);
		}
	}

	static final int mapTextureFormat(TextureSource format, boolean check) {
		mapFormatCalls++;
		if(!check){
			mapTextureFormat(null, false);
		}
		// Sources are compared by identity against the four static instances; any other value,
		// null included, throws IllegalArgumentException.
		if(format == GlTextureSource.texture){
			return 5890;
		}
		if(format == GlPrimarySource.primaryColour){
			return 34167;
		}
		if(format == GlPreviousSource.previous){
			return 34168;
		}
		if(GlConstantSource.constant == format){
			return 34166;
		}
		throw new IllegalArgumentException();
	}
	
	static Class loadClassByName(String string) {
		try{
			return Class.forName(string);
		} catch(ClassNotFoundException classnotfoundexception){
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	static final void flushPendingNodes(int mode, boolean firstOnly){
		PacketWriter.beginPacket((byte) 118, ClientOpcodes.flushOpcode);
		PacketStats.sentCount++;
		flushCalls++;
		// If processing unlinked the current node, iteration starts again from the first node, and
		// the loop stops once the table is empty. Only nodes of type 0 are processed.
		for(InterfaceNode nodeHolder=((InterfaceNode) OpenInterfaces.table.getFirst(-117));nodeHolder!=null;nodeHolder=((InterfaceNode) OpenInterfaces.table.nextNode(0))){
			if(!nodeHolder.isLinked(64)){
				nodeHolder=((InterfaceNode) OpenInterfaces.table.getFirst(-122));
				if(nodeHolder==null){
					break;
				}
			}
			if(nodeHolder.type==0){
				NodeList.processEntries(true, firstOnly, nodeHolder, -101);
			}
		}
		// Only mode -1 consumes a pending redraw context: it marks the region and then clears the
		// context, so each context is handled once.
		if(mode==-1&&PendingRedraw.context!=null){
			RegionMapping.markVisibleRegion(PendingRedraw.context, 0);
			PendingRedraw.context=null;
		}
	}

	static final boolean checkTextureFlag(int value, int tset, int texture){
		textureFlagCalls++;
		// Any tset other than 2048 yields true; for 2048, bit 0x800 of texture decides.
		if(tset != 2048)
			return true;
		if((texture & 0x800) == 0){
			return false;
		}
		return true;
	}
	
	public LayeredGroundEntity(){
	}
	
	static Class selfClass;
	static int resolveCalls;
	static int createLayersCalls;
	static int clearSpriteCalls;
	static int hitTestCalls;
	static int mapFormatCalls;
	static int textureFlagCalls;
	static int loadLibCalls;
	static int glColourCalls;
	static int flushCalls;
	
	static DrawableSprite drawableSprite;	
	static long savedStamp = 0L;

	int overlayOffset1, overlayOffset2, baseOffset;
	int overlayId1 = -1, overlayId2 = -1, baseId;
	
	static int base64Lookup[] = new int[128];
	static int lookupState;

	static int[] cachedInts = new int[13];

	// Maps base64 characters to their 6-bit values, also accepting '*' and '-' for 62 and 63; everything else is -1.
	static {
		for (int i = 0; LayeredGroundEntity.base64Lookup.length > i; i++)
			LayeredGroundEntity.base64Lookup[i] = -1;
		// Examples: 'A' (65) maps to 0, 'a' (97) to 26 and '0' (48) to 52. '/' and '+' are filled
		// in as well, so '/' and '-' both give 63 and '+' and '*' both give 62.
		for (int i = 65; i <= 90; i++)
			LayeredGroundEntity.base64Lookup[i] = -65 + i;
		for (int i = 97; i <= 122; i++)
			LayeredGroundEntity.base64Lookup[i] = -71 + i;
		for (int i = 48; i <= 57; i++)
			LayeredGroundEntity.base64Lookup[i] = -48 + i + 52;
		LayeredGroundEntity.base64Lookup[47] = LayeredGroundEntity.base64Lookup[45] = 63;
		LayeredGroundEntity.base64Lookup[43] = LayeredGroundEntity.base64Lookup[42] = 62;
		lookupState = 0;
	}

	public static void clearCaches(int check) {
		// base64Lookup and drawableSprite are always cleared, and cachedInts only when check is 0.
		base64Lookup = null;
		drawableSprite = null;
		if(check == 0){
			cachedInts = null;
		}
	}
}
