import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

final class NameLoader {
	// The names of the data kinds the system clipboard offers now, for the paste code.
	static final void loadNames(byte dummy) {
		DataFlavor[] flavors = Toolkit.getDefaultToolkit().getSystemClipboard().getAvailableDataFlavors();
		OverlayDefinition.names = new String[flavors.length];
		for (int i = 0; i < flavors.length; i++)
			OverlayDefinition.names[i] = flavors[i].getHumanPresentableName();
	}
}
