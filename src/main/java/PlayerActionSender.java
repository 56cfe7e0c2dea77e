/**
 * sendFlags writes every changed flag to a store opened by ClassLoaderHelper in a small binary
 * record, then records the save time and clears the dirty flag. sendPlayerAction looks for a
 * nearby player by name and queues one of five action packets that carry the player's index; when
 * no player matches it posts a chat notice. Both methods work only on shared static state.
 */
final class PlayerActionSender {

    static int sendPlayerActionCount;
    static int sequence = 0;
    Texture scene;
    Model mapState;
    static SettingsState subState = new SettingsState();
    static GraphicsSettings preferences;
    static int sendCount;

    static final void sendFlags(int check) {
        sendCount++;
        ColorLookup output = null;
        try {
            if (check < 48)
                return;
            output = ClassLoaderHelper.open(-15, "2");
            // Layout is a header byte, a 2-byte count, then per changed flag a 2-byte index and
            // 4-byte value, so 3 + 6 bytes per change; two changes need 15 bytes. The size assumes
            // changedCount equals the number of true entries in changed.
            StreamBuffer buffer = new StreamBuffer(3 + FlagStore.changedCount * 6);
            buffer.writeByte((byte) -82, 1);
            buffer.writeShort(FlagStore.changedCount, 1502242504);
            for (int index = 0; index < FlagValues.values.length; index++) {
                if (NodeManager.changed[index]) {
                    buffer.writeShort(index, 1502242504);
                    buffer.writeInt(-1, FlagValues.values[index]);
                }
            }
            output.write(buffer.buffer, 0, -20626, buffer.position);
        } catch (Exception exception) {
        }
        try {
            if (output != null)
                output.close((byte) 106);
        } catch (Exception exception) {
        }
        ResultHolder.lastSaveTime = NativeSystemInfo.currentTime(0);
        SaveFlags.dirty = false;
    }

    public static void clearPending(int check) {
        subState = null;
        if (check != -2)
            subState = null;
    }

    static final void sendPlayerAction(String name, byte check, int option) {
        sendPlayerActionCount++;
        int playerCount = LocalPlayerCount.count;
        // Only players in the local list are searched, through their indices into
        // TextureLoader.players.
        int[] playerIndices = ToneEnvelope.playerIndices;
        int found = 0;
        if (check <= -64) {
            int index = 0;
            for (/**/; index < playerCount; index++) {
                Player player = TextureLoader.players[playerIndices[index]];
                // The local player and unnamed entries are skipped, and names are compared
                // ignoring case.
                if (player != null && GameClient.myPlayer != player && player.name != null && player.name.equalsIgnoreCase(name)) {
                    found = 1;
                    // Options 1, 4, 5, 6 and 7 each have their own opcode and byte encoding for
                    // the index; any other option matches a player and sends nothing, yet still
                    // counts as found.
                    if (option == 1) {
                        PacketWriter.beginPacket((byte) 118, EffectRenderer.playerOption1);
                        PlayerOptionCounters.option1Count++;
                        ClientState.outBuffer.writeShortA(1464076016, playerIndices[index]);
                        ClientState.outBuffer.writeByteA(0, false);
                    } else if (option == 4) {
                        PacketWriter.beginPacket((byte) 118, ObjectDefinition2.outgoingOpcode);
                        MachineSync.option4Count++;
                        ClientState.outBuffer.writeShort(playerIndices[index], 1502242504);
                        ClientState.outBuffer.writeByteS((byte) 114, 0);
                    } else if (option == 5) {
                        OptionCounters.option5Count++;
                        PacketWriter.beginPacket((byte) 118, OpcodeTable.playerOption5);
                        ClientState.outBuffer.writeByte((byte) -82, 0);
                        ClientState.outBuffer.writeLEShortA(playerIndices[index], 116);
                    } else if (option == 6) {
                        PacketWriter.beginPacket((byte) 118, NodeList.outgoingOpcode);
                        OverlayDefinition.option6Count++;
                        ClientState.outBuffer.writeLEShortA(playerIndices[index], 109);
                        ClientState.outBuffer.writeByteA(0, false);
                    } else if (option == 7) {
                        PacketWriter.beginPacket((byte) 118, WorkerThread.opcode);
                        ActionCounters.option7Count++;
                        ClientState.outBuffer.writeByte((byte) -82, 0);
                        ClientState.outBuffer.writeLEShortA(playerIndices[index], 105);
                    }
                    // The first match ends the search.
                    break;
                }
            }
            // The notice text is chosen by the shared textIndex with the searched name appended.
            if (found == 0)
                RegionLoader.addChatMessage(4, 19074, TextTable.playerNotFound.getText(PacketState.textIndex, (byte) 126) + name);
        }
    }

    public PlayerActionSender() {
    }
}
