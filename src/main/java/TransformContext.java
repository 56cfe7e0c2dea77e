/**
 * One shared VarpDecoder, null until assigned; any implementation of that interface fits.
 */
final class TransformContext {
	static VarpDecoder current;
}
