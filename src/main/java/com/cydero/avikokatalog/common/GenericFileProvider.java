package com.cydero.avikokatalog.common;

import androidx.core.content.FileProvider;

/**
 * Provider plików generowanych na potrzeby aplikacji, udostępnianych innym aplikacjom.
 */
public class GenericFileProvider extends FileProvider {
}
