// Gives the current value of a player variable (varp) or of a bit range of one (varbit).
interface VarpDecoder {
	int getVarpValue(int dummy, int varbitId);

	int getVarpValueByIndex(int varpId, int dummy);
}
