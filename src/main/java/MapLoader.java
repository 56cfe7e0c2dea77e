// The base of MobileTracker: a mobile followed on a tile.
abstract class MapLoader {
}
