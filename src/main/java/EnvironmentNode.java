/**
 * Starts currentEnvironment as the same matrix object NodeList2.matrix refers to then.
 */
final class EnvironmentNode {
	static ModelMatrix currentEnvironment = NodeList2.matrix;
}
