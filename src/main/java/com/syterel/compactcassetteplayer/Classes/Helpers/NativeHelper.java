package com.syterel.compactcassetteplayer.Classes.Helpers;

/**
 * The Java side of the app's native library, which is outside code and not in this tree. Under
 * Robolectric the stand-in stubs/host/NativeLibrary answers for it.
 */
public class NativeHelper {

	/**
	 * The purchase check of a service code for a feature (its ordinal) on this install.
	 */
	public static native boolean verifyPurchaseCode(int feature, long code, long instanceNumber);
}
