final class DynamicObjectCount {
	// Entries used in DynamicObjects.objects.
	static int count;
}
