import java.util.Hashtable;

final class NativeLibraries {
	static Hashtable<String, Class<?>> loaded = new Hashtable<String, Class<?>>();
}
