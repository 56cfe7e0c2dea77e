/**
 * Handles one NPC update packet from Connection.inBuffer and sets the camera eye position.
 * processNpcUpdates zeroes the shared counters and runs its three readers in a fixed order. It
 * then walks the index list they filled, unlinking NPCs not stamped with the current
 * GameClock.cycle, and rebuilds the count and node array only if any went. setCameraOffset turns a
 * zoom, a scale and pitch and yaw angles into an eye position offset from a focus point.
 */
final class NPCUpdatePacket {
   static int npcUpdateCount = 0;
   static int cameraUpdateCount = 0;
   static PendingNpcState pendingNpc;
   static NameEntry activeEntry;

   public static void clearPending(int marker) {
      pendingNpc = null;
      int guard = -95 / ((marker - -53) / 38);
   }

   /**
    * Reads NPC updates and drops the NPCs the update let go that it did not list again this cycle.
    * It then fails hard if the packet was not consumed exactly or a listed NPC is missing.
    */
   static final void processNpcUpdates(boolean flag, int start) {
      ++npcUpdateCount;
      // npcIndexCount bounds the loop below, so it must start from zero for each packet before the
      // readers add to it.
      CountHolder3.flagCount = 0;
      NpcIndexHolder.npcIndexCount = 0;
      Login.readNpcUpdates(23727);
      ClickContext.readAddedNpcs(flag, (byte)-119);
      FrameFlags.readNpcMasks(124);
      boolean removed = false;

      // Entries before start are never checked.
      for(int index = start; index < NpcIndexHolder.npcIndexCount; ++index) {
         int npcIndex = NpcIndexBuffer.npcIndexes[index];
         NpcNode node = (NpcNode)SoundSettings.npcTable.get(59, npcIndex);
         // Each listed index is expected to be in npcTable; a missing one leaves node null and
         // throws NullPointerException here.
         Npc npc = node.npc;
         if(DebugFlags.debugEnabled && InputState.isKeyPressed(npcIndex, -5)) {
            DualNode.reset(7);
         }

         if(GameClock.cycle != npc.updateMarker) {
            if(npc.definition.hasPending((byte)-127)) {
               MobMovement.removeMobSound(start ^ 0xffffffc4, npc);
            }

            // Removal only sets removed, so the recount below runs once after the loop rather than
            // per NPC.
            npc.clearEntity(null, -30929);
            node.unlink(30604);
            removed = true;
         }
      }

      if(removed) {
         NpcCountHolder.npcCount = SoundSettings.npcTable.size(-5643);
         SoundSettings.npcTable.collectNodes(23557, ClientSettings.nodeArray);
      }

      // The readers must stop exactly at the packet size; a short or long read throws gnp1
      // carrying both values.
      if(Connection.inBuffer.position != PacketSizeHolder.packetSize) {
         throw new RuntimeException("gnp1 pos:" + Connection.inBuffer.position + " psize:" + PacketSizeHolder.packetSize);
      } else {
         // Every index in the NPC list must still resolve in the table, otherwise gnp2 is thrown.
         for(int slot = 0; CountHolder2.listCount > slot; ++slot) {
            if(SoundSettings.npcTable.get(89, IndexHolder.indices[slot]) == null) {
               throw new RuntimeException("gnp2 pos:" + slot + " size:" + CountHolder2.listCount);
            }
         }

      }
   }

   static final void setCameraOffset(int zoom, int focusX, int focusHeight, int scale, int focusZ, byte marker, int yaw, int pitch) {
      if(marker == -6) {
         ++cameraUpdateCount;
         // The raw zoom is offset by 334 and clamped to 0..100. The next step uses it as a
         // percentage between DirtyFlags.minValue and OpcodeHandler19.maxValue, scaled by scale /
         // 256.
         zoom -= 334;
         if(zoom >= 0) {
            if(zoom > 100) {
               zoom = 100;
            }
         } else {
            zoom = 0;
         }

         // For example, zoom 384 gives 50; with min 200 and max 600 that is 400, and scale 256
         // leaves it at 400.
         zoom = scale * (DirtyFlags.minValue - -(zoom * (OpcodeHandler19.maxValue - DirtyFlags.minValue) / 100)) >> 8;
         // Angles are 14-bit, so 16384 wraps to 0; pitch 4096 gives index 12288.
         int pitchIndex = 16384 - pitch & 16383;
         int yawIndex = 16384 + -yaw & 16383;
         int dy = 0;
         int dx = 0;
         int dz = zoom;
         // At index 0 the lookups are skipped, leaving dy at 0 and the whole distance in dz.
         if(pitchIndex != 0) {
            dy = -zoom * SinTable.sine[pitchIndex] >> 14;
            dz = zoom * SinTable.cosine[pitchIndex] >> 14;
         }

         if(yawIndex != 0) {
            // Yaw turns the horizontal part dz into x and z; shifting right by 14 scales the table
            // products back down.
            dx = dz * SinTable.sine[yawIndex] >> 14;
            dz = dz * SinTable.cosine[yawIndex] >> 14;
         }

         // The eye is the focus point minus the rotated offset on each axis.
         EyeYHolder.eyeY = -dy + focusHeight;
         CameraPitchHolder.cameraPitch = pitch;
         EyeXHolder.eyeX = -dx + focusX;
         ClickState.clickMode = 0;
         CameraYawHolder.cameraYaw = yaw;
         EyeZHolder.eyeZ = focusZ + -dz;
      }
   }
}
