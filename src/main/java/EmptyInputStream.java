import java.io.InputStream;

/**
 * Input stream that is always at its end: every read() returns -1 and never blocks or throws.
 */
final class EmptyInputStream extends InputStream {
   static StateHolder stateHolder;
   static int updateCount = 0;
   static int readCount = 0;
   static int idleCount = 0;
   static int resetMarker = 0;
   static int unusedCount = 0;

   @Override
   public final int read() {
      NpcDefinition.logTimestamp(-1, 30000L);
      readCount++;
      return -1;
   }

   public static void resetState(int marker) {
      stateHolder = null;
      if(marker != -1) {
         resetState(-63);
      }

   }

   // Blends the current values toward the target state while the remaining time runs down.
   static final void interpolateTransition(byte marker) {
      // A negative remaining time means no transition is running; the finished branch sets it to
      // -1 so later calls skip all blending.
      if(TransitionClock.remainingTime >= 0) {
         long now = NativeSystemInfo.currentTimeMillis(0);
         // Subtracts the milliseconds elapsed since the previous call, e.g. remaining 500, last
         // 1000, now 1100 gives 400.
         TransitionClock.remainingTime = (int)((long)TransitionClock.remainingTime - (-TransitionTimer.lastTimeMillis + now));
         if(TransitionClock.remainingTime > 0) {
            // Scales the remaining share of the duration to 0..256; durationMillis must be
            // non-zero. For example, remaining 400 of 1000 gives startWeight 102 and endWeight
            // 153.
            int startWeight = (TransitionClock.remainingTime << 8) / OpcodeHandler27.durationMillis;
            int endWeight = -startWeight + 255;
            float startFraction = (float)startWeight / 255.0F;
            // Red and blue are multiplied together under the 0xFF00FF mask, and green under
            // 0x00FF00. With weights up to 255 each product stays inside its own 16-bit slot, so
            // one shift by 8 yields all three channels.
            FrameRenderer.blendColor = (~16711935 & (16711935 & StartColorHolder.startRgb) * startWeight + endWeight * (16711935 & TransitionPair.endState.endRgb)) - -((65280 & TransitionPair.endState.endRgb) * endWeight + (65280 & StartColorHolder.startRgb) * startWeight & 16711680) >>> 8;
            // endFraction rises from near 0 toward 1 as the remaining time falls.
            float endFraction = startFraction * -1.0F + 1.0F;
            BrightnessHolder.blendBrightness = startWeight * StartBrightnessHolder.startBrightness + TransitionPair.endState.endBrightness * endWeight >> 8;
            FloatHolderA.blendFloatA = endFraction * (-FloatStartHolder.startFloat + TransitionPair.endState.endFloatA) + FloatStartHolder.startFloat;
            ColorHolder.blendRgb = (startWeight * (65280 & ObjectDefinitionLoader.spareCounter) - -((TransitionPair.endState.endRgbB & '\uff00') * endWeight) & 16711680) + ((ObjectDefinitionLoader.spareCounter & 16711935) * startWeight + endWeight * (TransitionPair.endState.endRgbB & 16711935) & -16711936) >>> 8;
            MobMovement.blendFloatB = HashDigest.baseFloat + endFraction * (-HashDigest.baseFloat + TransitionPair.endState.endFloatB);
            NodeHashTable.blendFloatC = endFraction * (-FloatBaseHolder.floatBase + TransitionPair.endState.endFloatC) + FloatBaseHolder.floatBase;
            FallbackApplet.blendFloatD = endFraction * (-PlayerDecoder.floatDefault + TransitionPair.endState.endFloatD) + PlayerDecoder.floatDefault;
            SettingsStore.blendFloatE = FloatOffsetHolder.floatOffset + (TransitionPair.endState.endFloatF - FloatOffsetHolder.floatOffset) * endFraction;
            OpcodeHandler13.blendFloatF = endFraction * (-FloatResetHolder.floatReset + TransitionPair.endState.endFloatE) + FloatResetHolder.floatReset;
            // When both ends share the same matrix, nothing is interpolated and currentMatrix is
            // left as it was.
            if(FaceGroup.fromMatrix != TransitionPair.endState.endMatrix) {
               MatrixHolder.currentMatrix = RequestQueue.canvas.interpolateMatrix(FaceGroup.fromMatrix, TransitionPair.endState.endMatrix, endFraction, MatrixHolder.currentMatrix);
            }
         } else {
            // Once time runs out, every value snaps exactly to the end state, so rounding in the
            // weighted path never lingers.
            BrightnessHolder.blendBrightness = TransitionPair.endState.endBrightness;
            FrameRenderer.blendColor = TransitionPair.endState.endRgb;
            FloatHolderA.blendFloatA = TransitionPair.endState.endFloatA;
            NodeHashTable.blendFloatC = TransitionPair.endState.endFloatC;
            MobMovement.blendFloatB = TransitionPair.endState.endFloatB;
            ColorHolder.blendRgb = TransitionPair.endState.endRgbB;
            TransitionClock.remainingTime = -1;
            OpcodeHandler13.blendFloatF = TransitionPair.endState.endFloatE;
            FallbackApplet.blendFloatD = TransitionPair.endState.endFloatD;
            MatrixHolder.currentMatrix = TransitionPair.endState.endMatrix;
            SettingsStore.blendFloatE = TransitionPair.endState.endFloatF;
         }

         // Stored after either branch, so the next call subtracts only the time since this one.
         TransitionTimer.lastTimeMillis = now;
      }

      if(marker != 54) {
         resetMarker = -9;
      }

      ++updateCount;
   }

   static {
      stateHolder = new StateHolder();
   }
}
