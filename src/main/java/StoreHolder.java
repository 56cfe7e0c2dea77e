final class StoreHolder {
	static DefinitionCache store;
}
