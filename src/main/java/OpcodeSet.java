final class OpcodeSet {
	private static IncommingOpcode[] opcodes;

	/**
	 * The incoming opcodes indexed by their id.
	 */
	static final IncommingOpcode[] getOpcodes(boolean dummy) {
		if (opcodes == null) {
			IncommingOpcode[] table = new IncommingOpcode[256];
			IncommingOpcode[] known = { AssetLoader.incomingOpcode2, AtmosphereSettings.incomingOpcode, DefinitionUpdates.definitionPacket,
					ComponentDefinition.incomingOpcode, DrawUtils.incomingOpcode, HashDigest.incomingOpcode,
					LocDefinitionLoader.incomingOpcode, MachineSync.incomingOpcode, ModelCache.incomingOpcode,
					ModelRenderer.incommingOpcode, RegionLoader.incomingOpcode, ResourceCache.incommingOpcode,
					SessionState.incomingOpcode, SpriteBatchRenderer.opcode, StringList.opcode, ba.cachedOpcode };
			for (IncommingOpcode opcode : known) {
				table[opcode.id] = opcode;
			}
			opcodes = table;
		}
		return opcodes;
	}
}
