/**
 * Holds one shared NodeList2 of icon requests, created empty at class initialisation.
 */
final class EffectRegistry {
	static NodeList2 iconRequests = new NodeList2();
}
