final class OccupancyFlags {
	// One flag per scene light slot.
	static boolean[] flags;
}
