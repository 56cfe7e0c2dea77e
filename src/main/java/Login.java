/*
 * Runs a client's login handshake as a state machine kept in TextTable.loginState, and decodes one
 * bit-packed NPC movement update. Each processLogin call moves the state forward as far as the
 * bytes already received allow. It opens a socket through one of two pools, sends a two-byte
 * handshake, reads an eight-byte server key, builds a credential block passed through applyRSA
 * inside a login packet, and seeds both stream ciphers. It then reads the response code, the
 * account details and a first sync packet, with the packet layouts chosen by whether
 * CameraController.pendingCount is 2 or 3. Timeouts and IOExceptions share TextDraw.retryTicks and
 * SceneLayer.spareOffset, so at most two retries happen before an error is shown. readNpcUpdates
 * rebuilds IndexHolder.indices in place and queues ids into NpcIndexBuffer.npcIndexes and
 * FlagArrayHolder.flaggedNpcs.
 */
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;

/**
 * Holds no instance state; both methods read and write static fields of other classes, so the
 * login steps depend on those fields keeping their values between calls.
 */
final class Login
{
	
	 /**
	  * Incremented once for each readNpcUpdates call that passes the key check.
	  */
	 static int npcUpdateCount = 0;
	 /**
	  * Incremented on every processLogin call, before the state is checked, so idle calls in
	  * states 0 and 6 are counted too.
	  */
	 static int loginCallCount = 0;
	
