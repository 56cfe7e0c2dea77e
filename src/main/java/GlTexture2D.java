/**
 * Wraps a two-dimensional texture and records its logical width and height with the factors that
 * map them into texture coordinates. The first three constructors pass the sizes straight to the
 * base class. They set both scale factors to 1, or to the pixel sizes when the target is 34037.
 * The last three allocate a texture of textureWidth by textureHeight, which can exceed the logical
 * size, and scale by the fraction in use. A static 64-character alphabet is built once at class
 * load.
 */
final class GlTexture2D extends GlTexture
{
	int width;
	float scaleX;
	int height;
	float scaleY;
	/**
	 * True exactly when both scale factors are 1, which only the first three constructors can
	 * produce, and only for targets other than 34037.
	 */
	boolean unitScale;
	static int instanceCount;
	private static char[] encodingTable = new char[64];
	static IncommingOpcode incommingOpcode;
	static int encodeCount;

	static
	{
		// 64-character alphabet: A-Z, a-z, 0-9, '*' and '-'
		for (int i = 0; i < 26; i++)
			encodingTable[i] = (char) (i + 65);
		for (int i = 26; i < 52; i++)
			encodingTable[i] = (char) (97 + i - 26);
		for (int i = 52; i < 62; i++)
			encodingTable[i] = (char) (48 + (i - 52));
		encodingTable[62] = '*';
		encodingTable[63] = '-';
		incommingOpcode = new IncommingOpcode(55, -2);
	}

	GlTexture2D(GlToolkit canvas, int target, int internalFormat, int format, int width, int height, boolean mipmap)
	{
		super(canvas, target, internalFormat, format, width, height);
		this.width = width;
		this.height = height;
		// For target 34037 the factors equal the pixel sizes, so a 64 by 32 texture gets scaleX 64
		// and scaleY 32; every other target keeps both at 1.
		if (textureTarget != 34037) {
			unitScale = true;
			scaleY = 1.0F;
			scaleX = 1.0F;
		} else {
			scaleY = height;
			unitScale = false;
			scaleX = width;
		}
	}

	/**
	 * Drops both static references; only the static initializer fills the table, so nothing here
	 * rebuilds it.
	 */
	public static void releaseEncodingTables(int code)
	{
		encodingTable = null;
		if (code != 48)
			releaseEncodingTables(-32);
		incommingOpcode = null;
	}

	GlTexture2D(GlToolkit canvas, int target, int width, int height, boolean mipmap, int[] pixels)
	{
		super(canvas, target, 6408, width, height, mipmap, pixels, true);
		this.height = height;
		this.width = width;
		if (textureTarget == 34037) {
			unitScale = false;
			scaleY = height;
			scaleX = width;
		} else {
			scaleY = 1.0F;
			scaleX = 1.0F;
			unitScale = true;
		}
	}

	/**
	 * Counts the call, finds the marker node for slot through MarkerNodes.lookup, touches it and
	 * stores id as its value; a check of 49 or less first makes one nested call with check 95,
	 * which stores -6 for slot -104.
	 */
	static final void allocate(int id, byte check, int slot)
	{
		if (check <= 49)
			allocate(-6, (byte) 95, -104);
		instanceCount++;
		MarkerNode entry = MarkerNodes.lookup(1248116640, slot, 13);
		entry.touch(12142);
		entry.value = id;
	}

	GlTexture2D(GlToolkit canvas, int target, int format, int width, int height, boolean mipmap, byte[] data, int dataType)
	{
		super(canvas, target, format, width, height, mipmap, data, dataType, true);
		this.width = width;
		if (textureTarget == 34037) {
			unitScale = false;
			scaleY = height;
			scaleX = width;
		} else {
			scaleY = 1.0F;
			scaleX = 1.0F;
			unitScale = true;
		}
		this.height = height;
	}

	/**
	 * The texture is textureWidth by textureHeight while width and height give the part in use. A
	 * 100 by 60 image in a 128 by 64 texture gives scaleX 0.78125 and scaleY 0.9375.
	 */
	GlTexture2D(GlToolkit canvas, int internalFormat, int format, int width, int height, int textureWidth, int textureHeight, boolean mipmap)
	{
		super(canvas, 3553, internalFormat, format, textureWidth, textureHeight);
		// The float cast avoids integer division, which would yield 0 whenever width is smaller
		// than textureWidth.
		scaleX = width / (float) textureWidth;
		scaleY = height / (float) textureHeight;
		unitScale = false;
		this.height = height;
		this.width = width;
		applyParameters(-128, false, false);
	}

	GlTexture2D(GlToolkit canvas, int width, int height, int textureWidth, int textureHeight, int[] pixels)
	{
		super(canvas, 3553, 6408, textureWidth, textureHeight);
		this.height = height;
		this.width = width;
		// Uploads only the logical width by height pixels into the larger texture the base
		// constructor allocated.
		uploadPixels(0, 6008, 0, pixels, height, 0, true, width, 0);
		unitScale = false;
		scaleY = height / (float) textureHeight;
		scaleX = width / (float) textureWidth;
		applyParameters(-68, false, false);
	}

	GlTexture2D(GlToolkit canvas, int format, int width, int height, int textureWidth, int textureHeight, byte[] data, int dataType)
	{
		super(canvas, 3553, format, textureWidth, textureHeight);
		this.height = height;
		this.width = width;
		// Same as the pixel constructor, but the width by height region is filled from the byte
		// array using dataType.
		uploadBytes(0, height, width, data, 0, 0, dataType, 0, true, true);
		unitScale = false;
		scaleX = width / (float) textureWidth;
		scaleY = height / (float) textureHeight;
		applyParameters(-92, false, false);
	}
}
