package host;

import com.syterel.compactcassetteplayer.Classes.Helpers.NativeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the app's native library behind NativeHelper (used with
 * {@code @Config(shadows = NativeLibrary.class)}). Its purchase check is a licence check that stays
 * in force: no service code passes it.
 */
@Implements(NativeHelper.class)
public class NativeLibrary {

    @Implementation
    public static boolean verifyPurchaseCode(int feature, long code, long instanceNumber) {
        return false;
    }
}
