/**
 * Runs client scripts: small stack programs kept in the script archive (12, one file per script, in
 * group id), in the compiled form that TerrainLightMesh.decodeTable reads; ZenScriptFix patches
 * each as it is decoded. The header's four counts are the int and string locals and the int and
 * string arguments. An event's args are the script id and then the arguments, ints and strings in
 * order; the event's component is the one the component instructions change.
 */
final class ScriptRunner {
	private static LruCache scripts = new LruCache(128);

	static final CompiledScript load(int id) {
		CompiledScript script = (CompiledScript) scripts.get(id, 0);
		if (script != null)
			return script;
		byte[] data = ScriptHost.archiveIndex.getFile(id, 0, 1);
		if (data == null)
			return null;
		script = ZenScriptFix.decode(data, false);
		scripts.put(id, true, script);
		return script;
	}

	static final void run(ScriptEvent event) {
		Object[] args = event.args;
		execute(((Integer) args[0]).intValue(), args, 1, args.length, event.source);
	}

	/**
	 * Opcodes: 0 push the operand; 1 push varp operand; 3 push the string operand; 6 jump by the
	 * operand; 7-10 pop b, a and jump when a != b, a == b, a < b, a > b; 21 return; 33/34 push or
	 * store int local; 35/36 push or store string local; 37 join that many strings; 38/39 drop an
	 * int or a string; 40 call script operand, which takes its arguments from the stacks; 1000
	 * hide the component when the popped int is 1; 1001 set its text; 1002 set its colour; 1003
	 * move it to the popped x, y; 4000-4004 add, subtract, multiply, divide, remainder; 5000 open
	 * the popped address (relative to the codebase) in the browser; 5001 open the world map on the
	 * area named by the popped string, its interface (popped) in the popped layer; 5002 close the
	 * world map and the interface in the popped layer.
	 */
	private static final void execute(int id, Object[] args, int from, int to, ClickContext component) {
		CompiledScript script = load(id);
		if (script == null)
			return;
		int[] opcodes = script.opcodes;
		int[] intOperands = script.intValues;
		String[] stringOperands = script.stringValues;
		int[] intLocals = new int[script.intLocalCount];
		String[] stringLocals = new String[script.stringLocalCount];
		int intArg = 0;
		int stringArg = 0;
		for (int i = from; i < to; i++) {
			if (args[i] instanceof Integer)
				intLocals[intArg++] = ((Integer) args[i]).intValue();
			else
				stringLocals[stringArg++] = (String) args[i];
		}
		int[] ints = new int[1000];
		String[] strings = new String[1000];
		int intTop = 0;
		int stringTop = 0;
		for (int pc = 0; pc < opcodes.length; pc++) {
			int operand = intOperands[pc];
			switch (opcodes[pc]) {
			case 0:
				ints[intTop++] = operand;
				break;
			case 1:
				ints[intTop++] = ClientState.varpSource.getVarpValueByIndex(operand, 0);
				break;
			case 3:
				strings[stringTop++] = stringOperands[pc];
				break;
			case 6:
				pc += operand;
				break;
			case 7:
			case 8:
			case 9:
			case 10: {
				int b = ints[--intTop];
				int a = ints[--intTop];
				int op = opcodes[pc];
				if (op == 7 ? a != b : op == 8 ? a == b : op == 9 ? a < b : a > b)
					pc += operand;
				break;
			}
			case 21:
				return;
			case 33:
				ints[intTop++] = intLocals[operand];
				break;
			case 34:
				intLocals[operand] = ints[--intTop];
				break;
			case 35:
				strings[stringTop++] = stringLocals[operand];
				break;
			case 36:
				stringLocals[operand] = strings[--stringTop];
				break;
			case 37: {
				StringBuilder text = new StringBuilder();
				stringTop -= operand;
				for (int i = 0; i < operand; i++)
					text.append(strings[stringTop + i]);
				strings[stringTop++] = text.toString();
				break;
			}
			case 38:
				intTop--;
				break;
			case 39:
				stringTop--;
				break;
			case 40: {
				CompiledScript callee = load(operand);
				Object[] callArgs = new Object[callee.intArgCount + callee.stringArgCount];
				intTop -= callee.intArgCount;
				stringTop -= callee.stringArgCount;
				for (int i = 0; i < callee.intArgCount; i++)
					callArgs[i] = Integer.valueOf(ints[intTop + i]);
				for (int i = 0; i < callee.stringArgCount; i++)
					callArgs[callee.intArgCount + i] = strings[stringTop + i];
				execute(operand, callArgs, 0, callArgs.length, component);
				break;
			}
			case 1000:
				component.hidden = ints[--intTop] == 1;
				RegionMapping.markVisibleRegion(component, 0);
				break;
			case 1001:
				component.text = strings[--stringTop];
				RegionMapping.markVisibleRegion(component, 0);
				break;
			case 1002:
				component.colour = ints[--intTop];
				RegionMapping.markVisibleRegion(component, 0);
				break;
			case 1003:
				component.y = ints[--intTop];
				component.x = ints[--intTop];
				RegionMapping.markVisibleRegion(component, 0);
				break;
			case 5000:
				MobMovement.openInBrowser(ConnectionHolder.connection, false, strings[--stringTop], true, 60);
				break;
			case 5001: {
				int group = ints[--intTop];
				DequeIterator.openInterface(0, (byte) 106, ints[--intTop], group, false);
				ProjectionBounds.openArea(strings[--stringTop]);
				break;
			}
			case 5002:
				NodeList.processEntries(true, false, (InterfaceNode) OpenInterfaces.table.get(0, ints[--intTop]), -81);
				RsaKeys.updateSession(0, 0, 0);
				break;
			case 4000:
			case 4001:
			case 4002:
			case 4003:
			case 4004: {
				int b = ints[--intTop];
				int a = ints[--intTop];
				int op = opcodes[pc];
				ints[intTop++] = op == 4000 ? a + b : op == 4001 ? a - b : op == 4002 ? a * b : op == 4003 ? a / b : a % b;
				break;
			}
			default:
				throw new IllegalStateException("script " + id + " opcode " + opcodes[pc]);
			}
		}
	}
}
