final class ValidatorLookup {
	private static MapRegionValidator[] validators;

	/**
	 * The value type with the given id, or null for an unknown id.
	 */
	static final MapRegionValidator getValidator(byte dummy, int id) {
		if (validators == null) {
			MapRegionValidator[] table = new MapRegionValidator[16];
			MapRegionValidator[] known = { BrowserLink.regionValidator, EntityMenuBuilder.validator, ImageCache.validator,
					ModelData.regionValidator, ObjectDefinition2.regionValidator, SpriteBatchRenderer.regionValidator };
			for (MapRegionValidator validator : known) {
				table[validator.id] = validator;
			}
			validators = table;
		}
		return id >= 0 && id < validators.length ? validators[id] : null;
	}
}
