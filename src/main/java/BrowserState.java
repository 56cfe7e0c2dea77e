/**
 * Holds one shared ClassLoaderHelper, pendingHelper, which starts null until code assigns it.
 */
final class BrowserState {
	static ClassLoaderHelper pendingHelper;
}