	/**
	 * Advances the login state machine by one step; returns early whenever
	 * the connection has not yet delivered the bytes the current state needs.
	 */
	static final void processLogin(byte check) {
		loginCallCount++;
		// States 0 and 6 do no work: 0 is set after success or a final error, and 6 after response
		// code 1.
		if(TextTable.loginState != 0 && TextTable.loginState != 6) {
			try {
				// Counts calls made while a step waits for data; after 2000 such calls the
				// connection is dropped and the attempt restarts from state 1.
				TextDraw.retryTicks++;
				if(TextDraw.retryTicks > 2000) {
					if(ClockState.connection != null) {
						ClockState.connection.close(3289622 + check);
						ClockState.connection = null;
					}
					// spareOffset counts retries: the first timeout moves it from 0 to 1, the
					// second from 1 to 2, and a third timeout shows error -5 instead of retrying.
					if(SceneLayer.spareOffset >= 2) {
						TextTable.loginState = 0;
						Canvas2.showError(-5, 80);
						return;
					}
					// The pool reset here must be the same pool that state 1 opens from and the
					// catch block resets, chosen by the same pendingCount test.
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						PrimaryPoolHolder.pool.reset(-67);
					} else {
						PendingPoolHolder.pool.reset(44);
					}
					TextDraw.retryTicks = 0;
					++SceneLayer.spareOffset;
					TextTable.loginState = 1;
				}
				if(TextTable.loginState == 1) {
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						RequestHolder.request = PrimaryPoolHolder.pool.open(-113, ConnectionHolder.connection);
					} else {
						RequestHolder.request = PendingPoolHolder.pool.open(-99, ConnectionHolder.connection);
					}
					TextTable.loginState = 2;
				}
				int handshakeByte;
				if(TextTable.loginState == 2) {
					// A request state of 2 is turned into an IOException so that the catch block
					// handles it with the same retry rules as a socket failure; any state other
					// than 1 means the socket is not ready yet.
					if(RequestHolder.request.status == 2) {
						throw new IOException();
					}
					if(RequestHolder.request.status != 1) {
						return;
					}
					ClockState.connection = WorldLoader.connect((Socket)RequestHolder.request.result, check - 2621, 5000);
					RequestHolder.request = null;
					UsernameHashHolder.usernameHash = NameHasher.hashName(WindowHelper.username, check ^ 0x6F58);
					ClientState.outBuffer.position = 0;
					// Takes bits 16 to 20 of the username hash, giving 0 to 31; for a hash of
					// 0x1F0000 the value is (0x1F0000 >> 16) & 31 = 31.
					handshakeByte = (int)(UsernameHashHolder.usernameHash >> 16 & 31L);
					ClientState.outBuffer.writeByte((byte)-82, OpcodeTable.handshakeOpcode.getOpcodeId(0));
					ClientState.outBuffer.writeByte((byte)-82, handshakeByte);
					// Exactly two bytes are sent: the handshake opcode and that 5-bit value.
					ClockState.connection.write(ClientState.outBuffer.buffer, 0, -11679, 2);
					TextTable.loginState = 3;
				}
				
				int keyIndex;
				if(TextTable.loginState == 3) {
					if(!ClockState.connection.available((byte)118, 1)) {
						return;
					}
					ClockState.connection.read(Connection.inBuffer.buffer, 1, 73, 0);
					handshakeByte = Connection.inBuffer.buffer[0] & 255;
					// Any nonzero reply byte is passed straight to showError and ends the attempt
					// with cleanup; unlike a timeout, it is never retried.
					if(handshakeByte != 0) {
						TextTable.loginState = 0;
						Canvas2.showError(handshakeByte, 125);
						ClockState.connection.close(3289650);
						ClockState.connection = null;
						LoginCleanup.cleanup((byte)60);
						return;
					}
					TextTable.loginState = 4;
				}
				
				if(TextTable.loginState == 4) {
					if(!ClockState.connection.available((byte)113, 8)) {
						return;
					}
					ClockState.connection.read(Connection.inBuffer.buffer, 8, -124, 0);
					// The position is reset so that readLong decodes the eight bytes just read at
					// offset 0.
					Connection.inBuffer.position = 0;
					SessionHolder.sessionKey = Connection.inBuffer.readLong(check ^ 0x77);
					StreamBuffer loginBuffer = new StreamBuffer(518);
					// Client half of the cipher seeds comes from a secure source
					final SecureRandom random = new SecureRandom();
					final int[] sessionKeys = new int[4];
					sessionKeys[1] = random.nextInt(99999999);
					sessionKeys[0] = random.nextInt(99999999);
					// The server key is split into two ints: for 0x0000000500000007,
					// sessionKeys[2] becomes 5 and sessionKeys[3] becomes 7.
					sessionKeys[3] = (int)SessionHolder.sessionKey;
					sessionKeys[2] = (int)(SessionHolder.sessionKey >> 32);
					// The block starts with byte 11, then the four seeds, the username hash, the
					// password and two keys, and it is then transformed by applyRSA with the held
					// exponent and modulus.
					loginBuffer.writeByte((byte)-82, 11);
					loginBuffer.writeInt(-1, sessionKeys[0]);
					loginBuffer.writeInt(-1, sessionKeys[1]);
					loginBuffer.writeInt(check ^ 0xFFFFFFE3, sessionKeys[2]);
					loginBuffer.writeInt(check ^ 0xFFFFFFE3, sessionKeys[3]);
					loginBuffer.writeLong(NameHasher.hashName(WindowHelper.username, check ^ 0x6F58), -22205);
					loginBuffer.writeString(CredentialHolder.password, -121);
					loginBuffer.writeLong(ClientKeyHolder.clientKey, check - 22233);
					loginBuffer.writeLong(MachineKeyHolder.machineKey, -22205);
					loginBuffer.applyRSA(RsaExponentHolder.rsaExponent, ActionCheck.rsaModulus, check + 81);
					PacketStreamBuffer out = ClientState.outBuffer;
					out.position = 0;
					// writeShort(0, ...) leaves a zero placeholder, and lenOffset marks the
					// position just after it; out.position - lenOffset later gives the byte count
					// of everything after the placeholder, which setVarShort receives.
					int lenOffset;
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						out.writeByte((byte)-82, OpcodeTable.loginOpcode.getOpcodeId(0));
						out.writeShort(0, check + 1502242476);
						lenOffset = out.position;
						out.writeInt(-1, 613);
						out.writeByte((byte)-82, ModeRegistry.modeEntry.modeId);
						out.writeByte((byte)-82, PacketState.textIndex);
						MachineSync.writeMachineId(out, check + 28352);
						out.writeString(NameHolder.displayName, 45);
						out.writeInt(-1, ZeroHolder.zeroCounter);
						ConnectionFlusher.flush(true);
						out.write(loginBuffer.position, 0, check + 29958, loginBuffer.buffer);
						out.setVarShort(true, out.position - lenOffset);
					} else {
						if(BuildInfo.buildType != 13) {
							out.writeByte((byte)-82, OpcodeTable.reconnectOpcode.getOpcodeId(0));
						} else {
							out.writeByte((byte)-82, OpcodeTable.reconnectAltOpcode.getOpcodeId(0));
						}
						out.writeShort(0, check ^ 0x598A66D4);
						lenOffset = out.position;
						out.writeInt(-1, 613);
						out.writeByte((byte)-82, WorldInfoHolder.worldId);
						out.writeByte((byte)-82, ClientSettings.getPlatform(-128));
						out.writeShort(ScreenInfo.screenMode, check + 1502242476);
						out.writeShort(ViewportBounds.height, 1502242504);
						out.writeByte((byte)-82, PlayerActionSender.preferences.windowMode);
						MachineSync.writeMachineId(out, 28380);
						out.writeString(NameHolder.displayName, check + 53);
						out.writeInt(-1, ZeroHolder.zeroCounter);
						// The player info is sized by getInfoSize and preceded by a single byte
						// holding its length.
						StreamBuffer playerInfo = new StreamBuffer(DetailConfig.getSaveSize(-15195));
						PlayerActionSender.preferences.writeSettings(playerInfo, (byte)86);
						out.writeByte((byte)-82, playerInfo.position);
						out.write(playerInfo.position, 0, 29986, playerInfo.buffer);
						SpawnFlagHolder.sent = true;
						StreamBuffer checksums = new StreamBuffer(RsaKeys.checkState(14));
						new MachineInfo(true, ConnectionHolder.connection).writeInfo(checksums, 127);
						// The checksum block is written by the full length of its array, not by
						// its position as the other blocks are.
						out.write(checksums.buffer.length, 0, 29986, checksums.buffer);
						out.writeShort(ScreenHolder.screenHeight, 1502242504);
						out.writeLong(TimeHolder.timestamp, -22205);
						ConnectionFlusher.flush(true);
						out.write(loginBuffer.position, 0, 29986, loginBuffer.buffer);
						out.setVarShort(true, out.position - lenOffset);
					}
					// The keys are installed on out only after the login packet is written, so
					// they apply to later traffic.
					ClockState.connection.write(out.buffer, 0, -11679, out.position);
					out.setKeys(sessionKeys, (byte)99);
					// The incoming cipher uses the same seeds offset by 50
					for(keyIndex = 0; keyIndex < 4; keyIndex++) {
						sessionKeys[keyIndex] += 50;
					}
					Connection.inBuffer.setKeys(sessionKeys, (byte)38);
					TextTable.loginState = 5;
				}
				
