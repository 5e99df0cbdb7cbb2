/*
 * Adds nothing to FileProvider, so all its behaviour is the library's.
 */
package com.elvitro.lrzm.manager;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
