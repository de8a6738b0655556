package com.ibm.websphere.fabric.da;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The assertions of the policies that apply to an invocation, taken together.
 *
 * @param <A> the assertion type
 * @param <M> the type of the moment the policy is for
 */
public class CompositePolicy<A extends PolicyAssertion, M> implements Serializable {
	private final List<A> _assertions;

	public CompositePolicy(final List<A> assertions) {
		_assertions = new ArrayList<A>(assertions);
	}

	public int getAssertionCount() {
		return _assertions.size();
	}

	public A getAssertionAt(final int i) {
		return _assertions.get(i);
	}

	@Override
	public String toString() {
		return "CompositePolicy" + _assertions;
	}
}
