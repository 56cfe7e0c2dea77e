/**
 * Runs one player update over a PacketStreamBuffer, local player first, then the rest with
 * sequence's low bit flipped. Afterwards position is forced to expectedPosition so later reads
 * start at the expected place.
 */
final class PlayerUpdatePacket {
   static int playerFlagCount = 0;
   static int playerSkipCount;
   static int playerResetMarker;
   static OutgoingOpcode playerOpcode = new OutgoingOpcode(40, 8);
   static int processCount = 0;
   static byte[] playerBuffer = new byte[2048];

   static final void processPlayerUpdates(int expectedPosition, PacketStreamBuffer stream, int sequence) {
      ++processCount;
      // Cleared first so the end marker prints only if a decoder turned logging on during this
      // call.
      SinTable.debugLogging = false;
      PlayerActionSender.sequence = sequence;
      PlayerDecoder.decodeLocal((byte)77, stream);
      PlayerDecoderB.decodeRemote(stream, sequence ^ 1);
      if(SinTable.debugLogging) {
         System.out.println("---endgpp---");
      }

      if(stream.position != expectedPosition) {
         stream.position = expectedPosition;
      }

   }

   public static void clearBuffers(byte marker) {
      if(marker >= -76) {
         playerResetMarker = 56;
      }

      playerBuffer = null;
      playerOpcode = null;
   }
}
