/*
 * Holds the active TypefaceProvider and serves its faces to views and extensions, returning null
 * while that provider is uninitialized. Nunito is active at start; loadLanguageTypefaces switches
 * to a cached or newly loaded file-based provider, falling back to Nunito on any miss, and
 * useSystemProvider switches to system fonts. Loading and switching are separate steps: initialize
 * and loadNunitoTypefaces only load, so a provider must be loaded before its faces appear.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface
import java.io.File

/**
 * Starts initialization for all custom typeface files.
 */
object TypefaceManager {
    private val tag = "TypeFaceInitializer"

    /**
     * Caches file-based providers per language; only initialized ones are stored, so a failed load
     * is retried on the next call.
     */
    private val providersByLanguage = mutableMapOf<String, TypefaceProvider>()

    private val nunitoProvider= NunitoTypefaceProvider()

    private val systemProvider = SystemTypefaceProvider()

    private var currentProvider: TypefaceProvider = nunitoProvider

    /**
     * Maps a scene name to its faces, merged by loadSceneTypefaces.
     */
    private val sceneTypefaces = hashMapOf<String, HashMap<String, Typeface>>()

    fun registerProvider(language: String, typefaceProvider: TypefaceProvider) {
        providersByLanguage[language] = typefaceProvider
    }

    fun getBriceTypeface() = if (currentProvider.isInitialized()) currentProvider.briceTypeface else null

    fun getBoldTypeface() = if (currentProvider.isInitialized()) currentProvider.boldTypeface else null

    fun getExtraBoldTypeface() = if (currentProvider.isInitialized()) currentProvider.extraBoldTypeface else null

    fun getSemiBoldTypeface() = if (currentProvider.isInitialized()) currentProvider.semiBoldTypeface else null

    fun getLanguageTypeface() = if (currentProvider.isInitialized()) currentProvider.languageTypeface else null

    fun initialize(context: Context) {
        systemProvider.loadTypefaces(context, null)
    }

    fun loadNunitoTypefaces(context: Context) {
        nunitoProvider.loadTypefaces(context, null)
    }

    fun useSystemProvider() {
        currentProvider = systemProvider
    }

    fun loadLanguageTypefaces(context: Context, targetLanguage: String, rootPath: String?) {
        if (rootPath == null) return

        // Nunito's language is Locale.ENGLISH's code, "en", so that target needs no files.
        if (targetLanguage == nunitoProvider.language) {
            currentProvider = nunitoProvider
            return
        }

        // Use the provider if already loaded
        providersByLanguage[targetLanguage]?.let {
            currentProvider = it
            return
        }

        // Load the resources for the first time

        val rootDirectory = File(rootPath)
        if (!rootDirectory.exists() || !rootDirectory.isDirectory) {
            currentProvider = nunitoProvider
            return
        }

        // Find sub directory
        val languageDirectories = rootDirectory.listFiles()?.filter { it.isDirectory }

        // A null listing and an empty list of subdirectories both fall back to Nunito.
        if (languageDirectories?.isEmpty() != false) {
            currentProvider = nunitoProvider
            return
        }

        // Set when a directory name, trimmed, equals the target; without a match Nunito is used.
        var known = false
        languageDirectories.forEach {
            val language = it.name.trim()

            // Load the specified language font resource
            if (language == targetLanguage) {
                val provider = FileTypefaceProvider(language)
                provider.loadTypefaces(context, it.absolutePath)
                if (provider.isInitialized()) {
                    currentProvider = provider
                    registerProvider(language, provider)
                } else {
                    currentProvider = nunitoProvider
                }
                known = true
                return@forEach
            }
        }

        if (!known) {
            currentProvider = nunitoProvider
        }

    }

    fun loadSceneTypefaces(targetScene: String, rootPath: String?) {
        if (rootPath == null) return

        if (sceneTypefaces[targetScene] == null) {
            sceneTypefaces[targetScene] = hashMapOf()
        }

        // Reads rootPath/targetScene/ with an empty prefix, so top-level files are keyed by bare
        // name; new keys overwrite old ones of the same name.
        val sceneDirectory = File("$rootPath${File.separator}${targetScene}${File.separator}")
        val scene = TypefaceFileLoader.loadTypefacesFromDirectory(sceneDirectory, "")
        scene?.let {
            sceneTypefaces[targetScene]?.putAll(it)
        }
    }

}
