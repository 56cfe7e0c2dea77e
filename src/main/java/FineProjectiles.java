final class FineProjectiles {
	static IncommingOpcode fineProjectilePacket = new IncommingOpcode(9, 17);
}
