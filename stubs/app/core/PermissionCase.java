// Stand-in for the SDK's permission check case interface.
package app.core;

import android.content.Context;
import android.os.Bundle;

public interface PermissionCase {
    CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle);
}
