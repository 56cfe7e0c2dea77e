final class FocusTracker {
	static ClickContext focused;
	static int headerLength;

	// The kinds of typed value, by index (see AssetLoader.decodeByType).
	static final RequestQueue[] getQueues(byte dummy) {
		return new RequestQueue[] { ActorBase.requests, PlacementTypes.placementType, EventTypes.eventType, OffsetTypes.offsetType,
				DefinitionTypes.definitionType, FontTypes.fontType, ColorLookup.colourType, Canvas2.canvasType,
				ConnectionState.requestQueue };
	}
}
