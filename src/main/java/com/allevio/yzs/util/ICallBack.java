/*
 * Callback taking an integer action code and an untyped parameter map; PermissionManager passes 0
 * or 1 with null.
 */
package com.allevio.yzs.util;

import java.util.Map;

public interface ICallBack {

    void call(int actionCode,Map param);

}
