/*
 * IntentFilter for exactly one action, constructible only within this package.
 */
package fensavel.com.musique.fragments;

import android.content.IntentFilter;

public final class PlayerIntentFilter extends IntentFilter {

	PlayerIntentFilter(String action) {

		super(action);
	}
}