				int responseCode;
				if(TextTable.loginState == 5) {
					if(!ClockState.connection.available((byte)-18, 1)) {
						return;
					}
					ClockState.connection.read(Connection.inBuffer.buffer, 1, -118, 0);
					responseCode = Connection.inBuffer.buffer[0] & 255;
					// Code 21 goes to state 8, 29 to state 14, 1 to state 6, 2 saves the
					// credentials and goes to state 9, and 15 goes to state 15; 23 retries while
					// fewer than two retries have happened, and any other code ends with an error.
					if(responseCode != 21) {
						if(responseCode == 29) {
							TextTable.loginState = 14;
						} else {
							if(responseCode == 1) {
								TextTable.loginState = 6;
								Canvas2.showError(responseCode, 95);
								return;
							}
							if(responseCode == 2) {
								SavedLogin.save(launch.ip, WindowHelper.username, CredentialHolder.password);
								TextTable.loginState = 9;
							} else {
								if(responseCode == 15) {
									// -2 tells state 15 that the two-byte size has not been read
									// yet.
									PacketSizeHolder.packetSize = -2;
									TextTable.loginState = 15;
								} else {
									if(responseCode == 23 && SceneLayer.spareOffset < 2) {
										TextDraw.retryTicks = 0;
										++SceneLayer.spareOffset;
										TextTable.loginState = 1;
										ClockState.connection.close(check + 3289622);
										ClockState.connection = null;
										return;
									}
									TextTable.loginState = 0;
									Canvas2.showError(responseCode, 77);
									ClockState.connection.close(check + 3289622);
									ClockState.connection = null;
									LoginCleanup.cleanup((byte)60);
									return;
								}
							}
						}
					} else {
						TextTable.loginState = 8;
					}
				}
				// Writes a single encoded opcode byte and goes back to state 5 to wait for another
				// response code.
				if(TextTable.loginState == 7) {
					ClientState.outBuffer.position = 0;
					ClientState.outBuffer.writeEncodedByte(-2079959225, OpcodeTable.ackOpcode.getOpcodeId(0));
					ClockState.connection.write(ClientState.outBuffer.buffer, 0, -11679, ClientState.outBuffer.position);
					TextTable.loginState = 5;
					return;
				}
				
