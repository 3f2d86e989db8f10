/*
 * Callback that receives the granted and the denied permission lists.
 */
package com.pelreren.pelreren;

import java.util.List;

public interface PermissionListener {

    //权限通过
    void onGranted(List<String> grantedPermission);

    //权限拒绝
    void onDenied(List<String> deniedPermission);
}
