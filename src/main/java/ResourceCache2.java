/**
 * Loads TemplateDefinition records by id and keeps them in a 64-entry LruCache, so a repeated id
 * returns the cached object without rereading the archive. Ids below 32768 come from the primary
 * archive. Higher ids have their top bit masked off, are read from the secondary archive and are
 * scaled after decoding. decodeName turns a long into text through an optional NameDecoder and
 * falls back to the decimal number.
 */
final class ResourceCache2 {
	int secondaryCount = 0;
	static int loadCount;
	private ArchiveIndex primaryArchive;
	int primaryCount = 0;
	private LruCache cache = new LruCache(64);
	static int isSpecialFlagCount;
	private ArchiveIndex secondaryArchive;
	static int nameCount;
	static boolean flagValue = false;
	static boolean allowDocumentLink;
	private NameDecoder nameDecoder = null;

	// Ids from 32768 upwards are read from the secondary archive.
	final TemplateDefinition getTemplate(int salt, int id) {
		++loadCount;
		TemplateDefinition cached = (TemplateDefinition) cache.get(id, -85);
		if (cached != null) {
			return cached;
		} else {
			byte[] data;
			if (id < 32768) {
				data = primaryArchive.getFile(1, id, 1);
			} else {
				// The mask drops the 32768 bit, so id 32770 reads file 2. The expected salt 27993
				// XOR 27992 gives 1, which matches the primary read.
				data = secondaryArchive.getFile(1, id & 32767, salt ^ 27992);
			}

			if (salt != 27993) {
				isSpecialFlag(-99, -49, (byte) 11);
			}

			TemplateDefinition template = new TemplateDefinition();
			template.resourceCache = this;
			// Missing data still produces and caches an undecoded template.
			if (data != null) {
				template.decode((byte) 4, new StreamBuffer(data));
			}

			// Scaling is applied after decoding and only to secondary-archive templates.
			if (id >= 32768) {
				template.scaleValues(32768);
			}

			// A template is cached even when no data was found, so later calls for that id do not
			// retry the archive.
			cache.put(id, true, template);
			return template;
		}
	}

	static final boolean isSpecialFlag(int flags, int mask, byte guard) {
		++isSpecialFlagCount;
		if (guard != -46) {
			isSpecialFlag(-48, 91, (byte) 101);
		}

		// The single | means hasFlagMask and the test on 458752 (0x70000) are always both
		// evaluated, and Model.checkFlags runs only when neither holds.
		return NpcDefinition.hasFlagMask(flags, mask, 52) | (flags & 458752) != 0
				|| Model.checkFlags(flags, mask, (byte) -98) ? true : false;
	}

	final String decodeName(int[] values, long value, MapRegionValidator validator, boolean flag) {
		if (!flag) {
			decodeName(null, -33L, null, true);
		}

		++nameCount;
		if (nameDecoder != null) {
			String s = nameDecoder.getName(0, values, value, validator);
			if (s != null) {
				return s;
			}
		}

		// Used when there is no decoder or it returns null. For example, 42 becomes "42".
		return Long.toString(value);
	}

	ResourceCache2(int unused, ArchiveIndex primaryArchive, ArchiveIndex secondaryArchive,
			NameDecoder nameDecoder) {
		this.primaryArchive = primaryArchive;
		this.nameDecoder = nameDecoder;
		this.secondaryArchive = secondaryArchive;
		// A null archive leaves its count at 0.
		if (this.primaryArchive != null) {
			this.primaryCount = this.primaryArchive.getFileCount(1, 0);
		}

		if (this.secondaryArchive != null) {
			this.secondaryCount = this.secondaryArchive.getFileCount(1, 0);
		}

	}
}