				if(TextTable.loginState == 8) {
					if(ClockState.connection.available((byte)104, 1)) {
						ClockState.connection.read(Connection.inBuffer.buffer, 1, 117, 0);
						responseCode = Connection.inBuffer.buffer[0] & 255;
						TextTable.loginState = 0;
						// The extra byte after code 21 is scaled; a byte of 2 gives 2 * 60 + 180 =
						// 300.
						LoadFlagsHolder.loadFlags = (responseCode * 60) + 180;
						Canvas2.showError(21, 120);
						ClockState.connection.close(3289650);
						ClockState.connection = null;
						LoginCleanup.cleanup((byte)60);
					}
					return;
				}
				
				if(TextTable.loginState == 14) {
					if(ClockState.connection.available((byte)126, 1)) {
						ClockState.connection.read(Connection.inBuffer.buffer, 1, -122, 0);
						// State 14 stores one extra byte in currentIndex before showing error 29
						// and closing.
						CurrentIndexHolder.currentIndex = Connection.inBuffer.buffer[0] & 255;
						TextTable.loginState = 0;
						Canvas2.showError(29, 81);
						ClockState.connection.close(3289650);
						ClockState.connection = null;
						LoginCleanup.cleanup((byte)60);
					}
					return;
				}
				
				if(TextTable.loginState == 9) {
					if(ClockState.connection.available((byte)-58, 1)) {
						ClockState.connection.read(Connection.inBuffer.buffer, 1, -122, 0);
						// This byte is the exact number of bytes state 10 waits for before it
						// decodes the account details.
						FocusTracker.headerLength = Connection.inBuffer.buffer[0] & 255;
						TextTable.loginState = 10;
					}
					return;
				}
				
