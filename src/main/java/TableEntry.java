// A slot of the 100-entry table that ComponentMouseInput.getEntry reads.
final class TableEntry {
}
