/*
 * Declares a FileProvider subclass that adds nothing to the inherited behaviour.
 */
package com.allevio.yzs.provider;

import android.support.v4.content.FileProvider;

public class WFFilePorvider extends FileProvider {
}