				if(TextTable.loginState == 10) {
					final PacketStreamBuffer in = Connection.inBuffer;
					// flagStatic is true only when pendingCount is 3.
					ObjectDefinition2.flagStatic = CameraController.pendingCount == 3;
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						if(!ClockState.connection.available((byte)97, FocusTracker.headerLength)) {
							return;
						}
						// The fields below must be read in this exact order, because every read
						// moves the position that the next field depends on.
						ClockState.connection.read(in.buffer, FocusTracker.headerLength, -121, 0);
						in.position = 0;
						EventQueue.playerRights = in.readUnsignedByte((byte)-63);
						ModeratorHolder.moderatorLevel = in.readUnsignedByte((byte)-81);
						VersionInfo.memberFlag = in.readUnsignedByte((byte)-128) == 1;
						FlagHolderB.enabled = in.readUnsignedByte((byte)-64) == 1;
						FlagHolderC.active = in.readUnsignedByte((byte)-77) == 1;
						CountHolder.count = in.readUnsignedShort((byte)-118);
						FallbackApplet.hasExtra = CountHolder.count > 0;
						PlayerUpdatePacket.playerResetMarker = in.readUnsignedShort((byte)-124);
						CameraHolder.cameraId = in.readUnsignedShort((byte)-124);
						MarkerHolder.marker = in.readUnsignedShort((byte)-127);
						EncodeCountHolder.address = in.readInt(-76);
						// The resource request uses the int read just before it, so the two lines
						// cannot be swapped.
						FpsFlag.request = ConnectionHolder.connection.requestResource(65535, EncodeCountHolder.address);
						IncomingBufferHolder.mode = in.readUnsignedByte((byte)-105);
						UsernameHashHolder.loginFlags = in.readUnsignedShort((byte)-126);
						StringList.reserveCount = in.readUnsignedShort((byte)-116);
						FlagHolderD.flag = in.readUnsignedByte((byte)-106) == 1;
						GameClient.myPlayer.displayName = GameClient.myPlayer.formattedName = in.readGJString((byte)79);
						ReadHolder.readValue = in.readUnsignedByte((byte)-69);
						SeedHolder.seed = in.readInt(check - 121);
						PendingPoolHolder.pool = new ConnectionPool();
						PendingPoolHolder.pool.port = in.readUnsignedShort((byte)-115);
						// A port of 65535 is stored as -1.
						if(PendingPoolHolder.pool.port == 65535) {
							PendingPoolHolder.pool.port = -1;
						}
						PendingPoolHolder.pool.host = in.readGJString((byte)102);
						PendingPoolHolder.pool.host = launch.ip;
						if(ClientStateHolder.state != StateHolder.loggedIn) {
							// These ports are derived only when the state is not loggedIn; port 1
							// gives securePort 40001 and altPort 50001.
							PendingPoolHolder.pool.securePort = 40000 + PendingPoolHolder.pool.port;
							PendingPoolHolder.pool.altPort = PendingPoolHolder.pool.port + 50000;
						}
						if(PendingSpawn.spawnState != ClientStateHolder.state && (PendingPoolHolder.pool.contains(-31835, PrimaryPoolHolder.pool) || PendingPoolHolder.pool.contains(-31835, PlayerPoolEntry.pool))) {
							CollisionMap.resetState(-115);
						}
					} else {
						if(!ClockState.connection.available((byte)-98, FocusTracker.headerLength)) {
							return;
						}
						ClockState.connection.read(in.buffer, FocusTracker.headerLength, 74, 0);
						in.position = 0;
						EventQueue.playerRights = in.readUnsignedByte((byte)-124);
						ModeratorHolder.moderatorLevel = in.readUnsignedByte((byte)-103);
						VersionInfo.memberFlag = in.readUnsignedByte((byte)-119) == 1;
						FlagHolderB.enabled = in.readUnsignedByte((byte)-100) == 1;
						FlagHolderC.active = in.readUnsignedByte((byte)-118) == 1;
						AnimationDecoder.muted = in.readUnsignedByte((byte)-90) == 1;
						ClientState.localPlayerIndex = in.readUnsignedShort((byte)-122);
						FallbackApplet.hasExtra = in.readUnsignedByte((byte)-70) == 1;
						ColorLookup.colorIndex = in.readSignedTriByte(-1703526384);
						DisplayFlagHolder.flag = in.readUnsignedByte((byte)-102) == 1;
						// With pendingCount 3 one more flag byte follows; when it is 1 a name
						// encoded as a long and an address with a one-byte length prefix are read.
						if(CameraController.pendingCount == 3) {
							boolean firstLogin = in.readUnsignedByte((byte)-80) == 1;
							if(firstLogin) {
								final String user = LongCodec.decode(in.readLong(118), 78);
								int addrLength = in.readUnsignedByte((byte)-124);
								final byte[] lastAddrBytes = new byte[addrLength];
								in.readFrameBytes((byte)36, lastAddrBytes, 0, addrLength);
								final String lastAddr = TextDecoder.decodeBytes(-129, lastAddrBytes);
								ColorLookup file = null;
								
								try {
									final AsyncRequest request = ConnectionHolder.connection.openFile(false, -25857, "3");
									// Polls until the request leaves state 0, calling sleep
									// on each pass.
									while(request.status == 0) {
										NpcDefinition.sleep(-1, 1L);
									}
									
									if(request.status == 1) {
										file = (ColorLookup)request.result;
										// For a five-character user and a nine-character address
										// the total is 4 + 8 + 7 + 14 = 33; over 60 the
										// RuntimeException is caught below and nothing is sent.
										final int blockLength = 4 + (8 + (2 + user.length()) + (3 + lastAddr.length() + 2));
										if(blockLength > 60) {
											throw new RuntimeException(">60");
										}
										// One byte more than blockLength, because blockLength
										// itself is written first as a length prefix.
										final StreamBuffer outBuffer = new StreamBuffer(1 + blockLength);
										outBuffer.writeByte((byte)-82, blockLength);
										outBuffer.writeByte((byte)-82, 2);
										outBuffer.writeTaggedString(user, (byte)-122);
										outBuffer.writeTaggedString(lastAddr, (byte)-93);
										outBuffer.writeShort(ZeroHolder.zeroCounter, 1502242504);
										outBuffer.writeLong(TimeHolder.timestamp, check ^ 0xFFFFA95F);
										outBuffer.encode(true);
										file.write(outBuffer.buffer, 0, -20626, outBuffer.position);
									}
								} catch (Exception e) {
								}
								
								// Closing is in its own try so that the file is still closed
								// when the send above throws.
								try {
									if(file != null) {
										file.close((byte)106);
									}
								} catch (Exception ex) {
								}
								
								try {
									BrowserBridge.callJs(AppletHolder.applet, check + 10021, "demoaccountcreated");
								} catch (Throwable ex) {
								}
							}
						}
						// Only the second layout reads DisplayFlagHolder.flag, and these three
						// objects receive it.
						ChatManager.objectTypes.setMembers(DisplayFlagHolder.flag, 30);
						LoaderHolder.loader.setMembersOnly(DisplayFlagHolder.flag, (byte)86);
						Viewport.viewport.setMembers(11, DisplayFlagHolder.flag);
					}
					
