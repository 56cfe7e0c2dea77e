import java.util.Hashtable;

final class NativeLibraries {
	// The GL binding here is the Java stand-in (stubs/jaggl), loaded with the client's classes.
	static Hashtable<String, Class<?>> loaded = new Hashtable<String, Class<?>>();

	static {
		loaded.put("jaggl", jaggl.OpenGL.class);
	}
}
