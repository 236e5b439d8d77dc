/*
 * Subclasses FileProvider without adding or overriding anything.
 */
package com.mivorio.dev518376.app501098;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
