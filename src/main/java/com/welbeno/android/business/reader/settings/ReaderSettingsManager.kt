package com.welbeno.android.business.reader.settings

import com.welbeno.android.business.reader.directory.ReaderViewModel

/**
 * The reader settings of one reader view model. The settings themselves (definition, brightness,
 * page slide type) live in the view model's LiveData and in ReaderPrefs.
 */
class ReaderSettingsManager(val readerViewModel: ReaderViewModel)
