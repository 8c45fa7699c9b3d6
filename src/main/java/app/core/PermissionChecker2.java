/*
 * Picks one of four permission-state probes by the bundle's model_case_id and returns its answer
 * as the second value of a CheckResult2. The probes work as follows: AppOpsCase calls
 * AppOpsManager.checkOp by reflection; BinderCase sends a raw Binder transaction to a service it
 * obtains by reflection; ReflectionCase reads a per-app int array from a manager object it finds
 * by reflection; ProviderCase reads bit masks from a content provider query. Each probe maps what
 * it finds to -1, 0 or 1, or returns 2 when its reflective target is missing. AppOpsCase,
 * BinderCase and ReflectionCase then combine that state with checkLocalPermission when
 * local_check_type is given.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 根据 model_case_id 选择检测用例，检测权限状态
 */
public final class PermissionChecker2 extends BaseCaseHandler<PermissionCase> implements PermissionCase {

    /**
     * A new probe object is built for every call, so the values each probe caches in its fields
     * never carry over between checks.
     */
    @Override
    public final CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle) {
        PermissionCase permissionCase = null;
        switch (bundle.getInt("model_case_id")) {
            case 4101:
                permissionCase = new AppOpsCase();
                break;
            case 4102:
                permissionCase = new BinderCase();
                break;
            case 4103:
                permissionCase = new ReflectionCase();
                break;
            case 4104:
                permissionCase = new ProviderCase();
                break;
        }
        // An id outside 4101 to 4104 returns (-3, -1) without running any probe.
        return permissionCase == null ? new CheckResult2<Integer>(-3, -1) : permissionCase.check(permissionId, context, bundle);
    }

    /**
     * The constructor passes ModelCaseBase the case id, the three bundle keys this probe reads,
     * and a parallel int array of the same length.
     */
    @SuppressLint("NewApi")
    public final class AppOpsCase extends ModelCaseBase implements PermissionCase {
        public AppOpsManager appOpsManager = null;
        public Method checkOpMethod = null;
        public int modeAllowed = 0;
        public int allowedMode = 0;
        /**
         * All three mode fields stay 0 if MODE_ALLOWED cannot be read; modeAsk alone stays 0 if
         * only MODE_ASK is missing, because the failed lookup skips the rest of the try block.
         */
        public int modeAsk = 0;

        public AppOpsCase() {
            super(4101, new String[]{"permission_name", "need_rom_check", "local_check_type"}, new int[]{2102277, 2102275, 2102273});
        }

        @Override
        public final CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle) {
            String permissionName = bundle.getString("permission_name");
            boolean needRomCheck = bundle.getBoolean("need_rom_check");
            int localCheckType = bundle.getInt("local_check_type", -1);
            // Below KitKat, or with a null context, the result is (0, 0) and no probe runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context == null) {
                return new CheckResult2<Integer>(0, 0);
            }
            int result = 0;
            int state;
            if (needRomCheck) {
                this.appOpsManager = (AppOpsManager) context.getSystemService("appops");
                try {
                    // If any lookup in this block throws, the fields already read keep their
                    // values; only a missing checkOp method stops the probe.
                    this.checkOpMethod = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Field allowedField = AppOpsManager.class.getField("MODE_ALLOWED");
                    Field defaultField = AppOpsManager.class.getField("MODE_DEFAULT");
                    allowedField.setAccessible(true);
                    defaultField.setAccessible(true);
                    this.modeAllowed = allowedField.getInt(AppOpsManager.class);
                    defaultField.getInt(AppOpsManager.class);
                    this.allowedMode = this.modeAllowed;
                    Field askField = AppOpsManager.class.getField("MODE_ASK");
                    askField.setAccessible(true);
                    this.modeAsk = askField.getInt(AppOpsManager.class);
                } catch (Throwable e) {
                }
                // Returns state 2 directly, without the local merge, even when local_check_type is
                // set.
                if (this.checkOpMethod == null) {
                    return new CheckResult2<Integer>(0, 2);
                }
                try {
                    // permission_name must name a public static int op constant on AppOpsManager;
                    // a missing constant throws and gives state -1.
                    Field opField = AppOpsManager.class.getField(permissionName);
                    if (opField == null) {
                        state = 0;
                    } else {
                        opField.setAccessible(true);
                        // The op is checked for this process's uid and this app's package.
                        int mode = (Integer) this.checkOpMethod.invoke(this.appOpsManager, opField.getInt(AppOpsManager.class), android.os.Process.myUid(), context.getPackageName());
                        // Allowed is tested before ask, so if the two mode values are equal, an
                        // allowed op reports 0.
                        if (mode == this.allowedMode) {
                            state = 0;
                        } else if (mode == this.modeAsk) {
                            state = 1;
                        } else {
                            // Any mode other than the allowed and ask values counts as denied.
                            state = -1;
                        }
                    }
                } catch (Throwable e) {
                    state = -1;
                }
            } else {
                // With need_rom_check off, the state is 0, so when a local check type is set the
                // local check alone decides.
                state = 0;
            }
            // With no local_check_type, the ROM state is returned when need_rom_check is set;
            // otherwise -1 is returned. For example, need_rom_check false with no local type gives
            // (0, -1).
            if (localCheckType < 0) {
                int fallback = -1;
                if (needRomCheck) {
                    fallback = state;
                }
                return new CheckResult2<Integer>(0, fallback);
            }
            // 结合本地检测结果
            switch (state) {
                // Merge rule: -1 stays -1; 0 takes the local result; 1 stays 1 unless the local
                // check returns -1. For example, state 1 with local 2 gives 1. State 0 with
                // local_check_type 0 gives 2, because checkLocalPermission returns 2 for any type
                // other than 1.
                case -1:
                    result = -1;
                    break;
                case 0:
                    result = PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId);
                    break;
                case 1:
                    if (PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId) != -1) {
                        result = 1;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
            }
            return new CheckResult2<Integer>(0, Integer.valueOf(result));
        }
    }

    /**
     * The constructor passes twelve bundle keys with a parallel twelve-entry int array.
     */
    public final class BinderCase extends ModelCaseBase implements PermissionCase {
        public IBinder binder = null;

        public BinderCase() {
            super(4102, new String[]{"permission_state_denied", "permission_state_asked", "permission_code", "permission", "need_rom_check", "local_check_type", "class_name", "method_name", "service_name", "permission_interface", "action_code", "action_flags"}, new int[]{2102273, 2102273, 2102273, 2102277, 2102275, 2102273, 2102277, 2102277, 2102277, 2102277, 2102273, 2102273});
        }

        @Override
        public final CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle) {
            int result = 0;
            Logger.i("TestLog", "run ModelCase2");
            // This check uses type 1 and runs before anything else. A -1 result, which includes
            // any permissionId outside the five mapped ids, ends the probe with -1.
            if (PermissionChecker2.checkLocalPermission(1, context, permissionId) == -1) {
                return new CheckResult2<Integer>(0, -1);
            }
            int deniedState = bundle.getInt("permission_state_denied");
            int askedState = bundle.getInt("permission_state_asked");
            int permissionCode = bundle.getInt("permission_code");
            String permission = bundle.getString("permission");
            boolean needRomCheck = bundle.getBoolean("need_rom_check");
            int localCheckType = bundle.getInt("local_check_type", -1);
            String className = bundle.getString("class_name");
            String methodName = bundle.getString("method_name");
            String serviceName = bundle.getString("service_name");
            String permissionInterface = bundle.getString("permission_interface");
            int actionCode = bundle.getInt("action_code");
            int actionFlags = bundle.getInt("action_flags");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context == null) {
                return new CheckResult2<Integer>(0, 0);
            }
            int state;
            // The Binder probe runs when need_rom_check is set or on Android 6.0 and below.
            // Otherwise the local check alone decides, and an absent local_check_type then yields
            // 2.
            if (needRomCheck || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                try {
                    // Calls className.methodName(String) statically with service_name and expects
                    // an IBinder back; any failure leaves binder null, and the probe returns state
                    // 2.
                    this.binder = (IBinder) Class.forName(className).getMethod(methodName, new Class[]{String.class}).invoke(null, new Object[]{serviceName});
                } catch (Throwable e) {
                }
                if (this.binder == null) {
                    return new CheckResult2<Integer>(0, 2);
                }
                // Both parcels come from the pool and are recycled in finally, whether the
                // transaction succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // 华为接口的参数顺序不同
                    if (permissionInterface == null || !permissionInterface.contains("huawei")) {
                        // The default layout is: interface token, permission string, pid, uid,
                        // then permission_code only when it is positive.
                        data.writeInterfaceToken(permissionInterface);
                        data.writeString(permission);
                        data.writeInt(android.os.Process.myPid());
                        data.writeInt(android.os.Process.myUid());
                        if (permissionCode > 0) {
                            data.writeInt(permissionCode);
                        }
                    } else {
                        // The alternate layout is: interface token, uid, pid, the optional
                        // permission_code, and the permission string last.
                        data.writeInterfaceToken(permissionInterface);
                        data.writeInt(android.os.Process.myUid());
                        data.writeInt(android.os.Process.myPid());
                        if (permissionCode > 0) {
                            data.writeInt(permissionCode);
                        }
                        data.writeString(permission);
                    }
                    // action_code and action_flags come from the bundle. readException rethrows
                    // any exception the remote side wrote, which lands in the catch as -1.
                    this.binder.transact(actionCode, data, reply, actionFlags);
                    reply.readException();
                    // The reply int is compared first with the denied value, then with the asked
                    // value, so denied wins if the two are equal; any other value counts as 0.
                    int readInt = reply.readInt();
                    if (readInt == deniedState) {
                        state = -1;
                    } else if (readInt == askedState) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                } catch (Throwable e) {
                    state = -1;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            } else {
                return new CheckResult2<Integer>(0, PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId));
            }
            // Without a local check type, the Binder state is returned as is.
            if (localCheckType < 0) {
                return new CheckResult2<Integer>(0, state);
            }
            // 结合本地检测结果
            switch (state) {
                // Same merge rule as in AppOpsCase: -1 stays, 0 defers to the local check, and 1
                // survives unless the local check returns -1.
                case -1:
                    result = -1;
                    break;
                case 0:
                    result = PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId);
                    break;
                case 1:
                    if (PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId) != -1) {
                        result = 1;
                        break;
                    } else {
                        result = -1;
                        break;
                    }
            }
            return new CheckResult2<Integer>(0, Integer.valueOf(result));
        }
    }

    public final class ReflectionCase extends ModelCaseBase implements PermissionCase {
        public Method getAppPermissionMethod = null;
        public Method getTypeMethod = null;
        public Method getTypeIdMethod = null;
        public Object permissionManager = null;
        public int deniedValue = 0;
        public int warningValue = 0;

        public ReflectionCase() {
            // The constructor passes thirteen bundle keys with a parallel thirteen-entry int
            // array.
            super(4103, new String[]{"manager_class_name", "type_class_name", "info_class_name", "method_get_vpm", "field_denied", "field_warning", "method_get_app_permission", "method_get_vp_type", "method_get_vp_type_id", "field_permission_result", "permission", "need_rom_check", "local_check_type"}, new int[]{2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102275, 2102273});
        }

        @Override
        public final CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle) {
            int result = -1;
            Logger.i("TestLog", "run ModelCase3");
            String managerClassName = bundle.getString("manager_class_name");
            String typeClassName = bundle.getString("type_class_name");
            String infoClassName = bundle.getString("info_class_name");
            String getManagerMethodName = bundle.getString("method_get_vpm");
            String deniedFieldName = bundle.getString("field_denied");
            String warningFieldName = bundle.getString("field_warning");
            String appPermissionMethodName = bundle.getString("method_get_app_permission");
            String typeMethodName = bundle.getString("method_get_vp_type");
            String typeIdMethodName = bundle.getString("method_get_vp_type_id");
            String permissionResultFieldName = bundle.getString("field_permission_result");
            String permission = bundle.getString("permission");
            boolean needRomCheck = bundle.getBoolean("need_rom_check");
            int localCheckType = bundle.getInt("local_check_type", -1);
            // Only the SDK version is checked here. With need_rom_check set, a null context leads
            // to -1, either from the null check below or from a lookup that throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return new CheckResult2<Integer>(0, 0);
            }
            int state;
            // With need_rom_check off, the local check alone decides, and it returns 2 unless
            // local_check_type is 1.
            if (needRomCheck) {
                try {
                    // Every class, method and field name comes from the bundle; a missing name or
                    // a failed lookup throws into the catch and gives -1.
                    Class<?> managerClass = Class.forName(managerClassName);
                    Class<?> typeClass = Class.forName(typeClassName);
                    Class<?> infoClass = Class.forName(infoClassName);
                    Method getManagerMethod = managerClass.getMethod(getManagerMethodName, new Class[]{Context.class});
                    Field deniedField = infoClass.getField(deniedFieldName);
                    Field warningField = infoClass.getField(warningFieldName);
                    deniedField.setAccessible(true);
                    warningField.setAccessible(true);
                    this.getAppPermissionMethod = managerClass.getMethod(appPermissionMethodName, new Class[]{String.class});
                    this.getTypeMethod = typeClass.getMethod(typeMethodName, new Class[]{String.class});
                    this.getTypeIdMethod = typeClass.getMethod(typeIdMethodName, new Class[0]);
                    // The manager is fetched through a static method that takes a Context;
                    // deniedValue and warningValue are read from static int fields of infoClass.
                    this.permissionManager = getManagerMethod.invoke(null, new Object[]{context});
                    this.deniedValue = deniedField.getInt(infoClass);
                    this.warningValue = warningField.getInt(infoClass);
                    if (context == null || this.getAppPermissionMethod == null || this.getTypeMethod == null || this.getTypeIdMethod == null || this.permissionManager == null) {
                        return new CheckResult2<Integer>(0, -1);
                    }
                    // Reads this app's permission info object. The named declared field on it must
                    // hold an int[]; any other type fails the cast and gives -1.
                    Object permissionInfo = this.getAppPermissionMethod.invoke(this.permissionManager, new Object[]{context.getPackageName()});
                    Field resultField = permissionInfo.getClass().getDeclaredField(permissionResultFieldName);
                    resultField.setAccessible(true);
                    int[] results = (int[]) resultField.get(permissionInfo);
                    // A static lookup turns the permission string into a type object, and that
                    // object's id selects an entry in the results array.
                    Object type = this.getTypeMethod.invoke(null, new Object[]{permission});
                    Object typeId = this.getTypeIdMethod.invoke(type, new Object[0]);
                    int index = (Integer) typeId;
                    state = 0;
                    // An id outside the array bounds leaves the state at 0.
                    if (index >= 0 && index < results.length) {
                        int value = results[((Integer) typeId).intValue()];
                        // Unless deniedValue is -1, only the entry's low two bits are compared.
                        // For example, an entry of 6 (binary 110) becomes 2 and matches a
                        // deniedValue of 2.
                        if (this.deniedValue != -1) {
                            value &= 3;
                        }
                        // The denied value is tested before the warning value, so it wins if both
                        // are equal; any other value leaves 0.
                        if (value == this.deniedValue) {
                            state = -1;
                        } else if (value == this.warningValue) {
                            state = 1;
                        }
                    }
                } catch (Throwable e) {
                    state = -1;
                }
            } else {
                return new CheckResult2<Integer>(0, PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId));
            }
            if (localCheckType < 0) {
                return new CheckResult2<Integer>(0, Integer.valueOf(state));
            }
            // 结合本地检测结果
            switch (state) {
                // Same merge as the other probes: 1 becomes the local result, which is then
                // promoted to 1 unless it is -1.
                case -1:
                    result = -1;
                    break;
                case 0:
                    result = PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId);
                    break;
                case 1:
                    result = PermissionChecker2.checkLocalPermission(localCheckType, context, permissionId);
                    if (result != -1) {
                        result = 1;
                        break;
                    }
                    break;
            }
            return new CheckResult2<Integer>(0, Integer.valueOf(result));
        }
    }

    public final class ProviderCase extends ModelCaseBase implements PermissionCase {
        public List<String> permissionList = null;

        /**
         * The constructor passes eight bundle keys with a parallel eight-entry int array.
         */
        public ProviderCase() {
            super(4104, new String[]{"permission_list", "permission", "uri_string", "path_segment", "selection", "column_trust", "column_reject", "column_prompt"}, new int[]{2102278, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277, 2102277});
        }

        @Override
        public final CheckResult2<Integer> check(int permissionId, Context context, Bundle bundle) {
            Cursor cursor = null;
            Logger.i("TestLog", "run ModelCase4");
            String[] stringArray = bundle.getStringArray("permission_list");
            // The list is rebuilt from the bundle on every call; a missing or empty
            // permission_list returns -1 before any query.
            this.permissionList = new ArrayList<>();
            if (stringArray != null) {
                Collections.addAll(this.permissionList, stringArray);
            }
            String permission = bundle.getString("permission");
            String uriString = bundle.getString("uri_string");
            String pathSegment = bundle.getString("path_segment");
            String selection = bundle.getString("selection");
            String trustColumn = bundle.getString("column_trust");
            String rejectColumn = bundle.getString("column_reject");
            String promptColumn = bundle.getString("column_prompt");
            int result = -1;
            if (context == null || this.permissionList == null || this.permissionList.isEmpty()) {
                return new CheckResult2<Integer>(0, -1);
            }
            try {
                // Queries uri_string with path_segment appended, using the bundle's selection and
                // this package name as the only selection argument.
                cursor = context.getContentResolver().query(Uri.withAppendedPath(Uri.parse(uriString), pathSegment), null, selection, new String[]{context.getPackageName()}, null);
                if (cursor != null) {
                    int state = 0;
                    while (cursor.moveToNext()) {
                        // Rows are scanned in order, and the first row whose trust column is
                        // non-zero ends the scan, leaving the state set by earlier rows; a trusted
                        // first row gives 0.
                        if (cursor.getInt(cursor.getColumnIndex(trustColumn)) == 0) {
                            // 每个权限在位掩码中占一位
                            int index = this.permissionList.indexOf(permission);
                            // The bit is the permission's index in permission_list. For example,
                            // with the list [a, b, c], permission c has mask 4, and a reject value
                            // of 5 includes that bit. A permission not in the list has mask 0, so
                            // it never matches.
                            int mask = index < 0 ? 0 : 1 << index;
                            if ((cursor.getInt(cursor.getColumnIndex(rejectColumn)) & mask) != 0) {
                                // The scan continues after a reject hit, so a later row whose
                                // prompt bit is set can turn the state into 1; the last row whose
                                // bit matches either column decides.
                                state = -1;
                                continue;
                            } else {
                                if ((cursor.getInt(cursor.getColumnIndex(promptColumn)) & mask) != 0) {
                                    state = 1;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    result = state;
                } else {
                    // A null cursor gives 0 rather than -1.
                    result = 0;
                }
            } catch (Throwable e) {
                // 查询失败时结果保持为 -1
            } finally {
                // The cursor is closed in finally even after a failed read; an error while closing
                // is only logged.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        Logger.logError();
                    }
                }
            }
            return new CheckResult2<Integer>(0, result);
        }
    }

    /**
     * Returns 2 for any check type other than 1. For type 1 it returns 0 below KitKat, -1 for an
     * id outside the five mapped ids, and otherwise PermissionChecker's answer for the mapped
     * permission.
     */
    public static int checkLocalPermission(int checkType, Context context, int permissionId) {
        if (checkType != 1) {
            return 2;
        }
        PermissionChecker permissionChecker = new PermissionChecker(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        String str;
        // Only ids 7, 11, 14, 21 and 24 map to an Android permission name; the original id is
        // passed on to checkPermission as well.
        switch (permissionId) {
            case 7:
                str = "android.permission.GET_PACKAGE_SIZE";
                break;
            case 11:
                str = "android.permission.READ_CALL_LOG";
                break;
            case 14:
                str = "android.permission.READ_SMS";
                break;
            case 21:
                str = "android.permission.READ_CONTACTS";
                break;
            case 24:
                str = "android.permission.ACCESS_FINE_LOCATION";
                break;
            default:
                return -1;
        }
        return permissionChecker.checkPermission(permissionId, str);
    }
}
