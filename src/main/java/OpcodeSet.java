/**
 * Builds two 256-slot lookup tables on first use, one for incoming packet opcodes and one for zone
 * update types, by storing each listed opcode at the index of its id. Each table is built once,
 * kept in a private field and returned as the same array on later calls. Ids with no listed opcode
 * stay null.
 */
final class OpcodeSet {
	private static IncommingOpcode[] opcodes;
	private static IncommingOpcode[] zoneOpcodes;

	/**
	 * The incoming opcodes indexed by their id.
	 */
	static final IncommingOpcode[] getOpcodes(boolean dummy) {
		// The boolean argument is not read; only the first call builds the table.
		if (opcodes == null) {
			IncommingOpcode[] table = new IncommingOpcode[256];
			IncommingOpcode[] known = { AssetLoader.incomingOpcode2, AtmosphereSettings.incomingOpcode, CacheIndexSub1.incomingOpcode, DefinitionUpdates.definitionPacket,
					ComponentDefinition.incomingOpcode, DrawUtils.incomingOpcode, HashDigest.incomingOpcode,
					LocDefinitionLoader.incomingOpcode, MachineSync.incomingOpcode, ModelCache.incomingOpcode,
					ModelRenderer.incommingOpcode, RegionLoader.incomingOpcode, ResourceCache.incommingOpcode,
					SessionState.incomingOpcode, SettingsStore.incomingOpcode, SpriteBatchRenderer.opcode,
					StringList.opcode, Model.cachedOpcode, GradientTextureOp.enterOpcode,
					SlotSceneSpawn.incomingOpcode, ImageCache.incommingOpcode, ShapeObject.opcode,
					MachineInfo.incomingOpcode, ObjectDefinition2.opcodeC, ObjectDefinition2.opcodeA,
					WrappedRuntimeException.incomingOpcode, GlTexture2D.incommingOpcode, RotatingActor.opcode, ObjectDefinition2.opcodeB };
			for (IncommingOpcode opcode : known) {
				// An id outside 0 to 255 throws here; if two listed opcodes share an id, the later
				// one keeps the slot.
				table[opcode.id] = opcode;
			}
			// The table is stored only after every slot is filled, so any table returned is
			// complete.
			opcodes = table;
		}
		return opcodes;
	}

	/**
	 * The zone update types indexed by their id: the updates a zone frame carries, each handed to
	 * DualNode.handleSceneObjectPacket. Their ids are a table of their own, apart from the packets'.
	 */
	static final IncommingOpcode[] getZoneOpcodes() {
		if (zoneOpcodes == null) {
			IncommingOpcode[] table = new IncommingOpcode[256];
			// DefinitionUpdates.definitionPacket is in both lists; the two tables are separate
			// arrays, so it sits in each.
			IncommingOpcode[] known = { ItemAmountUpdate.itemAmountPacket, Projectiles.projectilePacket, Bzip2Decompressor.tileTextPacket,
					PacketParser.removeItemPacket, ObjectAnimations.objectAnimationPacket, TileGraphics.tileGraphicPacket,
					ObjectDefinition2.glyphInfo, ObjectSpawns.addObjectPacket, PairedSampleWriter.glyphInfo,
					ComponentDefinition.soundEffectPacket, ObjectRemoval.removeObjectPacket, DefinitionUpdates.definitionPacket,
					GroundItems.addItemPacket, AreaSoundEffects.areaSoundEffectPacket, EntityProjectiles.entityProjectilePacket,
					PrivateItems.privateItemPacket, LocChanges.timedChangePacket };
			for (IncommingOpcode opcode : known) {
				table[opcode.id] = opcode;
			}
			zoneOpcodes = table;
		}
		return zoneOpcodes;
	}
}
