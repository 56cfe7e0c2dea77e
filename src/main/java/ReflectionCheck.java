/**
 * One reflection check from the server: for each of count entries its type (0-2 a field, 3-4 a
 * method), the lookup request, the int value or serialized arguments to use, and an error code
 * (-1 to -5) where the lookup could not be made.
 */
final class ReflectionCheck extends DualNode {
	int id;
	int count;
	int[] types;
	int[] values;
	int[] errorCodes;
	AsyncRequest[] fieldRequests;
	AsyncRequest[] methodRequests;
	byte[][][] arguments;
}
