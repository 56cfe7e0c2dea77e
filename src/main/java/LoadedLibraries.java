/*
 * Maps each name to the file that LibraryLoader.loadLibrary loaded with System.load.
 */
import java.util.Hashtable;

final class LoadedLibraries {
	static Hashtable<String, java.io.File> loaded = new Hashtable<String, java.io.File>();
}
