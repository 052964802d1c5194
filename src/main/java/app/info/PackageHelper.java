/*
 * Thin wrapper over the PackageManager, permission and AppOps calls of one held Context. It
 * answers permission checks, application info, label and icon lookups, and questions about who the
 * caller is. Lookups throw PackageManager.NameNotFoundException for unknown packages instead of
 * returning null. isCallerInstantApp combines Binder caller identity with InstantAppDetector.
 * isPackageForUid uses AppOpsManager or scans the package list, depending on the API level.
 */
package app.info;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import labels.AppLabelAndIcon;
import platform.Menus;

/***
 * 表示一个包管理器适配助手。
 **/
public class PackageHelper {
    protected final Context context;

    /***
     * 初始化此类的实例。
     * @param context 上下文实例。
     */
    public PackageHelper(Context context) {
        this.context = context;
    }

    /***
     * 检查当前应用程序调用此模块之外的其他模块是否存在权限。
     * @param permission 要检查的权限（{@link Manifest.permission}可用的所有权限）。
     * @return {@link PackageManager#PERMISSION_DENIED}表示不存在权限；{@link PackageManager#PERMISSION_GRANTED}表示存在权限。
     */
    public int checkOwnPermission(String permission) {
        // During an incoming binder call this checks the calling process; otherwise it checks this
        // app itself.
        return this.context.checkCallingOrSelfPermission(permission);
    }

    /***
     * 检查指定应用是否存在权限。
     * @param permission 要检查的权限（{@link Manifest.permission}可用的所有权限）。
     * @param packageName 要检查的应用的包名。
     * @return {@link PackageManager#PERMISSION_DENIED}表示不存在权限；{@link PackageManager#PERMISSION_GRANTED}表示存在权限。
     */
    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    /***
     * 获取与指定包名相关的应用程序信息。
     * @param packageName 要获取的应用的包名。
     * @param flags 用于获取其他附加数据的附加选项。更多{@link PackageManager.ApplicationInfoFlags}，位或运算联合使用。
     * @return 与指定包名相关的应用程序信息。
     * @throws PackageManager.NameNotFoundException 当无法找到指定包名的应用程序信息时。
     */
    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /***
     * 获取与指定包名相关的应用程序标签。
     * @param packageName 要获取的应用的包名。
     * @return 与指定包名相关的应用程序标签。
     * @throws PackageManager.NameNotFoundException 当无法找到指定包名的应用程序信息时。
     */
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Looks up the ApplicationInfo with flags 0, then asks the package manager to resolve its
        // label.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /***
     * 获取与指定包名相关的应用程序图标和标签。
     * @param packageName 要获取的应用的包名。
     * @return 与指定包名相关的应用程序图标和标签。
     * @throws PackageManager.NameNotFoundException 当无法找到指定包名的应用程序信息时。
     */
    public AppLabelAndIcon getAppLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        // One ApplicationInfo lookup serves both the label and the icon.
        return AppLabelAndIcon.create(this.context.getPackageManager().getApplicationLabel(info), this.context.getPackageManager().getApplicationIcon(info));
    }

    /***
     * 获取此包的包信息。
     * @param packageName 包名。
     * @param flags 标志。请参阅<code>PackageManager#GET_*</code>常量获取可用标志。
     * @return 此包的包信息。
     * @throws PackageManager.NameNotFoundException 当没有找到此包时，将引发<code>PackageManager.NameNotFoundException</code>异常。
     */
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /***
     * 判断当前调用是否为即时应用调用。
     * @return 当前调用是否为即时应用调用。
     */
    public boolean isCallerInstantApp() {
        // A call from this process, or code running outside any binder call, reports our own uid,
        // so the cached local check answers it.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppDetector.isInstantApp(this.context);
        } else {
            if (Menus.isAtLeastOreo()) {
                // For other callers on Oreo and later, the calling uid is mapped to a package
                // name. An unknown uid gives null and the method returns false, as it always does
                // before Oreo.
                String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
                if (nameForUid != null) {
                    return this.context.getPackageManager().isInstantApp(nameForUid);
                }
            }
            return false;
        }
    }

    /***
     * 判断指定的包是否属于指定的应用程序Id。
     * @param uid 指定的应用程序Id。
     * @param packageName 要检查的包名。
     * @return 一个值，指示指定的包是否属于指定的应用程序Id。
     */
    public final boolean isPackageForUid(int uid, String packageName) {
        if (Menus.isAtLeastKitKat()) {
            try {
                AppOpsManager appOps = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOps != null) {
                    // checkPackage throws SecurityException when the package does not belong to
                    // the uid, and the catch turns that into false.
                    appOps.checkPackage(uid, packageName);
                    return true;
                } else {
                    // Only SecurityException is caught, so a missing AppOps service reaches the
                    // caller as this NullPointerException.
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Before KitKat, scans the packages sharing the uid for an exact name match. A null
            // name or no packages for the uid gives false.
            String[] names = this.context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && names != null) {
                for (int l = 0; l < names.length; l++)
                    if (packageName.equals(names[l]))
                        return true;
                return false;
            } else {
                return false;
            }
        }
    }
}
