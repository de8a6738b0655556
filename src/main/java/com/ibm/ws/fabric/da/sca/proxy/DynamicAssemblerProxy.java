package com.ibm.ws.fabric.da.sca.proxy;

import com.ibm.ws.fabric.da.local.LocalDynamicAssembler;

/** Where the SCA runtime finds the Dynamic Assembler that the container started. */
public final class DynamicAssemblerProxy {
	private static volatile LocalDynamicAssembler _daImpl;

	private DynamicAssemblerProxy() {
	}

	public static void registerDaImpl(final LocalDynamicAssembler daImpl) {
		_daImpl = daImpl;
	}

	public static LocalDynamicAssembler getDynamicAssembler() {
		return _daImpl;
	}
}
