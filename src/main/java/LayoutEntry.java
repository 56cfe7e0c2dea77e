// One entry of Alignment's layout table.
final class LayoutEntry {
}
