/*
 * Supplies an input stream that has no data: each read calls NpcDefinition.sleep(-1, 30000L),
 * counts itself and reports end of stream. The class also hosts interpolateTransition, which moves
 * a set of shared colour, light, fog, sky and matrix values from their saved start values toward
 * ActiveAtmosphere.current as IdMapper.transitionTime counts down, then snaps them to the target
 * once it runs out. The start values and TransitionLength.duration are only read here.
 */
import java.io.InputStream;

final class EmptyInputStream extends InputStream {
   static StateHolder stateHolder;
   static int updateCount = 0;
   static int readCount = 0;
   static int idleCount = 0;
   static int resetMarker = 0;
   static int unusedCount = 0;

   @Override
   public final int read() {
      NpcDefinition.sleep(-1, 30000L);
      readCount++;
      // Returning -1 signals end of stream, so the inherited array reads also return -1 at once.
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
      // A negative transitionTime means no transition is running. The else branch sets it to -1
      // when one finishes, so later calls skip this block.
      if(IdMapper.transitionTime >= 0) {
         long now = NativeSystemInfo.currentTime(0);
         // Subtracts the milliseconds elapsed since lastTimeMillis, which is refreshed only while
         // a transition runs.
         IdMapper.transitionTime = (int)((long)IdMapper.transitionTime - (-TransitionTimer.lastTimeMillis + now));
         if(IdMapper.transitionTime > 0) {
            // startWeight is the remaining share of the duration scaled by 256, and endWeight is
            // its complement to 255. For example, with duration 1000 and 500 ms left, startWeight
            // is 128 and endWeight 127.
            int startWeight = (IdMapper.transitionTime << 8) / TransitionLength.duration;
            int endWeight = -startWeight + 255;
            float startFraction = (float)startWeight / 255.0F;
            // Red and blue are blended in one multiply under 0xFF00FF, and green separately under
            // 0xFF00. Masking the sums with 0xFF00FF00 and 0xFF0000 keeps each channel's high
            // byte, and >>> 8 moves it back; the inputs' top byte is dropped.
            FrameRenderer.blendColor = (~16711935 & (16711935 & StartColorHolder.startRgb) * startWeight + endWeight * (16711935 & ActiveAtmosphere.current.colour)) - -((65280 & ActiveAtmosphere.current.colour) * endWeight + (65280 & StartColorHolder.startRgb) * startWeight & 16711680) >>> 8;
            float endFraction = startFraction * -1.0F + 1.0F;
            BrightnessHolder.blendBrightness = startWeight * StartBrightnessHolder.startBrightness + ActiveAtmosphere.current.shadowRadius * endWeight >> 8;
            // Floats step as start + endFraction * (target - start), so endFraction 0 gives the
            // start value and 1 gives the target.
            FloatHolderA.lightIntensity = endFraction * (-FloatStartHolder.fromLightIntensity + ActiveAtmosphere.current.lightIntensity) + FloatStartHolder.fromLightIntensity;
            // Same channel-split blend as blendColor, applied to the fog colour.
            ColorHolder.blendRgb = (startWeight * (65280 & ObjectDefinitionLoader.fromFogColour) - -((ActiveAtmosphere.current.fogColour & '\uff00') * endWeight) & 16711680) + ((ObjectDefinitionLoader.fromFogColour & 16711935) * startWeight + endWeight * (ActiveAtmosphere.current.fogColour & 16711935) & -16711936) >>> 8;
            MobMovement.sunIntensity = HashDigest.fromSunIntensity + endFraction * (-HashDigest.fromSunIntensity + ActiveAtmosphere.current.sunIntensity);
            ViewSettings.lightScale = endFraction * (-Mob.fromLightScale + ActiveAtmosphere.current.ambient) + Mob.fromLightScale;
            FallbackApplet.shadowStrength = endFraction * (-ShadowFade.fromStrength + ActiveAtmosphere.current.shadowStrength) + ShadowFade.fromStrength;
            SkySettings.skyColour = SkyFade.fromSkyColour + (ActiveAtmosphere.current.contrast - SkyFade.fromSkyColour) * endFraction;
            SunDirection.angle = endFraction * (-DirectionFade.fromAngle + ActiveAtmosphere.current.saturation) + DirectionFade.fromAngle;
            if(FaceGroup.fromEnvironment != ActiveAtmosphere.current.matrix) {
               EnvironmentNode.currentEnvironment = ToolkitHolder.toolkit.interpolateMatrix(FaceGroup.fromEnvironment, ActiveAtmosphere.current.matrix, endFraction, EnvironmentNode.currentEnvironment);
            }
         } else {
            // Because the weights sum to 255, the blends never land exactly on the target, so
            // finishing assigns every target value directly.
            BrightnessHolder.blendBrightness = ActiveAtmosphere.current.shadowRadius;
            FrameRenderer.blendColor = ActiveAtmosphere.current.colour;
            FloatHolderA.lightIntensity = ActiveAtmosphere.current.lightIntensity;
            ViewSettings.lightScale = ActiveAtmosphere.current.ambient;
            MobMovement.sunIntensity = ActiveAtmosphere.current.sunIntensity;
            ColorHolder.blendRgb = ActiveAtmosphere.current.fogColour;
            IdMapper.transitionTime = -1;
            SunDirection.angle = ActiveAtmosphere.current.saturation;
            FallbackApplet.shadowStrength = ActiveAtmosphere.current.shadowStrength;
            EnvironmentNode.currentEnvironment = ActiveAtmosphere.current.matrix;
            SkySettings.skyColour = ActiveAtmosphere.current.contrast;
         }

         // Set after either branch, so the next call measures elapsed time from this one.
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
