package com.velnotra.memegenerator

import android.content.Context
import android.graphics.Color

import java.util.ArrayList

class Meme(val image: Int, var name: String = "") {

    init {
        // The display name is always derived from the drawable's resource entry name
        val resourceName = context.resources.getResourceEntryName(image)
        name = resourceName.convertToSpaces().capitalizeWords()
        // Duplicates are kept: every construction appends another entry.
        memeCollection.add(this)
    }

    companion object {
        val memeCollection = ArrayList<Meme>()
        var selectedColor = Color.BLACK
        var currentSelectedMeme: Meme? = null
        /**
         * Must be assigned before any Meme is constructed, since init reads it.
         */
        lateinit var context: Context
    }
}
