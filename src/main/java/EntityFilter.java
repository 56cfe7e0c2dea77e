final class EntityFilter {
	/**
	 * A map element is shown when its definition is visible and its varp conditions hold.
	 */
	static final boolean isDisplayable(byte dummy, ObjectDefinition2 def) {
		return def.visible && def.meetsVarpConditions((byte) 122, ClientState.varpSource);
	}
}
