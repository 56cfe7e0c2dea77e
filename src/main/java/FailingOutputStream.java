/*
 * An output stream whose every write counts itself and then throws IOException, so anything
 * written through it fails at once. The class also holds static objects created at load, which
 * clearStatics drops.
 */
import java.io.IOException;
import java.io.OutputStream;

final class FailingOutputStream extends OutputStream {
   static RectIndex rectIndex;
   static int writeCount = 0;
   static int flushCount = 0;
   static OutgoingOpcode flushOpcode;
   static ScopeType scope;
   static String label;

   @Override
   public final void write(int value) throws IOException {
      ++writeCount;
      throw new IOException();
   }

   public static void clearStatics(boolean flag) {
      rectIndex = null;
      label = null;
      scope = null;
      flushOpcode = null;
      if(!flag) {
         clearStatics(true);
      }

   }

   static {
      rectIndex = new RectIndex();
      flushOpcode = new OutgoingOpcode(48, 8);
      scope = new ScopeType("WTI", 5);
   }
}