					// Evaluates as (memberFlag && !active) || hasExtra.
					if(VersionInfo.memberFlag && !FlagHolderC.active || FallbackApplet.hasExtra) {
						try {
							BrowserBridge.callJs(AppletHolder.applet, check + 10021, "zap");
						} catch (Throwable ex) {
							// The document link is only a fallback, tried when the script call
							// throws and allowDocumentLink is set.
							if(ResourceCache2.allowDocumentLink) {
								try {
									AppletHolder.applet.getAppletContext().showDocument(new URL(AppletHolder.applet.getCodeBase(), "blank.ws"), "tbi");
								} catch (Exception ex2) {
								}
							}
						}
					} else {
						try {
							BrowserBridge.callJs(AppletHolder.applet, 10049, "unzap");
						} catch (Throwable ex) {
						}
					}
					if(ClientStateHolder.state == StateHolder.loggedIn) {
						try {
							BrowserBridge.callJs(AppletHolder.applet, check ^ 0x275D, "loggedin");
						} catch (Throwable ex) {
						}
					}
					// The first layout ends here with a session reset and no sync packet; the
					// second continues to state 12.
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						TextTable.loginState = 0;
						Canvas2.showError(2, 93);
						ClientStateHolder.resetSession((byte)-5);
						StageHandler.changeStage(check - 22177, 7);
						CurrentOpcodeHolder.currentIncommingOpcode = null;
						return;
					}
					TextTable.loginState = 12;
				}
				if(TextTable.loginState == 12) {
					// State 12 reads three bytes at offset 0, which state 13 decodes into an
					// opcode and a two-byte size.
					if(!ClockState.connection.available((byte)120, 3)) {
						return;
					}
					ClockState.connection.read(Connection.inBuffer.buffer, 3, check ^ 0xFFFFFF9B, 0);
					TextTable.loginState = 13;
				}
				
				if(TextTable.loginState == 13) {
					final PacketStreamBuffer in = Connection.inBuffer;
					in.position = 0;
					// When checkOpcodeAvailable returns true, one more byte is read at offset 3
					// before the opcode is decoded.
					if(in.checkOpcodeAvailable(true)) {
						if(!ClockState.connection.available((byte)103, 1)) {
							return;
						}
						ClockState.connection.read(in.buffer, 1, 112, 3);
					}
					// The decoded opcode indexes the table returned by OpcodeSet.getOpcodes.
					CurrentOpcodeHolder.currentIncommingOpcode = OpcodeSet.getOpcodes(true)[in.readOpcode((byte)-128)];
					PacketSizeHolder.packetSize = in.readUnsignedShort((byte)-125);
					TextTable.loginState = 11;
				}
				
				// States 11 and 15 advance only when check is 28; with any other value they stay
				// pending on every call.
				if(check == 28) {
					if(TextTable.loginState == 11) {
						if(!ClockState.connection.available((byte)-18, PacketSizeHolder.packetSize)) {
							return;
						}
						final PacketStreamBuffer in = Connection.inBuffer;
						ClockState.connection.read(in.buffer, PacketSizeHolder.packetSize, 110, 0);
						in.position = 0;
						TextTable.loginState = 0;
						// The size is copied before decoding, because the sync must consume
						// exactly that many bytes or a RuntimeException is thrown, which the
						// IOException handler does not catch.
						final int expectedSize = PacketSizeHolder.packetSize;
						Canvas2.showError(2, 77);
						ModeRegistry.reset(check ^ 0x6C);
						MachineSync.readPlayerSync(Connection.inBuffer, check ^ 0x1D);
						IndexHolder.lastKey = -1;
						// Which handler runs depends on whether the opcode decoded in state 13 is
						// StringList.opcode.
						if(StringList.opcode == CurrentOpcodeHolder.currentIncommingOpcode) {
							PacketSizeHolder.applyOpcodeA(-47);
						} else {
							OpcodeStateB.applyOpcodeB(-15145);
						}
						if(Connection.inBuffer.position != expectedSize) {
							throw new RuntimeException("lswp pos:" + Connection.inBuffer.position + " psize:" + expectedSize);
						}
						CurrentOpcodeHolder.currentIncommingOpcode = null;
						return;
					}
					if(TextTable.loginState == 15) {
						// Once the size has been read, packetSize no longer holds -2, so a later
						// call after an early return does not read the size again.
						if(PacketSizeHolder.packetSize == -2) {
							if(!ClockState.connection.available((byte)97, 2)) {
								return;
							}
							ClockState.connection.read(Connection.inBuffer.buffer, 2, 87, 0);
							Connection.inBuffer.position = 0;
							PacketSizeHolder.packetSize = Connection.inBuffer.readUnsignedShort((byte)-122);
						}
						if(!ClockState.connection.available((byte)125, PacketSizeHolder.packetSize)) {
							return;
						}
						final PacketStreamBuffer in = Connection.inBuffer;
						ClockState.connection.read(in.buffer, PacketSizeHolder.packetSize, check ^ 0x38, 0);
						in.position = 0;
						final int expectedSize = PacketSizeHolder.packetSize;
						TextTable.loginState = 0;
						Canvas2.showError(15, 101);
						ModeRegistry.reset(124);
						MachineSync.readPlayerSync(in, 1);
						if(in.position != expectedSize) {
							throw new RuntimeException("lswpr pos:" + in.position + " psize:" + expectedSize);
						}
						CurrentOpcodeHolder.currentIncommingOpcode = null;
					}
				}
			} catch (IOException e) {
				// Any IOException from the steps above closes the connection and retries from
				// state 1 while spareOffset is below 2, then shows error -4 with cleanup.
				if(ClockState.connection != null) {
					ClockState.connection.close(check ^ 0x32322E);
					ClockState.connection = null;
				}
				if(SceneLayer.spareOffset < 2) {
					if(CameraController.pendingCount != 2 && CameraController.pendingCount != 3) {
						PrimaryPoolHolder.pool.reset(check ^ 0x4B);
					} else {
						PendingPoolHolder.pool.reset(-122);
					}
					TextTable.loginState = 1;
					TextDraw.retryTicks = 0;
					++SceneLayer.spareOffset;
				} else {
					TextTable.loginState = 0;
					Canvas2.showError(-4, 119);
					LoginCleanup.cleanup((byte)60);
				}
			}
		}
	}

		/**
		 * Does nothing unless check is 23727. The first 8 bits give how many of the previously
		 * tracked NPCs are still listed; each of those NPCs then gets one bit that is 0 when it is
		 * unchanged, otherwise a 2-bit mode. Mode 0 keeps the NPC and flags it, mode 1 applies one
		 * 3-bit record, mode 2 applies one or two records, and mode 3 removes the NPC. Kept ids
		 * are written back into IndexHolder.indices from index 0; this is in place and never
		 * overwrites an unread id, because the write index never passes j.
		 */
		static final void readNpcUpdates(int check) {
			if(check == 23727) {
				npcUpdateCount++;
						Connection.inBuffer.markBitPosition(8);
						int count = Connection.inBuffer.readBits(0, 8);
						if(CountHolder2.listCount > count) {
							// Ids beyond the new count were dropped: with listCount 5 and count 3,
							// indices[3] and indices[4] go to pendingIds.
							for(int j = count; j < CountHolder2.listCount; j++) {
								NpcIndexBuffer.npcIndexes[NpcIndexHolder.npcIndexCount++] = IndexHolder.indices[j];
							}
						}
						// A count larger than the old list cannot be matched to tracked NPCs and
						// is rejected.
						if(count > CountHolder2.listCount) {
							throw new RuntimeException("gnpov1");
						}
						CountHolder2.listCount = 0;
						for(int j = 0; count > j; j++) {
							int id = IndexHolder.indices[j];
							Npc mob = ((NpcNode) SoundSettings.npcTable.get(30, id)).npc;
							// A 0 bit keeps the NPC unchanged apart from stamping the current
							// tick.
							if(Connection.inBuffer.readBits(check ^ 0x5caf, 1) == 0) {
								IndexHolder.indices[CountHolder2.listCount++] = id;
								mob.updateMarker = GameClock.cycle;
							} else {
								int modeBits = Connection.inBuffer.readBits(0, 2);
								if(modeBits == 0) {
									IndexHolder.indices[CountHolder2.listCount++] = id;
									mob.updateMarker = GameClock.cycle;
									FlagArrayHolder.flaggedNpcs[CountHolder3.flagCount++] = id;
								} else if(modeBits == 1) {
									IndexHolder.indices[CountHolder2.listCount++] = id;
									mob.updateMarker = GameClock.cycle;
									mob.applyRecord(Connection.inBuffer.readBits(check - 23727, 3), 1, (byte) -99);
									// After a record, one more bit decides whether the id is also
									// queued in flaggedNpcs.
									if(Connection.inBuffer.readBits(0, 1) == 1) {
										FlagArrayHolder.flaggedNpcs[CountHolder3.flagCount++] = id;
									}
								} else if(modeBits == 2) {
									IndexHolder.indices[CountHolder2.listCount++] = id;
									mob.updateMarker = GameClock.cycle;
									// A 1 bit here applies two records with argument 2, and a 0
									// bit applies a single record with argument 0.
									if(Connection.inBuffer.readBits(0, 1) == 1) {
										mob.applyRecord(Connection.inBuffer.readBits(0, 3), 2, (byte) -78);
										mob.applyRecord(Connection.inBuffer.readBits(0, 3), 2, (byte) -128);
									} else {
										mob.applyRecord(Connection.inBuffer.readBits(0, 3), 0, (byte) -91);
									}
									if(Connection.inBuffer.readBits(0, 1) == 1) {
										FlagArrayHolder.flaggedNpcs[CountHolder3.flagCount++] = id;
									}
								} else if(modeBits == 3) {
									// Mode 3 removes the NPC: the id goes to pendingIds and is not
									// put back into indices, so listCount shrinks.
									NpcIndexBuffer.npcIndexes[NpcIndexHolder.npcIndexCount++] = id;
								}
							}
						}
			}
		}

}
