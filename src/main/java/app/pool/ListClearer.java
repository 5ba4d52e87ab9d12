/*
 * Empties each list as it is released, so the next acquire receives it blank.
 */
package app.pool;

import androidx.annotation.NonNull;

import java.util.List;

public final class ListClearer implements FactoryPools.Resetter {
	@Override
	public void reset(@NonNull final Object object) {
		((List) object).clear();
	}
}
