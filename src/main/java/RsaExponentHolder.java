/*
 * Holds the BigInteger 65537, the usual RSA public exponent, parsed once when the class loads.
 */
import java.math.BigInteger;

final class RsaExponentHolder {
	static BigInteger rsaExponent = new BigInteger("65537");
}
