package sdk.core.base;

import android.content.Context;

/**
 * Stand-in for the outside SDK that MainActivity starts; that SDK can't be had here. It only
 * lets the title screen's call run and does nothing else.
 */
public class SdkInitializer {
	public static void init(Context context) {
	}
}
