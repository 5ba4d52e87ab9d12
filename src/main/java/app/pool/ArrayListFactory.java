/*
 * Supplies a new empty ArrayList whenever a pool has none to hand out.
 */
package app.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ArrayListFactory implements FactoryPools.Factory {
	@Override
	@NonNull
	public Object create() {
		return new ArrayList<>();
	}
}
