/*
 * AndroidX FileProvider subclass with no added behaviour, giving the app its own provider class.
 */
package com.welvatix.smartplus.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
