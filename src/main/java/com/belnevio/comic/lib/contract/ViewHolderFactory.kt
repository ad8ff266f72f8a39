/*
 * Empty marker type; ViewTypeRegistry stores both factory kinds under it.
 */
package com.belnevio.comic.lib.contract

interface ViewHolderFactory
